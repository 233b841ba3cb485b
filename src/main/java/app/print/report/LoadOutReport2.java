/*
 * Builds the text body of a load-out report as one string, using formatting helpers inherited from
 * ReportBase. buildBody writes a header with print date, route, salesman and the next document
 * number. It then writes one row per stock item with piece quantity and quantity, the totals of
 * both, and markers for any signature images. Before adding the markers it calls
 * loadSignatureUrls, which gets a detail key from getDetailKey and reads the three signature URLs
 * from a cursor into shared fields. The application object from the constructor provides the
 * database used for that key.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import app.document.DocumentInfo;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;

public class LoadOutReport2 extends ReportBase {


    //To get signature URL from cursor
    public String checkerSignUrl = "";
    /**
     * These stay empty until loadSignatureUrls reads a row. A null column value becomes null here,
     * and the checks in buildBody skip it.
     */
    public String gateKeeperSignUrl = "";
    public String salesmanSignUrl = "";

    /**
     * Application object whose database getDetailKey queries; the constructor's cast throws
     * ClassCastException if the application context is of another type.
     */
    public XnappPreSalesMain app;
    public Context context;

    public LoadOutReport2(Context receivedContext) {
        app = (XnappPreSalesMain) receivedContext.getApplicationContext();
        this.context = receivedContext;
    }

    /**
     * If any step throws, the exception is only logged and whatever was appended so far is
     * returned. Cells are placed at item 10, description 150, piece quantity 580 and quantity 680.
     * The last boolean argument is false for each cell before the end of a row and true for the
     * cell that ends it.
     */
    public String buildBody(ArrayList<StockItem> details) {
        StringBuilder buffer = new StringBuilder();
        try {
            double qty = 0;
            double pieceQty = 0;
            double totalQty = 0;
            double totalPieceQty = 0;
            int indent = 5;
            int justify = -1;
            int docNumber = 0;
            addBlankLine();
            addBlankLine();
            String stDocPrefix = DocumentInfo.documentPrefix;
            // Prints the next document number, not the stored one: prefix P with documentNumber 41
            // gives P-42.
            docNumber = DocumentInfo.documentNumber + 1;
            buffer.append(formatText("LOAD OUT REPORT", indent, justify, true, true));
            buffer.append(formatText(TextFormat.repeat("-", 65), indent,
                    justify, true, true));
            buffer.append(formatText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a"),
                    indent, justify, true, true));
            buffer.append(formatText("Route : " + RouteInfo.routeCode + " - " + RouteInfo.routeName,
                    indent, justify, true, true));
            buffer.append(formatText("Salesman : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(),
                    indent, justify, true, true));
            buffer.append(formatText("Document : " + stDocPrefix + "-" + docNumber,
                    indent, justify, true, true));

            addBlankLine();
            buffer.append(formatText("ITEM", 10, justify, true, false));
            buffer.append(formatText("DESCRIPTION", 150, justify, true, false));
            buffer.append(formatText("PIQTY", 580, justify, true, false));
            buffer.append(formatTextSized("QTY", 680, justify, true, true, 12));
            buffer.append(formatText(TextFormat.repeat("-", 115), indent,
                    justify, true, true));

            StockItem si;
            String itemCode;
            String description;
            for (int i = 0; i < details.size(); i++) {
                si = details.get(i);
                itemCode = si.itemCode;
                description = si.description;
                qty = si.qty;
                pieceQty = si.pieceQty;
                totalQty += qty;
                totalPieceQty += pieceQty;

                // Descriptions longer than 34 characters are cut to their first 34; shorter ones
                // print whole.
                if (description.length() > 34) {
                    description = description.substring(0, 34);
                }
                buffer.append(formatText(itemCode, 10, justify, true, false));
                buffer.append(formatText(description, 150, justify, true, false));
                // String.valueOf on a double keeps a decimal point, so a quantity of 3 prints as
                // 3.0.
                buffer.append(formatText(String.valueOf(si.pieceQty), 580, justify, true, false));
                buffer.append(formatTextSized(String.valueOf(si.qty), 680, justify, true, true, 12));
            }
            buffer.append(formatText(TextFormat.repeat("-", 70), 380, justify, true,
                    true));

            // Totals add every item's qty and pieceQty without filtering; an empty list prints 0.0
            // for both.
            buffer.append(formatText("Total : ", 380, justify, true, false));
            buffer.append(formatText(String.valueOf(totalPieceQty), 580, justify, true, false));
            buffer.append(formatTextSized(String.valueOf(totalQty), 680, justify, true, true, 12));
            buffer.append(formatText(TextFormat.repeat("=", 70), 380, justify, true,
                    true));

            // Must run before the checks below, which read the fields it fills.
            loadSignatureUrls();
            // Signature images are passed as ~url~ markers followed by their caption
            if (checkerSignUrl != null && checkerSignUrl.length() > 0 && !checkerSignUrl.trim().equals("")) {
                buffer.append("~" + checkerSignUrl + "~");
                buffer.append("Checker");
            }
            if (gateKeeperSignUrl != null && gateKeeperSignUrl.length() > 0 && !gateKeeperSignUrl.trim().equals("")) {
                buffer.append("~" + gateKeeperSignUrl + "~");
                buffer.append("Gate Keeper");
            }
            if (salesmanSignUrl != null && salesmanSignUrl.length() > 0 && !salesmanSignUrl.trim().equals("")) {
                buffer.append("~" + salesmanSignUrl + "~");
                buffer.append("Salesman");
            }
        } catch (Exception ex) {
            Logger.logException("printLIPrintBody", ex, LoadOutReport2.class.getSimpleName());
        }
        return buffer.toString();
    }

    /**
     * Runs the stored query named clsInventoryTransactionControl_GetDetailKey and casts its scalar
     * result to int. Returns 0 when the lookup or the cast throws.
     */
    public final int getDetailKey() {
        int detailKey = 0;
        try {
            String query = app.database.getQuery("clsInventoryTransactionControl_GetDetailKey");
            detailKey = (int) app.database.executeScalar(query);
        } catch (Exception ex) {
            Logger.logException("getDetailKey", ex, LoadOutReport2.class.getSimpleName());
        }
        return detailKey;
    }

    /**
     * Each row overwrites all three fields, so the last row's values win. With no rows or a null
     * cursor, the fields keep their earlier values. The finally block closes the cursor on every
     * path.
     */
    public final void loadSignatureUrls() {
        Cursor cur = null;
        try {
            cur = DivisionLookup.getSignatureCursor(context, getDetailKey());
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        checkerSignUrl = cur.getString(cur.getColumnIndex("CheckerSignOnURL"));
                        gateKeeperSignUrl = cur.getString(cur.getColumnIndex("GatekeeperSignOnURL"));
                        salesmanSignUrl = cur.getString(cur.getColumnIndex("SalesmanSignOnURL"));
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception ex) {
            Logger.logException("getImageURL", ex, getClass().getSimpleName());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
