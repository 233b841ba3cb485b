/*
 * Prints a van stock report of the type selected by reportType, through the same local-server
 * printer setup as the other report printers. The static method prints a title and header, one row
 * per stock item, a quantity total and two signature lines. VanStockPrintTask calls it on a worker
 * thread. Any exception is logged, and the lines after the failure are not sent.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.ui.handlers.stock.StockItem;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockPrinter {
	
	public PrinterCommand2 printer;
	public Context context;
	public BluetoothAdapter adapter;
	public int status;
	public int lineWidth = 38;

	public VanStockPrinter(Context context) {
		this.context = context;
		this.printer = new PrinterCommand2();
		printer.serverUrl = "http://LocalHost:4444/";
		ServerInstaller.installFromAssets(context);
		ServerInstaller.startServer(context);
	}

	public static void printVanStock(VanStockPrinter vanStockPrinter, int reportType, ArrayList records){
		
		try {
			double totalReconciledQty = 0;

		
			vanStockPrinter.printer.setFontSize(AppSettings.fontSize);

			String reportName = "";

			// A reportType outside 0 to 3 leaves the title empty, so a blank title line is
			// printed.
			switch (reportType) {
				case 0:
					reportName = "VAN STOCK REPORT";
					break;
				case 1:
					reportName = "VAN DAMAGES STOCK REPORT";
					break;
				case 2:
					reportName = "VAN SPOILS STOCK REPORT";
					break;
				case 3:
					reportName = "VAN GIFT STOCK REPORT";
					break;
			}

			vanStockPrinter.printer.feedPaper();
			vanStockPrinter.printer.printText(reportName);
			vanStockPrinter.printer.printText(TextFormat.repeat("-", 20));

			vanStockPrinter.printer.printText("Print Date : " + TextFormat.getCurrentDate("dd/MM/yyyy h:mm a"));
			vanStockPrinter.printer.printText("Route : " + RouteInfo.routeNumber);
			vanStockPrinter.printer.printText("Salesman : " + SalesmanInfo.getSalesmanName());

			vanStockPrinter.printer.printText(TextFormat.align("Item", 7, 'R') +
					TextFormat.align("Description", 19, 'R') +
					TextFormat.align("UOM", 5, 'L') +
					TextFormat.align("Qty", 5, 'L'));


			
			vanStockPrinter.printer.printText(TextFormat.repeat("-", vanStockPrinter.lineWidth));

			for (int i = 0; i < records.size(); i++) {

				// Every record must be a StockItem; any other element throws ClassCastException
				// and stops the report at that row.
				StockItem stockItem = (StockItem) records.get(i);

					// The total adds raw quantities and is rounded only when printed, so printed
					// row values may not add up exactly to the printed total.
					totalReconciledQty += stockItem.quantity;

					vanStockPrinter.printer.printText(TextFormat.align(stockItem.itemCode	                                  , 7,  'R') +
							TextFormat.align(stockItem.description , 19,  'R') +
							TextFormat.align(stockItem.unitOfMeasure      , 5,  'L') +
							TextFormat.align(TextFormat.round(stockItem.quantity, 3) + "", 5,  'L'));

							
			}
			// The label and value take 15 and 19 characters, 34 of the 38-character line.
			vanStockPrinter.printer.printText(TextFormat.align("Total Qty"	, 15, 'R') +
					TextFormat.align(TextFormat.round(totalReconciledQty, 3) + "", 19, 'L'));

			vanStockPrinter.printer.printText(TextFormat.repeat("=", vanStockPrinter.lineWidth));

			vanStockPrinter.printer.printText(TextFormat.align("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25));
			vanStockPrinter.printer.printText(TextFormat.align("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25));

			vanStockPrinter.printer.feedPaper();
			vanStockPrinter.printer.feedPaper();

		}catch (Exception e){
			Logger.logException("printFiscalReceipt", e, VanStockPrinter.class.getSimpleName());
		}
	}
}
