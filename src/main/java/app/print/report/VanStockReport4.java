/*
 * Builds a van stock report as fixed-width text with CRLF line breaks for one of four stock modes:
 * header, one row per item, total quantity and signature lines. The returned string begins with
 * one newline, then the report body, then the literal file name VanStock.txt directly after the
 * body's last line break. If an exception occurs, the lines built so far are kept and the file
 * name is still appended.
 */
package app.print.report;

import java.util.ArrayList;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

public class VanStockReport4 {

    /**
     * Used for every line break and as the first character of the result.
     */
    public String newline = "\r\n";

    public String buildReportText(int stockMode, ArrayList<StockItem> stockItemList) {

        StringBuilder builder = new StringBuilder().append(newline);

        String strStockType
                , printList = ""
                , str;

        // Modes 0 to 3 pick a title; any other value gives an empty title and a zero-length
        // underline.
        switch (stockMode) {
            case 0:
                strStockType = "VAN STOCK REPORT";
                break;
            case 1:
                strStockType = "VAN DAMAGES STOCK REPORT";
                break;
            case 2:
                strStockType = "VAN SPOILS STOCK REPORT";
                break;
            case 3:
                strStockType = "VAN GIFT STOCK REPORT";
                break;
            default:
                strStockType = "";
                break;
        }

        try {

            // ******** Header printing ********

            // Stock Type
            str = TextFormat.spaces(10) + strStockType + newline;
            printList = printList + str;

            // Underline
            str = TextFormat.spaces(10) + TextFormat.repeatText("-", strStockType.length()) + newline;
            printList = printList + str;

            // Print Date
            str = TextFormat.spaces(10) + TextFormat.pad("Print Date", 11, 'R') +
                    TextFormat.pad(":", 2, 'R') + TextFormat.currentDateTime("dd/MM/yyyy h:mm a") + newline;
            printList = printList + str;

            // Current Route
            str = TextFormat.spaces(10) + TextFormat.pad("Route     ", 11, 'R') +
                    TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R') + newline;
            printList = printList + str;

            // current salesman
            str = TextFormat.spaces(10) + TextFormat.pad("Salesman  ", 11, 'R') +
                    TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R') + newline;
            printList = printList + str;

            // Heading
            printList = printList + newline;
            // After the 10-space indent, the widths are 14, 1, 47, 1, 6, 1 and 10; the dash line
            // and data rows use the same widths.
            str = TextFormat.spaces(10) + TextFormat.pad("Item", 14, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Description", 47, 'R') +
                    TextFormat.pad("", 1, 'R') + TextFormat.pad("UOM", 6, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad("Qty", 10, 'L') + newline;
            printList = printList + str;

            str = TextFormat.spaces(10) + TextFormat.repeatText("-", 14) + TextFormat.pad("", 1, 'R') + TextFormat.repeatText("-", 47) +
                    TextFormat.pad("", 1, 'R') + TextFormat.repeatText("-", 6) + TextFormat.pad("", 1, 'R') + TextFormat.repeatText("-", 10) + newline;
            printList = printList + str;


            // ******** Detail printing ********

            double totalQty = 0;

            for (int i = 0; i < stockItemList.size(); i++) {

                StockItem item = stockItemList.get(i);
                String code = item.code;
                String uom = item.uom;
                String desc = item.description;
                double qty = item.quantity;

                totalQty = totalQty + qty;

                // Math.min cuts long descriptions to 47 characters and leaves shorter ones whole,
                // e.g. a 30-character description is unchanged.
                desc = desc.substring(0, Math.min(desc.length(), 47));

                str = TextFormat.spaces(10) + TextFormat.pad(code, 14, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad(desc, 47, 'R') +
                        TextFormat.pad("", 1, 'R') + TextFormat.pad(uom, 6, 'L') + TextFormat.pad("", 1, 'R') + TextFormat.pad(String.valueOf(qty), 10, 'L') + newline;
                printList = printList + str;
            }

            // ******** Footer printing ********

            // Total
            str = TextFormat.pad("", 65, 'R') + TextFormat.repeatText("-", 25) + newline;
            printList = printList + str;

            str = TextFormat.pad("", 65, 'R') + TextFormat.pad("Total Qty", 15, 'R') + TextFormat.pad(String.valueOf(totalQty), 10, 'L') + newline;
            printList = printList + str;

            str = TextFormat.pad("", 65, 'R') + TextFormat.repeatText("=", 25);
            printList = printList + str + newline;
            printList = printList + newline;

            str = TextFormat.spaces(10) + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeatText("_", 25);
            printList = printList + newline + str + newline;
            printList = printList + newline;

            str = TextFormat.spaces(10) + TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeatText("_", 25);
            printList = printList + str + newline;
            printList = printList + newline;
            printList = printList + newline;
            printList = printList + newline;

            // A blank pad of width 100 and a line break close the body.
            str = TextFormat.pad(" ", 100, 'R');
            printList = printList + str + newline;
            printList = printList + newline;

        } catch (Exception ex) {
            // On an exception, printList keeps the lines appended before it, and the method still
            // returns them with the file name.
            Logger.logException("printVanStockBody", ex, VanStockReport4.class.getSimpleName());
        }

        // The file name follows the report text
        builder.append(printList);
        builder.append("VanStock.txt");
        return builder.toString();
    }
}
