/*
 * Prints a physical inventory check on a background thread through a PiCheckPrinter, after
 * checking for a Bluetooth adapter and a paired device; it sets status 4 or 5 when either is
 * missing. It never sets a success status, and printPiCheck does not write status either. After a
 * clean print, the finally block shows whatever status the printer already held.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class PiCheckPrintTask implements Runnable {

    public final ArrayList items;
    public final PiCheckPrinter printer;

    public PiCheckPrintTask(PiCheckPrinter printer, ArrayList items)
    {
        this.printer = printer;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            printer.bluetoothAdapter =
                    BluetoothAdapter.getDefaultAdapter();
            if (printer.bluetoothAdapter == null) {
                // no Bluetooth adapter
                printer.status = 4;
            } else if (printer.bluetoothAdapter.getBondedDevices().size() == 0) {
                // no paired device
                printer.status = 5;
            } else {
                Looper.prepare();
                Thread.sleep(3000L);

                PiCheckPrinter.printPiCheck(printer,items);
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
