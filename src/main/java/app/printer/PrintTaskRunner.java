package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

/**
 * Runs the callback off the UI thread and always dismisses the dialog. Only non-printer exceptions
 * trigger a disconnect; a FiscalPrinterException leaves the connection open.
 */
public class PrintTaskRunner implements Runnable {
    public final ProgressDialog dialog;
    public final BluetoothFiscalPrinter.PrintJob action;
    public final BluetoothFiscalPrinter owner;

    public PrintTaskRunner(BluetoothFiscalPrinter owner, BluetoothFiscalPrinter.PrintJob action, ProgressDialog dialog) {
        this.dialog = dialog;
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.action.execute();
        } catch (FiscalPrinterException e) {
            Logger.logException("invokeHelper", e, getClass()
                    .getSimpleName());
        } catch (Exception e) {
            Logger.logException("invokeHelper", e, getClass()
                    .getSimpleName());
            owner.disconnect();
        } finally {
            this.dialog.dismiss();
        }
    }
}
