/*
 * Builds a plain-text van spoil report from spoil lines, with CRLF line breaks and columns set by
 * width arguments to TextFormat. The whole body goes into one string: a header with print date,
 * route and salesman, column headings, one row per line with a positive quantity, a total, and
 * signature lines. The result is passed to PrinterStringUtils.appendAndCheck together with a file
 * name and a buffer that holds one leading line break.
 */
package app.print.report;

import com.vxceed.xnappsales.forms.inventory.VanSpoil;

import app.common.io.PrinterStringUtils;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanSpoilReport {


    public String lineSeparator= "\r\n";


    /**
     * If any step throws, the exception is logged and the text built so far still goes to
     * appendAndCheck.
     */
    public String buildReport(ArrayList<VanSpoil.VanSpoilLine> lineItems) {
        StringBuilder buffer = new StringBuilder();
        String bodyStr = "";

        buffer.append(lineSeparator);

        try {

            bodyStr = "VAN SPOIL REPORT" + lineSeparator;
            bodyStr = bodyStr + TextFormat.repeat("-", 46) + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad((RouteInfo.routeCode + " - " + RouteInfo.routeName), 67, 'R') + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad((SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName()), 67, 'R') + lineSeparator + lineSeparator;


            // The heading widths 9+1+25+1+7+1+5+1 add up to 50, while the rule and data rows below
            // use 8+2+25+2+6+2+10 = 55.
            bodyStr = bodyStr + TextFormat.pad("Item", 9, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Description", 25, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("UOM", 7, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Qty", 5, 'L') + TextFormat.pad("", 1, 'R') + lineSeparator;
            bodyStr = bodyStr + TextFormat.repeat("-", 8) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 25) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 6) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 10) + lineSeparator;

            double totalQty = 0;
            VanSpoil.VanSpoilLine sli;
            String itemCode;
            String description;
            String uom;
            double qty;
            String qtyTxt = "";
            String ttlQtyTxt = "";

            for (int i = 0; i < lineItems.size(); i++) {
                sli = lineItems.get(i);
                // Lines with a zero or negative quantity are neither printed nor counted in the
                // total.
                if (sli.quantity > 0) {
                    itemCode = sli.itemCode;
                    description = sli.description;
                    uom = sli.uom;
                    qty = sli.quantity;

                    totalQty = totalQty + qty;

                    // Caps the description at 25 characters, the width given to its column;
                    // shorter text is kept whole.
                    description = description.substring(0, Math.min(description.length(), 25));

                    qtyTxt = String.valueOf(qty);
                    // Holds the running total as of the latest printed line, so after the loop it
                    // is the grand total. If no line is positive it stays empty and the Total Qty
                    // cell is blank.
                    ttlQtyTxt = String.valueOf(totalQty);

                    bodyStr = bodyStr + TextFormat.pad(itemCode, 8, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(description, 25, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(uom, 6, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad(qtyTxt, 10, 'L') + lineSeparator;
                }
            }

            // An indent of 30 plus a 25-wide rule also adds up to 55, so the total block ends at
            // the same column as the data rows.
            bodyStr = bodyStr + TextFormat.pad("", 30, 'R') + TextFormat.repeat("-", 25) + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("", 30, 'R') + TextFormat.pad("Total Qty", 15, 'R') + TextFormat.pad(ttlQtyTxt, 10, 'L') + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("", 30, 'R') + TextFormat.repeat("=", 25);
            bodyStr = bodyStr + lineSeparator + lineSeparator;

            bodyStr = bodyStr + lineSeparator + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineSeparator + lineSeparator;
            bodyStr = bodyStr + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + lineSeparator + lineSeparator + lineSeparator + lineSeparator;

            bodyStr = bodyStr + TextFormat.pad(" ", 100, 'R') + lineSeparator + lineSeparator;


        } catch (Exception ex) {
            Logger.logException("printVanStockBody", ex, VanSpoilReport.class.getSimpleName());
        }

        return PrinterStringUtils.appendAndCheck(buffer, bodyStr,"VanSpoil.txt");
    }
}
