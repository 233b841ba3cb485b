/*
 * Builds the plain-text receipt for a payment collection as one string with CRLF line breaks.
 * buildCollectionReport appends the header and then the details into one StringBuilder, and each
 * append method adds to that builder and returns it. Both methods choose between a narrow layout
 * for route type 29 and a wider layout for other routes. They read customer, route, company and
 * currency values from static model classes, so those must be filled before the call. Each method
 * catches and logs its own exceptions, so a failure leaves a partly built receipt rather than an
 * error.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class StateListener {
    /**
     * Line terminator used for every line of the receipt; it is public and mutable, so changing it
     * changes every break the methods write.
     */
    public String newLine = "\r\n";

    public StateListener() {
    }

    /**
     * Writes the receipt title, number, date and customer lines from the header map keys
     * TransactionDateTime, DocumentPrefix and DocumentNumber. An exception part way through keeps
     * the lines already appended and returns the builder.
     */
    public final StringBuilder appendCollectionHeader(StringBuilder stringBuilder, HashMap<String, String> data) {
        String format = "dd/MM/yyyy HH:mm:ss";

        try {
            String customerCode = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;
            // The wide layout uses this date as formatted; route 29 replaces it with the overload
            // of formatDate that takes an extra true argument.
            String paymentDateTime = TextFormat.formatDate(data.get("TransactionDateTime"), new SimpleDateFormat(format, new Locale("en")));

            String paymentPrefix = data.get("DocumentPrefix");
            // Held as an int, so the printed number carries no leading zeros even if the stored
            // text has them.
            int paymentNumber = TextFormat.parseInt(data.get("DocumentNumber"));


            // Route 29 gets the narrow layout, whose separator is 32 dashes wide; other routes get
            // the wider statement layout.
            if (RouteInfo.routeType == 29) {
                paymentDateTime = TextFormat.formatDate(data.get("TransactionDateTime"), new SimpleDateFormat(format, new Locale("en")), true);

                // Receipt type
                stringBuilder.append(TextFormat.padText(" ", 10, 'L') + "COLLECTION" + TextFormat.padText(" ", 12, 'R') + newLine);

                // Company name
                stringBuilder.append(newLine);
                stringBuilder.append(TextFormat.padText(" ", 9, 'L') + "NORTHWIND CO" + TextFormat.padText(" ", 12, 'R') + newLine);


                stringBuilder.append(TextFormat.repeat("-", 32) + newLine);

                // Receipt number
                stringBuilder.append(TextFormat.padText("RECEIPT NO: " + paymentPrefix + "-" + paymentNumber, 30, 'R') + newLine);
                // DATE and TIME go on separate lines, and the time is taken from the already
                // formatted paymentDateTime through formatTime.
                stringBuilder.append(TextFormat.padText("DATE: ", 12, 'R') + TextFormat.padText(paymentDateTime, 10, 'R') + newLine + TextFormat.padText("TIME: ", 12, 'R') + TextFormat.padText(TextFormat.formatTime(paymentDateTime, true), 9, 'R') + newLine);
                stringBuilder.append(TextFormat.padText("SELLER: ", 12, 'R') + TextFormat.padText(RouteInfo.sellerName, 30, 'R') + newLine);
                stringBuilder.append(TextFormat.padText("CUSTOMER: ", 12, 'R') + TextFormat.padText(CustomerInfo.customerName, 30, 'R') + newLine);
                stringBuilder.append(TextFormat.padText("CUSTOMER CODE: ", 15, 'R') + TextFormat.padText(CustomerInfo.customerCode, 15, 'R') + newLine);
                // The MARKET line has no trailing line break; buildCollectionReport appends one
                // after the header so the details start on a new line.
                stringBuilder.append((TextFormat.padText("MARKET: ", 12, 'R')) + TextFormat.padText(CustomerInfo.market, 20, 'R'));

            } else {
                // Company name
                stringBuilder.append(newLine + TextFormat.repeat(" ", 15) + AppSettings.companyName + newLine + newLine);

                // Title
                stringBuilder.append(TextFormat.padText("RECEIPT", 40, 'R') + newLine);
                stringBuilder.append(TextFormat.repeat("-", 8) + newLine + newLine);

                // Receipt number
                stringBuilder.append(TextFormat.padText("RECEIPT NO: " + paymentPrefix + "-" + paymentNumber, 40, 'R') + newLine);

                // Date
                stringBuilder.append(TextFormat.padText("DATE: ", 12, 'R') + TextFormat.padText(paymentDateTime, 38, 'R') + newLine);

                // Customer
                stringBuilder.append(TextFormat.padText("CUSTOMER: ", 10, 'R') + TextFormat.padText(customerCode + " - " + customerName, 70, 'R') + newLine);
            }
        } catch (Exception e) {
            Logger.logException("generateCollectionHeader", e, StateListener.class.getSimpleName());
        }

        return stringBuilder;
    }

    /**
     * Writes totals, payment modes and signature lines. Payment rows are keyed by an integer code,
     * and each row's TypeCode 1 means cash while TypeCode 2 means a cheque whose PaymentIndicator
     * "C" or "P" picks current or post-dated. Account rows are keyed by invoice number.
     */
    public final StringBuilder appendCollectionDetails(StringBuilder stringBuilder, HashMap<Integer, HashMap<String, String>> paymentModeDetails, HashMap<String, HashMap<String, String>> racAccountsDetails) {
        try {
            StringBuilder modes = new StringBuilder();
            String paymentMode = "";
            DecimalFormat df = new DecimalFormat("0.00");

            // These three totals are only filled and read in the wide layout.
            double totalStatementAmount = 0, totalPendingBalance = 0, totalPaidAmount = 0;
            if (RouteInfo.getRouteType() == 29) {
                double totalAmountPayed = 0;
                for (String key : racAccountsDetails.keySet()) {
                    HashMap<String, String> rowData = racAccountsDetails.get(key);
                    // Adds what is being paid now on each account row. For example, PaidAmount 150
                    // with AlreadyPaid 50 adds 100.
                    totalAmountPayed = totalAmountPayed + TextFormat.parseDouble(rowData.get("PaidAmount")) - TextFormat.parseDouble(rowData.get("AlreadyPaid"));
                }
                for (Integer paymentModeCode : paymentModeDetails.keySet()) {
                    HashMap<String, String> rowData = paymentModeDetails.get(paymentModeCode);
                    if (TextFormat.parseInt(rowData.get("TypeCode")) == 1) {
                        // The "& " separator is chosen once an earlier row has already added a
                        // mode, because paymentMode is refreshed after every row. Cash followed by
                        // a current cheque gives "CASH & CUR CHQ ", in HashMap iteration order.
                        modes.append(paymentMode.isEmpty() ? "CASH " : "& CASH ");
                    }
                    // A TypeCode 2 row without PaymentIndicator throws a NullPointerException
                    // here, which the outer catch logs, so nothing further is appended.
                    if (TextFormat.parseInt(rowData.get("TypeCode")) == 2 && rowData.get("PaymentIndicator").equals("C")) {
                        modes.append(paymentMode.isEmpty() ? "CUR CHQ " : "& CUR CHQ ");
                    }
                    if (TextFormat.parseInt(rowData.get("TypeCode")) == 2 && rowData.get("PaymentIndicator").equals("P")) {
                        modes.append(paymentMode.isEmpty() ? "PD CHQ " : "& PD CHQ ");
                    }
                    paymentMode = modes.toString();
                }
                // The narrow layout prints only this one total, formatted with the configured
                // currency format.
                String pendingBalance = TextFormat.formatAmount(totalAmountPayed, CurrencySettings.getCurrencyFormat());
                stringBuilder.append(TextFormat.padText("TOTAL AMOUNT :", 14, 'R') + TextFormat.padText(pendingBalance, 10, 'R') + newLine);
                stringBuilder.append(TextFormat.padText("PAYMENT MODE :", 14, 'R') + TextFormat.padText(paymentMode, 20, 'R') + newLine + newLine);
                stringBuilder.append(TextFormat.padText("SELLER SIGN :", 15, 'R') + TextFormat.repeat("_", 16) + newLine + newLine + newLine + newLine + TextFormat.padText("CUSTOMER SIGN :", 15, 'R') + TextFormat.repeat("_", 16) + newLine + newLine + newLine);
                stringBuilder.append(TextFormat.repeat(" ", 30) + newLine + newLine);
            } else {
                // The opening balance label is written before its value is known, so the invoice
                // rows are built in a separate builder and appended after the value once the loop
                // has summed it.
                stringBuilder.append(TextFormat.padText("Opening Balance: ", 16, 'R'));
                StringBuilder statementDetails = new StringBuilder();
                statementDetails.append(TextFormat.padText("Invoice No.", 17, 'R') + TextFormat.padText("Dated", 15, 'R') + TextFormat.padText("PaidAmount", 15, 'L') + newLine);
                statementDetails.append(TextFormat.repeat("-", 50) + newLine);
                String invoiceDate;
                double paidAmount = 0;
                String comment = "";
                String accountInvoiceNumber = "";
                for (String invoicenumber : racAccountsDetails.keySet()) {
                    HashMap<String, String> rowData = racAccountsDetails.get(invoicenumber);

                    comment = comment + " " + rowData.get("Comment");
                    // accountInvoiceNumber starts empty and is only ever set to "On-Account", so
                    // from the first row onward it holds that label.
                    if (accountInvoiceNumber.equalsIgnoreCase("null") || accountInvoiceNumber.contains("null") || accountInvoiceNumber.length() == 0) {
                        accountInvoiceNumber = "On-Account";
                    }
                    // An invoice key of "0" prints with the On-Account label.
                    if (invoicenumber.equals("0")) {
                        // Reassigning the loop variable only changes the printed label; the row
                        // was already fetched with the original key.
                        invoicenumber = accountInvoiceNumber;
                    }

                    double rpcAmount = TextFormat.parseDouble(rowData.get("PaidAmount"));
                    double alreadyPaid = TextFormat.parseDouble(rowData.get("AlreadyPaid"));
                    // The amount collected now for this invoice, the same per-row figure the
                    // narrow layout sums.
                    double pendingPaymentAmount = rpcAmount - alreadyPaid;
                    invoiceDate = TextFormat.formatDate(rowData.get("InvoiceDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                    statementDetails.append(TextFormat.padText(invoicenumber, 18, 'R') + TextFormat.padText(invoiceDate, 10, 'L') + TextFormat.padText(df.format(pendingPaymentAmount), 17, 'L') + newLine);
                    totalStatementAmount = TextFormat.parseDouble(rowData.get("TotalInvoiceAmount"));
                    // The opening balance is the invoice balance plus what is being paid now.
                    // BalanceAmount 200, PaidAmount 150 and AlreadyPaid 50 add 300.
                    totalPendingBalance += TextFormat.parseDouble(rowData.get("BalanceAmount")) + pendingPaymentAmount;
                    // Sums the same per-row amount as the opening balance does, for the Total
                    // Amount Paid line.
                    paidAmount = paidAmount + rpcAmount - alreadyPaid;
                }
                stringBuilder.append(TextFormat.padText(df.format(totalPendingBalance), 11, 'L') + newLine + newLine);
                stringBuilder.append(statementDetails);
                stringBuilder.append(newLine + TextFormat.repeat("-", 51) + newLine);

                stringBuilder.append(TextFormat.padText("Total Amount Paid", 20, 'R') + TextFormat.repeat(" ", 17) + TextFormat.padText((df.format(paidAmount)), 7, 'L') + newLine);
                stringBuilder.append(TextFormat.repeat("=", 51) + newLine + newLine);

                stringBuilder.append(TextFormat.padText("Mode", 8, 'R') + TextFormat.padText("Chq No", 8, 'R') + TextFormat.padText("Chq Dt", 8, 'L') + TextFormat.padText("Amount", 12, 'L') + TextFormat.padText("Bank", 8, 'L') + newLine);
                stringBuilder.append(TextFormat.repeat("-", 51) + newLine);
                for (Integer paymentModecode : paymentModeDetails.keySet()) {
                    HashMap<String, String> rowData = paymentModeDetails.get(paymentModecode);
                    if (TextFormat.parseInt(rowData.get("TypeCode")) == 1) {
                        // Double.valueOf throws on a missing or non-numeric Amount, which ends the
                        // details through the outer catch.
                        double amount = Double.valueOf(rowData.get("Amount"));
                        stringBuilder.append(TextFormat.padText("CASH", 10, 'R') + TextFormat.repeat(" ", 11) + TextFormat.padText(df.format(amount), 14, 'L') + newLine);
                        totalPaidAmount += amount;
                    }

                    if (TextFormat.parseInt(rowData.get("TypeCode")) == 2 && rowData.get("PaymentIndicator").equals("C")) {
                        String chequenumber = rowData.get("CheckNumber");
                        String bankname = rowData.get("BankDetails");
                        // Current cheque dates are read with a date-and-time pattern, while
                        // post-dated cheques below use a date-only pattern.
                        String chequeDate = TextFormat.formatDate(rowData.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
                        double amount = Double.valueOf(rowData.get("Amount"));
                        // Cheque lines use fixed widths for mode, number, date, amount and bank,
                        // so long values shift the columns.
                        stringBuilder.append(TextFormat.padText("CUR CHQ", 8, 'R') + TextFormat.padText(chequenumber, 10, 'R') + TextFormat.padText(chequeDate, 9, 'R') + TextFormat.padText(df.format(amount), 8, 'L') + TextFormat.repeat(" ", 4) + TextFormat.padText(bankname, 20, 'R') + newLine);
                        totalPaidAmount += amount;
                    }

                    if (TextFormat.parseInt(rowData.get("TypeCode")) == 2 && rowData.get("PaymentIndicator").equals("P")) {
                        String chequenumber = rowData.get("CheckNumber");
                        String bankname = rowData.get("BankDetails");
                        String chequeDate = TextFormat.formatDate(rowData.get("CheckDate"), new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                        double amount = Double.valueOf(rowData.get("Amount"));
                        stringBuilder.append(TextFormat.padText("PD CHQ", 8, 'R') + TextFormat.padText(chequenumber, 10, 'R') + TextFormat.padText(chequeDate, 9, 'R') + TextFormat.padText(df.format(amount), 8, 'L') + TextFormat.repeat(" ", 4) + TextFormat.padText(bankname, 20, 'R') + newLine);
                        totalPaidAmount += amount;
                    }


                }
                stringBuilder.append(TextFormat.repeat("-", 51) + newLine + newLine + newLine);
                // The pending balance is the opening balance minus every amount listed in the
                // modes table. An opening balance of 300 with 100 paid in cash leaves 200.
                double pendingBalance = totalPendingBalance - totalPaidAmount;
                stringBuilder.append(TextFormat.padText("Pending Balance  :", 20, 'R') + TextFormat.padText((df.format(pendingBalance)), 20, 'R') + newLine + newLine);
                // Blank lines after each label leave room for handwritten customer and salesman
                // signatures.
                stringBuilder.append(TextFormat.padText("CUSTOMER :", 14, 'R') + TextFormat.repeat("_", 25) + newLine + newLine + newLine + TextFormat.padText("SALESMAN :", 14, 'R') + TextFormat.repeat("_", 25) + newLine + newLine + newLine + newLine);
                stringBuilder.append(TextFormat.repeat(" ", 80) + newLine + newLine + newLine);
            }

        } catch (Exception e) {
            Logger.logException("generateCollectionDetails", e, StateListener.class.getSimpleName());
        }

        return stringBuilder;
    }

    /**
     * Builds the full receipt by running header then details on one builder; with an exception the
     * text built so far is still returned.
     */
    public String buildCollectionReport(Context context, HashMap<Integer, HashMap<String, String>> paymentModeDetails, HashMap<String, HashMap<String, String>> accountDetails, HashMap<String, String> headerDetails) {
        StringBuilder stringBuilder = new StringBuilder();

        try {

            stringBuilder = appendCollectionHeader(stringBuilder, headerDetails);
            // Ends the last header line so the details start on a new line; in the wide layout
            // this leaves a blank line because the header already ends with a break.
            stringBuilder.append(newLine);
            stringBuilder = appendCollectionDetails(stringBuilder, paymentModeDetails, accountDetails);

        } catch (Exception e) {
            Logger.logException("generateCollectionReport", e, StateListener.class.getSimpleName());
        }

        return stringBuilder.toString();
    }

}
