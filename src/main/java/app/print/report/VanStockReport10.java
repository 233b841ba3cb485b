/*
 * Builds a fixed-width text body for a van stock report: a title chosen by report type, print date
 * and salesman, a 74-column item table with a running quantity total, and signature lines for
 * salesman and store keeper. The body is built as one string and passed, after a leading line
 * separator, to PrinterStringUtils.appendAndCheck along with a file name.
 */
package app.print.report;

import app.model.SalesmanInfo;
import app.common.io.PrinterStringUtils;
import app.ui.handlers.stock.StockItem;
import app.util.FormatUtils;
import app.util.Logger;

import java.util.ArrayList;

public class VanStockReport10 {
    /**
     * CRLF line ending used after each printed line.
     */
    public String lineSeparator = "\r\n";

    public String buildVanStockBody(int reportType, ArrayList<StockItem> items) {
        StringBuilder receiptMsg = new StringBuilder().append(lineSeparator);
        String body = "";

        try {
            // Define report header based on type
            String reportHeader = "";
            // Types 0 to 3 choose the title; any other value leaves it empty, and the dashed
            // underline is still printed.
            switch (reportType) {
                case 0:
                    reportHeader = "VAN STOCK REPORT";
                    break;
                case 1:
                    reportHeader = "VAN SPOILS STOCK REPORT";
                    break;
                case 2:
                    reportHeader = "VAN DAMAGES STOCK REPORT";
                    break;
                case 3:
                    reportHeader = "VAN GIFT STOCK REPORT";
                    break;
            }

            // Add report header
            body += reportHeader + lineSeparator;
            body += "----------------" + lineSeparator;

            // Print date and salesman information
            body += FormatUtils.pad("Print Date:", 12, 'R') + FormatUtils.getCurrentDateTime("dd/MM/yyyy h:mm a") + lineSeparator;
            body += FormatUtils.pad("Salesman  :", 12, 'R') + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName() + lineSeparator + lineSeparator;

            // Body header
            body += FormatUtils.repeat("-", 74) + lineSeparator;
            // Column widths 3+1+12+6+32+4+8+2+6 add up to 74, matching the dashed rules above and
            // below.
            body += FormatUtils.pad("SL#", 3, 'R') + FormatUtils.pad("", 1, 'R') + FormatUtils.pad("Item Code", 12, 'R') + FormatUtils.pad("", 6, 'R') +
                    FormatUtils.pad("Description", 32, 'R') + FormatUtils.pad("", 4, 'R') + FormatUtils.pad("UOM", 8, 'R') + FormatUtils.pad("", 2, 'R') +
                    FormatUtils.pad("Qty", 6, 'L') + lineSeparator;
            body += FormatUtils.repeat("-", 74) + lineSeparator;

            // Iterate through all items
            double totalQuantity = 0;
            int serialNumber = 0;
            for(int i=0; i < items.size(); i++){
                // Fetch item data
                final StockItem item = items.get(i);
                final String itemCode = item.itemCode;
                final String description = item.description;
                final String uom = item.uom;
                final double quantity = item.quantity;

                // Start printing
                serialNumber++;
                // Cuts the description to 31 characters so it fits its 32-wide column with room to
                // spare; a null description throws here and ends the body at that row.
                final String shortDescription = description.substring(0, Math.min(description.length(), 31));
                // The serial (2 columns) plus dot and space fill the same 4 columns as the SL#
                // header and its gap; the quantity prints as raw double text, e.g. 5.0.
                body += FormatUtils.pad(String.valueOf(serialNumber),2,'L') + "." + FormatUtils.spaces(1) + FormatUtils.pad(itemCode, 12, 'R') + FormatUtils.pad("", 6, 'R') + FormatUtils.pad(shortDescription, 32, 'R') + FormatUtils.pad("", 4, 'R') + FormatUtils.pad(uom, 8, 'R') + FormatUtils.pad("", 2, 'R') + FormatUtils.pad(String.valueOf(quantity), 6, 'L') + lineSeparator;
                totalQuantity += quantity;
            }

            // Footer section
            body += FormatUtils.repeat("-", 74) + lineSeparator;

            // Total fills the last 20 columns: 54 blank, 12 for the label, 8 for the value, 74 in
            // all.
            body += FormatUtils.pad("", 54, 'R') + FormatUtils.pad("Total Qty", 12, 'R') + FormatUtils.pad(String.valueOf(totalQuantity), 8, 'L') + lineSeparator;

            body += FormatUtils.pad("", 54, 'R') + FormatUtils.repeat("-", 20) + lineSeparator;

            body += lineSeparator + lineSeparator;

            // Sales Print
            final String salesManLabel = "SalesMan    :";
            body += FormatUtils.pad(salesManLabel, 15, 'R') + FormatUtils.repeat("_", 35);

            // Store Keeper Print
            body += lineSeparator + lineSeparator + lineSeparator;
            final String storeKeeperLabel = "Store Keeper:";
            body += FormatUtils.pad(storeKeeperLabel, 15, 'R') + FormatUtils.repeat("_", 35);

            body += lineSeparator + FormatUtils.repeat(" ", 80) + lineSeparator;
        } catch (Exception ex) {
            // The catch only logs, so the partly built body is still returned with whatever was
            // added before the exception.
            Logger.logException("printVanStockBody", ex, VanStockReport10.class.getSimpleName());
        }

        return PrinterStringUtils.appendAndCheck(receiptMsg, body, "VanStockMMI.txt");
    }
}
