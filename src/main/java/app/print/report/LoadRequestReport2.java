/*
 * Builds a fixed-width plain-text load request: a header, one row per item with a positive
 * quantity showing its price and line amount, a total request value, and signature lines. The
 * caller sets loadLimit and vanValue before building, because the total is checked against them to
 * decide whether a placeholder line becomes a limit warning. The finished text goes through
 * PrinterStringUtils.appendAndCheck with a leading line break and a file name, and that result is
 * returned.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadRequestReport2 {
	/**
	 * Both fields default to zero and are read only once the item total is known.
	 */
	public double loadLimit;
	public double vanValue;
	public String newline = "\r\n";
	public String buildLoadRequestDetails(ArrayList<StockItem>
	                                              listTopLrStockItems) {
		StringBuilder reportBuilder = new StringBuilder().append(newline);
		String loadRequestTextReport = "";
		try {
			String mDocPrefix = DocumentInfo.docPrefix;
			int mDocNumber = DocumentInfo.docNumber;
			loadRequestTextReport += "LOAD REQUEST" + newline;
			loadRequestTextReport += TextFormat.repeat("-", 24) + newline;
			// Labels are padded to 11 characters and the colon to 2, so every value starts in the
			// same column.
			loadRequestTextReport += TextFormat.pad("Document  ", 11, 'R') +
					TextFormat.pad(":", 2, 'R') +
					mDocPrefix + "-" + mDocNumber + newline;
			loadRequestTextReport += TextFormat.pad("Print Date", 11, 'R') +
					TextFormat.pad(":", 2, 'R') +
					TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline;
			loadRequestTextReport += TextFormat.pad("Route     ", 11, 'R') +
					TextFormat.pad(":", 2, 'R') +
					TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
			loadRequestTextReport += TextFormat.pad("Salesman  ", 11, 'R') +
					TextFormat.pad(":", 2, 'R') +
					TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R') + newline;
			loadRequestTextReport += TextFormat.pad("Van Code  ", 11, 'R') +
					TextFormat.pad(":", 2, 'R') +
					TextFormat.pad(VanInfo.vanCode+" - "+VanInfo.vanName,
							67, 'R') + newline;
			// "^^^" marks where the load limit warning goes, "###" the exceeded amount
			loadRequestTextReport += "^^^" + newline;
			String loadAlert = TextFormat.repeat("*", 12) + newline +
					TextFormat.pad("WARNING", 11, 'R') +
					TextFormat.pad(":", 2, 'R') +
					"LOAD LIMIT EXCEEDED BY ###" + newline +
					TextFormat.repeat("*", 12) + newline;

			// Column widths of 8, 16, 5, 5, 7 and 9, plus five 1-character gaps, make each row 55
			// characters wide. Text columns use 'R' and numeric columns use 'L'.
			loadRequestTextReport += TextFormat.pad("Item", 8, 'R') +
					TextFormat.pad("", 1, 'R') +
					TextFormat.pad("Description", 16, 'R') +
					TextFormat.pad("", 1, 'R') +
					TextFormat.pad("UOM", 5, 'L') +
					TextFormat.pad("", 1, 'R') +
					TextFormat.pad("Qty", 5, 'L') +
					TextFormat.pad("", 1, 'R') +
					TextFormat.pad("Price", 7, 'L') +
					TextFormat.pad("", 1, 'R') +
					TextFormat.pad("Amt", 9, 'L') + newline;

			loadRequestTextReport += TextFormat.repeat("-", 8) +
					TextFormat.pad("", 1, 'R') +
					TextFormat.repeat("-", 16) +
					TextFormat.pad("", 1, 'R') +
					TextFormat.repeat("-", 5) +
					TextFormat.pad("", 1, 'R') +
					TextFormat.repeat("-", 5) +
					TextFormat.pad("", 1, 'R') +
					TextFormat.repeat("-", 7) +
					TextFormat.pad("", 1, 'R') +
					TextFormat.repeat("-", 9) + newline;

			double totalAmount = 0;
			final int listStkItemsSize = listTopLrStockItems.size();
			for (int i = 0; i < listStkItemsSize; i++) {
				StockItem itm = listTopLrStockItems.get(i);
				if (itm.quantity > 0) {
					String itemCode = itm.itemCode;
					String itemDesc = itm.description;
					String itemUOM = itm.uom;

					double itemLoadReqQty = itm.quantity;
					double itemPrice = itm.price;
					double itemAmt = itemLoadReqQty * itemPrice;

					loadRequestTextReport += TextFormat.pad(itemCode, 8, 'R') +
							TextFormat.pad("", 1, 'R') +
							TextFormat.pad(itemDesc, 16, 'R') +
							TextFormat.pad("", 1, 'R') +
							TextFormat.pad(itemUOM, 5, 'L') +
							TextFormat.pad("", 1, 'R') +
							TextFormat.pad(itemLoadReqQty == Math.floor(itemLoadReqQty) ? String.valueOf((int) itemLoadReqQty) : String.valueOf(itemLoadReqQty), 5, 'L') +
							TextFormat.pad("", 1, 'R') +
							TextFormat.pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, itemPrice), 7, 'L') +
							TextFormat.pad("", 1, 'R') +
							TextFormat.pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, itemAmt), 9, 'L') + newline;

					// This sums the line amounts, not the quantities.
					totalAmount += itemAmt;
				}
			}

			loadRequestTextReport += TextFormat.pad("", 18, 'R') +
					TextFormat.repeat("-", 37) + newline;
			// 18 + 28 + 9 is again 55, so the total value ends under the Amt column.
			loadRequestTextReport += TextFormat.pad("", 18, 'R') +
					TextFormat.pad("Total Request Value", 28, 'R') +
					TextFormat.pad(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, totalAmount),
							9, 'L') +
					newline;
			loadRequestTextReport += TextFormat.pad("", 18, 'R') +
					TextFormat.repeat("=", 37);
			// With a total of 500 and a load limit of 200, a van value of 800 gives -100 and no
			// warning. A van value of 600 gives 100, which is printed as the exceeded amount.
			if ((totalAmount + loadLimit - vanValue) > 0) {
				// The marker is swapped for the alert first because the alert itself holds the
				// amount marker; replacing the amount first would leave it unfilled.
				loadRequestTextReport = loadRequestTextReport.replace(
						"^^^", loadAlert);
				loadRequestTextReport = loadRequestTextReport.replace(
						"###", TextFormat.formatCurrency(CurrencySettings.decimalPlaces,
								totalAmount + loadLimit - vanValue));
			} else {
				// The marker line is kept as blank spaces rather than removed.
				loadRequestTextReport = loadRequestTextReport.replace("^^^", "   ");
			}

			loadRequestTextReport += newline + newline;

			loadRequestTextReport += newline +
					TextFormat.pad("SalesMan:  ", 11, 'R')
					+ " " + TextFormat.repeat("_", 25)
					+ newline + newline;
			loadRequestTextReport += TextFormat.pad("Supervisor:", 11, 'R') +
					" " + TextFormat.repeat("_", 25)
					+ newline + newline + newline + newline;

			loadRequestTextReport += TextFormat.pad(" ", 100, 'R') + newline + newline;

		} catch (Exception e) {
			// After an exception, the text built up to that point is still passed on and returned.
			Logger.logException("printLRBody", e,
					LoadRequestReport2.class.getSimpleName());
		}
		loadRequestTextReport = PrinterStringUtils.appendAndCheck(reportBuilder, loadRequestTextReport,
				"LoadRequestDetails.txt").toString();
		return loadRequestTextReport;
	}

}
