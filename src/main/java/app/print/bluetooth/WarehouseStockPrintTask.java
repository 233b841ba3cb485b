/*
 * Runs one warehouse stock print on a worker thread, following the same steps as ReceiptPrintTask.
 * It checks the default Bluetooth adapter and its paired devices, setting status 4 or 5 on the
 * shared printer and returning early when either is missing. Otherwise it prepares a Looper, waits
 * three seconds and calls printWarehouseStock. The finally block then shows a message for the
 * resulting status.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

public class WarehouseStockPrintTask implements Runnable {

    public final WarehouseStockPrinter printer;

    public WarehouseStockPrintTask(WarehouseStockPrinter slip) {
        printer = slip;
    }

    @Override
    public void run() {
        try {
            printer.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (printer.bluetoothAdapter == null) {
                // DEVICE DOES NOT SUPPORT BLUETOOTH
                printer.status = 4;
                return;
            }
            if (printer.bluetoothAdapter.getBondedDevices().size() == 0) {
                // NO PAIRED DEVICES
                printer.status = 5;
                return;
            }

            Looper.prepare();
            Thread.sleep(3 * 1000);

            //PRINT WAREHOUSE STOCK
            WarehouseStockPrinter.printWarehouseStock(printer);
            Looper.myLooper().quit();
        } catch (Exception e) {
            // Status 0 covers any exception, including Looper.prepare on a thread that already has
            // a Looper.
            printer.status = 0;
            e.printStackTrace();
        } finally {
            TextFormat.showStatusMessage(printer.context, printer.status, "");
        }
    }
}
