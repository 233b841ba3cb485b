/*
 * Builds the text of a printed stock requisition and saves a copy to a file. Header lines come
 * from static document, branch, route and salesman fields. Each item row adds the van stock looked
 * up for that item. The van stock and the requested quantity are both totalled for a footer, which
 * is followed by signature lines. Rows are assembled with the inherited formatText, and any
 * exception ends the build with a logged error and a null result.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class AuzanStockRequisition extends ReportBase{
	
	public Context context;
	
	/**
	 * The context is stored before anything else, because the van stock lookup for each row reads
	 * it.
	 */
	public String buildStockRequisition(Context context,
			ArrayList<StockItem> listStockItems) {
		
		this.context = context;
		
		String itemIds = "";
		String mDocPrefix;
		int mDocNumber;
		StringBuilder report = null;
		try {
			mDocPrefix = DocumentInfo.docPrefix;
			mDocNumber = DocumentInfo.docNumber;

			report = new StringBuilder();
			
			feedLine();
			feedLine();
			feedLine();
			feedLine();

			// In every row the last formatText flag is false for all cells except the final one,
			// which is how the six header cells at increasing positions end up on one line.
			report.append(formatText("STOCK REQUISITION", 300, -1,true,true));
			report.append(formatText(TextFormat.repeat("-",115), 5, -1, true, true));
			report.append(formatText("Branch : "+AppSettings.branch, 5, -1, true, true));
			report.append(formatText("Date   : "+TextFormat.formatNow("dd/MM/yyyy h:mm a"), 5, -1, true, true));
			report.append(formatText("Document No: "+mDocPrefix + "-" + mDocNumber, 5, -1, true, true));
			report.append(formatText("Route: "+RouteInfo.routeCode + " - " + RouteInfo.routeName, 5, -1, true, true));
			report.append(formatText("Salesman: "+SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 5, -1, true, true));
			report.append(formatText(TextFormat.repeat("-",115), 5, -1, true, true));
			report.append(formatText("Item#", 10, -1, true, false)+
			formatText("Description", 100, -1, true, false)+
			formatText("UOM", 400, -1, true, false)+
			formatText("Van Stock", 470, -1, true, false) +
			formatText("Load Request", 580, -1, true, false)+
			formatText("Out Load", 720, -1, true, true));
			report.append(formatText(TextFormat.repeat("-",115), 5, -1, true, true));

			double totVanStk = 0;
			double totReq = 0;

			final int listStkItemsSize = listStockItems.size();
			for (int i = 0; i < listStkItemsSize; i++) {
				StockItem itm = listStockItems.get(i);
				// Also keeps rows whose request is zero but whose pending quantity is positive. A
				// pendingQty that is null or not numeric counts as zero.
				if (itm.quantity > 0 || TextFormat.parseQty(itm.pendingQty) > 0) {
					int itemId = itm.itemId;
					String itemCode = itm.itemCode;
					String itemDesc = itm.description;
					String itemUOM = itm.uom;
					double itemLoadReqQty = itm.quantity;

					double curVanStock =
							DivisionLookup.getVanStock(context, String.valueOf(itemId));

					// Only rows that pass the filter add to the totals, so the footer matches the
					// printed rows.
					totReq += itemLoadReqQty;
					totVanStk += curVanStock;
					
					// Each value is rounded on its own, while the totals keep the unrounded sums:
					// two rows of 1.4 each print 1 and 1, but their total of 2.8 prints as 3.
					report.append(formatText(itemCode, 10, -1, true, false)+
					formatText(itemDesc, 100, -1, true, false)+
					formatText(itemUOM, 400, -1, true, false)+
					formatText(String.valueOf(Math.round(curVanStock)), 470, -1, true, false) +
					formatText(String.valueOf(Math.round(itemLoadReqQty)), 580, -1, true, false)+
					formatText("", 720, -1, true, true));
					itemIds += itemId + ",";
				}
			}
			// The shorter rule starts at position 380, so it spans only the numeric columns above
			// the totals.
			report.append(formatText(TextFormat.repeat("-",68), 380, -1, true, true));
			report.append(formatText("Total  " + "Qty:", 350, -1, true, false)+
			formatText(String.valueOf(Math.round(totVanStk)), 470, -1, true, false) +
			formatText(String.valueOf(Math.round(totReq)), 580, -1, true, true));
			report.append(formatText(TextFormat.repeat("-",68), 380, -1, true, true));

			feedLine();
			feedLine();
			feedLine();
			feedLine();

			report.append(formatText(TextFormat.repeat("-",40), 5, -1,  true,
					false)+formatText(TextFormat.repeat("-",40), 480, -1,  true, true));
			
			report.append(formatText("Salesman Signature", 5, -1,  true, false)+
					formatText("Warehouse Signature", 480, -1,  true, true));
			
		} catch (Exception e) {
			Logger.logException("printLRBody", e, AuzanStockRequisition.class.getSimpleName());
			// a cut-off requisition is neither saved nor printed (the print job skips null)
			return null;
		}
		String toPrintReport = report.toString();
		TextFormat.saveToFile(toPrintReport, "LoadRequestAuzan.txt");

		return toPrintReport;
	}

}
