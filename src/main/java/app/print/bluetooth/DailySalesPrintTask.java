/*
 * Meant to be run as a Runnable that prints the daily sales report. It first checks for a
 * Bluetooth adapter and at least one bonded device, setting printer.status to 4 or 5 and returning
 * early if either is missing. Otherwise it prepares a Looper, waits three seconds and calls
 * DailySalesReportPrinter.printDailySalesReport. The finally block reports printer.status in every
 * case, early returns included.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class DailySalesPrintTask implements Runnable {
	public final DailySalesReportPrinter printer;
	public final  ArrayList items;

	public DailySalesPrintTask(DailySalesReportPrinter printer, ArrayList items) {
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
			// Looper.prepare throws if this thread already has a Looper, so the task needs a
			// thread without one; that error lands in the catch and sets status 0.
			Looper.prepare();

			Thread.sleep(3000L);

			DailySalesReportPrinter.printDailySalesReport(printer,items);
			Looper.myLooper().quit();

		} catch (Exception e) {
			printer.status = 0;
			e.printStackTrace();
		} finally {
			
			TextFormat.showPrintStatus(printer.context, printer.status, "");
		}
	}
}
