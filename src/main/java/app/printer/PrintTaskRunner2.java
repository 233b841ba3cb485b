/*
 * Runs a BluetoothPrinter print task, logs and disconnects on any exception the task lets escape,
 * and dismisses the progress dialog in finally so it closes however the task ends.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

public class PrintTaskRunner2 implements Runnable {
    public final BluetoothPrinter printer;
    public final BluetoothPrinter.PrintTask task;
    public final ProgressDialog dialog;

    public PrintTaskRunner2(BluetoothPrinter printer, BluetoothPrinter.PrintTask task, ProgressDialog dialog) {
        this.printer = printer;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } catch (Exception e) {
            Logger.logException("invokeHelper", e, getClass().getSimpleName());
            printer.disconnect();
        } finally {
            this.dialog.dismiss();
        }
    }
}
