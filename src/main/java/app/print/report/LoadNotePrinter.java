/*
 * Builds the plain-text load-in note as one string: a header with the next document number, the
 * current date and time and the salesman, then a 70-column table of items, a quantity total and
 * two signature lines. The header reads shared static state from DocumentInfo and SalesmanInfo,
 * and the caller gets the finished text to print.
 */
package app.print.report;

import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import app.document.DocumentInfo;

import java.util.ArrayList;

public class LoadNotePrinter {

    /**
     * Line break placed after every row; it is public, so a caller can set another one before
     * building the note.
     */
    public String lineSeparator = "\r\n";

    /**
     * Rows with zero quantity are left out, and SL# numbers only the rows that are printed.
     * Returns the note's text, or null when building it fails.
     */
    public String printLIPrintBody(ArrayList<StockItem> mArrayList) {

        String ItemCode;
        String Description;
        String Uom;
        StockItem Sheet;
        double TotalWeight;
        double qty;

        try {
            int TRcount = 0;
            int i = 0;

            TotalWeight = 0;

            String documentPrefix = DocumentInfo.documentPrefix;
            // Shows the number the next committed document will take (last number plus one);
            // building the note does not advance DocumentInfo.lastDocumentNumber, so printing
            // twice shows the same number.
            int cDocumentNo = DocumentInfo.lastDocumentNumber + 1;

            String printBody = "LOAD IN NOTE" + lineSeparator;

            printBody = printBody + "------------" + lineSeparator;
            printBody = printBody + TextFormat.pad("Document No", 12, 'R') + TextFormat.pad(":", 2, 'R') + documentPrefix + "-" + cDocumentNo + lineSeparator;
            printBody = printBody + TextFormat.pad("Load Date  ", 12, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + lineSeparator;
            printBody = printBody + TextFormat.pad("Salesman   ", 12, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanName + " - " + SalesmanInfo.getSalesmanCode(), 66, 'R') + lineSeparator;

            printBody = printBody + TextFormat.repeat("-", 70) + lineSeparator;
            // Heading widths add to 70 (3+1+12+6+32+4+8+1+3), matching the dashed rules, and each
            // data row below uses the same widths so the columns line up.
            printBody = printBody + TextFormat.pad("SL#", 3, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad("ITEM CODE", 12, 'R') + TextFormat.pad("", 6, 'R') + TextFormat.pad("DESCRIPTION", 32, 'R') + TextFormat.pad("", 4, 'R') + TextFormat.pad("UOM", 8, 'R') + TextFormat.spaces(1) + TextFormat.pad("QTY", 3, 'L') + lineSeparator;
            printBody = printBody + TextFormat.repeat("-", 70) + lineSeparator;

            qty = 0;

            for (i = 0; i < mArrayList.size(); i++) {
                Sheet = mArrayList.get(i);
                if (Sheet.quantity != 0) {
                    ItemCode = Sheet.itemCode;
                    Description = Sheet.description;
                    qty = Sheet.quantity;
                    Uom = Sheet.uom;

                    // Despite its name, this sums the quantities of the printed rows; it feeds the
                    // Total Qty line.
                    TotalWeight = TotalWeight + qty;
                    TRcount = TRcount + 1;
                    // The row number takes 2 characters plus a dot to fill the 3-wide SL# column;
                    // the quantity is a double, so a quantity of 5 prints as 5.0.
                    printBody = printBody + TextFormat.pad(String.valueOf(TRcount), 2, 'L') + "." + TextFormat.spaces(1) + TextFormat.pad(ItemCode, 12, 'R') + TextFormat.pad("", 6, 'R') + TextFormat.pad(Description, 32, 'R') + TextFormat.pad("", 4, 'R') + TextFormat.pad(Uom, 8, 'R') + TextFormat.pad("", 1, 'R') + TextFormat.pad(String.valueOf(qty), 3, 'L') + lineSeparator;
                }
            }

            printBody = printBody + TextFormat.repeat("-", 70) + lineSeparator;
            // The total line is also 70 wide: 50 blank, 12 for the label and 8 for the sum.
            printBody = printBody + TextFormat.pad("", 50, 'R') + TextFormat.pad("Total Qty", 12, 'R') + TextFormat.pad(String.valueOf(TotalWeight), 8, 'L') + lineSeparator;
            printBody = printBody + TextFormat.pad("", 50, 'R') + TextFormat.repeat("-", 20);
            printBody = printBody + lineSeparator + lineSeparator;
            printBody = printBody + TextFormat.pad("SalesMan    :", 15, 'R') + TextFormat.repeat("_", 35);
            printBody = printBody + lineSeparator + lineSeparator;
            printBody = printBody + TextFormat.pad("Store Keeper:", 15, 'R') + TextFormat.repeat("_", 35);

            printBody = printBody + lineSeparator + TextFormat.repeat(" ", 80) + lineSeparator;
            return printBody;

        } catch (Exception ex) {
            // Any failure is logged and the method falls through to return null, so no partial
            // note reaches the caller.
            Logger.logException("printLIPrintBody", ex, LoadNotePrinter.class.getSimpleName());
        }
        return null;

    }
}
