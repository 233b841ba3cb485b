/*
 * Prints a fiscal receipt for a list of report items on a Bluetooth fiscal printer through the
 * FMP10KEN driver. printReport stores the items and checks the adapter. connect then shows a
 * non-cancelable progress dialog and runs a ConnectAction on a new thread via ActionRunnable. That
 * action opens an RFCOMM socket with the standard Serial Port Profile UUID, wraps its streams in
 * FMP10KEN, calls printFiscalReceipt and then disconnect. Each path stores a result code in
 * printState, and showStatus passes it with the message to TextFormat.showMessage.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.model.CustomerInfo;
import app.model.PrinterSettings;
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

public class FiscalPrinterConnection2 {
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public ArrayList<Map<String, String>> reportItems;
    public BluetoothSocket socket;
    public FMP10KEN printer;

    /**
     * Set to 4 with no adapter, 5 with no bonded devices, 0 when the adapter is off or connecting
     * fails, 1 on print failures and 2 after a receipt closes. showStatus reports whichever value
     * was set last.
     */
    public int printState;

    public FiscalPrinterConnection2(Context context) {
        this.context = context;
    }

    /**
     * Closes the driver before the socket, each in its own try, so a failing close still lets the
     * other run. The fields are not cleared. Because the method is synchronized, the worker thread
     * and ActionRunnable's error path cannot close at the same time.
     */
    public synchronized void disconnect() {
        try {
            if (printer != null) {
                try {
                    printer.close();
                } catch (IOException ex) {
                    Logger.logException("disconnect", ex, getClass().getSimpleName());
                }
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    Logger.logException("disconnect", ex, getClass().getSimpleName());
                }
            }

        } catch (Exception ex) {
            Logger.logException("disconnect", ex, getClass().getSimpleName());
        }
    }

    public void printReport(ArrayList<Map<String, String>> itemList, String message) {
        try {
            // The items are stored first because printFiscalReceipt, which runs later on the
            // worker thread, reads them from this field.
            reportItems = itemList;
            String address = AppSettings.printerAddress;
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter == null) {
                printState = 4;
                showStatus(message);
            } else {
                if (bluetoothAdapter.getBondedDevices().size() != 0) {
                    connect(address, message);
                } else {
                    printState = 5;
                    showStatus(message);
                }
            }
        } catch (Exception ex) {
            Logger.logException("printReport", ex, FiscalPrinterConnection2.class.getSimpleName());
        }
    }

    public void connect(final String address, final String msg) {
        ConnectAction connectAction = new ConnectAction() {

            public void execute() {
                try {
                    if (bluetoothAdapter.isEnabled()) {
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        // The socket is stored before connect() so that disconnect can close it
                        // even if connecting throws.
                        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                        FiscalPrinterConnection2.this.socket = socket;
                        socket.connect();
                        InputStream inputStream = socket.getInputStream();
                        OutputStream outputStream = socket.getOutputStream();
                        printer = new FMP10KEN(inputStream, outputStream);
                        printFiscalReceipt(msg);
                    } else {
                        printState = 0;
                        showStatus(msg);
                    }

                    // This also runs after a successful print, so every receipt uses a fresh
                    // connection that is closed when it ends.
                    disconnect();

                } catch (IllegalArgumentException ex) {
                    disconnect();
                    printState = 0;
                    showStatus(msg);
                    Logger.logException("connect", ex, getClass().getSimpleName());
                } catch (Exception ex) {
                    disconnect();
                    printState = 0;
                    showStatus(msg);
                    Logger.logException("connect", ex, getClass().getSimpleName());
                }
            }
        };

        try {

            // Touch, cancel and Back cannot close the dialog, so it stays until ActionRunnable
            // dismisses it when the action ends.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.setOnKeyListener(new BackKeyBlocker2(this));
            progressDialog.show();
            Thread progressThread = new Thread(new ActionRunnable(this, connectAction, progressDialog));
            progressThread.start();

        } catch (Exception e) {
            Logger.logException("invokeHelper", e, FiscalPrinterConnection2.class.getSimpleName());
        }
    }

    public final void showStatus(String message) {
        TextFormat.showMessage(context, printState, message);
    }

    /**
     * Expects printer and reportItems to be set. Every exit, including the early returns, shows
     * the status message from the finally block.
     */
    public final void printFiscalReceipt(String message) {
        try {
            printer.checkAndResolve();
            printer.openFiscalCheckWithDefaultValues();
            String docNumber = "";
            String docPrefix = "";
            // Later items overwrite earlier ones, so the last non-null DocumentPrefix and
            // DocumentNumber win; prefix A and number 12 print as Receipt Number: A12.
            for (Map<String, String> item : reportItems) {
                if (item.get("DocumentNumber") != null) {
                    docNumber = item.get("DocumentNumber");
                }
                if (item.get("DocumentPrefix") != null) {
                    docPrefix = item.get("DocumentPrefix");
                }
            }

            printer.customCommand(54, " ");
            printer.customCommand(54, "Receipt Number: " + docPrefix + docNumber);
            printer.customCommand(54, "POP: " + CustomerInfo.getPop());
            printer.customCommand(54, "Sales Date: " + TextFormat.formatDate("dd/MM/yyyy"));
            printer.customCommand(54, "Delivery Receipt: " + SalesmanInfo.getPrefix() + "-" + SalesmanInfo.getNumber());
            printer.customCommand(92, "2");
            String net = "";
            for (Map<String, String> item : reportItems) {
                String itemCodeDescription = item.get("ItemDescription");
                // Descriptions longer than 22 characters are cut to their first 22. A null
                // description is left as it is and joins the text as null.
                if(itemCodeDescription != null && itemCodeDescription.length() > 22) {
                    itemCodeDescription = itemCodeDescription.substring(0, 22);
                }

                if (item.get("IsFreeGood") != null && item.get("IsFreeGood").equals("1")) {
                    // a failed free good line is logged and the receipt goes on
                    try {
                        printer.customCommand(49, itemCodeDescription + "\n" + item.get("DisplayItemQuantity") + "\tA0*" + item.get("ItemQuantity"));
                    } catch (Exception ex) {
                        Logger.logException("printFiscalReceipt", ex, getClass().getSimpleName());
                    }
                } else {
                    // The promotion checks come before the NetOffAmountWithTax check, so a
                    // promoted item still prints as a line even if it carries that field.
                    if (item.get("PromotionType") != null && item.get("PromotionType").equals(String.valueOf(1))) {
                        String unitPrice = item.get("ItemPrice");
                        // With printer model 4 the unit price includes tax: price 100 and
                        // TaxPercentage 16 give 100 + 100 × 16 / 100 = 116, rounded to 2 places.
                        if (PrinterSettings.getPrinterModel() == 4) {
                            unitPrice = String.valueOf(TextFormat.round(TextFormat.parseAmount(item.get("ItemPrice")) + TextFormat.parseAmount(item.get("ItemPrice")) * TextFormat.parseAmount(item.get("TaxPercentage")) / 100, 2));
                        }

                        // The discount is the per-unit promotion amount times the quantity: 1.5 ×
                        // 4 = 6, rounded to 2 places and appended after ;-.
                        String rate = String.valueOf(TextFormat.round(TextFormat.parseAmount(item.get("ItemTotalPromotion")) * TextFormat.parseAmount(item.get("ItemQuantity")), 2));
                        printer.customCommand(49, itemCodeDescription + "\n" + item.get("DisplayItemQuantity") + "\tB" + unitPrice + "*" + item.get("ItemQuantity") + ";-" + rate);

                    } else if (item.get("PromotionType") != null && item.get("PromotionType").equals(String.valueOf(2))) {
                        String unitPrice = item.get("ItemPrice");
                        if (PrinterSettings.getPrinterModel() == 4) {
                            unitPrice = String.valueOf(TextFormat.round(TextFormat.parseAmount(item.get("ItemPrice")) + TextFormat.parseAmount(item.get("ItemPrice")) * TextFormat.parseAmount(item.get("TaxPercentage")) / 100, 2));
                        }

                        // Here the discount is PromotionPercent itself, rounded to 2 places and
                        // appended after ,- rather than ;-.
                        String rate = String.valueOf(TextFormat.round(TextFormat.parseAmount(item.get("PromotionPercent")), 2));
                        printer.customCommand(49, itemCodeDescription + "\n" + item.get("DisplayItemQuantity") + "\tB" + unitPrice + "*" + item.get("ItemQuantity") + ",-" + rate);

                    } else if (item.get("NetOffAmountWithTax") != null) {
                        net = item.get("NetOffAmountWithTax");
                    } else {
                        String unitPrice = item.get("ItemPrice");
                        if (PrinterSettings.getPrinterModel() == 4) {
                            unitPrice = String.valueOf(TextFormat.round(TextFormat.parseAmount(item.get("ItemPrice")) + TextFormat.parseAmount(item.get("ItemPrice")) * TextFormat.parseAmount(item.get("TaxPercentage")) / 100, 2));
                        }
                        printer.customCommand(49, itemCodeDescription + "\n" + item.get("DisplayItemQuantity") + "\tB" + unitPrice + "*" + item.get("ItemQuantity"));
                    }
                }
            }

            // The kept net amount is rounded and sent with a leading minus. After that, payment is
            // totalled in cash and the check is closed.
            net = String.valueOf(TextFormat.round(TextFormat.parseAmount(net), 2));
            printer.command51Variant0Version2("-" + net);
            printer.totalInCash();
            printer.closeFiscalCheck();

            printState = 2;

        } catch (FiscalPrinterException ex) {
            printState = 1;
            Logger.logException("printFiscalReceipt", ex, getClass().getSimpleName());
        } catch (SocketException ex) {
            printState = 0;
            return;
        } catch (UnknownHostException ex) {
            printState = 0;
            return;
        } catch (IllegalArgumentException ex) {
            printState = 1;
            Logger.logException("printFiscalReceipt", ex, getClass().getSimpleName());
        } catch (IOException ex) {
            printState = 1;
            Logger.logException("printFiscalReceipt", ex, getClass().getSimpleName());
        } catch (Exception ex) {
            printState = 1;
            Logger.logException("printFiscalReceipt", ex, getClass().getSimpleName());
        } finally {
            showStatus(message);
        }
    }

    /**
     * execute may throw any Exception, so ActionRunnable can handle driver, IO and other failures
     * differently.
     */
    public interface ConnectAction {

        void execute() throws Exception;
    }

}
