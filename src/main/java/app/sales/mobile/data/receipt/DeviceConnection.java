/*
 * Builds a fixed-width plain-text collection receipt: a header with branch, customer, route,
 * salesman, division, receipt number and date, then a table of cash and cheque payments, a table
 * of the invoices they settle, gathered remarks, a footer and signature lines. generateReport sets
 * the shared mContext field and then runs appendHeader and appendDetails on one StringBuilder,
 * since both read mContext for division lookups. Lines end with the CRLF held in newline, and
 * separators are 64 dashes. Each append method catches and logs its own exceptions, so a failure
 * keeps the text already appended and the report is still returned.
 */
package app.sales.mobile.data.receipt;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

public class DeviceConnection {


    /**
     * Public and mutable, so changing it changes every line ending in the receipt.
     */
    public String newline = "\r\n";

    /**
     * Reads customer, route and salesman data from static fields, and document data from hdr. It
     * needs mContext for the division name, which generateReport assigns first. It returns the
     * same builder it was given.
     */
    public final StringBuilder appendHeader(StringBuilder report, HashMap<String, String> hdr)
    {

        try
        {
            String customerCode = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en"));
            String od_date = TextFormat.formatDate(hdr.get("TransactionDateTime"), formatter);

            String seq = hdr.get("DocumentPrefix");
            // Printed later as prefix, dash, number, so a prefix of "RC" with number 15 gives
            // "RC-15".
            int seqNo = TextFormat.toInt(hdr.get("DocumentNumber"));

            int divisionId = TextFormat.toInt(hdr.get("DivisionID"));
            String divisionName = DivisionLookup.getDivisionName(mContext, divisionId);

            report.append(TextFormat.repeat("-",64) + newline);
            report.append(TextFormat.repeat(" ",28)+ "RECEIPT" + newline);
            report.append(TextFormat.pad("BRANCH: " + AppSettings.branch, 40, 'R') + newline);
            report.append(TextFormat.pad("PHONE: " + AppSettings.companyPhone, 40, 'R') + newline);
            report.append(TextFormat.repeat("-",64) + newline);


            report.append(TextFormat.pad("CUSTOMER: ",10, 'R') + TextFormat.pad(customerCode + " - " + customerName, 50, 'R') + newline);
            // One append writes two lines: the padded TEL line, then the contact name on its own
            // line.
            report.append(TextFormat.pad("TEL     : ", 10, 'R') + TextFormat.pad(CustomerInfo.phone, 40, 'R') + newline + TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName, 40, 'R') + newline);
            report.append(TextFormat.pad("ADDRESS : ", 10, 'R') + TextFormat.pad(CustomerInfo.address, 50, 'R') + newline);
            // Indented 10 spaces to sit under the value column after the 10-wide "ADDRESS : "
            // label. address1 and address2 are joined with no separator.
            report.append(TextFormat.repeat(" ", 10) + TextFormat.pad(CustomerInfo.address1+CustomerInfo.address2, 70, 'R') + newline + TextFormat.repeat("-",64) + newline);

            report.append(TextFormat.pad("ROUTE NO: ", 10, 'R') + TextFormat.pad(RouteInfo.routeNumber, 40, 'R') + newline + TextFormat.pad("SALESMAN: ", 10, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 40, 'R') + newline + TextFormat.pad("DIVISION: " + divisionName, 40, 'R') + newline);
            report.append(TextFormat.pad("RECEIPT NO: ", 12, 'R') + TextFormat.pad(seq+ "-" +seqNo, 40, 'R') + newline + TextFormat.pad("DATE: "+ od_date,40, 'R') + newline);

            // No line end here; generateReport appends one before the details start.
            report.append(TextFormat.repeat("-",64));

        }
        catch(Exception ex)
        {
            // On failure, everything appended before the exception stays in the report.
            Logger.logException("generateCollectionHeader", ex, DeviceConnection.class.getSimpleName());
        }

        return report;
    }

    /**
     * Raw HashMaps are passed unchecked to appendDetails, which expects payments keyed by Integer
     * and invoices keyed by String, each holding a field map.
     */
    public String generateReport(Context c, HashMap payments, HashMap invoices, HashMap hdr)
    {
        StringBuilder b = new StringBuilder();
        try {

            // Must be set before appendHeader, because both helpers read this field.
            mContext = c;
            appendHeader(b, hdr);

            b.append(newline);

            appendDetails(b, payments, invoices);
        }
        catch (Exception ex)
        {
            Logger.logException("generateCollectionReport", ex, DeviceConnection.class.getSimpleName());
        }
        return b.toString();
    }

    /**
     * State shared between generateReport and both append methods.
     */
    public Context mContext;

    /**
     * Writes the payment rows and their total, then the invoice rows and the total paid now, then
     * any remarks collected from both loops, then the footer. A remark is collected from every
     * payment or invoice that has one.
     */
    public final StringBuilder appendDetails(StringBuilder report, HashMap<Integer, HashMap<String, String>> master, HashMap<String, HashMap<String, String>> details) {
        try {
            double iAmount = 0;
            double payTotal =0;

            String comments = "";
            report.append(TextFormat.pad("Payment", 7, 'R') + TextFormat.repeat(" ", 3) + TextFormat.pad("Cheque", 10, 'R') + TextFormat.repeat(" ", 4) + TextFormat.pad("Date", 10, 'R') + TextFormat.repeat(" ", 4) + TextFormat.pad("Amount", 9, 'R') + TextFormat.pad("Bank & Branch", 20, 'R') + newline);

            report.append(TextFormat.repeat("-",64) + newline);

            // HashMap iteration order is not insertion order, so the order of rows is not fixed.
            for (Integer i : master.keySet()) {
                HashMap<String, String> hdr = master.get(i);

                // TypeCode 1 is cash. TypeCode 2 is a current cheque with indicator "C" or a
                // post-dated cheque with indicator "P". Rows matching none of these are neither
                // printed nor totalled. A type 2 row with no PaymentIndicator throws, which ends
                // the details at that point.
                if (TextFormat.toInt(hdr.get("TypeCode")) == 1) {//cash
                    double cAmount = TextFormat.round(Double.valueOf(hdr.get("Amount")), CurrencySettings.getDecimals());
                    // The running total is rounded after each addition. For example, cash 100.5
                    // plus a cheque of 250 gives 350.5.
                    payTotal = TextFormat.round(payTotal + cAmount, CurrencySettings.getDecimals());
                    report.append(TextFormat.pad(("CASH"), 10, 'R') + TextFormat.repeat(" ", 24) + TextFormat.pad(String.valueOf(cAmount), 10, 'L')+ newline);
                    // Cash and current-cheque remarks are joined with no space; post-dated and
                    // invoice remarks get a leading space.
                    if (hdr.get("Comment") != null) comments = comments + hdr.get("Comment");
                }
                if (TextFormat.toInt(hdr.get("TypeCode")) == 2 && hdr.get("PaymentIndicator").equals("C")) {//Cur.Chq
                    String chqNo = hdr.get("CheckNumber");
                    String bancAndBranch = hdr.get("BankDetails");
                    // Current cheque dates use a pattern with time, while post-dated cheques use a
                    // date-only pattern.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en"));
                    String chqDate = TextFormat.formatDate(hdr.get("CheckDate"), formatter);
                    double chqAmount = TextFormat.round(Double.valueOf(hdr.get("Amount")), CurrencySettings.getDecimals());
                    payTotal = TextFormat.round(payTotal + chqAmount, CurrencySettings.getDecimals());
                    if (hdr.get("Comment") != null) comments = comments + hdr.get("Comment");
                    report.append(TextFormat.pad(("CUR CHQ"), 10, 'R') + TextFormat.pad(chqNo, 13, 'R') + TextFormat.pad(chqDate, 11, 'R') +
                            TextFormat.pad(String.valueOf(chqAmount), 10, 'L') + TextFormat.repeat(" ", 3) + TextFormat.pad(bancAndBranch, 30, 'R')+ newline);
                }

                if (TextFormat.toInt(hdr.get("TypeCode")) == 2 && hdr.get("PaymentIndicator").equals("P")) {//Post.Chq
                    String pchqNo = hdr.get("CheckNumber");
                    String pbancAndBranch = hdr.get("BankDetails");
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                    String pChqDate = TextFormat.formatDate(hdr.get("CheckDate"), dateFormatter);
                    double pchqAmount = TextFormat.round(Double.valueOf(hdr.get("Amount")), CurrencySettings.getDecimals());
                    payTotal = TextFormat.round(payTotal + pchqAmount, CurrencySettings.getDecimals());
                    report.append(TextFormat.pad(("PD CHQ"), 10, 'R') + TextFormat.pad(pchqNo, 13, 'R') + TextFormat.pad(pChqDate, 10, 'R') +
                            TextFormat.pad(String.valueOf(pchqAmount),10,'L')+ TextFormat.repeat(" ",3) + TextFormat.pad(pbancAndBranch,30,'R') + newline);
                    if (hdr.get("Comment") != null) comments = comments + " " + hdr.get("Comment");
                }

            }

            report.append(TextFormat.repeat("-",64) +newline);

            // String.valueOf prints the double as is, so there is no fixed decimal count: 350.0,
            // not 350.00.
            report.append(TextFormat.pad("Received with thanks the sum of ",32,'R') + TextFormat.pad(String.valueOf(payTotal),35,'R') + newline);
            report.append(TextFormat.pad("towards the following outstanding :",40,'R') + newline);
            report.append(TextFormat.repeat("-",35) +newline + newline);

            report.append(TextFormat.pad("Invoice No.",14,'R')+TextFormat.pad("Invoice Date",15,'R')+TextFormat.pad("Amount",8,'L')+TextFormat.pad("Paid",12,'L')+TextFormat.pad("Unpaid",12,'L') + newline);
            report.append(TextFormat.repeat("-",64) +newline);

            for (String k : details.keySet()) {
                HashMap<String, String> invoice = details.get(k);
                String invPrefix = invoice.get("InvoicePrefix");

                if (invoice.get("Comment") != null) comments = comments + " " + invoice.get("Comment");

                // A missing, empty or "null"-containing prefix marks a payment not tied to an
                // invoice.
                if (invPrefix == null || invPrefix.equalsIgnoreCase("null") || invPrefix.contains("null") || invPrefix.length() == 0)
                {
                    invPrefix = "On-Account";
                }

                int invoiceNumber = TextFormat.toInt(invoice.get("InvoiceNumber"));
                // A zero invoice number drops the suffix, giving "On-Account" alone, while prefix
                // "INV" with number 42 gives "INV-42".
                String invoiceLabel = invPrefix + (invoiceNumber == 0 ? "" : "-" + invoiceNumber);

                double invAmnt = TextFormat.toDouble(invoice.get("PaidAmount"));
                double invPaid = TextFormat.toDouble(invoice.get("AlreadyPaid"));
                double balance = TextFormat.toDouble(invoice.get("BalanceAmount"));

                SimpleDateFormat formatters = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                String invdate = TextFormat.formatDate(invoice.get("InvoiceDate"), formatters);

                // Example: PaidAmount 300, AlreadyPaid 100, BalanceAmount 200 prints Amount 500,
                // Paid 200, Unpaid 200.
                double unpaidAmnt = TextFormat.round(balance+invAmnt,CurrencySettings.getDecimals());
                double paidNow = TextFormat.round(invAmnt-invPaid,CurrencySettings.getDecimals());
                double balAmount = TextFormat.round(balance,CurrencySettings.getDecimals());

                report.append(TextFormat.pad(invoiceLabel,14,'R')+ TextFormat.pad(invdate,11,'R')+TextFormat.pad(String.valueOf(unpaidAmnt),12,'L')+TextFormat.pad(String.valueOf(paidNow),12,'L')+TextFormat.pad(String.valueOf(balAmount),12,'L') + newline);

                // Sums the Paid column, so TOTAL is the amount settled now across all invoices.
                iAmount = TextFormat.round(iAmount + invAmnt-invPaid, CurrencySettings.getDecimals());
            }

            report.append(TextFormat.repeat(" ",14)+TextFormat.repeat("-",50) + newline);
            // The 21 + 5 + 11 = 37 leading characters put the total under the Paid column, which
            // starts after 14 + 11 + 12 characters.
            report.append(TextFormat.repeat(" ",21)+ TextFormat.pad("TOTAL",5,'R')+TextFormat.repeat(" ",11)+TextFormat.pad(String.valueOf(iAmount),12,'L') + newline + newline);

            // A missing comment is skipped, so only the comments that are present are printed.
            if (comments != null && !comments.equalsIgnoreCase("null") && !comments.contains("null") && comments.trim().length()>0) {
                String commentLine1;
                String commentLine2;
                // Splits at 64 characters into two lines only, so text longer than 128 characters
                // leaves a second line wider than the separators.
                if (comments.length() > 64) {
                    commentLine1 = comments.substring(0, 64);
                    commentLine2 = comments.substring(64);
                    report.append(TextFormat.repeat("-", 64) + newline + commentLine1 + newline + commentLine2 + newline);
                } else {
                    commentLine1 = comments;
                    // A short remark is followed by a blank line, but the two-line case is not.
                    report.append(TextFormat.repeat("-", 64) + newline + commentLine1 + newline + newline);
                }
            }

            // The footer text comes from DivisionLookup using the shared mContext.
            report.append(TextFormat.repeat("-",64) + newline + DivisionLookup.getCompanyFooter(mContext) + newline);
            report.append(TextFormat.pad("CUSTOMER SIGN:",14,'R')+ TextFormat.repeat("_",25) + newline+ newline + TextFormat.pad("SALESMAN SIGN:",14,'R')+ TextFormat.repeat("_",25)+ newline);
            // Adds a line of spaces and four line ends after the signature lines.
            report.append(TextFormat.repeat(" ",64)+newline + newline + newline + newline);

        }
        catch (Exception ex)
        {
            Logger.logException("generateCollectionDetails", ex, DeviceConnection.class.getSimpleName());
        }

        return report;
    }
}
