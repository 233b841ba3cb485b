/*
 * Builds a plain-text van stock report whose title is picked by id from four stock kinds. The text
 * holds a header, fixed-width item rows, a rounded quantity total and signature lines. It hands
 * the text, the one-line header builder and the name "VanStock.txt" to
 * PrinterStringUtils.appendAndCheck and returns its result. An exception while building is logged,
 * and the body built up to that point is still passed on.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockReport2 {

    public String newLine = "\r\n";

    public String buildVanStockReport(int id, ArrayList<StockItem> items) {
        String body = "";
        StringBuilder headerReport = new StringBuilder();
        headerReport.append(newLine);
        try {
            String reportName = "";
            // An id outside 0 to 3 leaves reportName empty, so the title line is blank.
            switch (id) {
                case 0:
                    reportName = "VAN STOCK REPORT";
                    break;
                case 1:
                    reportName = "VAN DAMAGES STOCK REPORT";
                    break;
                case 2:
                    reportName = "VAN SPOILS STOCK REPORT";
                    break;
                case 3:
                    reportName = "VAN GIFT STOCK REPORT";
                    break;
            }
            body += reportName + newLine;
            body += TextFormat.repeat("-", 46) + newLine;

            body += TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.currentDateTime("dd/MM/yyyy h:mm a") + newLine;
            body += TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newLine;
            body += TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 67, 'R') + newLine + newLine;
            // Heading widths are 9+1+44+1+7+1+5+1 = 69 columns; the dash row and item rows use 70.
            String header = TextFormat.pad("Item", 9, 'R') + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Description", 44, 'R') + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("UOM", 7, 'R') + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Qty", 5, 'L') + TextFormat.pad("", 1, 'R') + newLine;
            body += header;
            body += TextFormat.repeat("-", 8) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 40) +
                    TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 6) + TextFormat.pad("", 2, 'R') +
                    TextFormat.repeat("-", 10) + newLine;
            double totalQty = 0;
            for (StockItem d : items) {
                String strItemCode = d.itemCode;
                String strDescription = d.description;
                String strUOM = d.uom;
                double dblQuantity = d.quantity;
                totalQty = totalQty + dblQuantity;
                // The description is cut to at most 39 characters and then padded to 40, so a
                // 50-character name keeps its first 39. A null description throws here, and the
                // catch ends the report at that row.
                strDescription = strDescription.substring(0, Math.min(strDescription.length(), 39));
                body += TextFormat.pad(strItemCode, 8, 'R') + TextFormat.pad("", 2, 'R') +
                        TextFormat.pad(strDescription, 40, 'R') +
                        TextFormat.pad("", 2, 'R') + TextFormat.pad(strUOM, 6, 'L') +
                        TextFormat.pad("", 2, 'R') +
                        TextFormat.pad(String.valueOf(TextFormat.round(dblQuantity, 3)), 10, 'L') + newLine;
            }
            // 48 spaces and 25 dashes give a 73-column rule.
            body += TextFormat.pad("", 48, 'R') + TextFormat.repeat("-", 25) + newLine;
            // 48+10+7+5 = 70 columns for the total line.
            body += TextFormat.pad("", 48, 'R') +
                    TextFormat.pad("Total Qty", 10, 'R') +
                    TextFormat.pad("", 7, 'R') +
                    TextFormat.pad(String.valueOf(TextFormat.round(totalQty, 3)), 5, 'L') + newLine;
            body += TextFormat.pad("", 48, 'R') + TextFormat.repeat("=", 25);
            body += newLine + newLine;
            // Each signature line is 25 underscores after an 11-wide label.
            body += newLine + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newLine + newLine;
            body += TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newLine + newLine + newLine + newLine;

            body += TextFormat.pad(" ", 100, 'R') + newLine + newLine;
        } catch (Exception e) {
            Logger.logException("printVanStockBody", e, VanStockReport2.class.getSimpleName());
        }
        // headerReport holds just one line break, which PrinterStringUtils.appendAndCheck receives
        // with the body and the file name.
        return PrinterStringUtils.appendAndCheck(headerReport, body, "VanStock.txt");
    }
}
