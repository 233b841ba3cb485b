/*
 * Renders a stock list as a paginated fixed-width text report, either a load request or a van
 * stock listing, saves it to a file and returns it. buildDetails optionally expands items into one
 * row per unit of measure, then calls appendHeader, appendColumnHeader, appendBody and
 * appendSignatures in that order. appendHeader must come before the body because it sets the page
 * length and padding that appendBody and appendPageNumber read. All methods share the counters
 * lineCount, pageNumber and isFirstPage, which buildDetails never resets, so a second call on the
 * same object continues from the previous values.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.VanInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LoadRequestPrinter4 {

	/**
	 * linesPerPage and pageBreakPadding stay 0 until appendHeader sets them; maxFirstPageItems
	 * caps the first page at 38 rows and appendBody lowers it to the list size for shorter lists.
	 */
	public int lineCount = 0, maxFirstPageItems = 38, linesPerPage, pageOffset, pageBreakPadding;
	public boolean isFirstPage = true, pendingPageBreak = false, isVanStock;
	public Context context;
	public int pageNumber = 1;
	public ArrayList<StockItem> items = new ArrayList<StockItem>();

	public String buildDetails(Context context,  ArrayList<StockItem> items, boolean isVanStock) {
		StringBuilder sb = null;
		this.context = context;
		this.isVanStock = isVanStock;
		try {
			sb = new StringBuilder();
			// Expansion runs after context is stored, because expandByUom passes it on, and before
			// this.items is set, so the page total in appendPageNumber counts expanded rows.
			if ((AppSettings.uomMode != 0))
				items = expandByUom(items);
			this.items = items;


			sb.append("\r\n");
			lineCount++;
			String tempFileName = "LoadRequestDetails.txt";
			if (isVanStock)
				tempFileName = "VanStock.txt";

			appendHeader(sb);
			appendColumnHeader(sb);
			appendBody(items, sb);
			appendSignatures(sb);

			// If saving throws, the exception is logged and the built text is still returned.
			TextFormat.saveToFile(sb.toString(), tempFileName);
		} catch (Exception ex) {
			Logger.logException("printVSDetails", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return sb != null ? sb.toString() : null;
	}

	public final StringBuilder appendHeader(StringBuilder sb)  {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String sysDateTime = sdf.format(calendar.getTime());
			String ldName = DocumentInfo.prefix;
			int ldNumber = DocumentInfo.number;
			String headerTitle = "" ;
			// Both values are set before appendPageNumber is first called below, since its page
			// total divides by linesPerPage + 1.
			if (isVanStock) {
				headerTitle = "Van Stock Report";
				pageBreakPadding = 19;
				linesPerPage = 43;
			} else {
				headerTitle = "LOAD REQUEST";
				pageBreakPadding = 18;
				linesPerPage = 44;
			}
			sb.append(TextFormat.pad(headerTitle, 20, 'R'));
			appendPageNumber(sb, true);
			sb.append(TextFormat.repeat("-", 24));
			sb.append("\r\n"); lineCount++;
			if (!isVanStock) {
				sb.append(TextFormat.pad("Document  ", 11, 'R'));
				sb.append(TextFormat.pad(":", 2, 'R'));
				sb.append(ldName).append("-").append(ldNumber);
				sb.append("\r\n"); lineCount++;
			}
			sb.append(TextFormat.pad("Print Date", 11, 'R'));
			sb.append(TextFormat.pad(":", 2, 'R'));
			sb.append(sysDateTime);
			sb.append("\r\n"); lineCount++;

			sb.append(TextFormat.pad("Salesman  ", 11, 'R'));
			sb.append(TextFormat.pad(":", 2, 'R'));
			sb.append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R'));
			sb.append("\r\n"); lineCount++;

			sb.append(TextFormat.pad("Route     ", 11, 'R'));
			sb.append(TextFormat.pad(":", 2, 'R'));
			sb.append(TextFormat.pad("" + RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R'));
			sb.append("\r\n"); lineCount++;

			sb.append(TextFormat.pad("Van Code  ", 11, 'R'));
			sb.append(TextFormat.pad(":", 2, 'R'));
			sb.append(TextFormat.pad(VanInfo.vanCode+ " - " + VanInfo.vanName, 67, 'R'));
			sb.append("\r\n"); sb.append("\r\n"); lineCount+=2;


		} catch (Exception ex) {
			Logger.logException("printHeaderBlock", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return sb;
	}

	public final StringBuilder appendBody(ArrayList<StockItem> items, StringBuilder sb) {
		try {
			int totalItems = 0, itemCounter=0;
			boolean resetFooter= false, resetHeader = true;
			for (int incr = 0; incr < items.size(); incr++) {
				itemCounter++;
				// Lists of 33 items or fewer never break. For longer lists the first page ends
				// after row maxFirstPageItems: with 35 items the limit drops to 35 and pageOffset
				// becomes 3, so the break after the last row adds 21 blank lines for a load
				// request. totalItems then keeps the rows still to come and itemCounter restarts
				// at -1 so the next row counts as 0.
				if ((isFirstPage && (items.size()<= 33))) {
					resetHeader = false;
				} else if ((isFirstPage && (items.size()> 33))) {
					// Longer lists break the first page after at most 38 rows
					if (items.size() < maxFirstPageItems) {
						maxFirstPageItems = items.size();
					}
					if (itemCounter == maxFirstPageItems) {
						pageOffset = 38 - maxFirstPageItems;
						pendingPageBreak = true;
						lineCount = 0;
						totalItems = items.size() - itemCounter;
						itemCounter = -1;
					}
					resetHeader = false;
				} else if (totalItems > 38) {
					if (totalItems > linesPerPage) {
						if (itemCounter > linesPerPage) {
							sb.append(TextFormat.repeat("\r\n", pageBreakPadding));
							lineCount = 0;
							totalItems = items.size() - itemCounter;
							itemCounter = 0;
							resetFooter = true;
							resetHeader = true;
						}
						if (itemCounter == linesPerPage) {
							pageOffset = 0;
							pendingPageBreak = true;
							lineCount = 0;
							itemCounter = -1;
						}
					} else {
						if (itemCounter == totalItems) {
							sb.append(TextFormat.repeat("\r\n", pageBreakPadding));
							lineCount = 0;
							totalItems = items.size() - itemCounter;
							itemCounter = 0;
							resetFooter = true;
							resetHeader = true;
						}
					}
				}
				if (resetFooter) {
					pageNumber++;
					appendPageNumber(sb, false);
					resetFooter = false;
				}
				if (resetHeader) {
					appendColumnHeader(sb);
					resetHeader = false;
				}
				StockItem itemRecord = items.get(incr);
				double quantity = itemRecord.quantity;
				String itemCode = itemRecord.itemCode;
				String desc = itemRecord.description;
				String uom = itemRecord.uom;
				// Rows with zero or negative quantity are skipped but still use up a serial
				// number, since the number printed is the list position incr + 1; a queued page
				// break also waits for the next printed row.
				if (quantity > 0) {
					sb.append(TextFormat.pad(String.valueOf((incr + 1)), 5, 'R'));
					sb.append(TextFormat.pad("", 1, 'R'));
					sb.append(TextFormat.pad( itemCode, 16, 'R'));
					sb.append(TextFormat.pad("", 1, 'R'));
					sb.append(TextFormat.pad(desc, 40, 'R'));
					sb.append(TextFormat.pad("", 1, 'R'));
					sb.append(TextFormat.pad(uom, 5, 'L'));
					sb.append(TextFormat.pad("", 1, 'R'));
					sb.append(TextFormat.pad(TextFormat.formatQuantity(TextFormat.round(quantity, CurrencySettings.decimalPlaces)), 10, 'L'));
					sb.append("\r\n"); lineCount++;
					// lineCount restarts at 0 for the new page, and resetHeader makes the next
					// printed row start with the column header.
					if (pendingPageBreak) {
						sb.append(TextFormat.repeat("\r\n", pageBreakPadding + pageOffset));
						pageNumber++;
						pendingPageBreak = false;
						resetHeader = true;
						isFirstPage = false;
						lineCount = 0;
						appendPageNumber(sb, false);
					}
				}
			}
		} catch (Exception ex) {
			Logger.logException("printBody", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return sb;
	}

	/**
	 * Lists of 33 items or fewer report 1 page. Longer lists report 2 pages, plus one more page for
	 * every linesPerPage + 1 rows after row 38, matching the breaks in appendBody. Example: 80 items
	 * with 44 rows gives 2 + 42 / 45 = 2 pages.
	 */
	public final StringBuilder appendPageNumber(StringBuilder sb, boolean firstPage) {
		try {
			// A 20-character title plus 50 spaces, or 70 spaces alone, both put the label at
			// column 70.
			sb.append(TextFormat.spaces((firstPage ? 50 : 70)));
			StringBuilder pageLabel = new StringBuilder().append("Page :").append(pageNumber).append("/");
			int numberOfItems = items.size();
			int pageCount = 1;
			if (numberOfItems > 33) {
				try {
					// If linesPerPage is still 0, each later page counts as one row.
					int remainingItems = Math.max(0, numberOfItems - 38);
					pageCount = 2 + remainingItems / (linesPerPage + 1);
				} catch (Exception ex) {
					Logger.logException("getTotalPageCount", ex, LoadRequestPrinter4.class.getSimpleName());
					// If the calculation throws, the label shows a total of 0, as in Page :1/0.
					pageCount = 0;
				}
			}
			sb.append(TextFormat.pad(pageLabel.append(pageCount).toString(), 10, 'L'));
			sb.append("\r\n");
			lineCount++;
		} catch (Exception ex) {
			Logger.logException("printPageNo", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return sb;
	}

	/**
	 * Replaces each item of positive quantity with one row per unit detail from
	 * DocumentInfo.getUomDetails, taking id, code and description from the item and unit and
	 * quantity from the detail; zero or negative quantities at either level are dropped. On an
	 * exception the rows built so far are returned.
	 */
	public final ArrayList<StockItem> expandByUom(ArrayList<StockItem> items) {
		ArrayList<StockItem> requestItems = new ArrayList<StockItem>();
		try {
			for (StockItem sdItem : items) {
				if (sdItem.quantity > 0) {
					ArrayList<StockItem> reqItems = DocumentInfo.getUomDetails(context, sdItem.uomKey, sdItem);
					for (StockItem reqItem : reqItems) {
						if (reqItem.quantity > 0) {
							StockItem item = new StockItem();
							item.recordId = sdItem.recordId;
							item.itemCode = sdItem.itemCode;
							item.description = sdItem.description;
							item.uom = reqItem.uom;
							item.quantity = reqItem.quantity;
							requestItems.add(item);
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.logException("getRequestDetailsUOM", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return requestItems;
	}
	
	public final StringBuilder appendColumnHeader(StringBuilder sb) {
		try {
			sb.append(TextFormat.pad("S.No", 5, 'R'));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.pad("Item", 16, 'R'));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.pad("Description", 40, 'R'));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.pad("UOM", 5, 'L'));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.pad("Qty", 10, 'L'));
			sb.append("\r\n"); lineCount++;
			sb.append(TextFormat.repeat("-", 5));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.repeat("-", 16));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.repeat("-", 40));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.repeat("-", 5));
			sb.append(TextFormat.pad("", 1, 'R'));
			sb.append(TextFormat.repeat("-", 10));
			sb.append("\r\n"); lineCount++;
		} catch (Exception ex) {
			Logger.logException("printListHeader", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return sb;
	}

	public final StringBuilder appendSignatures(StringBuilder sb) {
		try {
			// Five lines are counted here, one per line break, so the fill below reaches a fixed
			// page length: a single load request page with 10 printed rows counts 26 lines and
			// gets 40 more, for 66.
			sb.append("\r\n"); lineCount++;
			sb.append("\r\n"); lineCount++;
			sb.append(TextFormat.pad("SalesMan:  ", 11, 'R'));
			sb.append(" ");
			sb.append(TextFormat.repeat("_", 25));
			sb.append("\r\n");
			sb.append("\r\n"); lineCount+=2;
			sb.append(TextFormat.pad("Supervisor:", 11, 'R'));
			sb.append(" ");
			sb.append(TextFormat.repeat("_", 25));
			sb.append("\r\n");
			lineCount++;
			// Fill the rest of the page with blank lines
			sb.append(TextFormat.repeat("\r\n",isFirstPage ? 66 - lineCount : 65 - lineCount));
		} catch (Exception ex) {
			Logger.logException("printListHeader", ex, LoadRequestPrinter4.class.getSimpleName());
		}
		return sb;
	}
}
