/*
 * Builds the printable load-out text from a list of string maps, one map per loaded item. A header
 * with print date, salesman, route and document number comes first. Then come two lines per item
 * (code, quantity and weight, then the description), running totals of quantity and weight, and
 * salesman and supervisor signature lines. All of it is built in one string inside a try block and
 * joined to a leading newline only at the end, so any exception while building gives null instead
 * of part of a report.
 */
package app.print.report;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadOutReport4 {
    /**
     * Line separator used for every line of the report, including the leading top-of-form line.
     */
    public String newline = "\r\n";

    /*
     * LOAD OUT REPORT
     */
    public String buildLoadOutText(ArrayList<HashMap<String, String>> loadDetails) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.newline); //top of form
        String text = "";

        try {
            //spool
            String spoolPrefix = DocumentInfo.documentPrefix;
            // The printed number is one past DocumentInfo.documentNumber, and the shared value
            // itself is not changed here: with a documentNumber of 41 the report shows the prefix
            // followed by -42.
            int spoolNumber = DocumentInfo.documentNumber + 1;
            String spool = "LOAD OUT REPORT";

            //get title
            text += spool + this.newline;
            text += TextFormat.repeat("-", 30) + this.newline;
            text += TextFormat.padText("Print Date", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.currentDate("dd/MM/yyyy h:mm a") + this.newline;
            // Salesman and route values are padded to 67 columns, after an 11-column label and a
            // 2-column colon field.
            text += TextFormat.padText("Salesman  ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(SalesmanInfo.salesmanCode + " - " +
                    SalesmanInfo.salesmanName(), 67, 'R') + this.newline;
            text += TextFormat.padText("Route     ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(RouteInfo.routeCode + " - " +
                    RouteInfo.routeName, 67, 'R') + this.newline;
            text += TextFormat.padText("Document  ", 11, 'R') + TextFormat.padText(":", 2, 'R') + spoolPrefix + "-" + spoolNumber
                    + this.newline + this.newline;

            //column headers
            text += TextFormat.repeat("-", 50) + this.newline;
            // Header columns use the same widths as each item line below (10, 2, 12, 5, 10), so
            // the values sit under their headings.
            text += TextFormat.padText("Item", 10, 'R') + TextFormat.spaces(2) + TextFormat.padText("Qty", 12, 'L') + TextFormat.spaces(5) + TextFormat.padText("Weight", 10, 'L') + TextFormat.spaces(2) + this.newline;
            text += TextFormat.padText("Description", 35, 'R') + this.newline;
            text += TextFormat.repeat("-", 50) + this.newline;

            //item items
            double loadQtyTot = 0;
            double loadWeightTot = 0;
            // An empty list prints only the headers and totals of 0.0; a null list throws, and the
            // catch turns that into a null result.
            for (int i = 0; i < loadDetails.size(); i++) {
                HashMap<String, String> jitem = loadDetails.get(i);
                String itemCode = jitem.get("ItemCode");
                String itemName = jitem.get("Desc");
                double qty = TextFormat.parseQty(jitem.get("LoadQuantity"));
                // Weight is read from the AlternativeQty key and goes through the same parser as
                // the quantity.
                double weight = TextFormat.parseQty(jitem.get("AlternativeQty"));

                //set totals
                loadQtyTot = BigDecimal.valueOf(loadQtyTot).add(BigDecimal.valueOf(qty)).doubleValue();
                // Each step converts back to double, so the total is rounded to a double after
                // every item rather than kept as one growing binary sum.
                loadWeightTot = BigDecimal.valueOf(loadWeightTot).add(BigDecimal.valueOf(weight)).doubleValue();

                // A missing Desc throws here. The exception is caught, and no text is returned.
                // The description is cut to at most 40 characters
                // before it is padded to 35.
                String desc = itemName.substring(0, Math.min(itemName.length(), 40));

                //print items
                text += TextFormat.padText(itemCode, 10, 'R') + TextFormat.spaces(2) + TextFormat.padText(String.valueOf(qty), 12, 'L') + TextFormat.spaces(5) + TextFormat.padText(String.valueOf(weight), 10, 'L') + this.newline;

                //print items
                text += TextFormat.padText(desc, 35, 'R') + this.newline;
            }

            //print total
            text += TextFormat.repeat("-", 50) + this.newline;
            // The totals are decimal sums of the parsed values, so 0.1 + 0.2 prints as 0.3.
            text += TextFormat.padText("Total", 10, 'R') + TextFormat.spaces(2) + TextFormat.padText(String.valueOf(loadQtyTot), 12, 'L') + TextFormat.spaces(5) + TextFormat.padText(String.valueOf(loadWeightTot), 10, 'L') + this.newline;
            text += TextFormat.repeat("-", 50);

            //line bottom
            text += this.newline + this.newline;

            //print salesman signature
            text += this.newline + TextFormat.padText("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + this.newline + this.newline;

            //print supervisor signature
            text += TextFormat.padText("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + this.newline + this.newline;

            //trailing padding
            text += TextFormat.padText(" ", 100, 'R');
        } catch (Exception ex) {
            // The builder already holds the leading newline, but returning null here discards it
            // along with the partial text.
            Logger.logException("printLoadSheetBody", ex, LoadOutReport4.class.getSimpleName());
            // a cut-off report is not printed (the print job skips null)
            return null;
        }

        // Reached only when every step above succeeded; the report is the top-of-form newline
        // followed by the built text.
        sb.append(text);
        return sb.toString();
    }
}
