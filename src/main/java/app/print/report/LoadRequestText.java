/*
 * Builds a plain-text load request with a request value total and a load-limit check, and returns
 * the text without saving it. buildText lays out the header from the shared document, route,
 * salesman and van state. It leaves a "^^^" placeholder where a warning may go, then adds item
 * rows while summing quantity times price. Only after the totals does it replace the placeholder.
 * Set previousBalance and loadLimit before calling, since the warning depends on both; with both
 * at 0, any positive total triggers it.
 */
package app.print.report;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadRequestText {
    public double previousBalance;
    public double loadLimit;

    public String buildText(ArrayList<StockItem> lines) {
        //document prefix and number
        String result = "";
        try {
            String prefix = DocumentInfo.prefix;
            int number = DocumentInfo.number;

            String code;
            String name;
            String qty;
            String uom;

            result = "LOAD REQUEST" + "\r\n";

            result = "LOAD REQUEST" + "\r\n";
            result += TextFormat.repeat("-", 24) + "\r\n";
            result += TextFormat.pad("Document", 11, 'R') + TextFormat.pad(":", 2, 'R') + prefix + TextFormat.blankLines(1) + number + "\r\n";
            result += TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatDate("dd/MM/yyyy h:mm a") + "\r\n";
            result += TextFormat.pad("Route", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + "_" + RouteInfo.routeName, 67, 'R') + "\r\n";
            result += TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + "_" + SalesmanInfo.getName(), 67, 'R') + "\r\n";
            result += TextFormat.pad("Van Code  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(VanInfo.vanCode + "_" + VanInfo.vanName, 67, 'R') + "\r\n";
            result += "\r\n";

            // The warning block is prepared up front with a "###" marker for the excess amount,
            // filled in once the total is known.
            String wMessage = TextFormat.repeat("*", 12) + "\r\n";
            wMessage += TextFormat.pad("WARNING", 11, 'R') + TextFormat.pad(":", 2, 'R') + "LOAD LIMIT EXCEEDED BY ###" + "\r\n";
            wMessage += TextFormat.repeat("*", 12) + "\r\n";
            // Placeholder for the warning or blank lines. replace swaps every occurrence, so the
            // same characters inside an item name would be replaced too.
            result += "^^^" + "\r\n";

            result += TextFormat.pad("Item", 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad("Description", 30, 'R') +
                    TextFormat.pad("", 2, 'R') + TextFormat.pad("UOM", 6, 'R') +
                    TextFormat.pad("", 5, 'R')+
                    TextFormat.pad("Qty", 6, 'R') + "\r\n";

            result += TextFormat.repeat("-", 10) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 30) +
                    TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 6) +
                    TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 6) + "\r\n";

            double totalAmount = 0;

            for (int i = 0; i < lines.size(); i++) {

                StockItem item = lines.get(i);
                if (!(item.qty > 0.0d)) {
                    continue;
                }

                // item code
                code = item.code;

                // item name
                name = item.name;

                // UOM
                uom = item.uom;

                // qty
                double quantity = item.qty;
                // String.valueOf prints the raw double, so a quantity of 2 appears as 2.0.
                qty = String.valueOf(quantity);
                // The total counts only rows with positive quantity, because the others are
                // skipped above.
                totalAmount += quantity * item.price;

                result += TextFormat.pad(code, 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(name, 30, 'R') +
                        TextFormat.pad("", 2, 'R') + TextFormat.pad(uom, 6, 'R') +
                        TextFormat.pad("", 2, 'R') + TextFormat.pad(qty, 6, 'L') + "\r\n";
            }
            result += TextFormat.pad("", 10, 'R') + TextFormat.repeat("-", 49) + "\r\n";

            // The total request value is printed as a raw double, without currency rounding.
            result += TextFormat.pad("", 30, 'R') + TextFormat.pad("Total Request Value", 20, 'R') + TextFormat.pad(String.valueOf(totalAmount), 7, 'L') + "\r\n";
            result += TextFormat.pad("", 10, 'R') + TextFormat.repeat("=", 49);



            // The excess is total plus previousBalance minus loadLimit: total 900, balance 200 and
            // limit 1000 give 100.0, which fills "###". At zero or below, the placeholder becomes
            // blankLines(2).
            if ((totalAmount + previousBalance - loadLimit) > 0) {
                result = result.replace("^^^", wMessage);
                result = result.replace("###", String.valueOf(totalAmount + previousBalance - loadLimit));

            } else {
                result = result.replace("^^^", TextFormat.blankLines(2));

            }

            result += "\r\n" + "\r\n";
            result += "\r\n" +
                    TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeat("_", 25) + "\r\n" + "\r\n";
            result += TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + "\r\n" + "\r\n";
            result += TextFormat.pad(" ", 100, 'R') + "\r\n";

        } catch (Exception ex) {
            Logger.logException("printLRDetailsBody", ex, LoadRequestText.class.getSimpleName());
        }
        return result;
    }
}
