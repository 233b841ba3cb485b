/*
 * Runs the same checks as the other print tasks for a DailySalesReportPrinter2: without an adapter
 * statusCode becomes 4, without bonded devices 5. It then prepares a Looper, waits three seconds
 * and calls printReport, passing no item list. Any exception sets statusCode to 0, and finally
 * always shows it.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

public class ReportPrintTask implements Runnable {
	public final DailySalesReportPrinter2 printer;

	public ReportPrintTask(DailySalesReportPrinter2 printer) {
		this.printer = printer;
	}

	@Override
	public void run() 
	{
		try{

			boolean connectionFailed = false;
			boolean noAssignedDevices = false;

			printer.adapter = BluetoothAdapter.getDefaultAdapter();
			if (printer.adapter == null) {
				connectionFailed = true;
			} else if (printer.adapter.getBondedDevices().size() == 0) {
				noAssignedDevices = true;
			}

			if (connectionFailed) {
				printer.statusCode = 4;
				return;
			} else if (noAssignedDevices) {
				printer.statusCode = 5;
				return;
			}
			Looper.prepare();

			Thread.sleep(3000L);

			printer.printReport();
			Looper.myLooper().quit();

		} catch (Exception e) {
			printer.statusCode = 0;
			e.printStackTrace();
		} finally {
			
			TextFormat.showPrintStatus(printer.context, printer.statusCode, "");
		}
	}
}
