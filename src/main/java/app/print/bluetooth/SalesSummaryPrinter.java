/*
 * Prints a sales summary from a list of string maps, one per document, through the same
 * local-server printer setup as the other report printers. Each record prints on two lines and
 * adds its parsed balance to a sales, returns or damages total. Sales are also split into cash and
 * credit by payment type. SalesSummaryPrintTask calls the static method on a worker thread and
 * then reports the shared status field.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SalesSummaryPrinter {
	
	public PrinterCommand2 printer;
	public Context context;
	public BluetoothAdapter adapter;
	/**
	 * Written by SalesSummaryPrintTask and read back by it to choose the status message.
	 */
	public int status;
	public int lineWidth = 38;

	public SalesSummaryPrinter(Context context) {
		this.context = context;
		this.printer = new PrinterCommand2();
		printer.serverUrl = "http://LocalHost:4444/";
		ServerInstaller.installFromAssets(context);
		ServerInstaller.startServer(context);
	}

	/**
	 * Each record must be a HashMap<String, String> holding BalanceDueAmount, TransactionType,
	 * PaymentType, DocumentPrefix, DocumentNumber, CustomerName, TransactionDateTime and
	 * CustomerCode. A wrong type or a missing key throws, and the report stops.
	 */
	@SuppressWarnings("unchecked")
	public static void printSalesSummary(SalesSummaryPrinter salesSummaryPrinter, ArrayList records){
		
		try {
			// The five totals start at zero, so an empty list still prints a summary with every
			// total at zero.
			double sales=0;
			double returns=0;
			double damages=0;
			double creditSales=0;
			double cashSales=0;
			
			double documentTotal;
			String paymentMode = "";
		
			salesSummaryPrinter.printer.setFontSize(AppSettings.fontSize);
			salesSummaryPrinter.printer.feedPaper();
			salesSummaryPrinter.printer.printText("SALES SUMMARY REPORT");
			salesSummaryPrinter.printer.printText(TextFormat.repeat("-", 20));

			salesSummaryPrinter.printer.printText("Print Date : " + TextFormat.getCurrentDate("dd/MM/yyyy h:mm a"));
			salesSummaryPrinter.printer.printText("Route : " + RouteInfo.routeNumber);
			salesSummaryPrinter.printer.printText("Salesman : " + SalesmanInfo.getSalesmanName());
			salesSummaryPrinter.printer.feedPaper();

			// Route type 4 titles the list as orders; any other route type titles it as invoices.
			String reportTitle = RouteControlManager.routeType == 4 ?"ORDER LIST":"INVOICE LIST";
			salesSummaryPrinter.printer.printText(reportTitle);
			salesSummaryPrinter.printer.printText(TextFormat.repeat("-", 12));
			salesSummaryPrinter.printer.feedPaper();

			// The two header lines mirror the two lines printed per record, each 36 characters
			// wide.
			salesSummaryPrinter.printer.printText(TextFormat.align("Document No.", 12, 'R') +
					TextFormat.align("Customer Name", 12, 'L') +
					TextFormat.align("Net", 12, 'L'));

			salesSummaryPrinter.printer.printText(TextFormat.align("Date", 10, 'R') +
					TextFormat.align("Code", 10, 'R') +
					TextFormat.align("Type", 8, 'L') +
					TextFormat.align("Trx Type", 8, 'L'));



			
			salesSummaryPrinter.printer.printText(TextFormat.repeat("-", salesSummaryPrinter.lineWidth));
			String transType="";
			
			

			

			for (int i = 0; i < records.size(); i++) {

				// The parsed amount feeds only the totals; the Net column prints the raw
				// BalanceDueAmount string.
				documentTotal = TextFormat.parseAmount(((HashMap<String, String>)records.get(i)).get("BalanceDueAmount"));

				// The string comparison means "3" is a damage and "2" a return; any other value,
				// such as "03", counts as a sale.
				if (((HashMap<String, String>)records.get(i)).get("TransactionType").equalsIgnoreCase(String.valueOf(3))) {
					transType = "DAMAGE";
					damages+=documentTotal;
				}else if (((HashMap<String, String>)records.get(i)).get("TransactionType").equalsIgnoreCase(String.valueOf(2))) {
					transType = "RETURN";
					returns+=documentTotal;
				}else {
					transType = "SALES";
					sales+=documentTotal;
				}

				paymentMode = "";
				// Payment type 1 is credit, 0 is cash; only sales count towards these totals
				if (Integer.parseInt(((HashMap<String, String>)records.get(i)).get("PaymentType")) == 1){
					paymentMode ="CREDIT";
					if (transType.equals("SALES")){
						creditSales+=documentTotal;
					}
				}else if(Integer.parseInt(((HashMap<String, String>)records.get(i)).get("PaymentType")) == 0){
					paymentMode ="CASH";
					if (transType.equals("SALES")) {
						cashSales += documentTotal;
					}
				}

				salesSummaryPrinter.printer.printText(TextFormat.align(((HashMap<String, String>)records.get(i)).get("DocumentPrefix") +
								"-" + TextFormat.formatDocumentNumber(((HashMap<String, String>)records.get(i)).get("DocumentNumber"))  , 12, 'R') +
						TextFormat.align(((HashMap<String, String>)records.get(i)).get("CustomerName"), 12, 'L') +
						TextFormat.align(((HashMap<String, String>)records.get(i)).get("BalanceDueAmount"), 12, 'L'));

				// The transaction date is reformatted as dd/MM/yy with an English locale to fit
				// the 10-character column.
				salesSummaryPrinter.printer.printText(TextFormat.align(TextFormat.formatDate(((HashMap<String, String>)records.get(i)).get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yy", new Locale("en"))), 10, 'R') +
						TextFormat.align(((HashMap<String, String>)records.get(i)).get("CustomerCode"), 10, 'R') +
						TextFormat.align(paymentMode, 8, 'L') +
						TextFormat.align(transType, 8, 'L'));

			}
			salesSummaryPrinter.printer.feedPaper();
			salesSummaryPrinter.printer.printText(TextFormat.align("Sales", 15, 'R') + TextFormat.align(TextFormat.formatCurrency(TextFormat.formatAmount(sales, CurrencySettings.decimalPlaces)), 12, 'L'));
			// Minus signs are stripped from returns and damages, so a returns total of -40 prints
			// like 40.
			salesSummaryPrinter.printer.printText(TextFormat.align("Returns", 15, 'R')+ TextFormat.align(TextFormat.formatCurrency(TextFormat.formatAmount(returns, CurrencySettings.decimalPlaces)).replace("-", "") , 12, 'L'));
			salesSummaryPrinter.printer.printText(TextFormat.align("Damages", 15, 'R')+ TextFormat.align(TextFormat.formatCurrency(TextFormat.formatAmount(damages, CurrencySettings.decimalPlaces)).replace("-", "") , 12, 'L'));
			salesSummaryPrinter.printer.printText(TextFormat.align("Cash", 15, 'R')+ TextFormat.align(TextFormat.formatCurrency(TextFormat.formatAmount(cashSales, CurrencySettings.decimalPlaces)), 12, 'L'));
			salesSummaryPrinter.printer.printText(TextFormat.align("Credit", 15, 'R')+ TextFormat.align(TextFormat.formatCurrency(TextFormat.formatAmount(creditSales, CurrencySettings.decimalPlaces)), 12, 'L'));

			salesSummaryPrinter.printer.feedPaper();
			salesSummaryPrinter.printer.feedPaper();

		}catch (Exception e){
			// A failure inside the loop leaves the record lines already sent and skips the totals
			// block.
			Logger.logException("printFiscalReceipt", e, SalesSummaryPrinter.class.getSimpleName());
		}
	}
}
