/*
 * Runs on a worker thread to check for a Bluetooth adapter and a paired device, then prints the
 * load request through `LoadRequestPrinter`. The status is 4 with no adapter, 5 with no paired
 * device and 0 after an exception. The finally block posts the status even after the early return.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Set;

public class PrinterConnectTask implements Runnable {
    public final LoadRequestPrinter owner;
    public final ArrayList items;

    public PrinterConnectTask(LoadRequestPrinter printer, ArrayList items){
        this.owner = printer;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            owner.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (owner.bluetoothAdapter == null) {
                owner.status = 4;
            }
            else {
                Set bondedDevices = owner.bluetoothAdapter.getBondedDevices();
                if (bondedDevices.size() == 0) {
                    owner.status = 5;
                }
                else {
                        // `Looper.prepare` throws if this thread already has a looper, so the task
                        // needs a fresh thread for each run.
                        Looper.prepare();
                        Thread.sleep(3000);

                        // No status is set before this call, so unless `printLoadRequest` sets
                        // one, the status posted is whatever `owner.status` already held.
                        LoadRequestPrinter.printLoadRequest(owner, items);
                        Looper.myLooper().quit();
                        return;
                }
            }
        } catch (Exception e) {
            owner.status = 0;
            e.printStackTrace();

        }
        finally {
            TextFormat.notifyStatus(owner.context, owner.status, "");
        }
    }
}
