/*
 * Prints a load sheet on a background thread through a LoadSheetPrinter once a Bluetooth adapter
 * and at least one paired device are found; otherwise it sets status 4 or 5. It sets status 2
 * before calling printLoadSheet, which replaces it with 1 if printing fails. An interrupted wait
 * or other exception here sets 0, and the finally block always shows the final status.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class LoadSheetPrintTask implements Runnable {

    public final ArrayList items;
    public final LoadSheetPrinter printer;

    public LoadSheetPrintTask(LoadSheetPrinter printer, ArrayList items)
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

                // printed, unless the print sets 1 (print failed)
                printer.status = 2;
                LoadSheetPrinter.printLoadSheet(printer,items);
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
