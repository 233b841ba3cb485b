/*
 * Runs a BluetoothPrinter2.ConnectAction off the UI thread and dismisses the progress dialog that
 * connect showed, whatever the outcome.
 */
package app.printer;

import android.app.ProgressDialog;

import app.util.Logger;

import com.mirivo.fiscalprinter.FiscalPrinterException;

import java.io.IOException;

public class ConnectRunnable implements Runnable
{
	public final BluetoothPrinter2 printer;
	public final BluetoothPrinter2.ConnectAction task;
	public final ProgressDialog dialog;

	public ConnectRunnable(BluetoothPrinter2 printer, BluetoothPrinter2.ConnectAction task, ProgressDialog dialog)
	{
		this.printer = printer;
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			this.task.execute();
		}
		catch (FiscalPrinterException e)
		{
			// FiscalPrinterException is only logged, without the disconnect the two clauses below
			// perform.
			Logger.logException("invokeHelper", e, getClass().getSimpleName());
		}
		catch (IOException e)
		{
			Logger.logException("invokeHelper", e, getClass().getSimpleName());
			this.printer.disconnect();
		}
		catch (Exception e)
		{
			Logger.logException("invokeHelper", e, getClass().getSimpleName());
			this.printer.disconnect();
		}
		finally
		{
			// Kept in finally so the modal dialog closes even when the action throws.
			this.dialog.dismiss();
		}
	}
}
