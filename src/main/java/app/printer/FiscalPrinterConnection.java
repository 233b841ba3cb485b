/*
 * Prints a fiscal receipt over Bluetooth. printReceipt checks the adapter and bonded devices, and
 * connect shows a blocking progress dialog and hands a ConnectAction to a ConnectTaskRunner
 * thread. That action opens an RFCOMM socket, wraps its streams in an FMP10KEN and calls
 * printFiscalReceipt. The fields adapter, socket, printer, items and status are shared:
 * printReceipt sets items and adapter before connect uses them, the action sets socket and
 * printer, and disconnect closes both. Each path writes status before showMessage passes it to
 * TextFormat.show.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.ken.FMP10KEN;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class FiscalPrinterConnection {
    /**
     * UUID passed to createRfcommSocketToServiceRecord when the printer socket is opened.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothAdapter adapter;
    public BluetoothSocket socket;
    public FMP10KEN printer;
    /**
     * Result code read by showMessage. The connect and print paths set it to 0, 1 or 2, and
     * printReceipt sets it to 4 or 5.
     */
    public int status;

    /**
     * Receipt lines as key/value maps, written by printReceipt and read twice by
     * printFiscalReceipt.
     */
    public ArrayList<Map<String, String>> items;

    public Context context;

    /**
     * Work that ConnectTaskRunner runs on its thread; it may throw, and the runner logs the
     * failure and handles it.
     */
    public interface ConnectAction {
        void execute() throws Exception;
    }

    public FiscalPrinterConnection(Context context) {
        this.context = context;
    }

    /**
     * Closes the printer before the socket, and each close has its own catch, so a failing printer
     * close still lets the socket close. The method is synchronized, so calls from the task thread
     * and from its runner do not interleave.
     */
    public synchronized void disconnect() {
        try {
            if (printer != null) {
                try {
                    printer.close();
                } catch (Exception e) {
                    Logger.logException("disconnect", e, getClass()
                            .getSimpleName());
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.logException("disconnect", e, getClass()
                            .getSimpleName());
                }
            }
        } catch (Exception e) {
            Logger.logException("disconnect", e, getClass()
                    .getSimpleName());
        }
    }

    /**
     * Shows the message with the current status, so callers must set status first.
     */
    public final void showMessage(String message) {
        TextFormat.show(context, status, message);
    }

    /**
     * Needs a connected printer and items set first. Sets status 2 on success, 1 on printer or I/O
     * errors, and 0 on socket or host errors. IllegalArgumentException, including
     * NumberFormatException, sets status 1. The message is shown on every path.
     */
    public final void printFiscalReceipt(String message) {
        String docNum = "";
        String docPrefix = "";
        String totalAmt = "";

        try {
            // Both calls run before any line is sent. If either throws, nothing is printed and the
            // catches below set the status.
            printer.checkAndResolve();
            printer.openFiscalCheckWithDefaultValues();

            // This first pass only gathers header data. The last item with a non-null
            // DocumentNumber or DocumentPrefix wins, and both stay empty if no item has them.
            for (Map<String, String> item : items) {
                if (item.get("DocumentNumber") != null)
                    docNum = item.get("DocumentNumber");
                if (item.get("DocumentPrefix") != null)
                    docPrefix = item.get("DocumentPrefix");
            }

            printer.customCommand(0x36, " ");

            // The prefix comes before the number; for example, prefix A and number 123 print as
            // A123.
            printer.customCommand(0x36, "Receipt Number: " + docPrefix
                    + docNum);

            printer.customCommand(0x36, "POP: " + CustomerInfo.getPop());

            printer.customCommand(0x36, "Sales Date: "
                    + TextFormat.today("dd/MM/yyyy"));

            printer.customCommand(0x36, "Delivery Receipt: "
                    + SalesmanInfo.getPrefix() + "-"
                    + SalesmanInfo.getNumber());

            printer.customCommand(0x5C, "2");

            // The second pass sends one 0x31 line per item. Free goods are tested first, so a free
            // good that also has a PromotionType still prints as free.
            for (Map<String, String> item : items) {

                String itemDescA = item.get("ItemDescriptionA");
                if (itemDescA != null) {
                    // Max 22 Characters
                    if (itemDescA.length() > 22) {
                        // For example, a 30-character description keeps the characters at indices
                        // 0 to 21.
                        itemDescA = itemDescA.substring(0, 22);
                    }
                }

                if (item.get("IsFreeGood") != null
                        && item.get("IsFreeGood").equals("1")) {
                    // Free goods here
                    try {

                        printer.customCommand(
                                0x31,
                                itemDescA + "\n"
                                        + item.get("DisplayItemQuantity")
                                        + "\tA" + "0" + "*"
                                        + item.get("ItemQuantity"));
                        continue;
                    } catch (Exception e) {
                        Logger.logException("printFiscalReceipt", e,
                                getClass().getSimpleName());
                        continue;
                    }
                }

                if (item.get("PromotionType") != null) {

                    double qty = TextFormat.toDouble(item.get("ItemQuantity"));
                    double netAmt = TextFormat.toDouble(item.get("NetAmount"));
                    double promoPercent = TextFormat.round(
                            TextFormat.toDouble(item
                                    .get("PromotionPercent")), 2);

                    // Gross unit price before the discount. For example, NetAmount 90,
                    // PromotionPercent 10 and ItemQuantity 2 give 90*100/90/2 = 50.
                    String vItemPrice = String.valueOf(TextFormat.round(netAmt
                            * 100 / (100 - promoPercent) / qty, 2));

                    if (item.get("PromotionType").equals(
                            String.valueOf(1))) {
                        // Type 1 derives the percent from amounts and then recomputes the price
                        // with it. For example, ItemTotalPromotion 5 and ItemPrice 50 give 10
                        // percent. Double.parseDouble throws NumberFormatException on bad text and
                        // NullPointerException on null, and both end as status 1.
                        promoPercent = TextFormat.round(Double
                                .parseDouble(item
                                        .get("ItemTotalPromotion"))
                                / Double.parseDouble(item
                                .get("ItemPrice"))
                                * 100, 2);
                        vItemPrice = String
                                .valueOf(TextFormat.round(netAmt * 100
                                        / (100 - promoPercent) / qty, 2));

                    } else if (item.get("PromotionType").equals(
                            String.valueOf(5))) {
                        // Type 5 prints the tax-inclusive price and keeps the original percent.
                        // For example, ItemPrice 100 and TaxPercentage 16 give 100 + 100*16/100 =
                        // 116.
                        double itemPrice = Double.parseDouble(item
                                .get("ItemPrice"));
                        vItemPrice = String.valueOf(TextFormat.round(
                                itemPrice + (TextFormat.toDouble(item.get("ItemPrice")) * TextFormat.toDouble(item
                                        .get("TaxPercentage"))) / 100, 2));
                    }

                    // The negated percent follows the quantity after a comma, so a 10 percent
                    // promotion on 2 items ends in *2,-10.0.
                    printer.customCommand(
                            0x31,
                            itemDescA + "\n"
                                    + item.get("DisplayItemQuantity")
                                    + "\tB" + vItemPrice + "*"
                                    + item.get("ItemQuantity") + ",-"
                                    + String.valueOf(promoPercent));
                } else {

                    // An item with NetOffAmountWithTax is not printed; it only supplies the total
                    // discount. A later item of this kind overwrites an earlier one.
                    if (item.get("NetOffAmountWithTax") != null) {
                        totalAmt = item.get("NetOffAmountWithTax");
                        continue;
                    } else {
                        // Plain items print the net unit price. For example, NetAmount 30 and
                        // ItemQuantity 3 give 10.
                        double qty = TextFormat.toDouble(item.get("ItemQuantity"));
                        String vItemPrice = String.valueOf(TextFormat.round(
                                TextFormat.toDouble(item.get("NetAmount")) / qty, 2));
                        printer.customCommand(
                                0x31,
                                itemDescA + "\n"
                                        + item.get("DisplayItemQuantity")
                                        + "\tB" + vItemPrice + "*"
                                        + item.get("ItemQuantity"));
                    }
                }
            }

            // The discount is rounded with TextFormat.round(…, 2) and sent negated. Status 2 is
            // set only after closeFiscalCheck returns.
            totalAmt = String
                    .valueOf(TextFormat.round(TextFormat.toDouble(totalAmt), 2));

            printer.command51Variant0Version2("-" + totalAmt);

            printer.totalInCash();
            printer.closeFiscalCheck();
            status = 2;

        } catch (FiscalPrinterException e) {
            Logger.logException("printFiscalReceipt", e,
                    getClass().getSimpleName());
            status = 1;
        } catch (SocketException se) {
            status = 0;
        } catch (UnknownHostException use) {
            status = 0;
        } catch (IllegalArgumentException iae) {
            Logger.logException("printFiscalReceipt", iae,
                    getClass().getSimpleName());
            status = 1;
        } catch (IOException e) {
            Logger.logException("printFiscalReceipt", e,
                    getClass().getSimpleName());
            status = 1;
        } catch (Exception e) {
            Logger.logException("printFiscalReceipt", e,
                    getClass().getSimpleName());
            status = 1;
        } finally {
            showMessage(message);
        }
    }

    /**
     * Shows a modal progress dialog on the calling thread and runs the action on a new thread
     * through ConnectTaskRunner. printReceipt must have set adapter first; if adapter is null, the
     * isEnabled call throws and the action reports status 0.
     */
    public void connect(final String address, final String message) {

        final ConnectAction mAction = new ConnectAction() {
            public void execute() {
                try {
                    // If Bluetooth is off, nothing connects and status 0 is shown. disconnect
                    // still runs.
                    if (FiscalPrinterConnection.this.adapter.isEnabled()) {
                        // getRemoteDevice throws IllegalArgumentException for a malformed address,
                        // and the first catch below turns that into status 0.
                        BluetoothDevice device = FiscalPrinterConnection.this.adapter
                                .getRemoteDevice(address);
                        BluetoothSocket socket = device
                                .createRfcommSocketToServiceRecord(FiscalPrinterConnection.SPP_UUID);
                        // The socket is stored before connect, so disconnect also closes it if
                        // connect fails.
                        FiscalPrinterConnection.this.socket = socket;
                        // This call blocks until the link is up. If the link fails it throws
                        // IOException, and the generic catch reports status 0.
                        socket.connect();
                        InputStream in = socket.getInputStream();
                        OutputStream out = socket.getOutputStream();
                        FiscalPrinterConnection.this.printer = new FMP10KEN(in,
                                out);
                        FiscalPrinterConnection.this.printFiscalReceipt(message);
                    } else {
                        FiscalPrinterConnection.this.status = 0;
                        FiscalPrinterConnection.this.showMessage(message);
                    }
                    // printFiscalReceipt catches its own errors, so the catches below only see
                    // failures from setup or disconnect. Those disconnect, set status 0 and show
                    // the message.
                    FiscalPrinterConnection.this.disconnect();
                } catch (IllegalArgumentException e) {
                    FiscalPrinterConnection.this.disconnect();
                    FiscalPrinterConnection.this.status = 0;
                    FiscalPrinterConnection.this.showMessage(message);
                    Logger.logException(
                            "connect",
                            e,
                            getClass().getSimpleName());
                } catch (Exception e) {
                    FiscalPrinterConnection.this.disconnect();
                    FiscalPrinterConnection.this.status = 0;
                    FiscalPrinterConnection.this.showMessage(message);
                    Logger.logException(
                            "connect",
                            e,
                            getClass().getSimpleName());
                }
            }
        };

        try {
            // The dialog cannot be cancelled, ignores outside touches and, through
            // BlockingKeyListener, ignores keys. It stays up until ConnectTaskRunner dismisses it.
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Please wait...");
            dialog.setOnKeyListener(new BlockingKeyListener(this));
            dialog.show();
            // The dialog is shown before the thread starts, so it is on screen for the whole task.
            new Thread(new ConnectTaskRunner(this, mAction, dialog)).start();
        } catch (Exception e) {
            // A failure to build the dialog or start the thread is only logged, and no status or
            // message is shown.
            Logger.logException("invokeHelper", e, getClass().getSimpleName());
        }
    }

    /**
     * Stores items and picks a status before any connection is tried. getDefaultAdapter returns
     * null on devices without Bluetooth, which gives status 4, and no bonded devices gives status
     * 5; either is shown at once. Otherwise it connects to AppSettings.printerAddress.
     */
    public void printReceipt(ArrayList<Map<String, String>> items, String message) {
        try {
            this.items = items;
            String address = AppSettings.printerAddress;
            // Kept in the field because the connect action reads adapter on its own thread.
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                status = 4;
                TextFormat.show(context, status, message);
            } else if (adapter.getBondedDevices().size() == 0) {
                status = 5;
                TextFormat.show(context, status, message);
            } else {
                connect(address, message);
            }
        } catch (Exception e) {
            // Any exception here, for example from getBondedDevices, is only logged and nothing is
            // shown.
            Logger.logException("printReport", e, getClass().getSimpleName());
        }
    }
}
