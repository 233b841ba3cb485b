/*
 * Runs a FiscalReceiptPrinter action on the current thread and always dismisses the progress
 * dialog afterwards. A FiscalPrinterException is only logged, while any other exception is logged
 * and also disconnects the helper.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

public class HelperTaskRunner implements Runnable {

    public final FiscalReceiptPrinter helper;
    public final FiscalReceiptPrinter.Action task;
    public final ProgressDialog dialog;

    public HelperTaskRunner(FiscalReceiptPrinter helper, FiscalReceiptPrinter.Action action, ProgressDialog dialog) {
        this.helper = helper;
        this.task = action;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            try {
                task.run();
            } catch (FiscalPrinterException e) {
                Logger.logException("invokeHelper", e, this.getClass().getSimpleName());
            } catch (Exception e) {
                Logger.logException("invokeHelper", e, getClass().getSimpleName());
                helper.disconnect();
            }
        } finally {
            // In finally, so the dialog closes even when the action or disconnect throws.
            dialog.dismiss();
        }
    }
}
