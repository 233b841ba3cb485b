/*
 * Drives a paired Bluetooth receipt printer through the JavaPOS POSPrinter API to print one report
 * on a background thread. printReport loads or creates the BXLConfigLoader file. Its worker thread
 * then checks the Bluetooth adapter and calls openPrinter to rewrite the device entry and to open,
 * claim and enable the printer. Depending on the company code, it prints marked-up text through
 * printText, whose formatting prefix is built from EscapeSequence codes, or a PDF through
 * printPdf. The outcome is kept in resultCode and shown to the user, and closePrinter releases the
 * printer in the same finally block.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.fenvilia.config.editor.BXLConfigLoader;

import java.nio.ByteBuffer;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.config.JposEntry;

public class BixolonPrinter {

    /**
     * Outcome passed to TextFormat.showPrintResult: 2 printed, 1 any failure, 4 no Bluetooth
     * adapter, 5 no bonded devices; written by the worker thread started in printReport.
     */
    public int resultCode;
    public BluetoothAdapter adapter;
    /**
     * Created and opened by openPrinter; printText and printPdf dereference it without a null
     * check, so they must only run after openPrinter returned true.
     */
    public POSPrinter posPrinter;
    /**
     * Stays null until printReport creates it, and openPrinter dereferences it, so openPrinter
     * must not be called before printReport has set it.
     */
    public BXLConfigLoader configLoader = null;
    public Context context;

    /**
     * Returns true only when the configuration entry was saved and the printer was opened,
     * claimed, enabled and put in async mode; every failure is logged and yields false, and no
     * exception escapes.
     */
    public static boolean openPrinter(BixolonPrinter printer) {
        boolean configured;
        try {
            // Replace any previous entry for the printer with one bound to the configured address
            for (JposEntry entry : printer.configLoader.getEntries()) {
                if (entry.getLogicalName().equals("SPP-R410")) {
                    printer.configLoader.removeEntry(entry.getLogicalName());
                }
            }
            printer.configLoader.addEntry("SPP-R410", 2, "SPP-R410", 0, AppSettings.printerAddress);
            // saveFile persists the new entry before POSPrinter.open looks the logical name up; if
            // removing, adding or saving throws, configured stays false and no open is attempted.
            printer.configLoader.saveFile();
            configured = true;
        } catch (Exception e) {
            Logger.logException("setTargetDevice", e, BixolonPrinter.class.getSimpleName());
            configured = false;
        }

        if (configured) {
            try {
                printer.posPrinter = new POSPrinter(printer.context);
                printer.posPrinter.open("SPP-R410");
                // In JavaPOS, claim waits up to 5000 ms for exclusive access, and the device must
                // be claimed before setDeviceEnabled(true) can succeed, so the order open, claim,
                // enable is required.
                printer.posPrinter.claim(5000);
                printer.posPrinter.setDeviceEnabled(true);
                printer.posPrinter.setAsyncMode(true);
                return true;
            } catch (Exception e) {
                Logger.logException("printerOpen", e, BixolonPrinter.class.getSimpleName());
                try {
                    // Releases whatever open got as far as; an error here is only logged, and the
                    // method still returns false.
                    printer.posPrinter.close();
                } catch (Exception e1) {
                    Logger.logException("printerOpen", e1, BixolonPrinter.class.getSimpleName());
                }
            }
        }
        return false;
    }

    /**
     * Acts only when the printer exists and is still claimed, so calling it after a failed open,
     * or a second time, does nothing; the device is disabled before close, and errors are logged
     * rather than thrown.
     */
    public static void closePrinter(BixolonPrinter printer) {
        try {
            if (printer.posPrinter != null && printer.posPrinter.getClaimed()) {
                printer.posPrinter.setDeviceEnabled(false);
                printer.posPrinter.close();
            }
        } catch (Exception e) {
            Logger.logException("printerClose", e, BixolonPrinter.class.getSimpleName());
        }
    }

    /**
     * Alignment bits 1, 2 and 4 and attribute bits 1, 2, 4, 8, 16, 32 and 64 each append one
     * escape code, so flags combine: attribute 5 adds codes 1 and 3. Returns true once every
     * printNormal call has been issued, and false without printing when the device is disabled or
     * a JposException occurs.
     */
    public static boolean printText(BixolonPrinter printer, String text, int alignment, int attribute, int textSize) {
        boolean printed = false;
        try {
            if (printer.posPrinter.getDeviceEnabled()) {
                if (app.model.AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
                    // For this company code, the caller's attributes are replaced outright rather
                    // than combined, so only bit 4, which gives code 3, applies.
                    attribute = 4;
                }

                EscapeSequence escape = printer.new EscapeSequence();
                // Every sequence starts with code 0, and the flag and size codes are appended
                // after it in a fixed order.
                String sequence = escape.command(0);

                if ((alignment & 1) == 1) {
                    sequence = sequence + escape.command(4);
                }
                if ((alignment & 2) == 2) {
                    sequence = sequence + escape.command(5);
                }
                if ((alignment & 4) == 4) {
                    sequence = sequence + escape.command(6);
                }

                if ((attribute & 1) == 1) {
                    sequence = sequence + escape.command(1);
                }
                if ((attribute & 2) == 2) {
                    sequence = sequence + escape.command(2);
                }
                if ((attribute & 4) == 4) {
                    sequence = sequence + escape.command(3);
                }
                if ((attribute & 0x40) == 64) {
                    sequence = sequence + escape.command(33);
                }
                if ((attribute & 8) == 8) {
                    sequence = sequence + escape.command(7);
                }
                if ((attribute & 0x10) == 16) {
                    sequence = sequence + escape.command(9);
                }
                if ((attribute & 0x20) == 32) {
                    sequence = sequence + escape.command(11);
                }

                // Horizontal and vertical scale for the requested text size
                switch (textSize) {
                    // Size n from 2 to 8 adds horizontal code 16+n and vertical code 24+n, so size
                    // 3 adds codes 19 and 27; size 1 and every other value, such as 0 or 9, fall
                    // back to codes 17 and 25.
                    case 2:
                        sequence = sequence + escape.command(18) + escape.command(26);
                        break;
                    case 3:
                        sequence = sequence + escape.command(19) + escape.command(27);
                        break;
                    case 4:
                        sequence = sequence + escape.command(20) + escape.command(28);
                        break;
                    case 5:
                        sequence = sequence + escape.command(21) + escape.command(29);
                        break;
                    case 6:
                        sequence = sequence + escape.command(22) + escape.command(30);
                        break;
                    case 7:
                        sequence = sequence + escape.command(23) + escape.command(31);
                        break;
                    case 8:
                        sequence = sequence + escape.command(24) + escape.command(32);
                        break;
                    case 1:
                    default:
                        sequence = sequence + escape.command(17) + escape.command(25);
                        break;
                }

                if (text.contains("~")) {
                    // Parts between '~' alternate between text and bitmap paths
                    String[] parts = text.split("~", -1);
                    // split with limit -1 keeps empty trailing parts, so text ending in '~' still
                    // yields a last, empty part. For "A~logo.bmp~B" the parts are A, logo.bmp and
                    // B: A prints here, index 1 goes to printBitmap, and B prints after the loop.
                    printer.posPrinter.printNormal(2, sequence + parts[0]);
                    for (int i = 0; i < parts.length - 1; i++) {
                        // Index 0 was printed above and the last index prints after the loop, so
                        // the loop handles only inner parts, skipping empty ones; odd indexes are
                        // bitmap paths and even ones are text. For "A~x" there is no inner part,
                        // and x prints as text.
                        if (i != 0 && !parts[i].isEmpty()) {
                            if (i % 2 == 0) {
                                printer.posPrinter.printNormal(2, sequence + parts[i]);
                            } else {
                                String imagePath = parts[i];
                                // Bitmap failures are caught here, so the remaining text parts
                                // still print and the method can still return true.
                                try {
                                    if (printer.posPrinter.getDeviceEnabled()) {
                                        // Bitmap print parameters packed into a single int
                                        ByteBuffer buffer = ByteBuffer.allocate(4);
                                        buffer.put((byte) 2);
                                        buffer.put((byte) 50);
                                        buffer.put((byte) 1);
                                        buffer.put((byte) 0);
                                        // getInt(0) reads the four bytes in ByteBuffer's default
                                        // big-endian order and passes the result as the first
                                        // printBitmap argument, with the fixed arguments 230 and
                                        // -1.
                                        printer.posPrinter.printBitmap(buffer.getInt(0), imagePath, 230, -1);
                                    }
                                } catch (JposException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    printer.posPrinter.printNormal(2, sequence + parts[parts.length - 1]);
                } else {
                    printer.posPrinter.printNormal(2, sequence + text);
                }
                // Set only after all printNormal calls have returned; because openPrinter turned
                // async mode on, those calls queue the output rather than wait for it to finish.
                printed = true;
            }
        } catch (JposException e) {
            e.printStackTrace();
        }
        return printed;
    }

    /**
     * Counts the PDF's pages first with getCountPDFPages and uses that count as the end of the
     * range, so the whole file prints in one printPDF call; returns false when the device is
     * disabled or on any logged exception.
     */
    public static boolean printPdf(BixolonPrinter printer, String filePath) {
        boolean printed = false;
        try {
            if (printer.posPrinter.getDeviceEnabled()) {
                printer.posPrinter.printPDF(2, filePath, 832, -1, 0, printer.posPrinter.getCountPDFPages(filePath), 50);
                printed = true;
            }
        } catch (Exception e) {
            Logger.logException("printPdf", e, BixolonPrinter.class.getSimpleName());
        }
        return printed;
    }

    public BixolonPrinter(Context context) {
        this.context = context;
    }

    /**
     * Returns at once, because the printing and the result dialog happen on a new thread. For one
     * company code, filePath is passed as the text to printText, so it may carry '~' bitmap
     * markers; otherwise it is a PDF path.
     */
    public void printReport(final String filePath, final String message) {
        this.configLoader = new BXLConfigLoader(this.context);

        try {
            // The loader must be ready before openPrinter reads its entries; if the file cannot be
            // opened, a new configuration is started instead.
            this.configLoader.openFile();
        } catch (Exception e) {
            Logger.logException("printReport", e, BixolonPrinter.class.getSimpleName());

            this.configLoader.newFile();
        }

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    adapter = BluetoothAdapter.getDefaultAdapter();

                    if (adapter == null) {
                        resultCode = 4;
                    } else if (adapter.getBondedDevices().size() == 0) {
                        resultCode = 5;
                    } else if (openPrinter(BixolonPrinter.this)) {
                        // Prepares a Looper on this worker thread and quits it after a 10 second
                        // sleep; the sleep delays closePrinter in the finally block by that long
                        // after the queued output was sent.
                        Looper.prepare();

                        if (app.model.AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
                            if (printText(BixolonPrinter.this, filePath, 1, 1, 1)) {
                                resultCode = 2;
                            } else {
                                resultCode = 1;
                            }
                        } else {
                            if (printPdf(BixolonPrinter.this, filePath)) {
                                resultCode = 2;
                            } else {
                                resultCode = 1;
                            }
                        }

                        Thread.sleep(10000L);
                        Looper.myLooper().quit();
                    } else {
                        resultCode = 1;
                    }
                } catch (Exception e) {
                    resultCode = 1;
                    // getClass() here names the anonymous Runnable, not BixolonPrinter.
                    Logger.logException("printReport", e, getClass().getSimpleName());
                } finally {
                    // Runs on every path, including exceptions, so the user always sees
                    // resultCode; closePrinter afterwards does nothing if the printer was never
                    // claimed.
                    TextFormat.showPrintResult(context, resultCode, message);

                    closePrinter(BixolonPrinter.this);
                }
            }
        });
        thread.start();
    }

    /**
     * Non-static inner class, hence created with printer.new in printText. command maps indexes 0
     * to 33 to the prefix plus a fixed code, and any other index yields an empty string, which
     * leaves a sequence unchanged when appended.
     */
    public class EscapeSequence {
        // ESC '|' prefix of the printer's escape sequences
        public String prefix = new String(new byte[]{27, 124});

        public String command(int index) {
            switch (index) {
                case 0:
                    return prefix + "N";
                case 1:
                    return prefix + "aM";
                case 2:
                    return prefix + "bM";
                case 3:
                    return prefix + "cM";
                case 4:
                    return prefix + "lA";
                case 5:
                    return prefix + "cA";
                case 6:
                    return prefix + "rA";
                case 7:
                    return prefix + "bC";
                case 8:
                    return prefix + "!bC";
                case 9:
                    return prefix + "uC";
                case 10:
                    return prefix + "!uC";
                case 11:
                    return prefix + "rvC";
                case 12:
                    return prefix + "!rvC";
                case 13:
                    return prefix + "1C";
                case 14:
                    return prefix + "2C";
                case 15:
                    return prefix + "3C";
                case 16:
                    return prefix + "4C";
                case 17:
                    return prefix + "1hC";
                case 18:
                    return prefix + "2hC";
                case 19:
                    return prefix + "3hC";
                case 20:
                    return prefix + "4hC";
                case 21:
                    return prefix + "5hC";
                case 22:
                    return prefix + "6hC";
                case 23:
                    return prefix + "7hC";
                case 24:
                    return prefix + "8hC";
                case 25:
                    return prefix + "1vC";
                case 26:
                    return prefix + "2vC";
                case 27:
                    return prefix + "3vC";
                case 28:
                    return prefix + "4vC";
                case 29:
                    return prefix + "5vC";
                case 30:
                    return prefix + "6vC";
                case 31:
                    return prefix + "7vC";
                case 32:
                    return prefix + "8vC";
                case 33:
                    return prefix + "dM";
                default:
                    return "";
            }
        }
    }
}
