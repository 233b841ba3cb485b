/*
 * Prints a physical-inventory report through a printer command object that sends its output to a
 * local HTTP server on port 4444. The constructor installs that server from the app's assets,
 * starts it and points the command object at it. The static print method then sends a header, one
 * row per item comparing system stock with counted stock, and two signature lines. Any exception
 * is logged, and the lines after the failing step are not sent.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.print.report.PhysicalInventoryCheck.PhysicalInventoryItem;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class PhysicalInventoryPrinter {
	
	public PrinterCommand2 printer;
	public Context context;
	public BluetoothAdapter adapter;
	/**
	 * Status code for callers to read; nothing in this class assigns it.
	 */
	public int status;
	/**
	 * Width of the dashed rules, two characters more than the 36 characters of the item columns.
	 */
	public int lineWidth = 38;

	/**
	 * Every new instance repeats the server install and start before it can print.
	 */
	public PhysicalInventoryPrinter(Context context) {
		this.context = context;
		this.printer = new PrinterCommand2();
		printer.serverUrl = "http://LocalHost:4444/";
		ServerInstaller.installFromAssets(context);
		ServerInstaller.startServer(context);
	}


	/**
	 * Items are read by index, so an empty list prints only the header, the rules and the
	 * signature lines.
	 */
	public static void printPhysicalInventory(PhysicalInventoryPrinter offlinePrinter, ArrayList<PhysicalInventoryItem> physicalInventoryItems) {
		try {
		
			offlinePrinter.printer.setFontSize(AppSettings.fontSize);
			offlinePrinter.printer.feedPaper();
			offlinePrinter.printer.printText("PI Report");
			offlinePrinter.printer.printText(TextFormat.repeat("-", 20));

			offlinePrinter.printer.printText("Print Date : " + TextFormat.getCurrentDate("dd/MM/yyyy h:mm a"));
			offlinePrinter.printer.printText("Route : " + RouteInfo.routeNumber);
			offlinePrinter.printer.printText("Salesman : " + SalesmanInfo.getSalesmanName());
			offlinePrinter.printer.feedPaper();
			offlinePrinter.printer.printText(TextFormat.align("ItemCode", 10, 'R') +
					TextFormat.align("Curr.Stk", 9, 'R') +
					TextFormat.align("Phy.Stk", 9, 'L') +
					TextFormat.align("Diff", 8, 'L'));
			offlinePrinter.printer.printText(TextFormat.repeat("-", offlinePrinter.lineWidth));
	
			double  countedQty;
			double currentQty;
			String diffQty;

			for(int index=0;index<physicalInventoryItems.size();index++){


				countedQty= physicalInventoryItems.get(index).countedQty;
				currentQty= physicalInventoryItems.get(index).systemQty;

				// A counted quantity above the system stock is printed as a negative difference
				if (countedQty>currentQty){
					// formatAmount always receives a non-negative magnitude, and the sign is
					// prepended as text. With system stock 10 and counted 12 the cell is "-" plus
					// the formatted 2; with counted 8 it is the formatted 2 alone.
					diffQty = "-" +DocumentInfo.formatAmount(offlinePrinter.context, physicalInventoryItems.get(index).itemCode, countedQty-currentQty,false,"");
				}else{
					diffQty = DocumentInfo.formatAmount(offlinePrinter.context, physicalInventoryItems.get(index).itemCode,  currentQty-countedQty,false,"");
				}

			
				// Current and counted stock use plain double-to-string conversion, so 10 prints as
				// "10.0", unlike the formatted difference.
				offlinePrinter.printer.printText(TextFormat.align(physicalInventoryItems.get(index).itemCode, 10, 'R' ) + TextFormat.align(""+currentQty, 9, 'R' ) + TextFormat.align(""+countedQty, 9, 'L' ) + TextFormat.align(diffQty, 8, 'L'));

									
			}

			offlinePrinter.printer.printText(TextFormat.repeat("-", offlinePrinter.lineWidth));
			offlinePrinter.printer.printText(TextFormat.align("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25));
			offlinePrinter.printer.printText(TextFormat.align("Supervisor:", 11, 'R' ) + " " + TextFormat.repeat("_", 25));

			offlinePrinter.printer.feedPaper();
			offlinePrinter.printer.feedPaper();
		

		}catch (Exception e){
			// A null list or a failing printer call ends up here, and the remaining lines are
			// skipped.
			Logger.logException("printFiscalReceipt", e, app.print.bluetooth.PhysicalInventoryPrinter.class.getSimpleName());
		}

	}

}
