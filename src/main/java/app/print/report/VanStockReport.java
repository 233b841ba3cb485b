/*
 * Builds a plain-text van stock report from StockItem rows for one of four stock kinds, chosen by
 * transTypeMemKey. It puts a header, column headings, one row per item, a total and signature
 * lines into a single CRLF-separated string. It passes that string to
 * PrinterStringUtils.appendAndCheck together with a file name and a buffer that holds one leading
 * line break. An app setting decides whether quantities print with or without their decimal part.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.AppPaths;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockReport {

    public String lineSeparator= "\r\n";

    /**
     * Logs any exception and still passes the text built so far to appendAndCheck.
     */
    public String buildReport(int transTypeMemKey, ArrayList<StockItem> lineItems) {
        StringBuilder buffer = new StringBuilder();
        String bodyStr = "";

        buffer.append(lineSeparator);

        try {
            String docTypeSt = "";

            // Keys 0 to 3 pick the title; any other key leaves the title empty, so the report
            // opens with a blank line.
            switch (transTypeMemKey) {
                case 0:
                    docTypeSt = "VAN STOCK REPORT";
                    break;
                case 1:
                    docTypeSt = "VAN SPOILS STOCK REPORT";
                    break;
                case 2:
                    docTypeSt = "VAN DAMAGES STOCK REPORT";
                    break;
                case 3:
                    docTypeSt = "VAN GIFT STOCK REPORT";
                    break;
            }

            bodyStr = docTypeSt + lineSeparator;
            bodyStr = bodyStr + TextFormat.repeat("-", 46) + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad((RouteInfo.routeCode + " - " + RouteInfo.routeName), 67, 'R') + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad((SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName()), 67, 'R') + lineSeparator + lineSeparator;


            bodyStr = bodyStr + TextFormat.pad("Item", 9, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Description", 25, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("UOM", 7, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Qty", 5, 'L') + TextFormat.pad("", 1, 'R') + lineSeparator;
            bodyStr = bodyStr + TextFormat.repeat("-", 8) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 25) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 6) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 10) + lineSeparator;

            double totalQty = 0;
            StockItem sli;
            String itemCode;
            String description;
            String uom;
            double qty;
            String qtyTxt = "";
            String ttlQtyTxt = "";

            // Every item is printed and counted in the total, whatever its stockQty; there is no
            // positive-quantity filter.
            for (int i = 0; i < lineItems.size(); i++) {
                sli = lineItems.get(i);

                itemCode = sli.itemCode;
                description = sli.description;
                uom = sli.uom;
                qty = sli.stockQty;

                totalQty = totalQty + qty;

                // Descriptions are cut to at most 25 characters to match the width of their
                // column.
                description = description.substring(0, Math.min(description.length(), 25));

                // Integer quantity setting: print quantities without the decimal part
                if (AppSettings.integerQtySetting.equals(AppPaths.integerQtyValue)) {
                    String qtyVal = String.valueOf(qty);
                    String ttlQtyVal = String.valueOf(totalQty);

                    // Keeps everything before the decimal point and drops the rest without
                    // rounding: 12.0 prints as 12 and 2.5 as 2.
                    qtyTxt = qtyVal.substring(0,qtyVal.indexOf("."));
                    // The total text is rebuilt on every row, so after the loop it covers all
                    // items; an empty list leaves the Total Qty cell blank.
                    ttlQtyTxt = ttlQtyVal.substring(0,ttlQtyVal.indexOf("."));
                } else {
                    qtyTxt = String.valueOf(qty);
                    ttlQtyTxt = String.valueOf(totalQty);
                }

                // Row widths 8+2+25+2+6+2+10 add up to 55; the total block below uses 30 + 25 to
                // end at the same column.
                bodyStr = bodyStr + TextFormat.pad(itemCode, 8, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(description, 25, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(uom, 6, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad(qtyTxt,10, 'L') + lineSeparator;

            }

            bodyStr = bodyStr + TextFormat.pad("", 30, 'R') + TextFormat.repeat("-", 25) + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("", 30, 'R') + TextFormat.pad("Total Qty", 15, 'R') + TextFormat.pad(ttlQtyTxt,10, 'L') + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("", 30, 'R') + TextFormat.repeat("=", 25);
            bodyStr = bodyStr + lineSeparator + lineSeparator;

            bodyStr = bodyStr + lineSeparator + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineSeparator + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineSeparator + lineSeparator + lineSeparator+ lineSeparator;

            bodyStr = bodyStr + TextFormat.pad(" ", 100, 'R') + lineSeparator + lineSeparator;


        } catch (Exception ex) {
            Logger.logException("printVanStockBody", ex, VanStockReport.class.getSimpleName());
        }

        return PrinterStringUtils.appendAndCheck(buffer, bodyStr,"VanStock.txt");

    }

}
