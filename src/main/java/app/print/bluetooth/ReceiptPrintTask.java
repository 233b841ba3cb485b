/*
 * Runs one receipt print on a worker thread and reports the outcome on the shared ReceiptPrinter.
 * It first checks the default Bluetooth adapter and its paired devices, setting status 4 or 5 and
 * returning early when either is missing. Otherwise it prepares a Looper, waits three seconds and
 * passes the three maps to ReceiptPrinter.printReceipt.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.HashMap;

public class ReceiptPrintTask implements Runnable {

    public final ReceiptPrinter receiptPrinter;
    public final HashMap paymentModes;
    public final HashMap invoices;
    public final HashMap document;

    public ReceiptPrintTask(ReceiptPrinter receiptPrinter, HashMap paymentModes, HashMap invoices, HashMap document) {
        this.receiptPrinter = receiptPrinter;
        this.paymentModes = paymentModes;
        this.invoices = invoices;
        this.document = document;
    }

    @Override
    public void run() {
        try {
            receiptPrinter.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (receiptPrinter.bluetoothAdapter == null) {
                // DEVICE DOES NOT SUPPORT BLUETOOTH
                receiptPrinter.status = 4;
                return;
            }
            if (receiptPrinter.bluetoothAdapter.getBondedDevices().size() == 0) {
                // NO PAIRED DEVICES
                receiptPrinter.status = 5;
                return;
            }

            // Looper.prepare throws if this thread already has a Looper, so each run needs a fresh
            // thread; that exception lands in the catch and sets status 0.
            Looper.prepare();
            Thread.sleep(3 * 1000);

            //PRINT RECEIPT
            ReceiptPrinter.printReceipt(receiptPrinter, paymentModes, invoices, document);
            Looper.myLooper().quit();
        } catch (Exception e) {
            receiptPrinter.status = 0;
            e.printStackTrace();
        } finally {
            // Runs after the early returns too, so the status 4 and 5 cases still show a message.
            TextFormat.showStatusMessage(receiptPrinter.context, receiptPrinter.status, "");
        }
    }
}
