/*
 * Runs a FiscalPrinterConnection.ConnectAction, on the thread that FiscalPrinterConnection.connect
 * starts, and dismisses the progress dialog whatever the outcome. A FiscalPrinterException is only
 * logged. An IOException or any other exception is logged and also makes the owner disconnect.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

import java.io.IOException;

public class ConnectTaskRunner implements Runnable {
    public final ProgressDialog dialog;
    public final FiscalPrinterConnection.ConnectAction action;
    public final FiscalPrinterConnection owner;

    public ConnectTaskRunner(FiscalPrinterConnection owner, FiscalPrinterConnection.ConnectAction action, ProgressDialog dialog) {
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
        } catch (IOException e) {
            Logger.logException("invokeHelper", e, getClass()
                    .getSimpleName());
            // I/O and unexpected failures release the socket and printer through disconnect,
            // unlike FiscalPrinterException.
            this.owner.disconnect();
        } catch (Exception e) {
            Logger.logException("invokeHelper", e, getClass()
                    .getSimpleName());
            this.owner.disconnect();
        } finally {
            // Runs on every path, so the non-cancellable dialog shown by connect is always taken
            // down.
            this.dialog.dismiss();
        }
    }
}
