/*
 * Builds the plain-text end stock report as one string, with CRLF line endings. It starts with a
 * header holding the print date and the route and salesman details read from shared static
 * settings, then a column header and a dashed underline. Next it writes one row per map in the
 * list and adds up the quantities, then a total block and two signature lines. The finished text
 * is written to a file and also returned.
 */
package app.print.report;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class EndStockReport3 {

    public String buildEndStockReport(ArrayList<HashMap<String, String>> EndStockList) {

        StringBuilder OUT = new StringBuilder();
        String itemCode;
        String itemDescription;
        String unitOfMeasure;
        String batchNumber;
        String qty;
        double qty_d;
        double qty_total = 0;

        OUT.append(new StringBuilder().append("END STOCK REPORT\r\n").append(TextFormat.repeat("-", 16)).append("\r\n").toString());
        OUT.append(TextFormat.padText("Print Date", 11, 'R') + TextFormat.padText(":", 2, 'R')
                + TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a") + "\r\n");
        OUT.append(TextFormat.padText("Route     ", 11, 'R') + TextFormat.padText(":", 2, 'R')
                + TextFormat.padText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + "\r\n");
        OUT.append(TextFormat.padText("Salesman  ", 11, 'R') + TextFormat.padText(":", 2, 'R')
                + TextFormat.padText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 67, 'R') + "\r\n" + "\r\n");

        // Only the fourth column label depends on this setting; both branches use the same widths,
        // so the header lines up with the underline either way.
        if (AppSettings.printExpiryDate == 1) {
            OUT.append(TextFormat.padText("Item", 17, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText("Description", 30, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText("UOM", 6, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText("Expiry Date", 12, 'R'));
        } else {
            OUT.append(TextFormat.padText("Item", 17, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText("Description", 30, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText("UOM", 6, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText("Batch No", 12, 'R'));
        }
        OUT.append(TextFormat.padText("", 2, 'R'));
        OUT.append(TextFormat.padText("Qty", 5, 'L'));
        OUT.append(TextFormat.padText("", 2, 'R'));
        OUT.append("\r\n");
        // The dash runs of 17, 30, 6, 12 and 5 match the header column widths, with a
        // two-character gap between each, so the underline sits under each label.
        OUT.append(TextFormat.repeat("-", 17) + TextFormat.padText("", 2, 'R') + TextFormat.repeat("-", 30) + TextFormat.padText("", 2, 'R') + TextFormat.repeat("-", 6) + TextFormat.padText("", 2, 'R') + TextFormat.repeat("-", 12) + TextFormat.padText("", 2, 'R') + TextFormat.repeat("-", 5));
        OUT.append("\r\n");

        for (int i = 0; i < EndStockList.size(); i++) {

            HashMap<String, String> Item = (HashMap<String, String>) EndStockList.get(i);

            // Each map is read by these fixed key names, so the rows only fill in when the caller
            // builds its maps with exactly these keys.
            itemCode = Item.get("ItemCode");
            itemDescription = Item.get("ItemDescription");
            unitOfMeasure = Item.get("UnitsOfMeasure");
            batchNumber = Item.get("BatchNumber");
            qty = Item.get("Qty");

            // Each quantity is parsed before it is summed. For example, rows "2" and "3.5" give a
            // running total of 5.5.
            qty_d = TextFormat.parseDouble(qty);
            qty_total = qty_total + qty_d;

            OUT.append(TextFormat.padText(itemCode, 17, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText(itemDescription, 30, 'R'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText(unitOfMeasure, 6, 'L'));
            OUT.append(TextFormat.padText("", 2, 'R'));
            OUT.append(TextFormat.padText(batchNumber, 12, 'L'));

            OUT.append(TextFormat.padText("", 2, 'R'));
            // String.valueOf on a double always shows a decimal part, so a whole count of 4 prints
            // as "4.0".
            OUT.append(TextFormat.padText(String.valueOf(qty_d), 5, 'L'));
            OUT.append("\r\n");

        }

        // The indent of 59 is 17+2+30+2+6+2, the width of every column before the fourth. The 21
        // dashes cover 12+2+5+2, which places this block under the last two columns.
        OUT.append(TextFormat.padText("", 59, 'R') + TextFormat.repeat("-", 21) + "\r\n");
        // The label fills the fourth column's width and the total takes the Qty width, so the
        // total lines up under the row quantities.
        OUT.append(TextFormat.padText("", 59, 'R') + TextFormat.padText("Total Qty", 12, 'R') + TextFormat.padText("", 2, 'R') + TextFormat.padText(String.valueOf(qty_total), 5, 'L') + "\r\n");
        OUT.append(TextFormat.padText("", 59, 'R') + TextFormat.repeat("=", 21));
        OUT.append("\r\n" + "\r\n" + "\r\n");
        OUT.append(TextFormat.padText("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("", 25) + "\r\n" + "\r\n");
        OUT.append(TextFormat.padText("Supervisor:", 11, 'R') + " " + TextFormat.repeat("", 25) + "\r\n" + "\r\n");
        OUT.append(TextFormat.padText(" ", 100, 'R'));

        String res = OUT.toString();
        // The same text that is returned is also saved under this file name.
        TextFormat.writeToFile(res,"EndStockBatch.txt");
        return res;

    }

}
