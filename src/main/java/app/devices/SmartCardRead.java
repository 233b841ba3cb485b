package app.devices;

import android.app.Activity;
import android.content.Context;

import com.fenvilia.config.editor.BXLConfigLoader;
import com.fenvilia.services.localsmartcardrw.LocalSmartCardRWService18;

import java.nio.charset.StandardCharsets;

import app.jobs.StockReports;
import app.util.AppSettings;
import jpos.POSPrinter;

/**
 * Reads the card in the smart card reader built into the receipt printer: the printer at
 * AppSettings.printerAddress (a Bluetooth address, or host[:port] on the network) is claimed, then
 * the card reader service on it, which returns the card number and expiry.
 */
public class SmartCardRead {
    public static final String PRINTER = "SPP-R215";
    public static final String CARD_READER = "LocalSmartCardRW";

    /** Reads on a worker thread and shows the card, or why it could not be read, in a dialog. */
    public static void show(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    message = read(activity);
                } catch (Exception e) {
                    message = "Card read failed: " + e.getMessage();
                }
                final String text = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StockReports.show(activity, "Smart card", text);
                    }
                });
            }
        }).start();
    }

    public static String read(Context context) throws Exception {
        String address = AppSettings.printerAddress;
        int bus = address.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")
                ? BXLConfigLoader.DEVICE_BUS_BLUETOOTH : BXLConfigLoader.DEVICE_BUS_ETHERNET;
        BXLConfigLoader config = new BXLConfigLoader(context);
        try {
            config.openFile();
        } catch (Exception e) {
            config.newFile();
        }
        config.removeEntry(PRINTER);
        config.removeEntry(CARD_READER);
        config.addEntry(PRINTER, BXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, PRINTER, bus, address);
        config.addEntry(CARD_READER, BXLConfigLoader.DEVICE_CATEGORY_LOCAL_SMART_CARD_RW, CARD_READER, bus, address);
        config.saveFile();

        POSPrinter printer = new POSPrinter(context);
        printer.open(PRINTER);
        try {
            printer.claim(5000);
            LocalSmartCardRWService18 reader = new LocalSmartCardRWService18();
            reader.open(CARD_READER, null);
            try {
                reader.claim(5000);
                reader.getCardInfo(10);
                return "Card number: " + new String(reader.getCardNumber(), StandardCharsets.US_ASCII)
                        + "\nExpiry: " + expiry(new String(reader.getCardDueDate(), StandardCharsets.US_ASCII));
            } finally {
                reader.close();
            }
        } finally {
            printer.close();
        }
    }

    /** "YYMM" as "MM/YY"; anything else as it came. */
    static String expiry(String dueDate) {
        return dueDate.matches("\\d{4}") ? dueDate.substring(2) + "/" + dueDate.substring(0, 2) : dueDate;
    }
}
