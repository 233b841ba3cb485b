/*
 * Builds the plain-text van, damages or van spoils stock report from a list of stock items, with
 * the title chosen by reportType. The text is built up in res: a header with the print date and
 * the route and salesman details, column labels, then one row per item. These are followed by a
 * running quantity total and two signature lines. The StringBuilder, which holds only a leading
 * line break, is passed along with res and a file name to PrinterStringUtils.appendAndCheck, whose
 * result is returned.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockReport3 {
    /**
     * This is a public, mutable field, so changing it changes every line break in the report.
     */
    public String newLine = "\r\n";

    public String buildVanStockReport(int reportType,
                                      ArrayList<StockItem> stockItems) {
        String reportTitle = "";
        StringBuilder out = new StringBuilder();
        out.append(newLine);
        String res = "";
        try {
            // Any reportType other than 0, 1 or 2 leaves the title empty, but the rest of the
            // report is still built.
            switch (reportType) {
                case 0:
                    reportTitle = "VAN STOCK REPORT";
                    break;
                case 1:
                    reportTitle = "DAMAGES STOCK REPORT";
                    break;
                case 2:
                    reportTitle = "VAN SPOILS STOCK REPORT";
                    break;
            }
            res = res + reportTitle + newLine;
            res = res + TextFormat.repeat("-", 48) + newLine;
            res = res + TextFormat.padText("Print Date", 11, 'R') + TextFormat.padText(":", 2, 'R')
                    + TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a") + newLine;
            res = res + TextFormat.padText("Route", 11, 'R') + TextFormat.padText(":", 2, 'R')
                    + TextFormat.padText(RouteInfo.routeCode
                    + "-" + RouteInfo.routeName, 67, 'R') + newLine;
            res = res + TextFormat.padText("Salesman  ", 11, 'R') + TextFormat.padText(":", 2, 'R')
                    + TextFormat.padText(SalesmanInfo.salesmanCode
                    + " - " + SalesmanInfo.getSalesmanName(), 67, 'R') + newLine;
            res = res + newLine;
            // The two header layouts differ only in their gaps and the extra Batch No label; the
            // item rows below use one layout for both.
            if (AppSettings.printExpiryDate == 1) {
                res = res + TextFormat.padText("Item", 10, 'R');
                res = res + TextFormat.padText("", 2, 'R');
                res = res + TextFormat.padText("Description", 16, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText("UOM", 5, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText("Qty", 4, 'L');
                res = res + TextFormat.padText("", 2, 'R');
            } else {
                res = res + TextFormat.padText("Item", 10, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText("Description", 16, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText("UOM", 5, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText("Batch No", 10, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText("Qty", 4, 'L');
                res = res + TextFormat.padText("", 2, 'R');
            }

            res = res + newLine;
            // The underline covers four dash runs of 10, 15, 5 and 5, each followed by a gap.
            res = res + TextFormat.repeat("-", 10) + TextFormat.padText("", 1, 'R');
            res = res + TextFormat.repeat("-", 15) + TextFormat.padText("", 2, 'R');
            res = res + TextFormat.repeat("-", 5) + TextFormat.padText("", 2, 'R');
            res = res + TextFormat.repeat("-", 5);
            res = res + newLine;

            double totalQty = 0.0;
            for (int i = 0; i < stockItems.size(); i++) {
                StockItem item = stockItems.get(i);

                String itemCode = item.itemCode;
                String itemDescription = item.itemDescription;
                String unitOfMeasure = item.unitOfMeasure;
                double qty = item.quantity;

                // The description is cut to at most 29 characters. A 40-character text keeps its
                // first 29, and a shorter one stays whole, so substring never runs past the end.
                int endIndex = Math.min(itemDescription.length(), 29);
                itemDescription = itemDescription.substring(0, endIndex);
                res = res + TextFormat.padText(itemCode, 10, 'R');
                res = res + TextFormat.padText("", 2, 'R');
                res = res + TextFormat.padText(itemDescription, 23, 'R');
                res = res + TextFormat.padText("", 1, 'R');
                res = res + TextFormat.padText(unitOfMeasure, 4, 'L');
                res = res + TextFormat.padText("", 5, 'R');
                // Each printed quantity is rounded, but the total below adds the raw values and is
                // rounded only once, when it is printed.
                res = res + TextFormat.padText(String.valueOf(TextFormat.round(qty, 3)), 5, 'L');
                res = res + newLine;
                totalQty += qty;
            }
            // The 24-space indent and the 15-character rule set off the total block under the
            // right-hand columns.
            res = res + TextFormat.padText("", 24, 'R') + TextFormat.repeat("-", 15);
            res = res + newLine;
            res = res + TextFormat.padText("", 24, 'R') + TextFormat.padText("Total Qty", 10, 'R')
                    + TextFormat.padText("", 2, 'R') + TextFormat.padText(String.valueOf(TextFormat.round(totalQty, 3)), 6, 'L');
            res = res + newLine;
            res = res + TextFormat.padText("", 24, 'R') + TextFormat.repeat("=", 15);
            res = res + newLine + newLine + newLine;
            // Underscores give a blank line for each signature.
            res = res + TextFormat.padText("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newLine;
            res = res + newLine;
            res = res + TextFormat.padText("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newLine + newLine;
            res = res + TextFormat.padText(" ", 100, 'R');
        } catch (Exception ex) {
            Logger.logException("printVanStockBatchBody", ex, VanStockReport3.class
                    .getSimpleName());
        }
        return PrinterStringUtils.appendAndCheck(out, res, "VanStockBatch.txt");
    }
}
