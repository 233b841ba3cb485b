package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

/**
 * Checks Bluetooth, then prints the load-in report. Status 2 means printed, 1 print failed, 4 no
 * adapter, 5 no paired device, and 0 an exception. The finally block reports the status in every case.
 */
public class LoadInPrintTask implements Runnable {
    public final LoadInReportPrinter owner;
    public final ArrayList items;

    public LoadInPrintTask(LoadInReportPrinter printer, ArrayList items){
        this.owner = printer;
        this.items = items;
    }

    @Override
    public void run() {

        try {
            owner.adapter = BluetoothAdapter.getDefaultAdapter();
            if (owner.adapter == null) {
                owner.statusCode = 4;
            }
            else {
                if (owner.adapter.getBondedDevices().size() == 0) {
                    owner.statusCode = 5;
                }
                else {
                    // Looper.prepare may run only once per thread, so this task needs a thread
                    // without a Looper.
                    Looper.prepare();
                    Thread.sleep(3000);

                    // printed, unless the print sets 1 (print failed)
                    owner.statusCode = 2;
                    LoadInReportPrinter.printLoadInReport(owner, items);
                    Looper.myLooper().quit();
                    return;
                }
            }
        } catch (Exception e) {
            owner.statusCode = 0;
            e.printStackTrace();

        }
        finally {
            TextFormat.notifyStatus(owner.context, owner.statusCode, "");
        }
    }
}
