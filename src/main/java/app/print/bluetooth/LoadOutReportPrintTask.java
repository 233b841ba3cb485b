/*
 * Prints a load out report on a background thread through a LoadOutReportPrinter, after checking
 * for a Bluetooth adapter and a paired device. It sets status 2 before printing, so a clean print
 * reports success, while printLoadOutReport can still replace that with 1. The finally block shows
 * the final status on every path, including 4, 5 and 0.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class LoadOutReportPrintTask implements Runnable {

    public final ArrayList items;
    public final LoadOutReportPrinter printer;

    public LoadOutReportPrintTask(LoadOutReportPrinter printer, ArrayList items) {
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
                LoadOutReportPrinter.printLoadOutReport(printer,items);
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
