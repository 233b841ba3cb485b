/*
 * Builds a plain-text load-out report for a list of stock items. The header shows print date,
 * route, salesman and a document number. The table lists PI quantity and quantity per item,
 * followed by totals. After the table it looks up checker, gatekeeper and salesman signature URLs
 * for the current detail key via DivisionLookup, and adds a line for each one that is not blank.
 * buildReport relies on the constructor having set context and app, and the text is saved to
 * LOPICheck.txt and returned.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.document.DocumentInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;

public class LoadOutReport{

    /**
     * Passed to DivisionLookup when fetching the signature URLs.
     */
    public Context context;
    public XnappPreSalesMain app;

    /**
     * Signature URLs read from the last lookup; they start empty and are only overwritten when a
     * row is read, so values from an earlier call on the same instance can carry over.
     */
    public String checkerSignUrl = "",gatekeeperSignUrl = "",salesmanSignUrl = "";

    public String lineSeparator = "\r\n";

    public String buildReport(ArrayList<StockItem> itemTempList){
        StringBuilder r = new StringBuilder().append(lineSeparator);
        double totalPIQty = 0;
        double totalQty = 0;
        StringBuilder sb = new StringBuilder();
        String docPrefix = DocumentInfo.documentPrefix;
        // The printed number is one past the stored sequence. A stored sequence of 7 prints
        // "docPrefix-8".
        int docNumber = DocumentInfo.documentSequence + 1;
        sb.append("LOAD OUT REPORT").append(lineSeparator);
        sb.append("---------------").append(lineSeparator);
        sb.append(TextFormat.pad("Print Date", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a")).append(lineSeparator);
        sb.append(TextFormat.pad("Route     ", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(RouteInfo.routeCode).append(" - ").append(RouteInfo.routeName).append(lineSeparator);
        sb.append(TextFormat.pad("Salesman  ", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(SalesmanInfo.salesmanCode).append(" - ").append(SalesmanInfo.getSalesmanName()).append(lineSeparator);
        sb.append(TextFormat.pad("Document  ", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(docPrefix).append("-").append(docNumber).append(lineSeparator);
        sb.append(lineSeparator);

        // Item rows use widths 10, 5, 30, 5, 10, 5 and 10; the header pads ITEM to 15 and
        // DESCRIPTION to 35 to span code plus gap and description plus gap.
        sb.append(TextFormat.pad("ITEM", 15, 'R'));
        sb.append(TextFormat.pad("DESCRIPTION", 35, 'R'));
        sb.append(TextFormat.pad("PIQTY", 10, 'L'));
        sb.append(TextFormat.pad("", 3, 'R'));
        sb.append(TextFormat.pad("QTY", 10, 'L'));
        sb.append(TextFormat.pad("", 3, 'R'));
        sb.append(lineSeparator);
        sb.append(TextFormat.repeat("-", 10));
        sb.append(TextFormat.pad("", 5, 'R'));
        sb.append(TextFormat.repeat("-", 30));
        sb.append(TextFormat.pad("", 5, 'R'));
        sb.append(TextFormat.repeat("-", 10));
        sb.append(TextFormat.pad("", 3, 'R'));
        sb.append(TextFormat.repeat("-", 13));
        sb.append(lineSeparator);

        for(int itr = 0; itr < itemTempList.size(); itr++){
            StockItem item = itemTempList.get(itr);
            String itemCode = item.itemCode;
            String description = item.itemName;
            double qty = item.qty;
            double piqty = item.piQty;
            // Both totals sum every item in the list, with no filter.
            totalPIQty = totalPIQty + piqty;
            totalQty = totalQty + qty;
            sb.append(TextFormat.pad(itemCode, 10, 'R'));
            sb.append(TextFormat.pad("", 5, 'R'));
            sb.append(TextFormat.pad(description, 30, 'R'));
            sb.append(TextFormat.pad("", 5, 'R'));
            // Quantities are printed with String.valueOf, so a quantity of 5 appears as "5.0".
            sb.append(TextFormat.pad(String.valueOf(piqty), 10, 'L'));
            sb.append(TextFormat.pad("", 5, 'R'));
            sb.append(TextFormat.pad(String.valueOf(qty), 10, 'L'));
            sb.append(lineSeparator);
        }
        StringBuilder footer = new StringBuilder();
        // The rules above and below the totals run from column 50 for 26 characters, to column 76.
        footer.append(TextFormat.pad("", 50, 'R'));
        footer.append(TextFormat.repeat("-", 26));
        sb.append(footer).append(lineSeparator);
        sb.append(TextFormat.pad("", 40, 'R'));
        sb.append(TextFormat.pad("Total", 10, 'R'));
        sb.append(TextFormat.pad(String.valueOf(totalPIQty), 10, 'L'));
        sb.append(TextFormat.pad("", 5, 'R'));
        sb.append(TextFormat.pad(String.valueOf(totalQty), 10, 'L'));
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("", 50, 'R'));
        sb.append(TextFormat.repeat("-", 26));
        sb.append(lineSeparator);
        Cursor detailsCursor = null;
        try {
            // A failed key lookup yields detail key 0, which is still passed on to the sign-on
            // lookup.
            detailsCursor = DivisionLookup.getSignOnUrls(context, getDetailKey());
            if (detailsCursor != null && detailsCursor.moveToFirst()) {
                // If several rows come back, each overwrites the fields, so the last row's URLs
                // are used.
                do{
                    // A missing column or a failing read throws; that is logged below, and any
                    // fields already set in that pass are kept.
                    checkerSignUrl = detailsCursor.getString(detailsCursor
                            .getColumnIndex("CheckerSignOnURL"));
                    gatekeeperSignUrl = detailsCursor.getString(detailsCursor
                            .getColumnIndex("GatekeeperSignOnURL"));
                    salesmanSignUrl = detailsCursor.getString(detailsCursor
                            .getColumnIndex("SalesmanSignOnURL"));
                }while (detailsCursor.moveToNext());
            }

        } catch (Exception e) {
            Logger.logException("getImageURL", e, getClass()
                    .getSimpleName());
        } finally {
            // The cursor is closed on both the success and the failure path.
            if (detailsCursor != null) {
                detailsCursor.close();
            }
        }
        // A URL is added only when it is non-null and not all whitespace. It is wrapped in tildes
        // and followed by its role label, for example "~url~ Checker".
        if(checkerSignUrl != null && checkerSignUrl.length()>0 && !checkerSignUrl.trim().equals(""))
        {
            sb.append("~").append(checkerSignUrl).append("~ Checker ").append(lineSeparator);
        }
        if(gatekeeperSignUrl != null && gatekeeperSignUrl.length()>0 && !gatekeeperSignUrl.trim().equals(""))
        {
            sb.append("~").append(gatekeeperSignUrl).append("~ Gate Keeper ").append(lineSeparator);
        }

        if(salesmanSignUrl != null && salesmanSignUrl.length()>0 && !salesmanSignUrl.trim().equals(""))
        {
            sb.append("~").append(salesmanSignUrl).append("~ SalesMan ").append(lineSeparator);
        }

        sb.append(lineSeparator);
        sb.append(lineSeparator);
        r.append(sb);

        String reportString = r.toString();

        TextFormat.saveToFile(reportString, "LOPICheck.txt");

        return reportString;
    }

    /**
     * Requires the application context to be an XnappPreSalesMain; the cast throws otherwise.
     */
    public LoadOutReport(Context context) {
        this.app = (XnappPreSalesMain) context.getApplicationContext();
        this.context = context;
    }
    /**
     * Runs the named detail-key query and returns its numeric result as an int, or 0 if the query
     * fails.
     */
    public final int getDetailKey() {
        int detailKey = 0;
        String query = null;
        try {
            query = this.app.dbAdapter
                    .getQuery("clsInventoryTransactionControl_GetDetailKey");
            // The cast to int narrows whatever numeric value the query returns.
            detailKey = (int) this.app.dbAdapter.getNumericValue(query);
        } catch (Exception e) {
            Logger.logException("getDetailKey", e, LoadOutReport.class
                    .getSimpleName());
        }
        return detailKey;
    }
}
