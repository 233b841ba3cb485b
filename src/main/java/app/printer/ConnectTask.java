/*
 * Runnable that runs one ConnectAction on a worker thread. Exceptions from the action are logged;
 * IO and other exceptions also disconnect the owner, while FiscalPrinterException is only logged.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

import java.io.IOException;

public class ConnectTask implements java.lang.Runnable {
	
	public final BluetoothFiscalPrinter3 owner;
	
	public final BluetoothFiscalPrinter3.ConnectAction action;
	public final ProgressDialog dialog;
	
	public ConnectTask(BluetoothFiscalPrinter3 owner, BluetoothFiscalPrinter3.ConnectAction action, ProgressDialog dialog) {
		this.owner = owner;
		this.action = action;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try { 
			action.execute();
		} catch (FiscalPrinterException e) {
			Logger.logException("invokeHelper", e, this.getClass().getSimpleName());
		} catch (IOException e) {
			Logger.logException("invokeHelper", e, this.getClass().getSimpleName());
			owner.disconnect();
		} catch (Exception e) {
			Logger.logException("invokeHelper", e, this.getClass().getSimpleName());
			owner.disconnect();
		} finally {
			// Dismissed in finally, so the non-cancelable dialog closes even when the action
			// throws.
			dialog.dismiss();
		}				
	}	
}
