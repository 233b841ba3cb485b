/*
 * Builds the plain-text load request printout for a list of stock items and passes it to
 * PrinterStringUtils.appendAndCheck under the name LoadRequestDetails.txt. The header comes from
 * the static DocumentInfo, RouteInfo, SalesmanInfo and VanInfo values. The body lists each item
 * with a positive quantity and sums their amounts. Once the total is known, it decides whether a
 * load limit warning replaces a placeholder left in the header. The public balance and loadLimit
 * fields feed that test, so set them before calling formatLoadRequest.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadRequestReport3 {

    public String lineBreak = "\r\n";

    /**
     * Added to the request total when it is tested against loadLimit; both default to 0, so
     * without setup any positive total raises the warning.
     */
    public double balance = 0;
    public double loadLimit = 0;

    public String formatLoadRequest(ArrayList<StockItem> requestDetails) {
        // The returned text starts with one lineBreak already in the builder, ahead of the body.
        StringBuilder outputText = new StringBuilder(lineBreak);
        String body = "";
        try {
            double total_amount = 0;
            String docCode = DocumentInfo.prefix;
            String docNo = DocumentInfo.number + "";
            // Header
            body = TextFormat.spaces(10) + "LOAD REQUEST" + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.repeat("-", 24) + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("Document  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + docCode + "-" + docNo + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.currentDate("dd/MM/yyyy h:mm a") + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanName + " - " + SalesmanInfo.getDescription(), 67, 'R') + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("Van Code  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(VanInfo.vanCode + " - " + VanInfo.vanName, 67, 'R') + lineBreak;
            // Placeholder for the load limit warning, filled in once the total is known
            body += "^^^" + lineBreak;
            // Built before the total is known and held aside; its "###" is a second placeholder,
            // for the amount by which the limit is exceeded.
            String warningMsg = TextFormat.repeat("*", 12) + lineBreak + TextFormat.pad("WARNING", 11, 'R') + TextFormat.pad(":", 2, 'R') + "LOAD LIMIT EXCEEDED BY ###" + lineBreak + TextFormat.repeat("*", 12) + lineBreak;

            // Columns are 12, 35, 5, 5, 8 and 10 wide with single-space gaps, 80 characters after
            // the 10-space indent; the item rows below use the same widths so they line up under
            // these headings.
            body += TextFormat.spaces(10) + TextFormat.pad("Item", 12, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Description", 35, 'R')
                    + TextFormat.pad("", 1, 'R') + TextFormat.pad("UOM", 5, 'L') + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Qty", 5, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Price", 8, 'L') + TextFormat.pad("", 1, 'R') +
                    TextFormat.pad("Amt", 10, 'L') + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.repeat("-", 12) + TextFormat.pad("", 1, 'R') + TextFormat.repeat("-", 35)
                    + TextFormat.pad("", 1, 'R') + TextFormat.repeat("-", 5) + TextFormat.pad("", 1, 'R') + TextFormat.repeat("-", 5)
                    + TextFormat.pad("", 1, 'R') + TextFormat.repeat("-", 8) + TextFormat.pad("", 1, 'R') + TextFormat.repeat("-", 10) + lineBreak;

            // Body
            for (int i = 0; i < requestDetails.size(); i++) {
                StockItem det_item = requestDetails.get(i);
                // Rows with zero or negative quantity are neither printed nor added to the total.
                if (det_item.quantity > 0) {
                    String itemCode = det_item.itemCode;
                    String desc = det_item.description;
                    String uom = det_item.uom;
                    double qty = det_item.quantity;
                    double uom_price = det_item.price;
                    // For example 3 units at 12.5 give 37.5, which is printed and summed using
                    // CurrencySettings.decimalPlaces.
                    double amount = qty * uom_price;
                    // Whole quantities print as an int and fractional ones in full, so 2.5 shows
                    // as 2.5, the quantity the amount is computed from.
                    body += TextFormat.spaces(10) + TextFormat.pad(itemCode, 12, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad(desc, 35, 'R')
                            + TextFormat.pad("", 1, 'R') + TextFormat.pad(uom, 5, 'L') + TextFormat.pad("", 1, 'R')
                            + TextFormat.pad(qty == Math.floor(qty) ? String.valueOf((int) qty) : String.valueOf(qty), 5, 'L') + TextFormat.pad("", 1, 'R') +
                            TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, uom_price), 8, 'L') + TextFormat.pad("", 1, 'R')
                            + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amount), 10, 'L') + lineBreak;
                    total_amount += amount;
                }
            }
            // The 40 blank columns plus a 40-wide block place the total under the right half of
            // the table: a 28-wide label followed by a 12-wide value.
            body += TextFormat.spaces(10) + TextFormat.pad("", 40, 'R') + TextFormat.repeat("-", 40) + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("", 40, 'R') + TextFormat.pad("Total Request Value", 28, 'R')
                    + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, total_amount), 12, 'L') + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("", 40, 'R') + TextFormat.repeat("=", 40);

            String repl_str = "   ";
            String repl_key = "^^^";
            // The excess is total plus balance minus loadLimit. For a total of 900, a balance of
            // 300 and a limit of 1000 it is 200, so the warning goes in and "###" becomes 200
            // formatted to the currency decimal places. An excess of exactly 0 gives no warning,
            // and "^^^" is then replaced by three spaces.
            if ((total_amount + balance - loadLimit) > 0) {
                body = body.replace("^^^", warningMsg);
                repl_key = "###";
                repl_str = TextFormat.formatAmount(CurrencySettings.decimalPlaces, (total_amount + balance - loadLimit));
            }
            body = body.replace(repl_key, repl_str);
            body += lineBreak + lineBreak;

            body += lineBreak + TextFormat.spaces(10) + TextFormat.pad("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineBreak + lineBreak;
            body += TextFormat.spaces(10) + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineBreak + lineBreak + lineBreak + lineBreak;
            body += TextFormat.pad(" ", 100, 'R') + lineBreak + lineBreak;
        } catch (Exception ex) {
            // On any exception the body built up to that point is still passed on, so a failure
            // part way through yields a partial report.
            Logger.logException("printLRBody", ex, LoadRequestReport3.class.getSimpleName());
        }
        return PrinterStringUtils.appendAndCheck(outputText, body, "LoadRequestDetails.txt");
    }
}
