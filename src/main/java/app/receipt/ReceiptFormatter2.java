/*
 * Builds a plain-text cash/cheque receipt as one string, laid out for a 46-column width.
 * buildCollectionReport creates a StringBuilder, writes a title, then calls
 * appendCollectionHeader, appendCollectionDetails and appendFooter in that order; each appends to
 * the same builder and returns it. Header data comes from a document-info map plus static
 * customer, salesman and company settings, while the details come from invoice and payment maps.
 * The comment field is state shared across calls: appendCollectionDetails overwrites it from the
 * payments and prints it under the amount in words. Each step catches and logs its own exceptions,
 * so lines appended before a failure stay in the receipt.
 */
package app.receipt;

import android.content.Context;

import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class ReceiptFormatter2 {
    /**
     * Line terminator for every receipt line; it is public and mutable, so changing it before
     * building changes the whole output.
     */
    public String newline = "\r\n";
    /**
     * Set from the last payment visited by appendCollectionDetails; it keeps its old value when
     * the payments map is empty, so a comment from an earlier call can be printed again.
     */
    public String comment;

    public ReceiptFormatter2(){
        comment = null;
    }

    /**
     * Writes the receipt number, the current date and time, then the customer, salesman and
     * company blocks; a missing setting that throws leaves only the lines written so far.
     */
    public final StringBuilder appendCollectionHeader(StringBuilder rpt, HashMap<String, String> _collectionInfo) {

        String vNumberPrefix, vDate, vCustomerName, vCustomerCode,
                vCustomerBillingAddress1, vCustomerBillingAddress2, vCustomerPhone,
                vSalesmanName, vSalesmanPhone;
        int vNumber;

        try {
            //Retrieve Collection
            vNumberPrefix = _collectionInfo.get("DocumentPrefix");
            // The number is printed after the prefix with a dash, so prefix "RC" and number 42
            // print as "RC-42".
            vNumber = TextFormat.parseInt(_collectionInfo.get("DocumentNumber"));

            //Date
            vDate = DateFormat.getDateTimeInstance().format(new Date());

            //Customer
            vCustomerCode = app.model.CustomerInfo.customerCode;
            vCustomerName = app.model.CustomerInfo.customerName;
            vCustomerBillingAddress1 = app.model.CustomerInfo.address1;
            vCustomerBillingAddress2 = app.model.CustomerInfo.address2;
            vCustomerPhone = app.model.CustomerInfo.phone;

            //Salesman
            vSalesmanName = app.model.SalesmanInfo.getName();
            vSalesmanPhone = app.model.SalesmanInfo.phone;

            // Java string concatenation turns null into "null", so a missing salesman phone
            // becomes empty and the line prints "Tel:" alone.
            if (vSalesmanPhone == null) vSalesmanPhone = "";

            rpt.append(newline);
            rpt.append(TextFormat.padText("Receipt Number: ", 16, 'R') + TextFormat.padText(
                    vNumberPrefix + '-' + vNumber, 30, 'R') + newline);
            rpt.append(TextFormat.padText("Date: ", 6, 'R') + TextFormat.padText(vDate, 32, 'R') + newline);
            rpt.append(newline);

            rpt.append(TextFormat.padText(
                    "Received with thanks from: ", 46, 'R') + newline);
            rpt.append(TextFormat.padText(vCustomerName, 40, 'R') + newline);
            rpt.append(TextFormat.padText("Code: " + vCustomerCode, 40, 'R') + newline);

            rpt.append(TextFormat.padText(vCustomerBillingAddress1, 40, 'R') + newline);
            rpt.append(TextFormat.padText(vCustomerBillingAddress2, 40, 'R') + newline);
            rpt.append(TextFormat.padText("Tel: " + vCustomerPhone, 40, 'R') + newline);
            rpt.append(newline);

            rpt.append((TextFormat.padText("SALESMAN: " + vSalesmanName, 40, 'R')) + newline);
            rpt.append(TextFormat.padText("Tel:" + vSalesmanPhone, 40, 'R') + newline + newline);
            rpt.append(TextFormat.padText("Received on behalf of: ", 46, 'R') + newline);

            rpt.append(TextFormat.padText(app.model.AppSettings.companyName, 46, 'R') + newline);
            rpt.append(TextFormat.padText(app.model.AppSettings.companyAddress1, 46, 'R') + newline);
            // City and country are padded only to their own lengths, so this line is not fixed
            // width; the two values are separated by a two-column spacer.
            rpt.append(TextFormat.padText(app.model.AppSettings.companyCity, app.model.AppSettings.companyCity.length(), 'R') + TextFormat.padText(" ", 2, 'R') +
                    TextFormat.padText(app.model.AppSettings.country, app.model.AppSettings.country.length(), 'R') + newline);
            rpt.append(TextFormat.padText(app.model.AppSettings.companyAddress2, 46, 'R') + newline);
            rpt.append(TextFormat.padText(app.model.AppSettings.companyAddress3, 46, 'R') + newline);
            rpt.append(TextFormat.padText("Tel: " + app.model.AppSettings.companyPhone, 46, 'R') + newline);

        } catch (Exception ex) {
            Logger.logException("generateCollectionHeader", ex, ReceiptFormatter2.class.getSimpleName());
        }
        return rpt;
    }

    /**
     * Writes the invoice table with totals, the payment table, the net amount in figures and
     * words, and the last payment's comment.
     */
    public final StringBuilder appendCollectionDetails(StringBuilder rpt, HashMap<Integer,
            HashMap<String, String>> payments, HashMap<String, HashMap<String, String>> invoices) {
        HashMap<String, String> vInvoice, vPayment;
        Iterator iterator, iterator2;
        String key, vInvoicePrefix, vInvoiceDate, vDueAmount, vReceivedAmount, vNetText;
        Integer key2;
        int vDocumentNumber, vDirham, vFilx;
        double vdDueAmount, vdReceivedAmount, vdBalanceAmount, vdTotalDueAmount, vdTotalReceivedAmount, vdRoundedTotal;

        try {
            rpt.append(TextFormat.padText("Amount in AED", 46, 'R') + newline);
            rpt.append(TextFormat.repeat("_", 46) + newline);

            // Column widths 15+1+10+1+9+1+9 add up to 46, matching the rule lines.
            rpt.append(TextFormat.padText("Invoice No", 15, 'R') + TextFormat.spaces(1) +
                    TextFormat.padText("Date   ", 10, 'L') + TextFormat.spaces(1) + TextFormat
                    .padText("Due Amt", 9, 'L') + TextFormat.spaces(1) + TextFormat.padText("Rcvd Amt", 9, 'L') + newline);
            rpt.append(TextFormat.repeat("_", 46));
            rpt.append(newline);

            vdTotalDueAmount = 0.0;
            vdTotalReceivedAmount = 0.0;
            // HashMap iteration order is unspecified, so invoice rows may not appear in the order
            // they were added.
            iterator = invoices.keySet().iterator();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                vInvoice = invoices.get(key);

                vInvoicePrefix = vInvoice.get("InvoicePrefix");
                // A missing or empty prefix, or one containing "null", shows as "On-Account", and
                // the number is appended only when it is non-zero: prefix "INV" with number 12
                // gives "INV-12", and a missing prefix with number 0 gives "On-Account".
                if (vInvoicePrefix == null || vInvoicePrefix.equalsIgnoreCase("null") || vInvoicePrefix.contains("null") || vInvoicePrefix.length() == 0)
                    vInvoicePrefix = "On-Account";
                vDocumentNumber = TextFormat.parseInt(vInvoice.get("InvoiceNumber"));
                if (vDocumentNumber != 0)
                    vInvoicePrefix = vInvoicePrefix + "-" + vDocumentNumber;
                vReceivedAmount = vInvoice.get("PaidAmount");
                // vDueAmount holds AlreadyPaid, not the due figure; the Due column is
                // BalanceAmount plus PaidAmount and the Rcvd column is PaidAmount minus
                // AlreadyPaid. For Balance 300, Paid 200 and AlreadyPaid 50, the row shows due 500
                // and received 150.
                vDueAmount = vInvoice.get("AlreadyPaid");
                vdReceivedAmount = TextFormat.parseDouble(vReceivedAmount);
                vdDueAmount = TextFormat.parseDouble(vDueAmount);
                vdBalanceAmount = TextFormat.parseDouble(vInvoice.get("BalanceAmount"));

                vInvoiceDate = vInvoice.get("InvoiceDate");
                vInvoiceDate = TextFormat.formatDate(vInvoiceDate, new SimpleDateFormat("dd/MM/yyyy", new Locale("en")), true);

                rpt.append(TextFormat.padText(vInvoicePrefix, 15, 'R') + TextFormat.spaces(1) +
                        TextFormat.padText(vInvoiceDate, 10, 'L') + TextFormat.spaces(1) +
                        TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,
                                vdBalanceAmount + vdReceivedAmount)), 9, 'L') + TextFormat.spaces(1) +
                        TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,
                                vdReceivedAmount - vdDueAmount)), 9, 'L') + newline);

                // The totals add the same expressions printed in each row, so the sums match the
                // columns above them.
                vdTotalDueAmount = vdTotalDueAmount + (vdBalanceAmount + vdReceivedAmount);
                vdTotalReceivedAmount = vdTotalReceivedAmount + (vdReceivedAmount - vdDueAmount);
            }
            rpt.append(TextFormat.repeat("_",46) + newline );
            rpt.append( TextFormat.repeat(" ",26) + TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces, vdTotalDueAmount)),10,'L') +
                    TextFormat.spaces(2) + TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces, vdTotalReceivedAmount)),10,'L') + newline+newline);

            rpt.append(TextFormat.repeat("_", 46) + newline);

            rpt.append(TextFormat.padText("Payment Details", 46, 'R') + newline);
            rpt.append(TextFormat.repeat("_", 46) + newline);

            rpt.append(TextFormat.padText("Pay Mode", 9, 'R') + TextFormat.spaces(1) + TextFormat.padText(
                    "Cheque no.", 13, 'L') + TextFormat.spaces(1) + TextFormat.padText("Cheque Date", 11, 'L') + TextFormat.spaces(1) +
                    TextFormat.padText("Amount", 10, 'L') + newline);
            rpt.append(TextFormat.repeat("_", 46));
            rpt.append(newline);

            // The received total is reset here, so the net amount paid is computed only from the
            // payments, not from the invoice rows.
            vdTotalReceivedAmount = 0.0;
            // Payment order is also unspecified, and it decides which payment's comment is kept.
            iterator2 = payments.keySet().iterator();

            while (iterator2.hasNext()) {
                key2 = (Integer) iterator2.next();
                vPayment = payments.get(key2);

                // TypeCode 1 prints a cash row; the 27 spaces stand in for the cheque columns
                // (9+27+10 = 46). Payments with any other code than 1 or 2 print nothing and add
                // nothing to the total.
                if (TextFormat.parseInt(vPayment.get("TypeCode")) == 1) {
                    vReceivedAmount = vPayment.get("Amount");
                    // Double.valueOf throws on a null or non-numeric amount; the exception goes to
                    // the outer catch and stops the rest of the details.
                    vdReceivedAmount = Double.valueOf(vReceivedAmount);
                    rpt.append(TextFormat.padText("CASH", 9, 'R') + TextFormat.repeat(" ", 27) +
                            TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,vdReceivedAmount)), 10, 'L') + newline);
                    vdTotalReceivedAmount = vdTotalReceivedAmount + vdReceivedAmount;
                }
                // For cheques the variables are reused: vReceivedAmount holds the cheque number,
                // vInvoicePrefix the bank details and vInvoiceDate the cheque date. The bank
                // details get a second full-width line under the cheque row.
                if (TextFormat.parseInt(vPayment.get("TypeCode")) == 2) {
                    vReceivedAmount = vPayment.get("CheckNumber");
                    vInvoicePrefix = vPayment.get("BankDetails");
                    vInvoiceDate = vPayment.get("CheckDate");
                    vInvoiceDate = TextFormat.formatDate(vInvoiceDate, new SimpleDateFormat("dd/MM/yyyy", new Locale("en")), true);
                    vDueAmount = vPayment.get("Amount");
                    vdDueAmount = Double.valueOf(vDueAmount);
                    rpt.append(TextFormat.padText("Cheque", 9, 'R') + TextFormat.spaces(1) +
                            TextFormat.padText(vReceivedAmount, 13, 'L') + TextFormat.spaces(1) +
                            TextFormat.padText(vInvoiceDate, 11, 'L') + TextFormat.spaces(1) +
                            TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,vdDueAmount)), 10, 'L') + newline +
                            TextFormat.padText(vInvoicePrefix, 46, 'R') + newline);
                    vdTotalReceivedAmount = vdTotalReceivedAmount + vdDueAmount;
                }
                // Overwritten on every iteration, including payments of neither type, so only the
                // last payment visited keeps its comment.
                comment = vPayment.get("Comment");
            }

            rpt.append(TextFormat.repeat("_", 46) + newline);
            // the amount in words uses the rounded total, split into dirhams and fils
            vdRoundedTotal = app.util.TextFormat.roundAmount(vdTotalReceivedAmount, app.model.CurrencySettings.decimalPlaces);
            // With two decimal places and a total of 1250.75, the dirhams part is 1250 and the
            // fraction 0.75 becomes 75 fils; the factor 100 treats fils as hundredths whatever
            // decimalPlaces is.
            vDirham = (int) Math.floor(vdRoundedTotal);
            vFilx = (int) Math.round(app.util.TextFormat.roundFraction(vdRoundedTotal - Math.floor(vdRoundedTotal), app.model.CurrencySettings.decimalPlaces) * 100.0);
            vNetText = NumberToWords2.toWords(vDirham) + " " + "Dirhams" +
                    " and " + NumberToWords2.toWords(vFilx) + " Fils Only";

            // The figure is formatted from the unrounded total, while the words above use the
            // rounded total.
            rpt.append(TextFormat.padText("NET AMOUNT PAID:", 16, 'R') + TextFormat.spaces(1)
                    + TextFormat.padText(String.valueOf(app.util.TextFormat.formatAmount(app.model.CurrencySettings.decimalPlaces,vdTotalReceivedAmount)), 28, 'R') + newline);
            rpt.append(newline);

            rpt.append(TextFormat.padText(
                    "Amount in Words: ", 46, 'R') + newline);
            rpt.append(TextFormat.centerText(vNetText, 46) + newline);

            rpt.append(TextFormat.repeat("_", 46) + newline);

            // The comment prints only when it is non-null, not blank and not the text "null"; it
            // is split on line feeds and each line is centred in 46 columns.
            if (comment != null && !comment.trim().equalsIgnoreCase("null") && !comment.trim().equals("") && comment.length() > 0) {
                String[] textSpaces = TextFormat.split(comment, "\n");
                for (String commenttxt : textSpaces) {
                    rpt.append(TextFormat.centerText(commenttxt,46) + newline);

                }
            }

        } catch (Exception ex) {
            Logger.logException("generateCollectionDetails", ex, ReceiptFormatter2.class.getSimpleName());
        }
        return rpt;
    }

    /**
     * Appends the two signature labels, a box split by a vertical bar with five rows for signing,
     * two printed terms and a closing line followed by blank lines.
     */
    public final StringBuilder appendFooter(StringBuilder rpt) {
        String customer, booker;

        try {
            customer = "CUSTOMER SIGNATURE";
            booker = "SALESMAN SIGNATURE";

            rpt.append(newline + TextFormat.padText(customer, 22, 'R') + TextFormat.spaces(1)
                    + TextFormat.padText(booker, 27, 'R') + newline);
            rpt.append(TextFormat.repeat("_", 46) + newline);

            // A blank 22-column field followed by "|" in a 23-column field puts the divider
            // between the customer and salesman halves; the five identical rows give the signing
            // space.
            rpt.append(TextFormat.padText(" ", 22, 'R') + TextFormat.padText(
                    "|", 23, 'R') + newline);
            rpt.append(TextFormat.padText(" ", 22, 'R')
                    + TextFormat.padText("|", 23, 'R') + newline);
            rpt.append(TextFormat.padText(" ", 22, 'R')
                    + TextFormat.padText("|", 23, 'R') + newline);
            rpt.append(TextFormat.padText(" ", 22, 'R')
                    + TextFormat.padText("|", 23, 'R') + newline);
            rpt.append(TextFormat.padText(" ", 22, 'R')
                    + TextFormat.padText("|", 23, 'R') + newline);
            rpt.append(TextFormat.repeat("_", 46) + newline);
            rpt.append(newline + newline);
            rpt.append(TextFormat.repeat("_", 46) + newline);
            rpt.append(TextFormat.padText("1.Official receipt is mandatory for payments.", 46, 'R') + newline);
            rpt.append(TextFormat.padText("2.Cheques are subjected to realization.", 46, 'R') + newline + newline);
            rpt.append(TextFormat.padText("Thank You", 28, 'L'));
            rpt.append(newline + newline + newline + newline);
        } catch (Exception ex) {
            Logger.logException("generateFootersDetails", ex, ReceiptFormatter2.class.getSimpleName());
        }
        return rpt;
    }

    public String buildCollectionReport(Context context, HashMap<Integer, HashMap<String, String>>
            payments, HashMap<String, HashMap<String, String>> invoices, HashMap<String,
            String> _collectionInfo) {
        // A new builder for each call means reports do not share text, though the comment field
        // still carries over between calls.
        StringBuilder rpt = new StringBuilder();

        try {
            // The title is set off by 12 columns of padding on the left.
            rpt.append(newline + TextFormat.padText(" ", 12, 'R') + "CASH/CHEQUE RECEIPT"
                    + TextFormat.padText(" ", 20, 'R') + newline);
            // The order is header, a blank line, details, then footer; the returned text holds
            // whatever was written even if a step logged an exception.
            appendCollectionHeader(rpt, _collectionInfo);
            rpt.append(newline);
            appendCollectionDetails(rpt, payments, invoices);
            appendFooter(rpt);
        } catch (Exception ex) {
            Logger.logException("generateCollectionReport", ex, ReceiptFormatter2.class.getSimpleName());
        }
        return rpt.toString();
    }

}
