/*
 * Runs one ConnectAction on a worker thread and dismisses its progress dialog however the action
 * ends. A FiscalPrinterException is only logged, which leaves the connection open. An IOException
 * or any other exception is logged and also closes the owner's printer and socket through
 * disconnect.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

import java.io.IOException;

public class ActionRunnable implements Runnable {
    public final ProgressDialog progressDialog;
    public final FiscalPrinterConnection2.ConnectAction action;
    public final FiscalPrinterConnection2 owner;

    public ActionRunnable(final FiscalPrinterConnection2 owner, final FiscalPrinterConnection2.ConnectAction action, final ProgressDialog progressDialog) {
        this.owner = owner;
        this.action = action;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {

            action.execute();

        } catch (FiscalPrinterException e) {
            Logger.logException("invokeHelper", e, getClass().getSimpleName());
        } catch (IOException e) {
            Logger.logException("invokeHelper", e, getClass().getSimpleName());
            owner.disconnect();
        } catch (Exception e) {
            Logger.logException("invokeHelper", e, getClass().getSimpleName());
            owner.disconnect();
        } finally {
            // This runs in finally so the non-cancelable dialog cannot stay on screen after a
            // failure.
            progressDialog.dismiss();
        }
    }
}
