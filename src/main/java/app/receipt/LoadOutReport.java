/*
 * Builds a plain-text load-out report for a list of stock items, saves it to a file and returns
 * it. buildLoadOutText builds the text in this order: a title, the print date, salesman, route and
 * document lines read from static info classes, a column header and dash rule, one row per item,
 * quantity and weight totals, and two signature lines. Each step wraps the text built so far in a
 * new builder and appends to it, so each step's output is the next step's input. The finished text
 * is written to "LoadOut.txt" and the same string is returned.
 */
package app.receipt;

import app.common.io.PrinterStringUtils;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.TextFormat;

import app.document.DocumentInfo;

import java.util.ArrayList;

public class LoadOutReport {

    /**
     * Ends every line of the report, including the blank line the report opens with, so changing
     * it changes every line break in the output.
     */
    public String lineSeparator = "\r\n";

    /**
     * Reads DocumentInfo.lastDocumentNumber but never updates it, so two calls with nothing else
     * changing it print the same document number. A null list throws at the size() call. An empty
     * list gives the header, no rows and totals of 0.0.
     */
    public String buildLoadOutText(ArrayList<StockItem> stockItems) {
        String spaces = " ";

        // Holds only a leading line separator at this point. The whole body is appended to it at
        // the end, so the report starts with an empty line.
        StringBuilder reportText = new StringBuilder().append(lineSeparator);
        String documentPrefix = DocumentInfo.documentPrefix;
        // The report shows the number after the last one used: a lastDocumentNumber of 41 prints
        // as the prefix, a dash and 42.
        int documentNumber = DocumentInfo.lastDocumentNumber + 1;

        String titleText = PrinterStringUtils.newStringBuilder("LOAD OUT REPORT")
                .append(lineSeparator).toString();
        String underlinedTitle = PrinterStringUtils.newStringBuilderAppended(titleText, "---------------")
                .append(lineSeparator).toString();

        StringBuilder headerText = PrinterStringUtils.newStringBuilder(
                PrinterStringUtils.newStringBuilder(underlinedTitle)
                        .append(TextFormat.pad("Print Date", 11, 'R'))
                        .append(TextFormat.pad(":", 2, 'R'))
                        .append(TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a"))
                        .append(lineSeparator).toString()
        );

        // The helper returns nothing and is handed headerText. The next statement keeps appending
        // the salesman code and name to that same builder.
        PrinterStringUtils.appendEncodedPairVoid("Salesman  ", 11, 'R', headerText, ":", 2, 'R');
        StringBuilder routeText = PrinterStringUtils.newStringBuilder(
                headerText.append(SalesmanInfo.salesmanCode)
                        .append(" - ")
                        .append(SalesmanInfo.getSalesmanName())
                        .append(lineSeparator).toString()
        );

        // Follows the salesman-line pattern: routeText is handed to the helper and then receives
        // the route code and name.
        PrinterStringUtils.appendEncodedPairVoid("Route     ", 11, 'R', routeText, ":", 2, 'R');
        String documentText = PrinterStringUtils.newStringBuilder(
                routeText.append(RouteInfo.routeCode)
                        .append(" - ")
                        .append(RouteInfo.routeName)
                        .append(lineSeparator).toString())
                .append(TextFormat.pad("Document  ", 11, 'R'))
                .append(TextFormat.pad(":", 2, 'R'))
                .append(documentPrefix).append("-").append(documentNumber)
                .append(lineSeparator).append(lineSeparator).toString();

        String columnHeader = PrinterStringUtils.newStringBuilder(documentText)
                .append(TextFormat.pad("ITEM", 13, 'R'))
                .append(TextFormat.pad("DESCRIPTION", 30, 'R'))
                .append(TextFormat.pad("UOM", 8, 'L'))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.pad("QTY", 8, 'L'))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.pad("Weight", 8, 'L'))
                .append(TextFormat.pad("", 3, 'R'))
                .append(lineSeparator).toString();

        // The rule under the header uses runs of 10, 30, 8, 9 and 9 dashes, with three-wide gaps
        // between them.
        String itemLines = PrinterStringUtils.newStringBuilder(columnHeader)
                .append(TextFormat.repeat("-", 10))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.repeat("-", 30))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.repeat("-", 8))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.repeat("-", 9))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.repeat("-", 9))
                .append(lineSeparator).toString();

        // Both totals are doubles printed with String.valueOf, so whole values keep a trailing
        // ".0": 12 units print as "12.0".
        double totalQuantity = 0;
        double totalWeight = 0;

        for (int i = 0; i < stockItems.size(); i++) {
            StockItem stockItem = stockItems.get(i);

            String itemNumber = stockItem.itemCode;
            String itemName = stockItem.description;
            double itemQuantity = stockItem.quantity;
            String uom = String.valueOf(stockItem.uom);
            double itemWeight = stockItem.weight;

            // Weight is summed as stored per item and is not multiplied by quantity. Items with
            // weights 1.5 and 2.0 total 3.5 whatever their quantities.
            totalWeight += itemWeight;

            itemLines = PrinterStringUtils.newStringBuilder(itemLines)
                    .append(TextFormat.pad(itemNumber, 10, 'R'))
                    .append(TextFormat.pad("", 3, 'R'))
                    .append(TextFormat.pad(itemName, 30, 'R'))
                    .append(TextFormat.pad("", 2, 'R'))
                    .append(TextFormat.pad(uom, 8, 'L'))
                    .append(TextFormat.pad("", 2, 'R'))
                    .append(TextFormat.pad(String.valueOf(itemQuantity), 8, 'L'))
                    .append(TextFormat.pad("", 2, 'R'))
                    .append(TextFormat.pad(String.valueOf(itemWeight), 8, 'L'))
                    .append(lineSeparator).toString();

            totalQuantity += itemQuantity;
        }

        // The helper is given an empty lead of width 46 and a run of 32 dashes. These are the same
        // figures used for the rule drawn under the totals.
        StringBuilder footerText = PrinterStringUtils.newStringBuilder(itemLines);
        PrinterStringUtils.appendEncodedSingle("", 46, 'R', footerText, "-", 32);

        // Totals row: after a 44-wide lead and the "Total" label, quantity and weight each go in a
        // 10-wide column.
        String totalsText = PrinterStringUtils.newStringBuilder(footerText.append(lineSeparator).toString())
                .append(TextFormat.pad("", 44, 'R'))
                .append(TextFormat.pad("Total", 6, 'R'))
                .append(TextFormat.pad("", 1, 'R'))
                .append(TextFormat.pad(String.valueOf(totalQuantity), 10, 'L'))
                .append(TextFormat.pad("", 3, 'R'))
                .append(TextFormat.pad(String.valueOf(totalWeight), 10, 'L'))
                .append(lineSeparator).toString();

        String totalsUnderline = PrinterStringUtils.newStringBuilder(totalsText)
                .append(TextFormat.pad("", 46, 'R'))
                .append(TextFormat.repeat("-", 32)).toString();

        String spacedText = PrinterStringUtils.newStringBuilder(totalsUnderline)
                .append(lineSeparator)
                .append(lineSeparator).toString();

        // Each signature line is an 11-wide label, one space and 25 underscores, followed by an
        // empty line.
        String salesmanSign = PrinterStringUtils.newStringBuilder(spacedText)
                .append(lineSeparator)
                .append(TextFormat.pad("SalesMan:", 11, 'R'))
                .append(spaces)
                .append(TextFormat.repeat("_", 25))
                .append(lineSeparator)
                .append(lineSeparator).toString();

        String supervisorSign = PrinterStringUtils.newStringBuilder(salesmanSign)
                .append(TextFormat.pad("Supervisor:", 11, 'R'))
                .append(spaces)
                .append(TextFormat.repeat("_", 25))
                .append(lineSeparator)
                .append(lineSeparator).toString();

        // The body ends with a single space padded to width 100 and has no trailing line
        // separator.
        String reportBody = PrinterStringUtils.newStringBuilder(supervisorSign)
                .append(TextFormat.pad(" ", 100, 'R')).toString();

        String report = reportText.append(reportBody).toString();
        String fileName = "LoadOut.txt";
        // The text is saved before it is returned, always under the same fixed name, so every call
        // targets the same file.
        TextFormat.writeTextFile(report, fileName);
        return report;
    }
}
