/*
 * Builds a fixed-width, plain-text cash or credit invoice from a print-info map and a list of
 * order lines. Company, customer and salesman details come from static settings classes. The
 * method writes a header, a column table with one padded row per order line, a running total and a
 * signature block, ending every line with the newline field. If an exception is thrown while
 * building, it is logged and the text built up to that point is still returned.
 */
package app.receipt;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class CashInvoiceFormatter {
    /**
     * Line terminator for every line of the invoice; it is public, so changing it changes the
     * separator throughout the output.
     */
    public String newline = "\r\n";

    //-------------------------------------------------------------------//
    public String formatInvoice(Map<String, String> printInfo, ArrayList<OrderReport6.OrderLine> invoiceItems ) {
        // Accumulates the invoice body; after the catch it is appended whether or not building
        // finished, so a failure yields a truncated invoice rather than an empty one.
        String out = "";
        StringBuilder printer = new StringBuilder();
    // A payment type code of 0 selects the "Cash Invoice" heading, and any other value selects
    // "Credit Invoice".
    byte TransType = (byte)TextFormat.paymentTypeCode(printInfo.get("PaymentType"));
        // Prefix "INV" and number "15" give "INV-15"; a missing map key is concatenated as the
        // text "null".
        String strInvoiceNum = printInfo.get("DocumentPrefix") + "-" + printInfo.get("DocumentNumber");

        // The returned string therefore always begins with one blank line before the title.
        printer.append(newline);

        // Sums the rounded base amounts, so the printed total equals the sum of the printed line
        // amounts.
        Double totalAmount = 0.0;
        // Always prints exactly two decimals, independent of CurrencySettings.decimalPlaces used
        // for rounding below.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double unitPrice, baseAmount, reserveAmount;
        try {
            String strTitle = "";
            strTitle += TextFormat.pad("", 30, 'R');
            strTitle += "Welcome To" + newline;
            strTitle += TextFormat.pad("", 20, 'R');
            strTitle += AppSettings.companyName + newline;
            out = out + strTitle;
            if (TransType == 0) {
                out = out + newline + "Cash Invoice" + newline;
            } else {
                out = out + newline + "Credit Invoice" + newline;
            }

            out += TextFormat.repeat("-" , 13) + newline;
            //invoice num and datentime
            out += TextFormat.pad("Invoice No", 11, 'R') + TextFormat.pad(":", 2, 'R') + strInvoiceNum + TextFormat.pad("",5,'R');
            out += TextFormat.pad("Date", 5, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline;

            out = out + TextFormat.pad("Customer     ", 11, 'R');
            out = out + TextFormat.pad(":", 2, 'R');
            out = out + TextFormat.pad(CustomerInfo.customerCode + " - " + CustomerInfo.customerName, 50, 'R') + newline;
            out = out + TextFormat.pad("Salesman  ", 11, 'R');
            out = out + TextFormat.pad(":", 2, 'R');
            out = out + TextFormat.pad(SalesmanInfo.salesmanName + " - " + SalesmanInfo.code(), 50, 'R') + newline + newline;


            out += TextFormat.pad("Sales  ", 11, 'R') + newline;
            out += TextFormat.repeat("-", 7) + newline;
            // Header labels and gaps here are laid out to sit above the data columns written in
            // the loop.
            out += TextFormat.pad("Item", 4, 'R') + TextFormat.pad("", 6, 'R');
            out += TextFormat.pad("Description", 11, 'R') + TextFormat.pad("", 12, 'R');
            out += TextFormat.pad("UOM", 3, 'R') + TextFormat.pad("", 2, 'R');
            out += TextFormat.pad("Qty", 3, 'R') + TextFormat.pad("", 6, 'R') ;
            out += TextFormat.pad("Wt", 3, 'L') + TextFormat.pad("", 3, 'R') ;
            out += TextFormat.pad("Price", 5, 'L') + TextFormat.pad("", 2, 'R');
            out += TextFormat.pad("Amount", 7, 'L') + TextFormat.pad("", 2, 'R');
            out += newline;
            // Dash runs of 9, 22, 3, 4, 8, 7 and 8 match the row widths for item, description,
            // UOM, weight, quantity, price and amount, each separated by one space.
            out += TextFormat.repeat("-",9) + TextFormat.pad("", 1, 'R');
            out += TextFormat.repeat("-",22) + TextFormat.pad("", 1, 'R');
            out += TextFormat.repeat("-",3) + TextFormat.pad("", 1, 'R');
            out += TextFormat.repeat("-",4) + TextFormat.pad("", 1, 'R');
            out += TextFormat.repeat("-",8) + TextFormat.pad("", 1, 'R');
            out += TextFormat.repeat("-",7) + TextFormat.pad("", 1, 'R');
            out += TextFormat.repeat("-",8) + newline;

            //invoice items
            for (int i =0; i< invoiceItems.size(); i++)
            {
                OrderReport6.OrderLine item = invoiceItems.get(i);

                String itemCode = item.itemCode;
                String itemDescription = item.itemDescription;
                // Each value is rounded to the currency's decimal places before being formatted
                // and summed.
                reserveAmount=TextFormat.roundTo(item.reserveAmount, CurrencySettings.decimalPlaces);
                unitPrice =TextFormat.roundTo(item.unitPrice, CurrencySettings.decimalPlaces);
                baseAmount =  TextFormat.roundTo(item.baseAmount, CurrencySettings.decimalPlaces);
                String uom = item.uom;
                // The line's note is what the Wt column shows.
                String weight = item.note;
                totalAmount = totalAmount + baseAmount;
                out = out + TextFormat.pad(itemCode, 9,'R'); //9
                out = out + TextFormat.pad("", 1, 'R');
                out = out + TextFormat.pad(itemDescription, 22, 'R');
                out = out + TextFormat.pad("", 1, 'R');
                out = out + TextFormat.pad(uom, 3, 'R');
                out = out + TextFormat.pad("", 1, 'R');
                // Weight and the three numeric columns use the 'L' pad mode, while the text
                // columns use 'R'.
                out = out + TextFormat.pad(weight, 4, 'L');
                out = out + TextFormat.pad("", 1, 'R');
                // The Qty column shows the line's reserve amount.
                out = out + TextFormat.pad(decimalFormat.format(reserveAmount), 8, 'L'); //8
                out = out + TextFormat.pad("", 1, 'R');
                out = out + TextFormat.pad(decimalFormat.format(unitPrice), 7, 'L');
                out = out + TextFormat.pad("", 1, 'R');
                out = out + TextFormat.pad(decimalFormat.format(baseAmount), 8, 'L');
                out = out + newline;

            }

            // The 34-space indent moves the underline, TOTAL label and double rule together;
            // changing one indent alone misaligns the total block.
            out = out + TextFormat.pad("", 34, 'R') ;
            out = out + TextFormat.repeat("-",32) + newline;
            out =    out + TextFormat.pad("", 34, 'R') + TextFormat.pad("TOTAL ", 9, 'R') + TextFormat.pad("", 1, 'R');
            // Gap of 11 plus a 12-wide field for the total.
            out = out + TextFormat.pad("", 11, 'R') + TextFormat.pad(decimalFormat.format(totalAmount), 12, 'L') + newline;
            out = out + TextFormat.pad("", 34, 'R') + TextFormat.repeat("=", 32) ;


            //sign line
            out = out + newline + newline;
            // Blank signature lines for customer and salesman, each 25 underscores after an
            // 11-wide label.
            out = out + newline + TextFormat.pad("Customer:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;
            out = out + TextFormat.pad("SalesMan:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;
            out = out + TextFormat.pad(" ", 30, 'R');
            out = out + TextFormat.pad("We are proud to serve you", 30, 'R');
            out = out + newline + newline+ newline+ newline;
            out = out + TextFormat.pad(" ", 100, 'R') + newline + newline;

        } catch (Exception e) {
            // The exception is logged but not rethrown, so callers cannot tell a partial invoice
            // from a complete one.
            Logger.logException("printCashInvoiceBody", e,CashInvoiceFormatter.class.getSimpleName());
        }
        printer.append(out);
        return printer.toString();
    }

    //-------------------------------------------------------------------//




}
