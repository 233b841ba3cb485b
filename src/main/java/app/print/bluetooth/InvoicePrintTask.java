/*
 * Prints one invoice or order from an item list on a background thread, through an InvoicePrinter.
 * It stores the rows in printer.documentItems before any Bluetooth check, and sets status 4 or 5
 * when there is no adapter or no paired device. Otherwise it prints after a three-second pause.
 * The finally block reports printer.status on every path.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class InvoicePrintTask implements Runnable {

    public final int documentType;
    public final ArrayList items;
    public final InvoicePrinter printer;

    public InvoicePrintTask(InvoicePrinter printer, ArrayList items, int documentType)
    {
        this.printer = printer;
        this.items = items;
        this.documentType = documentType ;
    }

    @Override
    public void run() {

        try {
            this.printer.documentItems = this.items ;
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

                InvoicePrinter.printInvoice(printer,documentType);
                Looper.myLooper().quit();
            }



        } catch (Exception ex) {
            // Reached by an interrupted sleep or by a failure outside printInvoice, since
            // printInvoice catches its own exceptions.
            printer.status = 0;
            ex.printStackTrace();
        } finally {

            TextFormat.showPrinterStatus(printer.context, printer.status, "");
        }
    }
}
