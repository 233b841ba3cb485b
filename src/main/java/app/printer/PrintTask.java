/*
 * Wraps a PrintJob as a Runnable for a worker thread. It runs the job and logs any failure,
 * disconnects the printer on any exception other than FiscalPrinterException, and always dismisses
 * the progress dialog.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

/**
 * Runs a print job in a background thread and dismisses the progress dialog when done.
 *
 */
public class PrintTask implements Runnable {

  public final BluetoothFiscalPrinter service;
  public final BluetoothFiscalPrinter.PrintJob task;
  public final ProgressDialog dialog;

  public PrintTask(BluetoothFiscalPrinter service, BluetoothFiscalPrinter.PrintJob task,
      ProgressDialog dialog) {
    this.service = service;
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    try {
      task.execute();
    } catch (FiscalPrinterException e) {
      Logger.logException("invokeHelper", e, this.getClass().getSimpleName());                  
    } catch (Exception e) {
      Logger.logException("invokeHelper", e, this.getClass().getSimpleName());
      service.disconnect();
    } finally {
      // Placed in finally, so the blocking dialog closes even when the job throws.
      dialog.dismiss();
    }
  }
}
