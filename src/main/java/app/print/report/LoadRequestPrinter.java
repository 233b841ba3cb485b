/*
 * Builds a plain-text stock requisition 80 columns wide and passes it to
 * PrinterStringUtils.appendAndCheck under a fixed file name. The body has a header block (branch,
 * document number, date, route, salesman), then one table row for each item with a positive
 * out-load or load request, then totals and two signature lines. Van stock is looked up per item
 * through DivisionLookup using the stored context, and quantities are rounded to whole numbers
 * only when printed.
 */
package app.print.report;

import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadRequestPrinter {
    public Context context;
    /**
     * Every printed line ends with CR LF.
     */
    public String newline = "\r\n";

    public String generateLoadRequestFile(Context context, ArrayList<StockItem> items) {
        // Stored before the body is built because the per-item van stock lookup reads this field.
        this.context = context;
        StringBuilder message = new StringBuilder();
        message.append(newline);
        String body = printLRBody(items);
        return PrinterStringUtils.appendAndCheck(message, body, "LoadRequestAuzan.txt");

    }

    private String printLRBody(ArrayList<StockItem> items) {
        // On failure the lines built so far are still returned
        String message = "";
        try {
            String documentPrefix = DocumentInfo.documentPrefix;
            int invoiceNo = DocumentInfo.invoiceNo;

            message = TextFormat.padText(" ", 33, 'R');
            message += "STOCK REQUISITION" + newline;
            message += TextFormat.repeatChar("-", 80) + newline;
            message += TextFormat.padText("Branch     ", 12, 'R');
            message += TextFormat.padText(":", 2, 'R');
            message += AppSettings.branch + newline;
            String dateFormat = TextFormat.formatDate("dd/MM/yyyy h:mm a");
            message += TextFormat.padText("Document No", 12, 'R');
            message += TextFormat.padText(":", 2, 'R');
            // Prints the current counter value without incrementing it.
            message += TextFormat.padText(documentPrefix + "-" + invoiceNo, 30, 'R');
            message += TextFormat.padText("Date: " + dateFormat, 30, 'L') + newline;
            message += TextFormat.padText("Route      ", 12, 'R');
            message += TextFormat.padText(":", 2, 'R');
            message += TextFormat.padText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 66, 'R');
            message += newline;
            String salesmanName = SalesmanInfo.getName();
            message += TextFormat.padText("Salesman   ", 12, 'R');
            message += TextFormat.padText(":", 2, 'R');
            message += TextFormat.padText(SalesmanInfo.salesmanCode + " - " + salesmanName, 66, 'R');
            message += newline;
            message += TextFormat.repeatChar("-", 80) + newline;

            String headerRow = "ITEM#";
            // Header widths 7, 2, 30, 2, 4, 2, 9, 2, 12, 2 and 8 add up to the 80-column rule.
            headerRow = TextFormat.padText(headerRow, 7, 'R');

            headerRow += TextFormat.padText("", 2, 'R');

            String descriptionHeader = "DESCRIPTION";
            descriptionHeader = TextFormat.padText(descriptionHeader, 30, 'R');
            headerRow += descriptionHeader;
            headerRow += TextFormat.padText("", 2, 'R');
            headerRow += TextFormat.padText("UOM", 4, 'R');
            headerRow += TextFormat.padText("", 2, 'R');
            headerRow += TextFormat.padText("VAN STOCK", 9, 'R');
            headerRow += TextFormat.padText("", 2, 'R');
            headerRow += TextFormat.padText("LOAD REQUEST", 12, 'R');
            headerRow += TextFormat.padText("", 2, 'R');
            headerRow += TextFormat.padText("OUT LOAD", 8, 'R') + newline;
            message += headerRow;
            message += TextFormat.repeatChar("-", 80) + newline;
            String itemNumbers = "";
            double totalOutLoadQty = 0.0;
            double totalVanstockQty = 0.0;
            for (int i = 0; i < items.size(); i++) {
                StockItem item = items.get(i);

                // loadRequest is parsed only when outLoad is not positive. A null or non-numeric
                // value then counts as zero.
                if (item.outLoad > 0.0 || TextFormat.parseQty(item.loadRequest) > 0.0) {
                    int itemNumber = item.itemNumber;
                    String itemCode = item.itemCode;
                    String itemDes = item.itemDescription;
                    String uomDesc = item.uom;
                    double outLoad = item.outLoad;

                    // Van stock is looked up by item number as a string and totalled only for
                    // printed rows.
                    double vanStock = DivisionLookup.getVanStock(context, String.valueOf(itemNumber));
                    totalVanstockQty += vanStock;

                    String rowText = "";
                    rowText = TextFormat.padText(itemCode, 7, 'R');
                    rowText += TextFormat.padText("", 2, 'R');
                    rowText += TextFormat.padText(itemDes, 30, 'R');
                    rowText += TextFormat.padText("", 2, 'R');
                    // Data rows fill 70 columns; van stock starts at column 47 (7+2+30+2+4+2), and
                    // the 12-wide value at column 58 is the item's outLoad.
                    rowText += TextFormat.padText(uomDesc, 4, 'R');
                    rowText += TextFormat.padText("", 2, 'R');
                    // Math.round rounds halves up, so 2.5 prints as 3 and -2.5 as -2.
                    rowText += TextFormat.padText(String.valueOf(Math.round(vanStock)), 9, 'L');
                    rowText += TextFormat.padText("", 2, 'R');
                    rowText += TextFormat.padText(String.valueOf(Math.round(outLoad)), 12, 'L') + newline;
                    message += rowText;

                    itemNumbers += itemNumber + ",";
                    // The total sums unrounded outLoad values and is rounded once below, so it can
                    // differ from the sum of the printed row values.
                    totalOutLoadQty += outLoad;
                }
            }

            message += TextFormat.padText("", 33, 'R');
            message += TextFormat.repeatChar("-", 47) + newline;
            message += TextFormat.padText("", 33, 'R');
            // Padding 33 + 10 + 2 + 2 places the van stock total at column 47 and the out-load
            // total at column 58, under the row values.
            message += TextFormat.padText("Total  Qty", 10, 'R');
            message += TextFormat.padText(":", 2, 'R');
            message += TextFormat.spaces(2);
            message += TextFormat.padText(String.valueOf(Math.round(totalVanstockQty)), 9, 'L');
            message += TextFormat.spaces(2);
            message += TextFormat.padText(String.valueOf(Math.round(totalOutLoadQty)), 12, 'L') + newline;
            message += TextFormat.padText("", 33, 'R');
            message += TextFormat.repeatChar("-", 47);
            // Seven blank lines leave room for signatures above the lines.
            message += newline + newline + newline + newline + newline + newline + newline;
            message += TextFormat.repeatChar("-", 18);
            message += TextFormat.spaces(42);
            // Both dash lines and both labels start at columns 0 and 60 (18+42 for the dashes,
            // 20+40 for the labels), so each label sits under its line.
            message += TextFormat.repeatChar("-", 19) + newline;
            message += TextFormat.padText("Salesman Signature", 20, 'R');
            message += TextFormat.spaces(40);
            message += TextFormat.padText("Warehouse Signature", 20, 'R') + newline;

        } catch (Exception ex) {
            Logger.logException("printLRBody", ex, LoadRequestPrinter.class.getSimpleName());
        }
        return message;
    }
}
