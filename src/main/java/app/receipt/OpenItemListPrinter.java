/*
 * Builds a plain-text open items statement for printing and returns it as one string. The header
 * reads the current customer, salesman and route from static holders, which must be filled before
 * the call. Each map in the list becomes one table row. The app type from AppSettings decides
 * which columns appear, the number of decimals and whether a totals row is added. Any exception is
 * logged, and the text built up to that point is returned.
 */
package app.receipt;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OpenItemListPrinter {
    /**
     * Ends every line of the output, so setting it before the call changes all line endings at
     * once.
     */
    public String lineSeparator = "\r\n";

    /**
     * Appends sections in a fixed order: title, header fields, column headings, one row per item,
     * a closing rule, an optional total, then the signature block. An empty list gives headings
     * with no rows.
     */
    public final String formatOpenItemList(ArrayList<HashMap<String, String>> openItemList) {
        String openItemPrintFormat = "";
        // Most row branches use three decimals and the fallback branch and the totals use two:
        // 12.5 becomes "12.500" with df3 and "12.50" with df2.
        DecimalFormat df3 = new DecimalFormat("0.000");
        DecimalFormat df2 = new DecimalFormat("0.00");
        try {
            openItemPrintFormat = "List Of Open Items" + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.repeat("-", 19) + lineSeparator;
            // Both this line and the Statement Date line take the current clock time, not a value
            // from the list.
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Print Date", 15, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.currentDateTime("dd/MM/yyyy h:mm a") + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Statement Date", 15, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.currentDateTime("dd/MM/yyyy h:mm a") + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Customer     ", 15, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(CustomerInfo.getCode() + " - " + CustomerInfo.getName(), 45, 'R') + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Salesman  ", 15, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.getCode() + " - " + SalesmanInfo.getName(), 45, 'R') + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Route     ", 15, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.getCode() + " - " + RouteInfo.getName(), 45, 'R') + lineSeparator;


            openItemPrintFormat = openItemPrintFormat + TextFormat.repeat("-", 58) + lineSeparator;
            // Only an exact, case-sensitive "DITRA" adds the DueDate column to the headings,
            // making them wider than the 58-dash rule above.
            if (AppSettings.getAppType().equals("DITRA")) {
                openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Date", 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad("Invoice No", 16, 'R') + TextFormat.pad("", 4, 'R')  + TextFormat.pad("DueDate", 10, 'R')
                        + TextFormat.pad("", 4, 'R') + TextFormat.pad("Amount", 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad("Balance", 10, 'L') + lineSeparator;
                openItemPrintFormat += TextFormat.repeat("-", 10) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 16) + TextFormat.pad("", 4, 'R') +
                        TextFormat.repeat("-", 10) + TextFormat.pad("", 4, 'R') + TextFormat.repeat("-", 10) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 10) + lineSeparator;
            } else {
                openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Date", 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad("Invoice No", 16, 'R') + TextFormat.pad("", 4, 'R') +
                        TextFormat.pad("Amount", 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad("Balance", 10, 'L') + lineSeparator;
                openItemPrintFormat += TextFormat.repeat("-", 10) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 16) + TextFormat.pad("", 4, 'R') +
                        TextFormat.repeat("-", 10) + TextFormat.pad("", 2, 'R') + TextFormat.repeat("-", 10) + lineSeparator;
            }

            // Sums are built over every row whatever branch prints it, but they are only printed
            // for the IBFI type.
            double totalAmount = 0;
            double totalBalance = 0;
            for (int i = 0; i < openItemList.size(); i++) {
                HashMap<String, String> openItemData = openItemList.get(i);
                String date = TextFormat.formatDate(openItemData.get("Date"), CurrencySettings.getDateFormat());
                // Prefix and number are joined with no separator: "INV" and "42" give "INV42". A
                // missing key adds the text "null" through string concatenation.
                String invoiceNo = openItemData.get("InvoicePrefix") + openItemData.get("InvocieNo");
                double amount = TextFormat.parseAmount(openItemData.get("Amount"));
                double balance = TextFormat.parseAmount(openItemData.get("Balance"));
                // Computed for every row but printed only by the DITRA branch.
                String dueDate = TextFormat.formatDate(openItemData.get("DueDate"), CurrencySettings.getDateFormat());

                totalAmount += amount;
                totalBalance += balance;

                // Branches are tested in order and the first match wins, so a type matching
                // TYPE_DEFAULT or containing TYPE_CONTAINS never reaches the DITRA branch.
                if (AppSettings.getAppType().equalsIgnoreCase(AppConstants.TYPE_DEFAULT)) {
                    openItemPrintFormat += TextFormat.pad(date, 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(invoiceNo, 16, 'R') + TextFormat.pad("", 4, 'R')
                            + TextFormat.pad(df3.format(amount), 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad(df3.format(balance), 10, 'L') + lineSeparator;
                } else if (AppSettings.getAppType().contains(AppConstants.TYPE_CONTAINS)) {
                    // A number of "0" prints only the prefix in the invoice column. If the
                    // "InvocieNo" key is absent, equals is called on null and throws, which ends
                    // the output at this row.
                    if (openItemData.get("InvocieNo").equals("0")) {
                        openItemPrintFormat += TextFormat.pad(date, 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(openItemData.get("InvoicePrefix"), 16, 'R') + TextFormat.pad("", 4, 'R')
                                + TextFormat.pad(df3.format(amount), 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad(df3.format(balance), 10, 'L') + lineSeparator;
                    } else {
                        openItemPrintFormat += TextFormat.pad(date, 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(invoiceNo, 16, 'R') + TextFormat.pad("", 4, 'R')
                                + TextFormat.pad(df3.format(amount), 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad(df3.format(balance), 10, 'L') + lineSeparator;
                    }
                } else if (AppSettings.getAppType().equalsIgnoreCase("DITRA")) {
                    openItemPrintFormat += TextFormat.pad(date, 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(invoiceNo, 16, 'R') + TextFormat.pad("", 4, 'R') + TextFormat
                            .pad(dueDate, 10, 'R') + TextFormat.pad("", 4, 'R') + TextFormat.pad(df3.format(amount), 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat
                            .pad(df3.format(balance), 10, 'L') + lineSeparator;
                } else {
                    // Any other type prints the same columns as the default branch, but with two
                    // decimals.
                    openItemPrintFormat += TextFormat.pad(date, 10, 'R') + TextFormat.pad("", 2, 'R') + TextFormat.pad(invoiceNo, 16, 'R') + TextFormat.pad("", 4, 'R') + TextFormat
                            .pad(df2.format(amount), 10, 'L') + TextFormat.pad("", 2, 'R') + TextFormat.pad(df2.format(balance), 10, 'L') + lineSeparator;
                }
            }
            openItemPrintFormat += TextFormat.repeat("-", 58) + lineSeparator;


            // The totals row aligns under the Amount and Balance columns: 10 + 21 characters of
            // label and gap come before the 11-wide amount fields.
            if (AppSettings.getAppType().equalsIgnoreCase("IBFI")) {
                openItemPrintFormat = openItemPrintFormat + TextFormat.pad("Total", 10, 'R') + TextFormat.pad("", 21, 'R') + TextFormat.pad(df2.format(totalAmount), 11, 'L') + TextFormat.pad("", 1, 'R') +
                        TextFormat.pad(df2.format(totalBalance), 11, 'L') + lineSeparator;
                openItemPrintFormat += TextFormat.repeat("-", 58) + lineSeparator;
            }

            // Blank lines, then a ruled block naming the company, leave space for a signature.
            openItemPrintFormat = openItemPrintFormat + lineSeparator + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.repeat("_", 35) + lineSeparator;
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad("For " + AppSettings.getCompanyName(), 35, 'R') + lineSeparator +
                    TextFormat.repeat("_", 35) + lineSeparator + lineSeparator + lineSeparator + lineSeparator;
            // A 100-character blank line and two line breaks end the text.
            openItemPrintFormat = openItemPrintFormat + TextFormat.pad(" ", 100, 'R') + lineSeparator + lineSeparator;


        } catch (Exception e) {
            // The exception is logged under the label "printOpenItemListBody". The method still
            // returns, and the caller gets a partial string with no error signal.
            Logger.logException("printOpenItemListBody", e, OpenItemListPrinter.class.getSimpleName());
        }
        return openItemPrintFormat;
    }
}
