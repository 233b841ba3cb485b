/*
 * Runs one physical inventory printout on its own thread against a shared
 * PhysicalInventoryPrinter, and writes that printer's adapter and status fields. It checks for a
 * Bluetooth adapter and at least one paired device, then prepares a Looper, waits three seconds
 * and prints. The finally block reports the resulting status through TextFormat.showPrinterStatus
 * on every path.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class BluetoothPrintTask implements Runnable {

    public final ArrayList items;
    public final PhysicalInventoryPrinter printer;

    public BluetoothPrintTask(PhysicalInventoryPrinter printer, ArrayList items)
    {
        this.printer = printer;
        this.items = items;
    }

    @Override
    public void run() {

        try {
            printer.adapter =
                    BluetoothAdapter.getDefaultAdapter();
            if (printer.adapter == null) {
                // no Bluetooth adapter
                printer.status = 4;
            } else if (printer.adapter
                    .getBondedDevices().size() == 0) {
                // no paired device
                printer.status = 5;
            } else {
                // Looper.prepare throws if this thread already has a Looper, so each task needs a
                // fresh thread.
                Looper.prepare();
                Thread.sleep(3000L);
                   PhysicalInventoryPrinter.printPhysicalInventory(printer,items);
                   Looper.myLooper().quit();
               }



        } catch (Exception ex) {
            printer.status = 0;
            ex.printStackTrace();
        } finally {

            TextFormat.showPrinterStatus(printer.context, printer.status, "");
        }
    }
}
