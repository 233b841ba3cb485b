/*
 * Builds a plain-text end stock report from a list of stock items and returns it after saving the
 * same text to "EndStock.txt" through TextFormat.saveToFile. The header shows the print time and
 * the route and salesman read from static model fields. Below it come a column heading, one
 * fixed-width row per item and a line with the quantity total. The text ends with signature lines
 * and blank padding. Every line break is CRLF.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.TextFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EndStockReport2 {

    /**
     * Used for every line break in the report; it is a public, non-final field, so a caller may
     * replace it before building.
     */
    public String newLine = "\r\n";

    public String buildEndStockReport(ArrayList<StockItem> endStockList) {
        String body = "";
        StringBuilder headerReport = new StringBuilder();
        headerReport.append(newLine);
        // Pattern "0.000" always prints three decimals: 2.5 becomes "2.500" and 0 becomes "0.000".
        // DecimalFormat rounds HALF_EVEN by default.
        DecimalFormat df = new DecimalFormat("0.000");
        // Each step wraps the body built so far in a new builder and turns it back into a String,
        // so the whole body is copied again on every append.
        body = PrinterStringUtils.newStringBuilder(body).append(headerReport.toString()).toString();
        body = PrinterStringUtils.newStringBuilder(body).append("END STOCK REPORT").append(newLine).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.repeat("-", 16)).append(newLine).toString();
        // The label is padded to width 11 and the colon to width 2, so each header value starts
        // after 13 columns.
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("Print Date", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.currentDateTime("dd/MM/yyyy h:mm a")).append(newLine).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("Route     ", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R')).append(newLine).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("Salesman  ", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 67, 'R')).append(newLine).append(newLine).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("Item", 8, 'R')).append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad("Description", 40, 'R')).append(TextFormat.pad("", 5, 'R')).append(TextFormat.pad("UOM", 3, 'R')).append(TextFormat.pad("", 1, 'R')).append(TextFormat.pad("Qty", 10, 'L')).append(TextFormat.pad("", 1, 'R')).append(newLine).toString();
        // The dash row is 8+2+40+2+6+2+10 = 70 columns, the same widths the item rows below use.
        // The heading above splits its 70 columns differently (8+2+40+5+3+1+10+1).
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.repeat("-", 8)).append(TextFormat.pad("", 2, 'R')).append(TextFormat.repeat("-", 40)).append(TextFormat.pad("", 2, 'R')).append(TextFormat.repeat("-", 6)).append(TextFormat.pad("", 2, 'R')).append(TextFormat.repeat("-", 10)).append(newLine).toString();
        // Raw quantities are summed before formatting. With an empty list no item rows are written
        // and the total prints as "0.000".
        double totalQty = 0;
        for (int i = 0; i < endStockList.size(); i++) {
            StockItem d = endStockList.get(i);
            String strItemCode = d.itemCode;
            String strDescription = d.description;
            String strUOM = d.uom;
            double dblQuantity = d.quantity;
            totalQty = totalQty + dblQuantity;

            body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad(strItemCode, 8, 'R')).append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad(strDescription, 40, 'R')).append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad(strUOM, 6, 'L')).append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad(df.format(dblQuantity), 10, 'L')).append(newLine).toString();
        }
        // 38 spaces and 32 dashes give 70 columns, so the rule ends at the same column as the item
        // rows.
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("", 38, 'R')).append(TextFormat.repeat("-", 32)).append(newLine).toString();
        // 40+10+7+13 = 70 columns, which keeps the total under the rule above.
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("", 40, 'R')).append(TextFormat.pad("Total Qty", 10, 'R')).append(TextFormat.pad("", 7, 'R')).append(TextFormat.pad(df.format(totalQty), 13, 'L')).append(newLine).toString();
        // No line break here; the next step appends two.
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("", 38, 'R')).append(TextFormat.repeat("=", 32)).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(newLine).append(newLine).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(newLine).append(TextFormat.pad("SalesMan" + ":  ", 11, 'R') + " " + TextFormat.repeat("", 25)).append(newLine).append(newLine).toString();
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad("Supervisor" + ":", 11, 'R') + " " + TextFormat.repeat("", 25)).append(newLine).append(newLine).append(newLine).append(newLine).toString();
        // A 100-wide padded line followed by two line breaks finishes the text.
        body = PrinterStringUtils.newStringBuilder(body).append(TextFormat.pad(" ", 100, 'R')).append(newLine).append(newLine).toString();
        // Save to txt file.
        TextFormat.saveToFile(body, "EndStock.txt");
        // The returned text is exactly what was written to the file.
        return body;
    }
}
