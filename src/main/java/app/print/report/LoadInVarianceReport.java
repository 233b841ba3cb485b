/*
 * Builds a load-in variance report as plain text with CRLF line breaks, taking its rows from the
 * static Load_PI_Check.piCheckItems list. Header lines give print date, route and salesman,
 * followed by fixed-width columns, one row per counted item whose count differs from its PI
 * quantity, and signature lines. Any exception makes the method return null instead of the text
 * built so far.
 */
package app.print.report;

import com.vxceed.xnappsales.forms.inventory.Load_PI_Check;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

public class LoadInVarianceReport {

    public final String buildVarianceText() {

        String str = "";

        try {

            String newline = "\r\n";

            str = "LOAD IN VARIANCE REPORT " + newline;
            str = str + TextFormat.repeatText("-", 46) + newline;

            // Each label goes through pad with width 11 and the colon with width 2, so the values
            // start in the same column.
            str = str + TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.currentDateTime("dd/MM/yyyy h:mm a") + newline;
            str = str + TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
            str = str + TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R') + newline;
            str = str + newline;

            // Column widths 12, 40, 10 and 10 with two-space gaps; data rows use the same widths
            // so they line up under these headings and the dash line.
            str = str + TextFormat.pad("Item", 12, 'R') + TextFormat.spaces( 2) + TextFormat.pad("Description", 40, 'R') + TextFormat.spaces(2) + TextFormat.pad("UOM", 10, 'R') + TextFormat.spaces(2) + TextFormat.pad("Qty", 10, 'L') + newline;
            str = str + TextFormat.repeatText("-", 12) + TextFormat.spaces(2) + TextFormat.repeatText("-", 40) + TextFormat.spaces(2) + TextFormat.repeatText("-", 10) + TextFormat.spaces(2) + TextFormat.repeatText("-", 10) + newline;

            StockItem item;

            // Only counted items whose count differs from the PI quantity
            for (int i = 0; i < Load_PI_Check.piCheckItems.size(); i++) {

                item = Load_PI_Check.piCheckItems.get(i);
                if (item.piQty != item.countedQty) {
                    // Items counted as 0 are left out even when their PI quantity is not 0.
                    if (item.countedQty != 0) {

                        String code = item.code;
                        String name = item.description;
                        String uom = item.uom;
                        // Counted minus PI, so a shortfall is negative: counted 8 against PI 10
                        // gives -2, which is passed to formatNumber.
                        double qty = item.countedQty - item.piQty;

                        str = str + TextFormat.pad(code, 12, 'R') + TextFormat.spaces(2) + TextFormat.pad(name, 40, 'R') + TextFormat.spaces( 2) + TextFormat.pad(uom, 10, 'R') + TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatNumber(qty, 1), 10, 'L') + newline;
                    }
                }
            }

            str = str + newline;
            str = str + newline;

            str = str + newline;
            str = str + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeatText("_", 25) + newline;
            str = str + newline;

            str = str + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeatText("_", 25) + newline;
            str = str + newline;

            // The text ends with a 100-wide blank pad and no line break after it.
            str = str + TextFormat.pad(" ", 100, 'R');

        } catch (Exception ex) {
            Logger.logException("printLoadInVarianceBody", ex, LoadInVarianceReport.class.getSimpleName());
            str = null;
        }

        return str;
    }
}
