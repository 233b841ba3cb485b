/*
 * Meant to be run as a Runnable that prints the end stock report. Missing Bluetooth sets
 * printer.status to 4, no bonded devices sets 5, and either returns early. Otherwise it prepares a
 * Looper, sleeps three seconds and calls StockReportPrinter.printStockReport with items.
 * Exceptions set status to 0, and finally shows the status in every case.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class StockReportPrintTask implements Runnable {
	public final StockReportPrinter printer;
	public final  ArrayList items;

	public StockReportPrintTask(StockReportPrinter printer, ArrayList items) {
		this.printer = printer;
		this.items = items;
	}

	@Override
	public void run() 
	{
		try{

			boolean connectionFailed = false;
			boolean noAssignedDevices = false;

			printer.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (printer.bluetoothAdapter == null) {
				connectionFailed = true;
			}
			else if (printer.bluetoothAdapter.getBondedDevices().size() == 0) {
				noAssignedDevices = true;
			}

			if (connectionFailed) {
				printer.status = 4;
				return;
			} else if (noAssignedDevices) {
				printer.status = 5;
				return;
			}
            Looper.prepare();

			// An interrupt during this sleep throws InterruptedException, which the catch turns
			// into status 0.
			Thread.sleep(3000L);

			StockReportPrinter.printStockReport(printer,items);

            Looper.myLooper().quit();

		} catch (Exception e) {
			printer.status = 0;
			e.printStackTrace();
		} finally {
			TextFormat.showPrintStatus(printer.context, printer.status, "");
		}
	}
}
