/*
 * Builds a van stock listing: date, branch, salesman, a column header, one row per item with
 * price, quantity and value, and a value total. It then saves the listing to VanStock.txt and
 * returns it. Layout comes from formatColumn and nextLine, inherited from ReportBase. Each row is
 * a chain of formatColumn calls whose last argument is true only on the final column.
 */
package app.print.report;

import app.model.AppSettings;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockText extends ReportBase {

    public String buildText(int requestMode, ArrayList<StockItem> lines) {

        StringBuilder builder = null;
        try {

            builder = new StringBuilder();

            builder.append(formatColumn("Date : " + TextFormat.formatDate("dd/MM/yyyy h:mm a"), 5, -1, true, true));
            builder.append(formatColumn("Branch :" + AppSettings.branch, 5, -1, true, true));
            builder.append(formatColumn("Salesman Name : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 5, -1, true, true));


            nextLine();
            builder.append(formatColumn("Car Store", 375, -1, true, true));
            nextLine();

            builder.append(formatColumn(TextFormat.repeat("-", 115), 5, -1, true, true));
            builder.append(formatColumn("Item Code", 0, -1, true, false) + formatColumn("Item Name", 110, -1, true, false) + formatColumn("Price", 500, -1, true, false)
                    + formatColumn("QTY", 600, -1, true, false) + formatColumn("Value", 700, -1, true, true));

            builder.append(formatColumn(TextFormat.repeat("-", 115), 5, -1, true, true));

            double totalQty = 0.0d;
            double totalAmt = 0.0d;

            String itemCode;
            String itemName;
            double qty;
            String qty_str;

            // Unlike the load-request reports, every item is listed, including zero or negative
            // quantities, and all of them count in the totals.
            for (int i = 0; i < lines.size(); i++) {
                StockItem si = lines.get(i);
                itemCode = si.code;
                itemName = si.name;

                qty = si.qty;
                // The quantity column prints qtyText as given, while the value column and the
                // total use the numeric qty times price.
                qty_str = si.qtyText;

                totalQty += qty;
                // Names over 31 characters keep their first 31. Shorter or null names pass through
                // unchanged.
                if ((null != itemName) && (itemName.length() > 31)) {
                    itemName = itemName.substring(0, Math.min(itemName.length(), 31));
                }

                // Each row's value is added here, and only this value total is printed at the
                // bottom.
                totalAmt += (si.qty * si.price);
                builder.append(formatColumn(itemCode, 0, -1, true, false) + formatColumn(itemName, 110, -1, true, false) + formatColumn(TextFormat.formatAmount(si.price), 500, -1, true, false) +
                        formatColumn(qty_str, 600, -1, true, false) + formatColumn(TextFormat.formatAmount(si.qty * si.price), 700, -1, true, true));

            }

            builder.append(formatColumn(TextFormat.repeat("-", 68), 380, -1, true, true));
            builder.append(formatColumn("Total ", 0, -1, true, false));
            builder.append(formatColumn(TextFormat.formatAmount(totalAmt), 700, -1, true, true));

            builder.append(formatColumn(TextFormat.repeat("-", 68), 380, -1, true, true));

            nextLine();
            nextLine();
            nextLine();
        } catch (Exception ex) {
            Logger.logException("printVanStockBody", ex, VanStockText.class.getSimpleName());
        }
        // builder is created as the first step inside the try, so it is already set before any
        // report line can throw.
        String result = builder.toString();
        TextFormat.writeTextFile(result, "VanStock.txt");
        return result;
    }
}
