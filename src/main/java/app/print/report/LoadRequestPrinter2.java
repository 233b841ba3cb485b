/*
 * Builds a plain-text load request from a list of stock items. The report has a header with the
 * document number, print date, route, salesman and van, all read from static holders, followed by
 * an 80-column item table, a total value and signature lines. Each line is added to one string,
 * which is handed with a newline-seeded builder and a file name to
 * PrinterStringUtils.appendAndCheck, and that call's result is returned. Any exception is logged,
 * and the text built up to that point is still handed on.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;
import app.document.DocumentInfo;

import java.util.ArrayList;

public class LoadRequestPrinter2 {
	
	/**
	 * Line separator ending every report line; the constructor sets it to CRLF.
	 */
	public String newline;
	
	
	public LoadRequestPrinter2(){
		newline = "\r\n";
	}
		
	public String buildLoadRequest(ArrayList<StockItem> stockItems){
		
		double total;
		String details;
		String itemCode; 
		String description;
		String uom;
		double qty;
		double price;
		double amt;
		// The builder is seeded with one newline, and the finished details text is appended to it
		// only in the final appendAndCheck call.
		StringBuilder printBuilder = new StringBuilder().append(newline);
		// Starting empty means an exception on the first header line still hands a string, not
		// null, to appendAndCheck.
		details = "";
		
		 try {
			String documentPrefix = DocumentInfo.documentPrefix;
			int documentSuffix = DocumentInfo.documentSuffix;
			details = "LOAD REQUEST" + newline;
			details = details + TextFormat.repeat("-", 80) + newline;
			// The document number is the prefix and suffix joined by a hyphen, so prefix "LR" with
			// suffix 15 prints "LR-15".
			details = details + TextFormat.pad("Document  ",  11, 'R') + TextFormat.pad(":", 2, 'R') + documentPrefix+ "-" + documentSuffix + newline;
			details = details + TextFormat.pad("Print Date",  11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatDate("dd/MM/yyyy h:mm a") + newline;
			// The label is padded to 11 and the colon to 2, so the value starts at column 13, and
			// a width of 67 fills the line to 80.
			details = details + TextFormat.pad("Route     ",  11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
			details = details + TextFormat.pad("Salesman  ",  11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 67, 'R') + newline;
			details = details + TextFormat.pad("Van Code  ",  11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(VanInfo.vanCode + " - " + VanInfo.vanName, 67, 'R') + newline;
			// Column widths 10, 39, 5, 5, 7 and 9 plus five single spaces add up to 80. The
			// numeric headings use 'L' padding, the same as their values below.
			details = details + TextFormat.pad("Item", 10, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Description", 39, 'R')  + TextFormat.pad("", 1, 'R')
								+ TextFormat.pad("UOM", 5, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Qty", 5, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Price", 7, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Amt", 9, 'L') + newline;
			// The dashes use the same widths as the headings, so each rule sits under its own
			// column.
			details = details + TextFormat.repeat("-", 10) + TextFormat.pad("", 1, 'R') +TextFormat.repeat("-",39) + TextFormat.pad("",1,'R') + TextFormat.repeat("-",5) 
					+ TextFormat.pad("", 1, 'R') + TextFormat.repeat("-",5) + TextFormat.pad("", 1, 'R') +TextFormat.repeat("-",7) + TextFormat.pad("", 1, 'R') +TextFormat.repeat("-",9) +newline;
			total = 0;
			for(int i = 0; i < stockItems.size(); i++){	
				StockItem stockItem = stockItems.get(i);
				// Items with zero or negative quantity are skipped entirely and add nothing to the
				// total.
				if(stockItem.quantity>0){
					itemCode = stockItem.itemCode;
					description = stockItem.itemDescription;
					uom = stockItem.uom;
					qty = stockItem.quantity;
					price = stockItem.price;
					// Whole quantities print as an int and fractional ones in full. For example,
					// qty 2.5 at price 4 prints "2.5" with amount 10.
					amt = qty * price;
					total = total + amt;
					details = details + TextFormat.pad(itemCode, 10, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad(description, 39, 'R') + TextFormat.pad("", 1, 'R') + 
							TextFormat.pad(uom, 5, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad(qty == Math.floor(qty) ? String.valueOf((int) qty) : String.valueOf(qty), 5, 'L') + TextFormat.pad("", 1, 'R') + 
							TextFormat.pad(TextFormat.formatAmount(
									CurrencySettings.decimalPlaces, price),7,'L') + TextFormat.pad("", 1, 'R') + 
									TextFormat.pad(TextFormat.formatAmount(
											CurrencySettings.decimalPlaces, amt),9,'L') + newline;
				}
			}
			// An offset of 43 plus 37 dashes makes 80. The label (28) and amount (9) below fill
			// the same last 37 columns.
			details = details + TextFormat.pad("", 43, 'R') + TextFormat.repeat("-", 37) + newline;
			details = details + TextFormat.pad("", 43, 'R') + TextFormat.pad("Total Request Value", 28, 'R')  + TextFormat.pad(TextFormat.formatAmount(
					CurrencySettings.decimalPlaces, total ), 9, 'L') + newline;
			details = details + TextFormat.pad("", 43, 'R') + TextFormat.repeat("=", 37);         	
        	details = details + newline + newline;
        	details = details + newline + TextFormat.pad("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;        	
        	details = details + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline + newline + newline;
        	details = details + TextFormat.pad(" ", 100, 'R') + newline + newline;        	
        }catch(Exception e){		        	
        	// The exception is logged and not rethrown, so the partial details text still goes to
        	// appendAndCheck.
        	Logger.logException("printLRBody", e, LoadRequestPrinter2.class.getSimpleName());       	
        }
		
    	return PrinterStringUtils.appendAndCheck(printBuilder, details, "LoadRequestDetails.txt");
    
		
	}
	
}
