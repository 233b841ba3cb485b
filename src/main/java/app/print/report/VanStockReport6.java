/*
 * Builds a plain-text van stock listing titled by a report type code and passes it to
 * PrinterStringUtils.appendAndCheck under the name VanStock.txt. The header comes from the static
 * RouteInfo and SalesmanInfo values. Each stock item prints as one row of code, description, UOM
 * and quantity. A running total of all quantities is printed beneath, followed by signature lines.
 * Whether quantities show decimals depends on AppSettings.wholeQuantityMode.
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

public class VanStockReport6 {

    public String lineBreak = "\r\n";

    public String formatVanStock(int type, ArrayList<StockItem> vanStockItems) {
        // The returned text begins with this one lineBreak, ahead of the body.
        StringBuilder outputText = new StringBuilder(lineBreak);
        String outputBody = "";
        try {
            String title = "";
            // Types 0 to 3 pick the title; any other value leaves it empty, so the report opens
            // with a blank line.
            switch (type) {
                case 0:
                    title = "VAN STOCK REPORT";
                    break;
                case 1:
                    title = "VAN DAMAGES STOCK REPORT";
                    break;
                case 2:
                    title = "VAN SPOILS STOCK REPORT";
                    break;
                case 3:
                    title = "VAN GIFT STOCK REPORT";
                    break;
            }
            double total_qty = 0;
            outputBody = title + lineBreak;
            outputBody += TextFormat.repeat("-", 46) + lineBreak;
            outputBody += TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.currentDate("dd/MM/yyyy h:mm a") + lineBreak;
            outputBody += TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + lineBreak;
            outputBody += TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanName + " - " + SalesmanInfo.getDescription(), 67, 'R') + lineBreak + lineBreak;
            // Columns are 15, 45, 6 and 10 wide with one-space gaps, 79 characters in all, and the
            // dash rule and each item row follow the same widths.
            outputBody += TextFormat.pad("Item", 15, 'R') + TextFormat.spaces(1) + TextFormat.pad("Description", 45, 'R')
                    + TextFormat.spaces(1) + TextFormat.pad("UOM", 6, 'L')
                    + TextFormat.spaces(1) + TextFormat.pad("Qty", 10, 'L') + lineBreak;

            outputBody += TextFormat.repeat("-", 15) + TextFormat.spaces(1) + TextFormat.repeat("-", 45) + TextFormat.spaces(1) + TextFormat.repeat("-", 6) + TextFormat.spaces(1) + TextFormat.repeat("-", 10) + lineBreak;

            String dipTotalQty = "";
            String item_code, desc, uom, qty;
            double quantity = 0;
            for (int i = 0; i < vanStockItems.size(); i++) {
                StockItem stockItem = vanStockItems.get(i);
                item_code = stockItem.itemCode;
                desc = stockItem.description;
                uom = stockItem.uom;
                quantity = stockItem.quantity;
                // Every row is added to the total, including zero and negative quantities.
                total_qty += quantity;
                if (desc.length() > 45) {
                    desc = desc.substring(0, Math.min(desc.length(), 45));
                }
                // In whole quantity mode the decimal part is cut off
                if (AppSettings.wholeQuantityMode.equals(AppConstants.wholeQuantityMode)) {
                    qty = String.valueOf(quantity);

                    qty = qty.substring(0, qty.indexOf("."));
                    // The total text is rebuilt on every row, so after the loop it holds the full
                    // sum; with an empty list it stays "" and the Total Qty line shows no value.
                    dipTotalQty = String.valueOf(total_qty);
                    dipTotalQty = dipTotalQty.substring(0, dipTotalQty.indexOf("."));
                } else {
                    // Outside whole quantity mode the double prints as-is, so 2 appears as "2.0".
                    qty = String.valueOf(quantity);
                    dipTotalQty = String.valueOf(total_qty);
                }
                outputBody += TextFormat.pad(item_code, 15, 'R') + TextFormat.spaces(1) + TextFormat.pad(desc, 45, 'R')
                        + TextFormat.spaces(1) + TextFormat.pad(uom, 6, 'L')
                        + TextFormat.spaces(1) + TextFormat.pad(qty, 10, 'L') + lineBreak;
            }
            // The total block starts at column 54 and is 25 wide: a 15-character label plus a
            // 10-character value.
            outputBody += TextFormat.pad("", 54, 'R') + TextFormat.repeat("-", 25) + lineBreak;
            outputBody += TextFormat.pad("", 54, 'R') + TextFormat.pad("Total Qty", 15, 'R') + TextFormat.pad(dipTotalQty, 10, 'L') + lineBreak;
            outputBody += TextFormat.pad("", 54, 'R') + TextFormat.repeat("=", 25);
            outputBody = outputBody + lineBreak + lineBreak;
            outputBody = outputBody + lineBreak + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineBreak + lineBreak;
            outputBody = outputBody + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineBreak + lineBreak + lineBreak + lineBreak;
            outputBody = outputBody + TextFormat.pad(" ", 100, 'R') + lineBreak + lineBreak;
        } catch (Exception ex) {
            // A failure part way through still passes on the text built so far, and before the
            // first title line that is an empty body.
            Logger.logException("printVanStockBody", ex, VanStockReport6.class.getSimpleName());
        }
        return PrinterStringUtils.appendAndCheck(outputText, outputBody, "VanStock.txt");
    }
}
