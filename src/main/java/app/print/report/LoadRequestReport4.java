/*
 * Builds the plain-text load request printout for a list of stock items. The header holds the
 * current document number, route, salesman and van. Each item with a positive quantity gets a
 * two-line entry, followed by a total. A placeholder line goes under the header; once the total is
 * known it becomes either a warning block giving how far the request exceeds the load limit, or
 * blank space. limitAmount and reserveAmount must be set before buildLoadRequestText is called,
 * since only that check reads them. The text ends with signature lines and is handed to
 * PrinterStringUtils.appendAndCheck with a file name.
 */
package app.print.report;

import app.common.io.PrinterStringUtils;
import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadRequestReport4 {
    /**
     * Line ending used for every line of the printout, CR followed by LF.
     */
    public String newline = "\r\n";
    /**
     * Inputs to the load-limit check only; both default to 0, so with neither set any positive
     * total triggers the warning.
     */
    public double limitAmount, reserveAmount;

    /**
     * Returns what appendAndCheck makes of a builder holding one leading line ending plus the
     * report text. If anything throws, the exception is logged and whatever text was built up to
     * that point is still passed on.
     */
    public String buildLoadRequestText(ArrayList<StockItem> listArray) {
        double listTotal = 0.00;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(newline);
        String printText = "";
        try {
            //Get document number
            String prefix = DocumentInfo.documentPrefix;
            int number = DocumentInfo.documentNumber;
            //Build header
            printText += "LOAD REQUEST" + newline;
            printText += TextFormat.repeat("-", 24) + newline;
            printText += TextFormat.padString("Document  ", 11, 'R') + TextFormat.padString(":", 2, 'R') + prefix + "-" + number + newline;
            printText += TextFormat.padString("Print Date", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline;
            printText += TextFormat.padString("Route     ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(RouteInfo.routeCode + " - " + RouteInfo.routeName, 32 + 35, 'R') + newline;
            printText += TextFormat.padString("Salesman  ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 32 + 35, 'R') + newline;
            printText += TextFormat.padString("Van Code  ", 11, 'R') + TextFormat.padString(":", 2, 'R') + TextFormat.padString(VanInfo.vanCode + " - " + VanInfo.vanName, 32 + 35, 'R') + newline;

            // The marker stands in for the warning because the excess depends on the total, which
            // is only known after the item loop; the ### inside the block is filled the same way.
            String warningMarker = "^^^";
            String warningBlock = TextFormat.repeat("*", 12) + newline;
            warningBlock += TextFormat.padString("WARNING", 11, 'R') + TextFormat.padString(":", 2, 'R') + "LOAD LIMIT EXCEEDED BY ###" + newline;
            warningBlock += TextFormat.repeat("*", 12) + newline;

            printText += warningMarker + newline;

            //Item lines
            printText += TextFormat.repeat("-", 51) + newline;
            printText += TextFormat.padString("Item", 10, 'R') + TextFormat.spaces(2) +
                    TextFormat.padString("Description", 25, 'R') + newline +
                    TextFormat.padString("UOM", 10, 'R') + TextFormat.spaces(2) +
                    TextFormat.padString(("Qty"), 10, 'R') + TextFormat.spaces(2) +
                    TextFormat.padString(("Price"), 10, 'R') + TextFormat.spaces(6) +
                    TextFormat.padString(("Amt"), 10, 'R') + newline;

            printText += TextFormat.repeat("-", 51) + newline;
            // Each item takes two lines: code and description, then unit, quantity, price and
            // amount under the matching two-line header.
            for (int it = 0; it < listArray.size(); it++) {
                StockItem stockItem = listArray.get(it);
                // Zero, negative and NaN quantities fail this test, so those items neither print
                // nor add to the total.
                if (!(stockItem.quantity > 0))
                    continue;
                String itemCodeToAdd = stockItem.itemCode;
                String itemDescriptionToAdd = stockItem.itemDescription;
                String uomToAdd = stockItem.unitOfMeasure;
                // Whole quantities print without decimals and fractional ones in full, so 2.5 at
                // 4.00 prints "2.5" with an amount of 10.00.
                String qtyToAdd = stockItem.quantity == Math.floor(stockItem.quantity) ? String.valueOf((int) stockItem.quantity) : String.valueOf(stockItem.quantity);
                String priceToAdd = TextFormat.formatCurrency(CurrencySettings.decimalPlaces, stockItem.price);
                // The unrounded line amount is added to the total, which is formatted only once at
                // the end, so the printed total can differ in the last digit from the sum of the
                // printed line amounts.
                double lineTotal = stockItem.quantity * stockItem.price;
                listTotal += lineTotal;
                String lineTotalStr = TextFormat.formatCurrency(CurrencySettings.decimalPlaces, lineTotal);

                printText += TextFormat.padString(itemCodeToAdd, 10, 'R') + TextFormat.spaces(2) +
                        TextFormat.padString(itemDescriptionToAdd, 25, 'R') + newline +
                        TextFormat.padString(uomToAdd, 10, 'R') + TextFormat.spaces(2) +
                        TextFormat.padString((qtyToAdd), 10, 'R') + TextFormat.spaces(2) +
                        TextFormat.padString((priceToAdd), 10, 'R') + TextFormat.spaces(6) +
                        TextFormat.padString((lineTotalStr), 10, 'R') + newline;
            }
            printText += TextFormat.repeat("-", 51) + newline;
            String totalText = TextFormat.formatCurrency(CurrencySettings.decimalPlaces, listTotal);
            printText += TextFormat.padString("Total Request Value", 40, 'R') + TextFormat.padString(totalText, 10, 'R') + newline;
            printText += TextFormat.repeat("-", 51);

            // The request is over the limit when limitAmount plus the total exceeds reserveAmount.
            // With limit 100, total 250 and reserve 300 the excess is 50, so the block reads LOAD
            // LIMIT EXCEEDED BY 50, formatted to CurrencySettings.decimalPlaces. An excess of
            // exactly 0 takes the else branch.
            if (((limitAmount + listTotal) - reserveAmount) > 0) {
                printText = printText.replace("^^^", warningBlock);
                double overAmt = listTotal + limitAmount - reserveAmount;
                String overAmtStr = TextFormat.formatCurrency(CurrencySettings.decimalPlaces, overAmt);
                printText = printText.replace("###", overAmtStr);
            } else {
                // Three spaces replace the three-character marker so the line keeps its width when
                // no warning applies.
                printText = printText.replace("^^^", "   ");
            }
            //Tail
            printText += newline + newline;
            // Salesman and supervisor signature rules follow the total line, which was written
            // without a trailing line ending.
            printText += newline + TextFormat.padString("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;
            printText += TextFormat.padString("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline + newline + newline;
            printText += TextFormat.padString(" ", 100, 'R') + newline + newline;

        } catch (Exception ex) {
            Logger.logException("printLRBody", ex, LoadRequestReport4.class.getSimpleName());
        }
        return PrinterStringUtils.appendAndCheck(stringBuilder, printText, "LoadRequestDetails.txt");
    }
}
