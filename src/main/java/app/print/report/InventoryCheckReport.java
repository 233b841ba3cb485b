/*
 * Builds a fixed-width plain-text physical inventory check report using TextFormat padding and
 * repeated characters. The header holds the print date plus route, salesman and van details from
 * static model fields. A table follows listing code, description, unit of measure and counted
 * quantity for every item in the list, then the total counted quantity and blank salesman and
 * supervisor signature lines. The text is saved to inventoryCheck.txt and returned.
 */
package app.print.report;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.util.TextFormat;

import java.util.ArrayList;

public class InventoryCheckReport {

    /**
     * CRLF ending used after every line of the report.
     */
    public String lineSeparator = "\r\n";

    public String buildReport(ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem> inventoryList){
        StringBuilder r = new StringBuilder().append(lineSeparator);
        double totalQty = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("PHYSICAL INVENTORY CHECK");
        sb.append(lineSeparator);
        sb.append(TextFormat.repeat("-", 48));
        sb.append(lineSeparator);
        // Labels are padded to 11 characters and the colon to 2, so every header value starts at
        // column 13.
        sb.append(TextFormat.pad("Print Date", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a"));
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("Route     ", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(RouteInfo.routeCode).append(" - ").append(RouteInfo.routeName);
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("Salesman  ", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        StringBuilder salesmanText = new StringBuilder();
        salesmanText.append(SalesmanInfo.salesmanCode).append(" - ").append(SalesmanInfo.getSalesmanName());
        // Only the salesman value is padded, to 67 characters; the other header values are
        // appended at their natural length.
        sb.append(TextFormat.pad(salesmanText.toString(), 67, 'R'));
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("Van Code  ", 11, 'R'));
        sb.append(TextFormat.pad(":", 2, 'R'));
        sb.append(VanInfo.vanCode).append(" - ").append(VanInfo.vanName).append(lineSeparator);
        sb.append(lineSeparator);

        // Column widths are 8, 2, 35, 2, 6, 2 and 10, giving 65 characters per row. Text columns
        // use 'R' and the quantity column uses 'L', and the dash line below uses the same widths.
        sb.append(TextFormat.pad("Item", 8, 'R'));
        sb.append(TextFormat.pad("", 2, 'R'));
        sb.append(TextFormat.pad("Description", 35, 'R'));
        sb.append(TextFormat.pad("", 2, 'R'));
        sb.append(TextFormat.pad("UOM", 6, 'R'));
        sb.append(TextFormat.pad("", 2, 'R'));
        sb.append(TextFormat.pad("Qty", 10, 'L'));
        sb.append(lineSeparator);
        sb.append(TextFormat.repeat("-", 8));
        sb.append(TextFormat.pad("", 2, 'R'));
        sb.append(TextFormat.repeat("-", 35));
        sb.append(TextFormat.pad("", 2, 'R'));
        sb.append(TextFormat.repeat("-", 6));
        sb.append(TextFormat.pad("", 2, 'R'));
        sb.append(TextFormat.repeat("-", 10));
        sb.append(lineSeparator);

        // Unlike the printer layout, no item is filtered out, including items with zero counted
        // quantity.
        for(int i = 0; i < inventoryList.size(); i++){

            PhysicalInventoryCheck.PhysicalInventoryItem item = inventoryList.get(i);
            String itemCode = item.itemCode;
            String description = item.itemDescription;
            double countedQty = item.countedQty;
            // The total sums counted quantity across all items, whatever their unit of measure.
            totalQty = totalQty + countedQty;
            String uom = item.unitOfMeasure;

            sb.append(TextFormat.pad(itemCode, 8, 'R'));
            sb.append(TextFormat.pad("", 2, 'R'));
            sb.append(TextFormat.pad(description, 35, 'R'));
            sb.append(TextFormat.pad("", 2, 'R'));
            sb.append(TextFormat.pad(uom, 6, 'R'));
            sb.append(TextFormat.pad("", 2, 'R'));
            sb.append(TextFormat.pad(TextFormat.formatDecimal(countedQty), 10, 'L'));
            sb.append(lineSeparator);

        }

        StringBuilder footer = new StringBuilder();
        // Both footer rules start at column 38 and run 28 characters, to column 66. The total line
        // beneath is 52 + 9 + 5, which also ends at 66.
        footer.append(TextFormat.pad("", 38, 'R'));
        footer.append(TextFormat.repeat("-", 28));
        sb.append(footer).append(lineSeparator);
        sb.append(TextFormat.pad("", 52, 'R'));
        sb.append(TextFormat.pad("Total Qty", 9, 'R'));
        // The total uses String.valueOf rather than formatDecimal, so a sum of 12 prints as
        // "12.0".
        sb.append(TextFormat.pad(String.valueOf(totalQty), 5, 'L'));
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("", 38, 'R'));
        sb.append(TextFormat.repeat("=", 28));

        sb.append(lineSeparator);
        sb.append(lineSeparator);
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("SalesMan:  ", 11, 'R'));
        sb.append(" ");
        sb.append(TextFormat.repeat("", 25));
        sb.append(lineSeparator);
        sb.append(lineSeparator);
        sb.append(TextFormat.pad("Supervisor:", 11, 'R'));
        sb.append(" ");
        sb.append(TextFormat.repeat("", 25));
        sb.append(lineSeparator);
        sb.append(lineSeparator);

        // The report ends with a 100-character padded line after the signature block.
        sb.append(TextFormat.pad(" ", 100, 'R'));
        r.append(sb);

        String reportString = r.toString();

        // The file name is distinct from the one InventoryCheckPrinter writes.
        TextFormat.saveToFile(reportString, "inventoryCheck.txt");

        return reportString;
    }
}
