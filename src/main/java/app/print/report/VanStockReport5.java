/*
 * Builds a fixed-width plain-text van stock report for one stock type. It has a title picked from
 * the type code, a header with print date, route and salesman, one row per item with its quantity,
 * a total quantity and signature lines. Quantities are shown whole or with decimals depending on
 * the app's quantity format setting. The text goes through PrinterStringUtils.appendAndCheck with
 * a leading line break and the file name VanStock.txt, and that result is returned. This also
 * happens after a logged exception, when the text holds whatever was built so far.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockReport5 {
    public String newline = "\r\n";
    public String buildVanStockReport(int stockType, ArrayList<StockItem> vanStockItems) {
        StringBuilder reportBuilder = new StringBuilder().append(newline);
        String vanStockTextReport = "";
        try {
            String title;
            // Codes 0 to 3 select a title; any other code leaves the title empty, but the report
            // is still built.
            switch (stockType) {
                case 3:
                    title = "VAN GIFT STOCK REPORT";
                    break;
                case 2:
                    title = "VAN SPOILS STOCK REPORT";
                    break;
                case 1:
                    title = "VAN DAMAGES STOCK REPORT";
                    break;
                case 0:
                    title = "VAN STOCK REPORT";
                    break;
                default:
                    title = "";
                    break;
            }

            vanStockTextReport += title + newline;
            vanStockTextReport += TextFormat.repeat("-", 46) + newline;
            vanStockTextReport += TextFormat.pad("Print Date",11, 'R') +
                    TextFormat.pad(":",  2, 'R') +
                    TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline;
            vanStockTextReport += TextFormat.pad("Route     ",11, 'R') +
                    TextFormat.pad(":",  2, 'R') +
                    TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
            vanStockTextReport += TextFormat.pad("Salesman  ",11, 'R') +
                    TextFormat.pad(":",  2, 'R') +
                    TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R') + newline + newline;

            // 14 + 2 + 44 + 2 + 6 + 2 + 10 makes rows 80 characters wide, the same as the 55 + 25
            // of the footer lines.
            vanStockTextReport += TextFormat.pad("Item",14, 'R') +
                    TextFormat.pad("",  2, 'R') +
                    TextFormat.pad("Description",  44, 'R') +
                    TextFormat.pad("",  2, 'R') +
                    TextFormat.pad("UOM",  6, 'L') +
                    TextFormat.pad("",  2, 'R') +
                    TextFormat.pad("Qty",  10, 'L') +
                    TextFormat.pad("",  1, 'R') +
                    newline;
            vanStockTextReport += TextFormat.repeat("-", 14) +
                    TextFormat.pad("",  2, 'R') +
                    TextFormat.repeat("-", 44) +
                    TextFormat.pad("",  2, 'R') +
                    TextFormat.repeat("-", 6) +
                    TextFormat.pad("",  2, 'R') +
                    TextFormat.repeat("-", 10) +
                    newline;
            double totalQty = 0;
            String totalQtyStr = "";

            // Every item is printed, with no filter on quantity.
            for (int k = 0; k < vanStockItems.size(); k++) {
                StockItem item = vanStockItems.get(k);
                String code = item.itemCode;

                String desc = item.description;
                String uom = item.uom;
                double qty = item.quantity;
                // The running total is updated before formatting, so after the last row
                // totalQtyStr holds the grand total. With an empty list it stays empty, and the
                // total line shows no number.
                totalQty += qty;
                // Descriptions are cut to 44 characters to fit their column.
                desc = desc.substring(0, Math.min(desc.length(), 44));
                String qtyStr;
                // whole-number quantity format drops the decimal part
                if(AppSettings.qtyFormat
                        .equals(AppConstants.QTY_FORMAT_WHOLE)) {
                    // The text is cut at the decimal point, which truncates rather than rounds:
                    // 12.75 becomes 12 and -3.5 becomes -3.
                    String qtyText = String.valueOf(qty);
                    String totalQtyText = String.valueOf(totalQty);
                    qtyStr = qtyText.substring(0, qtyText.indexOf("."));
                    totalQtyStr = totalQtyText.substring(0, totalQtyText.indexOf("."));
                }else {
                    // Otherwise the plain double text is shown, so 12 prints as 12.0.
                    qtyStr = String.valueOf(qty);
                    totalQtyStr = String.valueOf(totalQty);
                }
                vanStockTextReport += TextFormat.pad(code,14, 'R') +
                        TextFormat.pad("",  2, 'R') +
                        TextFormat.pad(desc,  44, 'R') +
                        TextFormat.pad("",  2, 'R') +
                        TextFormat.pad(uom,  6, 'L') +
                        TextFormat.pad("",  2, 'R') +
                        TextFormat.pad(qtyStr,  10, 'L') +
                        newline;
            }

            vanStockTextReport += TextFormat.pad("",55, 'R') +
                    TextFormat.repeat("-", 25) + newline;
            // 55 + 15 + 10 is 80, so the total ends at the right edge of the Qty column.
            vanStockTextReport += TextFormat.pad("",55, 'R') +
                    TextFormat.pad("Total Qty",  15, 'R') +
                    TextFormat.pad(totalQtyStr, 10, 'L') +
                    newline;
            vanStockTextReport += TextFormat.pad("",55, 'R') +
                    TextFormat.repeat("=", 25);
            vanStockTextReport += newline + newline;
            vanStockTextReport += newline + TextFormat.pad("SalesMan:", 11,
                    'R') + " " + TextFormat.repeat("_", 25)
                    + newline + newline;
            vanStockTextReport += TextFormat.pad("Supervisor:", 11, 'R') + " " +
                    TextFormat.repeat("_", 25)
                    + newline + newline + newline + newline;

            vanStockTextReport += TextFormat.pad(" ", 100, 'R') + newline + newline;

        } catch (Exception e) {
            Logger.logException("printVanStockBody", e,
                    VanStockReport5.class.getSimpleName());
        }
        vanStockTextReport = PrinterStringUtils.appendAndCheck(reportBuilder, vanStockTextReport,
                "VanStock.txt").toString();
        return vanStockTextReport;
    }
}
