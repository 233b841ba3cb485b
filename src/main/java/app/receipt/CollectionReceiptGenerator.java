/*
 * Builds a plain-text collection receipt as one string of fixed-width lines joined by CRLF.
 * buildReport stores the Android context, then buildHeader writes the title, optional company
 * block, customer, route, salesman, division and receipt number, and buildDetails writes the
 * payment rows, the settled invoices, the total in digits and words, comments, footer and
 * signature lines. Customer, route, salesman and settings come from static fields of other
 * classes, while the maps passed in hold per-receipt values under fixed string keys. Each builder
 * appends to the shared StringBuilder, and on any exception logs it and returns the text written
 * so far.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class CollectionReceiptGenerator {

    /**
     * Set by buildReport and read by both builders for the division name and footer text; calling
     * buildHeader or buildDetails directly uses whatever value was last stored here.
     */
    public Context context;
    /**
     * CRLF ending used between printed lines; separator rules are 55 dashes, though some padded
     * fields, such as the 80-wide company lines, run past that width.
     */
    public String linefeed = "\r\n";

    /**
     * Expects CollectionHeaderDetails to hold TransactionDateTime, DocumentPrefix, DocumentNumber
     * and DivisionID, and a missing key reaches TextFormat as null. The receipt number prints as
     * prefix, dash, then the parsed int, so prefix R with number 42 gives R-42.
     */
    public final StringBuilder buildHeader(StringBuilder report , HashMap<String, String> CollectionHeaderDetails) {

        try {

            String CustomerID = CustomerInfo.customerCode;
            String CustomerName = CustomerInfo.customerName;
            // The header date keeps the time, unlike the day-only formats used for cheque and
            // invoice dates; the fixed English locale stops the output from following the device
            // locale.
            SimpleDateFormat receiptDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en"));
            String receiptDateTime = TextFormat.formatDate(CollectionHeaderDetails.get("TransactionDateTime"), receiptDateFormat);
            String receiptPrefix = CollectionHeaderDetails.get("DocumentPrefix");
            int receiptNo = TextFormat.toInt(CollectionHeaderDetails.get("DocumentNumber"));
            int divID = TextFormat.toInt(CollectionHeaderDetails.get("DivisionID"));
            String divDesc = DivisionLookup.getDivisionName(this.context, divID);


            report.append(TextFormat.repeat("-", 55) + linefeed +

                    TextFormat.repeat(" ", 25) + "RECEIPT" + linefeed + linefeed);

            // The company address block is printed only when the header option matches the ON
            // constant, ignoring case; otherwise the receipt goes straight to the branch line.
            if (AppSettings.printHeaderOption.equalsIgnoreCase(AppConstants.PRINT_HEADER_ON)) {
                report.append(TextFormat.pad(AppSettings.branch, 80, 'R'));
                report.append(linefeed);
                report.append(TextFormat.pad(AppSettings.companyAddress1, 80, 'R'));
                report.append(linefeed);
                report.append(TextFormat.pad(AppSettings.companyAddress2 + " " + AppSettings.companyAddress3, 80, 'R'));
                report.append(linefeed);
                report.append(TextFormat.pad(AppSettings.addressLine4, 80, 'R'));
                report.append(linefeed);
                report.append(TextFormat.pad("Tel: " + AppSettings.branchPhone, 80, 'R'));
                report.append(linefeed + linefeed);
            }

            report.append(TextFormat.pad("BRANCH: " + AppSettings.branch,38,'R') +
                    TextFormat.pad("PHONE: " + AppSettings.branchPhone,19,'L') + linefeed +
                    TextFormat.repeat("-",55) + linefeed );

            report.append(TextFormat.pad("CUSTOMER: ",10,'R') + TextFormat.pad(CustomerID + " - " + CustomerName,55,'R') + linefeed);

            report.append(TextFormat.pad("TEL     : ",10,'R') + TextFormat.pad(CustomerInfo.phone,30,'R') +
                    TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName,15,'L') + linefeed);

            report.append(TextFormat.pad("ADDRESS : ",10,'R') + TextFormat.pad(CustomerInfo.address1,50,'R') + linefeed );

            report.append(TextFormat.repeat(" ",10) + TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3,70,'R') + linefeed
                    + TextFormat.repeat("-",55) + linefeed);

            report.append(TextFormat.pad("ROUTE NO: ",10,'R') + TextFormat.pad(RouteInfo.routeNumber,5,'R') +
                    TextFormat.pad("SALESMAN: ",10,'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(),15,'R') +
                    TextFormat.pad("DIVISION: " +           divDesc ,25,'R') + linefeed);

            report.append(TextFormat.pad("RECEIPT NO: ",12,'R') + TextFormat.pad(receiptPrefix + "-" + receiptNo,23,'R') +
                    TextFormat.pad("DATE: " + receiptDateTime,15,'R') + linefeed);

            // The header ends on a rule with no line break, so the caller must add one before
            // appending more text.
            report.append(TextFormat.repeat("-",55));

        } catch (Exception ex) {

            // On failure the header stops at the last line appended, and buildReport still goes on
            // to the details.
            Logger.logException("generateCollectionHeader", ex, CollectionReceiptGenerator.class.getSimpleName());
        }

        return report;
    }

    /**
     * The raw maps are passed unchecked to buildDetails, so the settlement map needs Integer keys
     * and the invoice map String keys, or the cast fails during iteration and is caught there.
     */
    public String buildReport(Context _context, HashMap SettlementDetailsList, HashMap InvoiceDetailsList, HashMap CollectionHeaderDetails) {

        StringBuilder builder = new StringBuilder();
        try {
            // Must be stored before buildHeader runs, because both builders look up division data
            // through this field.
            this.context = _context;
            // Generate Header
            builder = buildHeader(builder, CollectionHeaderDetails);
            builder.append(linefeed);

            // Generate Details
            builder = buildDetails(builder, SettlementDetailsList, InvoiceDetailsList);

        } catch (Exception ex) {

            Logger.logException("generateCollectionReport", ex, CollectionReceiptGenerator.class.getSimpleName());

        }
        return builder.toString();
    }

    /**
     * Prints the payment section, then the invoice section, then the words, comments, footer and
     * signatures. The received sum comes from the payment rows and the TOTAL line from the invoice
     * rows; the two are computed separately and never compared.
     */
    public final StringBuilder buildDetails(StringBuilder report, HashMap<Integer, HashMap<String, String>> SettlementDetailsList,
            HashMap<String, HashMap<String, String>> InvoiceDetailsList) {

        try {
            HashMap<String, String> SettlementDetails;
            report.append(TextFormat.pad("Payment",7,'R') + TextFormat.repeat(" ",3) +
                    TextFormat.pad("Cheque",6,'R') + TextFormat.repeat(" ",8) + TextFormat.pad("Date",6,'R') + TextFormat.repeat(" ",3) +
                    TextFormat.pad("Amount",9,'R') + TextFormat.pad("Bank & Branch",13,'R') +linefeed);

            report.append(TextFormat.repeat("-",55) + linefeed);

            // HashMap keys come back in no set order, so payment rows are not guaranteed to print
            // in key or entry order; the same holds for invoices.
            Iterator<Integer> itr = SettlementDetailsList.keySet().iterator();
            Integer SettlementKey;
            // Collects comments from both payment and invoice rows so they print together after
            // the total in words.
            String Comment = "";
            // Holds the payment total until the received line is printed, then is reset and reused
            // for the invoice total.
            double dbl_Total = 0;

            double dbl_Amt = 0;
            while (itr.hasNext()) {
                SettlementKey = itr.next();
                SettlementDetails  = SettlementDetailsList.get(SettlementKey);

                // TypeCode 1 is cash; TypeCode 2 is a cheque, split by PaymentIndicator C or P
                // below. A row with any other code or indicator is neither printed nor added to
                // the total.
                if (TextFormat.toInt(SettlementDetails.get("TypeCode")) == 1) {

                    // Double.valueOf throws on a missing or non-numeric amount, which ends the
                    // whole details section through the catch below.
                    dbl_Amt = Double.valueOf(SettlementDetails.get("Amount"));
                    dbl_Total += dbl_Amt;
                    report.append( TextFormat.pad("CASH",5,'R') + TextFormat.repeat(" ",21) + TextFormat.pad(TextFormat.formatAmount(dbl_Amt),13,'L') + linefeed );
                    if (SettlementDetails.get("Comment") != null) Comment +=  SettlementDetails.get("Comment");
                }
                if (TextFormat.toInt(SettlementDetails.get("TypeCode")) == 2) {

                    if (SettlementDetails.get("PaymentIndicator").equals("C")) {

                        String ChequeNo = SettlementDetails.get("CheckNumber");
                        String BankName = SettlementDetails.get("BankDetails");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                        String ChequeDate = TextFormat.formatDate(SettlementDetails.get("CheckDate"), dateFormat);
                        dbl_Amt = Double.valueOf(SettlementDetails.get("Amount"));
                        dbl_Total += dbl_Amt;
                        if (SettlementDetails.get("Comment") != null) Comment +=  SettlementDetails.get("Comment");
                        report.append( TextFormat.pad("CUR CHQ",9,'R') + TextFormat.pad(ChequeNo,15,'R') + TextFormat.pad(ChequeDate,12,'R') +
                                TextFormat.pad(TextFormat.formatAmount(dbl_Amt),6,'L') + TextFormat.repeat(" ",2) + TextFormat.pad(BankName,19,'R') + linefeed );
                    }
                }

                if (TextFormat.toInt(SettlementDetails.get("TypeCode")) == 2) {

                    if (SettlementDetails.get("PaymentIndicator").equals("P")) {

                        String ChequeNo = SettlementDetails.get("CheckNumber");
                        String BankName = SettlementDetails.get("BankDetails");
                        // Post-dated cheque dates are printed without a time, like the
                        // current-cheque format above.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                        String ChequeDate = TextFormat.formatDate(SettlementDetails.get("CheckDate"), dateFormat);
                        dbl_Amt = Double.valueOf(SettlementDetails.get("Amount"));
                        dbl_Total += dbl_Amt;

                        report.append( TextFormat.pad("PD CHQ",9,'R') + TextFormat.pad(ChequeNo,15,'R') + TextFormat.pad(ChequeDate,12,'R') +
                                TextFormat.pad(TextFormat.formatAmount(dbl_Amt),10,'L')  + TextFormat.repeat(" ",2)  + TextFormat.pad(BankName,19,'R') + linefeed );

                        if (SettlementDetails.get("Comment") != null) Comment +=  " " + SettlementDetails.get("Comment");


                    }
                }
            }
            report.append(TextFormat.repeat("-",55) + linefeed );

            report.append(TextFormat.pad("Received with thanks the sum of ",33,'R') +
                    TextFormat.pad(TextFormat.formatAmount(dbl_Total),25,'R') + linefeed);

            report.append(TextFormat.pad("towards the following outstanding :",35,'R') + linefeed);

            report.append(TextFormat.repeat("-",25) + linefeed + linefeed);

            report.append(TextFormat.pad("Invoice No.",14,'R') +
                    TextFormat.pad("Invoice Date",15,'R') + TextFormat.pad("Amount",8,'L') + TextFormat.pad("Paid",8,'L') +
                    TextFormat.pad("Unpaid",9,'L') + linefeed);

            report.append(TextFormat.repeat("-",55) + linefeed);

            Set<String> InvoiceSet = InvoiceDetailsList.keySet();

            // From here the total sums invoice payments, so the TOTAL line and the words describe
            // the invoices, not the money received above.
            dbl_Total = 0;
            for (String anInvoiceSet : InvoiceSet) {
                HashMap<String, String> InvoiceDetails = InvoiceDetailsList.get(anInvoiceSet);

                String InvoicePrefix = InvoiceDetails.get("InvoicePrefix");
                if (InvoiceDetails.get("Comment") != null) Comment +=  " " + InvoiceDetails.get("Comment");

                if (InvoicePrefix != null && !InvoicePrefix.equalsIgnoreCase("null") && !InvoicePrefix.contains("null")) {
                    int InvoiceLength = InvoicePrefix.length();
                }

                // Amount is shown as balance plus paid, and Paid as paid minus already paid; for
                // PaidAmount 300, AlreadyPaid 100 and BalanceAmount 200 the row shows 500, 200 and
                // 200.
                double dbl_PadInvAmt = TextFormat.toDouble(InvoiceDetails.get("PaidAmount"));
                double dbl_AlrdyInvPaid = TextFormat.toDouble(InvoiceDetails.get("AlreadyPaid"));
                double dbl_UPaidInvAmt = TextFormat.toDouble(InvoiceDetails.get("BalanceAmount"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
                String InvDate = TextFormat.formatDate(InvoiceDetails.get("InvoiceDate"), dateFormat);
                report.append( TextFormat.pad(anInvoiceSet,14,'R') +  TextFormat.pad(InvDate,8,'L')  +
                        TextFormat.pad(TextFormat.formatAmount(dbl_UPaidInvAmt + dbl_PadInvAmt),14,'L') +
                        TextFormat.pad(TextFormat.formatAmount(dbl_PadInvAmt - dbl_AlrdyInvPaid),10,'L') +
                        TextFormat.pad(TextFormat.formatAmount(dbl_UPaidInvAmt),9,'L')  + linefeed);

                // Adds only the portion paid on this receipt, 200 in that example, not the full
                // PaidAmount.
                dbl_Total = dbl_Total + dbl_PadInvAmt - dbl_AlrdyInvPaid;
            }

            report.append(TextFormat.repeat(" ",16) + TextFormat.repeat("-",37) + linefeed );
            report.append(TextFormat.repeat(" ",16) + TextFormat.pad("TOTAL",5,'R') + TextFormat.repeat(" ",8) +
                    TextFormat.pad(TextFormat.formatAmount(dbl_Total),17,'L') + linefeed + linefeed);

            // Total in words: whole part, then each decimal digit
            double dbl_inter = Double.parseDouble(TextFormat.formatAmount(dbl_Total).replace(",", ""));

            // The whole part is spoken as one number; the decimals are handled separately below.
            int int_hun_th = (int) Math.floor(dbl_inter);
            // The plain string below always has at least one decimal place and no exponent, so
            // the indexOf below finds the point; for 1250.75 the whole part is 1250 and the digit
            // string becomes "75", and for 1250.0 it becomes "0".
            String StrDoubleVal = BigDecimal.valueOf(dbl_inter).setScale(Math.max(1, BigDecimal.valueOf(dbl_inter).scale())).toPlainString();
            String  StrSubVal = StrDoubleVal.substring(StrDoubleVal.indexOf("."));
            String  ch = ".";
            String  ch2 = "";
            StrSubVal = StrSubVal.replace(ch, ch2);

            StrDoubleVal = NumberToWords2.convert(int_hun_th) + " . ";

            // Splitting on the empty string yields one element per character, so "75" becomes "7"
            // and "5" and the decimals are read digit by digit, never as one two-digit number.
            String[] SplitStr = StrSubVal.split("");

            for (int s = 0; s < SplitStr.length; s++)
            {
                // Each single digit string parses cleanly, since the decimal text holds only
                // digits once the point is removed.
                StrDoubleVal += NumberToWords2.convert(Integer.valueOf(SplitStr[s])) + " ";
            }

            StrDoubleVal = StrDoubleVal.toUpperCase();

            report.append(TextFormat.pad("Total: ",7,'R') +
                    TextFormat.pad(StrDoubleVal,55,'R') + linefeed );

            // A missing settlement or invoice comment is skipped, so only the comments that are
            // present are printed.
            if(Comment != null && !Comment.equalsIgnoreCase("null") && !Comment.contains("null") &&  Comment.trim().length() > 0) {
                String str = Comment;
                // Only one break is inserted: a 130-character comment prints as 80 characters, a
                // line break, then the remaining 50, with no further wrapping.
                if(Comment.length() > 80 ){
                    str = Comment.substring(0,80);
                    str =  str +  linefeed + Comment.substring(80);
                }
                else
                {
                    str = str +  linefeed;
                }

                report.append(TextFormat.repeat("-",50) + linefeed +  str + linefeed );
            }


            // The footer rule and division footer text print whether or not a comment block was
            // written.
            report.append(TextFormat.repeat("-",50) + linefeed +
                    DivisionLookup.getFooterText(this.context) +
                    linefeed + linefeed );

            report.append(TextFormat.pad("CUSTOMER SIGN:",15,'R') + TextFormat.repeat("_",10) + "  " + TextFormat.pad("SALESMAN SIGN:",15,'R') + TextFormat.repeat("_",10) + linefeed);

            report.append( TextFormat.repeat(" ",55) + linefeed + linefeed + linefeed + linefeed );


        } catch (Exception ex) {

            // A failure here leaves the details cut off at the last appended line, and that
            // partial text is still returned and printed.
            Logger.logException("generateCollectionDetails", ex, CollectionReceiptGenerator.class.getSimpleName());
        }

        // Returns the same StringBuilder that was passed in, so buildReport's reassignment of its
        // builder keeps pointing at one object.
        return report;
    }


}
