/*
 * Builds the printable text of a load-out report from a list of item rows, each a map read by the
 * keys ItemCode, Desc, UnitsOfMeasure, LoadQuantity and AlternativeQty. A header takes the
 * salesman, route and document prefix from static state. Column headings, one fixed-width line per
 * item, a totals block and signature lines follow. The finished text is passed with a file name to
 * PrinterStringUtils.appendAndCheck, and its result is returned.
 */
package app.receipt;

import app.common.io.PrinterStringUtils;
import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadSheetReport {

    /**
     * Line ending used after every row; it is public, so a caller can change it before building.
     */
    public String newline = "\r\n";

    /**
     * The report is built in the string s and joined to sb only at the end; sb already holds one
     * leading newline. An empty list still yields the header, a totals row of zeros and the
     * signature block.
     */
    public String buildLoadSheet(ArrayList<HashMap<String, String>> loadOutSheet) {
        StringBuilder sb = new StringBuilder();
        sb.append(newline);
        String s = "";
        // Prints every quantity with two decimals, e.g. 3.5 as 3.50 and 12 as 12.00.
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            String documentPrefix = DocumentInfo.documentPrefix;
            // Prints the number one past DocumentInfo.lastNumber without writing it back, so two
            // prints before the counter moves show the same number.
            int documentNo = DocumentInfo.lastNumber + 1;

            String header = "LOAD OUT REPORT" + newline;
            s += header;
            s += TextFormat.repeat("-", 30) + newline;
            s += TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatDate("dd/MM/yyyy h:mm a") + newline;
            s += TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanName + " - " + SalesmanInfo.getCode(), 67, 'R') + newline;
            s += TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
            s += TextFormat.pad("Document  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + documentPrefix + "-" + documentNo + newline + newline;

            /////////////////////////////////////// ITEM HEADER ///////////////////////////////////////////////////
            s += TextFormat.pad("Item", 4, 'R');
            s += TextFormat.pad("", 6, 'R');
            s += TextFormat.pad("Description", 17, 'R');
            s += TextFormat.pad("", 19, 'R');
            s += TextFormat.pad("UOM", 3, 'R');
            s += TextFormat.pad("", 4, 'R');
            s += TextFormat.pad("Qty", 3, 'L');
            s += TextFormat.pad("", 4, 'R');
            s += TextFormat.pad("Weight", 8, 'L');
            s += TextFormat.pad("", 1, 'R');
            s += newline;
            s += TextFormat.repeat("-", 8); //code + spaces
            s += TextFormat.pad("", 2, 'R');
            s += TextFormat.repeat("-", 34); //Desc + spaces
            s += TextFormat.pad("", 2, 'R');
            s += TextFormat.repeat("-", 6); //uom + spaces
            s += TextFormat.pad("", 2, 'R');
            s += TextFormat.repeat("-", 6); //load qty + spaces
            s += TextFormat.pad("", 2, 'R');
            s += TextFormat.repeat("-", 6); //alt qty
            s += newline;


            // totalWeight sums the AlternativeQty values, which are printed under the Weight
            // heading.
            double totalQty = 0, totalWeight = 0;
            for (int i = 0; i < loadOutSheet.size(); i++) {
                HashMap<String, String> item = loadOutSheet.get(i);
                String code = item.get("ItemCode");
                String desc = item.get("Desc");
                String uom = item.get("UnitsOfMeasure");
                double loadQty = TextFormat.parseDouble(item.get("LoadQuantity"));
                double alternateQty = TextFormat.parseDouble(item.get("AlternativeQty"));

                totalQty += loadQty;
                totalWeight += alternateQty;

                // Each item row is 8+2+34+3+5+1+5+1+7 = 66 columns: code, description, UOM, then
                // both quantities with the same 'L' padding as the numeric headings.
                s += TextFormat.pad(code, 8, 'R');
                s += TextFormat.pad("", 2, 'R');
                s += TextFormat.pad(desc, 34, 'R');
                s += TextFormat.pad("", 3, 'R');
                s += TextFormat.pad(uom, 5, 'R');
                s += TextFormat.pad("", 1, 'R');
                s += TextFormat.pad(df.format(loadQty), 5, 'L');
                s += TextFormat.pad("", 1, 'R');
                s += TextFormat.pad(df.format(alternateQty), 7, 'L');
                s += newline;
            }
            // The totals block is indented 46 columns; e.g. load quantities 2 and 3.5 print a
            // total of 5.50.
            s += TextFormat.pad("", 46, 'R') + TextFormat.repeat("-", 22) + newline;
            s += TextFormat.pad("", 46, 'R') + TextFormat.pad("Total", 5, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(df.format(totalQty), 4, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad(df.format(totalWeight), 7, 'L') + newline;
            s += TextFormat.pad("", 46, 'R') + TextFormat.repeat("-", 22);
            s += newline;
            s += newline;
            s += newline;
            s += TextFormat.pad("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline;
            s += newline;
            s += TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline;
            s += newline;
            s += newline;
            s += newline;
            s += TextFormat.pad(" ", 100, 'R') + newline;
            s += newline;
        } catch (Exception e) {
            // Errors are logged and swallowed, and whatever s held before the failure is still
            // passed to appendAndCheck below.
            Logger.logException("printLoadSheetBody", e, LoadSheetReport.class.getSimpleName());
        }

        return PrinterStringUtils.appendAndCheck(sb, s, "LoadOutSheet.txt");
    }

}
