/*
 * Builds a fixed-width plain-text daily collection report by appending to a caller's StringBuilder
 * in three parts: a centred header with company, salesman, route and print date; a table with one
 * row per receipt; and a summary with collection totals, an empty cash denomination grid and
 * signature lines. Each method returns the same builder it was given, so calls can be chained. The
 * four double fields are shared state: appendReceiptRows adds to them and appendCollectionSummary
 * reads them, so the summary only reflects rows passed to earlier appendReceiptRows calls on the
 * same instance, and nothing here resets them. Every method logs any exception and returns
 * whatever it had appended up to that point.
 */
package app.receipt;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Company, salesman, route and currency data are read from static fields on the model classes, so
 * one instance can be reused, but its running totals keep growing with every appendReceiptRows
 * call.
 */
public class CollectionReport {
    /**
     * Every line ends with this CRLF pair. Changing it changes how each line ends but not the
     * column widths below, which are all fixed character counts.
     */
    public String lineSeparator = "\r\n";
    /**
     * Used only for centring header lines. Each centred line gets a field width of its text length
     * plus half of whatever is left of these 83 characters.
     */
    public int lineWidth = 83;
    /**
     * Printed only when AppSettings.customHeader is blank. When it is not blank, appendHeader
     * overwrites this field with CompanyInfo.companyName, and the new value stays for later calls.
     */
    public String companyName = "EXAMPLE TRADING CO";
    public String dealerName = "ABC";
    public String city = "Sharjah";
    public String reportTitle = "DAILY COLLECTION REPORT";
    /**
     * Sum of AmountPaid over rows whose mode1 is Cash or Adv Cash. Together with cdcTotal and
     * pdcTotal, it feeds the C, D, P and Total Amount Collected lines of the summary.
     */
    public double cashTotal = 0.0D;
    public double cdcTotal = 0.0D;
    public double pdcTotal = 0.0D;
    /**
     * Sum of AmountPaid over every row, whatever its mode. It is printed as TOTAL under the table,
     * so it can be larger than the summary's Total Amount Collected when some rows are neither
     * cash nor cheque.
     */
    public double paidTotal = 0.0D;

    /**
     * Writes a two-line column header, then one line per map in rows, then a TOTAL line, adding
     * each row's paid amount to the running totals as it goes. Each row is read by fixed keys, and
     * a value of "0" in the prefix or number keys is treated as absent. If any step throws, for
     * example when a key is missing and get returns null, the catch logs the error and the rest of
     * the table, including the TOTAL line, is left out.
     */
    public final StringBuilder appendReceiptRows(StringBuilder receipt, ArrayList<HashMap<String, String>> rows) {
        try {
            // Column widths are 11, 14, 1, 3, 6, 8, 9, 10 and 9, each separated by one space,
            // giving 71 + 8 = 79 characters. The dash line and every data row below must use the
            // same widths to stay aligned.
            receipt.append(TextFormat.pad("Rcpt No", 11, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("CUSTOMER NAME", 14, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("M", 1, 'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("BNK", 3, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Chq.", 6, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Chq.Date", 8, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Rcpt Amt", 9, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Inv. No", 10, 'R'));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Paid Amt", 9, 'R'));
            receipt.append(this.lineSeparator);


            // The dash underline repeats the header widths exactly, so each run of dashes sits
            // under its column title.
            receipt.append(TextFormat.repeat("-", 11));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 14));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 1));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 3));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 6));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 8));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 9));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 10));

            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("-", 9));
            receipt.append(this.lineSeparator);


            // The rows are processed in list order. An empty list still prints the header, the
            // dash line and a TOTAL of zero, or of whatever earlier calls had already added.
            for (int i = 0; i < rows.size(); i++) {

                HashMap<String, String> product = rows.get(i);

                String number = "";
                // The receipt number is the prefix joined to the number, skipping either part
                // whose value is "0". For example, prefix "RC" with number "0" gives "RC", and
                // prefix "0" with number "123" gives "123".
                if (!product.get("DocumentPrefix").equals("0")) number = product.get("DocumentPrefix");
                if (!product.get("DocumentNumber").equals("0")) number = number + product.get("DocumentNumber");

                String customerName = product.get("customerName");
                String mode = product.get("mode");
                String mode1 = product.get("mode1");
                String bank = product.get("BankDetails");
                String checkNo = product.get("CheckNumber");
                // Stays empty unless the row is a cheque, so cash rows print a blank date column.
                String checkDate = "";

                String invoiceNumber = "";
                // Built the same way as the receipt number: a "0" prefix or a "0" number is
                // dropped, and if both are "0" the column is left blank.
                if (!product.get("InvoicePrefix").equals("0")) invoiceNumber = product.get("InvoicePrefix");
                if (!product.get("InvoiceNumber").equals("0")) invoiceNumber = invoiceNumber + product.get("InvoiceNumber");

                // Commas are stripped so that parseDouble accepts grouped values, for example
                // "1,250.00" becomes 1250.0. The same cleaned string is parsed again for each
                // total it feeds and for the printed Paid Amt.
                String amountPaid = product.get("AmountPaid").replace(",", "");
                this.paidTotal += Double.parseDouble(amountPaid);

                // Only Cash and Adv Cash rows (ignoring case) add to cashTotal, and only Chq and
                // Adv Chq rows go through the cheque branch. Rows with any other mode1 count in
                // paidTotal alone.
                if (mode1.equalsIgnoreCase("Cash") || mode1.equalsIgnoreCase("Adv Cash")) {
                    this.cashTotal += Double.parseDouble(amountPaid);
                } else if (mode1.equalsIgnoreCase("Chq") || mode1.equalsIgnoreCase("Adv Chq")) {
                    // CheckDate is the value that gets printed, while CheckDate1 is the one
                    // compared against today. Both are expected in yyyy-MM-dd form, and a value
                    // that does not parse throws into the catch below.
                    checkDate = product.get("CheckDate");

                    String dt = product.get("CheckDate1");
                    // Today is formatted and then parsed back with the same pattern, so both sides
                    // of the comparison are midnight dates and the time of day plays no part.
                    String today = TextFormat.currentDate("yyyy-MM-dd");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                    // cheques dated after today count as post-dated (P), the rest as current-dated (D)
                    if (sdf1.parse(dt).after(sdf1.parse(today))) {
                        // after() is strict, so a cheque dated today goes to the else branch and
                        // counts as D. The one-letter mode becomes P or D only if the row had a
                        // non-blank mode. Otherwise it stays empty, although the amount still goes
                        // into the matching total.
                        mode = (mode != null && !mode.trim().equalsIgnoreCase("")) ? "P" : "";

                        this.pdcTotal += Double.parseDouble(amountPaid);
                    } else {
                        mode = (mode != null && !mode.trim().equalsIgnoreCase("")) ? "D" : "";

                        this.cdcTotal += Double.parseDouble(amountPaid);
                    }


                    // Reformats yyyy-MM-dd to dd-MM-yy, which is exactly 8 characters and fills
                    // the 8-wide Chq.Date column. A blank or null CheckDate is printed as it is.
                    if (checkDate != null && !checkDate.trim().equalsIgnoreCase("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(checkDate);

                        sdf = new SimpleDateFormat("dd-MM-yy");
                        checkDate = sdf.format(date);
                    }
                }

                // RecieptAmount is optional. A null or empty value skips parsing and is passed to
                // pad unchanged, while any other value has its commas removed and is re-formatted
                // to CurrencySettings.decimalPlaces.
                String amount = product.get("RecieptAmount");
                if (amount != null) amount = amount.replace(",", "");
                if (amount != null && !amount.equals("")) amount = TextFormat.formatAmount(CurrencySettings.decimalPlaces, Double.parseDouble(amount));

                // Data cells reuse the header widths. Text columns are padded with 'R', while the
                // cheque number and both amounts use 'L', so numbers line up differently from
                // text.
                receipt.append(TextFormat.pad(number, 11, 'R'));

                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(TextFormat.cleanText(customerName), 14, 'R'));

                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(mode, 1, 'R'));
                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(bank, 3, 'R'));

                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(checkNo, 6, 'L'));

                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(checkDate, 8, 'R'));

                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(amount, 9, 'L'));

                receipt.append(TextFormat.spaces(1));
                receipt.append(TextFormat.pad(invoiceNumber, 10, 'R'));

                receipt.append(TextFormat.spaces(1));

                // Paid Amt is formatted from the same comma-stripped value that was added to the
                // totals, so the printed column and the TOTAL below agree.
                receipt.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, Double.parseDouble(amountPaid)), 9, 'L'));

                receipt.append(this.lineSeparator);
            }


            // With the column layout above, Inv. No starts at column 59 and Paid Amt at column 70.
            // The 61 spaces put the 18 dashes over columns 61 to 78, covering the last part of
            // Inv. No and all of Paid Amt.
            receipt.append(TextFormat.repeat(" ", 61));
            receipt.append(TextFormat.repeat("-", 18));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 61));
            // "TOTAL" takes columns 61 to 65 and the next 4 spaces take 66 to 69, so the 9-wide
            // total lands in columns 70 to 78, directly under Paid Amt.
            receipt.append(TextFormat.pad("TOTAL", 5, 'R'));

            receipt.append(TextFormat.spaces(4));
            receipt.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, this.paidTotal), 9, 'L'));

            receipt.append(this.lineSeparator);
        } catch (Exception e) {
            // All three methods log under the same tag and return the builder as it was when the
            // exception happened.
            Logger.logException("generateOrderHeader", e, CollectionReport.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Appends a centred company block, a centred report title, then left-aligned Salesman, Route
     * and Print Date lines. The company block comes from CompanyInfo when AppSettings.customHeader
     * is non-blank, and from this object's own companyName, dealerName and city otherwise.
     */
    public final StringBuilder appendHeader(StringBuilder receipt) {
        try {
            int len;
            String salesMan, dateStr;

            // Read once at the start, in dd/MM/yyyy form. That is 10 characters, which is the
            // width the Print Date field is padded to.
            dateStr = TextFormat.currentDate("dd/MM/yyyy");

            // A non-blank customHeader only chooses the CompanyInfo branch; its own text is not
            // printed here. A null customHeader throws, and the catch ends the header early.
            if (!AppSettings.customHeader.trim().equals("")) {

                this.companyName = CompanyInfo.companyName;

                // In this branch a null or empty CompanyInfo name, or address, is left out rather
                // than printed as a blank line.
                if (this.companyName != null && !this.companyName.isEmpty()) {

                    // Integer division rounds the left margin down. For an 18-character name, (83
                    // - 18) / 2 = 32, so the name is padded to a width of 50.
                    len = (this.lineWidth - this.companyName.length()) / 2;
                    receipt.append(TextFormat.pad(this.companyName, len + this.companyName.length(), 'L'));
                    receipt.append(this.lineSeparator);
                }

                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    // The split handles CRLF, CR and LF line endings, and each address line is
                    // centred on its own, so addresses with several lines stay stacked.
                    String[] lines = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    int i;
                    for (i = 0; i < lines.length; i++) {

                        len = (this.lineWidth - (lines[i]).length()) / 2;
                        receipt.append(TextFormat.pad(lines[i], len + (lines[i]).length(), 'L'));
                        receipt.append(this.lineSeparator);
                    }
                }

            } else {
                // Company Name
                len = (this.lineWidth - this.companyName.length()) / 2;

                receipt.append(TextFormat.pad(this.companyName, len + this.companyName.length(), 'L'));
                receipt.append(this.lineSeparator);
                // Dealer Name
                len = (this.lineWidth - this.dealerName.length()) / 2;

                receipt.append(TextFormat.pad(this.dealerName, len + this.dealerName.length(), 'L'));
                receipt.append(this.lineSeparator);
                // City
                len = (this.lineWidth - this.city.length()) / 2;

                receipt.append(TextFormat.pad(this.city, len + this.city.length(), 'L'));
                receipt.append(this.lineSeparator);
            }

            // One blank line separates the company block from the title.
            receipt.append(this.lineSeparator);
            // ReportTitle

            len = (this.lineWidth - this.reportTitle.length()) / 2;

            receipt.append(TextFormat.pad(this.reportTitle, len + this.reportTitle.length(), 'L'));
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);

            // salesMan
            receipt.append(TextFormat.pad("Salesman  :", 12, 'R'));
            // The code and the name are joined with " - " and padded to 45 characters, then the
            // phone part is padded to 20. With the 12-wide label this makes a 77-character line.
            salesMan = SalesmanInfo.salesmanCode
                    + " - " + SalesmanInfo.getName();

            receipt.append(TextFormat.pad(salesMan, 45, 'R'));

            receipt.append(TextFormat.pad("Ph: " + TextFormat.formatPhone(SalesmanInfo.phone), 20, 'R'));
            receipt.append(this.lineSeparator);

            // route
            receipt.append(TextFormat.pad("Route     :", 12, 'R'));
            // When routeName is null only the label is printed, and the line still ends normally.
            if (RouteInfo.routeName != null)
                receipt.append(TextFormat.pad(RouteInfo.routeName, 60, 'R'));

            receipt.append(this.lineSeparator);

            // Print Date
            receipt.append(TextFormat.pad("Print Date:", 12, 'R'));
            // Two extra separators after this line leave blank lines before whatever the caller
            // appends next.
            receipt.append(TextFormat.pad(dateStr, 10, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, CollectionReport.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Prints the C, D and P totals and their sum in a 44-character left block, with a cash
     * denomination grid to its right. The grid has one labelled row and one blank ruled row per
     * bill or coin, and its count cells are left empty. It ends with a grid TOTAL line, three
     * signature lines and a generation timestamp. The amounts are read from the fields that
     * appendReceiptRows fills, so calling this first prints zeros.
     */
    public final StringBuilder appendCollectionSummary(StringBuilder receipt) {
        try {
            // C
            receipt.append(TextFormat.pad("C) Collection as Cash ", 23, 'R'));

            // Each left-hand line is a 23-wide label plus an 18-wide amount plus 3 spaces, which
            // comes to 44. That is why the grid rows that follow begin with 44 spaces.
            receipt.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDisplayPattern(), this.cashTotal), 18, 'L'));
            receipt.append(TextFormat.spaces(3));
            // The grid is 27 characters wide: a 6-wide label, then "|", 9 spaces, "|", 9 spaces,
            // "|". The 27-wide DENOMINATIONS title and the 27-dash rule further down both match
            // this width.
            receipt.append(TextFormat.pad("DENOMINATIONS", 27, 'R'));
            receipt.append(this.lineSeparator);
            // D
            receipt.append(TextFormat.pad("D) Collection as CDC ", 23, 'R'));
            receipt.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDisplayPattern(), this.cdcTotal), 18, 'L'));
            receipt.append(TextFormat.spaces(3));
            // On the D and Total lines the grid cells are blank: 6 spaces stand in for the
            // denomination label so the bars stay in the same columns as the labelled rows.
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));


            receipt.append(this.lineSeparator);
            // P
            receipt.append(TextFormat.pad("P) Collection as PDC ", 23, 'R'));
            receipt.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDisplayPattern(), this.pdcTotal), 18, 'L'));
            receipt.append(TextFormat.spaces(3));
            // 1000 bills
            receipt.append(TextFormat.pad("1000* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));


            receipt.append(this.lineSeparator);

            // Total Collection
            receipt.append(TextFormat.pad("Total Amount Collected", 23, 'R'));
            // Adds only cash, CDC and PDC. Rows whose mode1 was neither cash nor cheque are left
            // out here, but they are included in the TOTAL printed under the receipt table.
            receipt.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDisplayPattern(), this.cashTotal + this.cdcTotal + this.pdcTotal), 18, 'L'));
            receipt.append(TextFormat.spaces(3));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 500 bills


            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            // Each value label is padded with leading spaces to the same 6 characters as "1000* ",
            // so all the first bars fall in column 50.
            receipt.append(TextFormat.pad(" 500* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            // The ruled blank line under each value repeats the bar positions with no label,
            // giving each value two lines of grid.
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 200 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad(" 200* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 100 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad(" 100* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 50 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("  50* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 20 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("  20* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 10 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("  10* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 5 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("   5* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // 1 bills

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("   1* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // Coin 0.50

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("0.50* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // Coin 0.25

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("0.25* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // Coin 0.20

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("0.20* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // Coin 0.10

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.pad("0.10* ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            // Coin

            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));

            // The COINS row uses the same 6-wide label cell as the numbered values.
            receipt.append(TextFormat.pad("COINS ", 6, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            receipt.append(TextFormat.repeat(" ", 6));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));


            receipt.append(this.lineSeparator);
            receipt.append(TextFormat.repeat(" ", 44));
            // The dashes span columns 44 to 70, exactly the 27-wide grid.
            receipt.append(TextFormat.repeat("-", 27));
            receipt.append(this.lineSeparator);
            // 51 spaces plus the 9-wide "TOTAL    " fill columns 0 to 59. The bars then land in
            // columns 60 and 70, the grid's second and third bars, so the total occupies the
            // middle count cell.
            receipt.append(TextFormat.repeat(" ", 51));
            receipt.append(TextFormat.pad("TOTAL    ", 9, 'R'));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(TextFormat.repeat(" ", 9));
            receipt.append(TextFormat.pad("|", 1, 'R'));
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);

            // Signing
            receipt.append(TextFormat.repeat("_", 12));
            receipt.append(TextFormat.repeat(" ", 11));
            receipt.append(TextFormat.repeat("_", 12));
            receipt.append(TextFormat.repeat(" ", 26));
            receipt.append(TextFormat.repeat("_", 12));
            receipt.append(this.lineSeparator);
            // Each label is padded to 12, the length of the underscore run above it, and uses the
            // same 11- and 26-space gaps, so every title sits under its own signature line.
            receipt.append(TextFormat.pad("Salesman", 12, 'R'));
            receipt.append(TextFormat.repeat(" ", 11));
            receipt.append(TextFormat.pad("Supervisor", 12, 'R'));
            receipt.append(TextFormat.repeat(" ", 26));
            receipt.append(TextFormat.pad("Cashier", 12, 'R'));
            receipt.append(this.lineSeparator);

            String date = TextFormat.currentDate("dd/MM/yyyy");
            // hh with aa gives a 12-hour time with an AM/PM marker, such as "09:05 PM", which
            // fills the 8-wide field exactly.
            String time = TextFormat.currentDate("hh:mm aa");
            receipt.append(TextFormat.pad("Computer generated document on", 31, 'R'));
            receipt.append(TextFormat.pad(date, 10, 'R'));
            receipt.append(TextFormat.pad(" at ", 4, 'R'));
            receipt.append(TextFormat.pad(time, 8, 'R'));
            receipt.append(this.lineSeparator);
            // The report ends with six line separators, so blank lines follow the timestamp.
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);
            receipt.append(this.lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, CollectionReport.class.getSimpleName());
        }
        return receipt;
    }
}
