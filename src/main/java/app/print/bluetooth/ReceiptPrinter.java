/*
 * Formats a customer payment receipt and sends it line by line to a PrinterCommand2 whose server
 * URL uses port 4444 on the local host; the constructor installs that server from assets and
 * starts it. printReceipt prints a header, then an opening balance summed over the invoices map,
 * then one row per invoice with the amount paid now and their total. After that come the cash and
 * cheque entries from the paymentModes map, and a pending balance equal to the opening balance
 * minus the payment-mode total. Any exception is logged and leaves the printout cut short, and
 * ReceiptPrintTask reports the status field after the call.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.model.CustomerInfo;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.util.Logger;
import app.util.PrintSettings;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class ReceiptPrinter {

    /**
     * ReceiptPrintTask writes 4 for no adapter, 5 for no paired devices and 0 after an exception;
     * it starts at the int default 0, the same value as the failure case.
     */
    public int status;
    public Context context;

    public PrinterCommand2 printer;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Length of the dash and equals rule lines; the column layouts below are sized by fixed
     * widths, not by this field.
     */
    public int printWidth = 38;

    public ReceiptPrinter(Context context) {
        this.context = context;
        printer = new PrinterCommand2();
        // The print server is reached over HTTP on port 4444 of this device.
        printer.serverUrl = "http://LocalHost:" + 4444 + "/";
        // Both calls run on every construction, so each new ReceiptPrinter repeats the install and
        // start.
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
    }

    /**
     * Expects string values under TransactionDateTime, DocumentPrefix and DocumentNumber in
     * document; HashMap values in invoices; and Integer keys in paymentModes. A wrong cast or
     * parse throws, and the catch stops printing partway.
     */
    public static void printReceipt(ReceiptPrinter receiptPrinter, HashMap paymentModes, HashMap invoices, HashMap document) {

        try {

            receiptPrinter.printer.setFont(PrintSettings.fontStyle);

            String documentDate = TextFormat.formatDate((String) document.get("TransactionDateTime"),
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
            String documentPrefix = (String) document.get("DocumentPrefix");
            // Printed straight after the prefix with no separator, so prefix RC and number 42 give
            // RC42.
            int documentNumber = TextFormat.parseInt((String) document.get("DocumentNumber"));

            receiptPrinter.printer.feedPaper();
            receiptPrinter.printer.printText("RECEIPT");
            receiptPrinter.printer.feedPaper();

            receiptPrinter.printer.printText("RECEIPT NO : " + documentPrefix + documentNumber);
            receiptPrinter.printer.printText("Date :" + documentDate);
            receiptPrinter.printer.printText("Customer : " + CustomerInfo.customerName);

            double customerOpeningBalance = 0.0;

            Iterator invoiceCollectionKeys = invoices.keySet().iterator();
            while (invoiceCollectionKeys.hasNext()) {
                HashMap invoiceCollectionH = (HashMap) invoices.get((String) invoiceCollectionKeys.next());

                // Opening balance per invoice is (PaidAmount − AlreadyPaid) + BalanceAmount;
                // PaidAmount 300, AlreadyPaid 100 and BalanceAmount 50 give 200 + 50 = 250, and
                // the loop sums this over all invoices.
                double openingBalance = (TextFormat.parseAmount((String) invoiceCollectionH.get("PaidAmount")) -
                        TextFormat.parseAmount((String) invoiceCollectionH.get("AlreadyPaid"))) +
                        TextFormat.parseAmount((String) invoiceCollectionH.get("BalanceAmount"));

                customerOpeningBalance += openingBalance;

            }

            // Concatenated as a raw double, in the style 250.0, unlike the invoice rows, which go
            // through formatAmount.
            receiptPrinter.printer.printText("Opening Balance: " + customerOpeningBalance);

            receiptPrinter.printer.feedPaper();

            String invoiceNo = "";
            double invoicesPaidAmount = 0.0;

            // Widths 14 + 11 + 11 total 36 characters, and each invoice row reuses them so values
            // sit under these headings.
            receiptPrinter.printer.printText(TextFormat.padText("Invoice No.", 14, 'R')
                    + TextFormat.padText("Dated", 11, 'R')
                    + TextFormat.padText("PaidAmount", 11, 'L'));
            receiptPrinter.printer.printText(TextFormat.repeatChar("-", receiptPrinter.printWidth));

            invoiceCollectionKeys = invoices.keySet().iterator();
            while (invoiceCollectionKeys.hasNext()) {
                String invoiceIDKey = (String) invoiceCollectionKeys.next();

                HashMap invoiceCollectionH = (HashMap) invoices.get(invoiceIDKey);

                if (invoiceNo.equalsIgnoreCase("null")) {
                    invoiceNo = "";
                }

                if (invoiceNo.contains("null")) {
                    invoiceNo = "";
                }

                // invoiceNo is never filled from the invoice map, so from the first row on it
                // holds On-Account.
                if (invoiceNo.length() == 0) {
                    invoiceNo = "On-Account";
                }

                // Key "0" prints with the On-Account label.
                if (invoiceIDKey.equals("0")) {
                    invoiceIDKey = invoiceNo;
                }

                // Only the part paid in this receipt, without BalanceAmount: PaidAmount 300 and
                // AlreadyPaid 100 give 200, which is added into Total Amount Paid.
                double paidAmount = TextFormat.parseAmount((String) invoiceCollectionH.get("PaidAmount")) -
                        TextFormat.parseAmount((String) invoiceCollectionH.get("AlreadyPaid"));
                invoicesPaidAmount += paidAmount;

                String invoiceDate = TextFormat.formatDate((String) invoiceCollectionH.get("InvoiceDate"),
                        new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));

                receiptPrinter.printer.printText(TextFormat.padText(invoiceIDKey, 14, 'R')
                        + TextFormat.padText(invoiceDate, 11, 'R')
                        + TextFormat.padText(TextFormat.formatAmount(paidAmount), 11, 'L'));
            }

            receiptPrinter.printer.printText(TextFormat.repeatChar("-", receiptPrinter.printWidth));
            // Label width 20 plus amount width 16 gives 36, matching the width of the invoice rows
            // above.
            receiptPrinter.printer.printText(TextFormat.padText("Total Amount Paid", 20, 'R')
                    + TextFormat.padText(TextFormat.formatAmount(invoicesPaidAmount), 16, 'L'));
            receiptPrinter.printer.printText(TextFormat.repeatChar("=", receiptPrinter.printWidth));

            receiptPrinter.printer.feedPaper();
            // Five headings of width 7 each make a 35-character line.
            receiptPrinter.printer.printText(
                    TextFormat.padText("Mode", 7, 'R')
                            + TextFormat.padText("Chq No", 7, 'R')
                            + TextFormat.padText("Chq Dt", 7, 'L')
                            + TextFormat.padText("Amount", 7, 'L')
                            + TextFormat.padText("Bank", 7, 'L')
            );

            receiptPrinter.printer.printText(TextFormat.repeatChar("-", receiptPrinter.printWidth));

            double totalPaidAmount = 0.0;

            Iterator paymentTypeKeys = paymentModes.keySet().iterator();
            while (paymentTypeKeys.hasNext()) {

                // The cast requires Integer keys; a String key throws ClassCastException, caught
                // below, after the earlier sections are already printed.
                HashMap paymentTypeH = (HashMap) paymentModes.get((Integer) paymentTypeKeys.next());

                //Cash Transactions
                if (TextFormat.parseInt((String) paymentTypeH.get("TypeCode")) == 1) {

                    String paymentMode = "CASH";
                    String chequeNumber = " ";
                    // Double.valueOf throws NumberFormatException on an empty or non-numeric
                    // Amount, which ends the print through the catch.
                    double amount = Double.valueOf((String) paymentTypeH.get("Amount"));

                    // Widths 7 + 14 + 7 end at column 28, the same as the Amount heading.
                    receiptPrinter.printer.printText(
                            TextFormat.padText(paymentMode, 7, 'R')
                                    + TextFormat.padText(chequeNumber, 14, 'R')
                                    + TextFormat.padText(TextFormat.formatAmount(amount), 7, 'L'));

                    totalPaidAmount += amount;
                }

                //Current Cheque Payments
                if (TextFormat.parseInt((String) paymentTypeH.get("TypeCode")) == 2
                        && ((String) paymentTypeH.get("PaymentIndicator")).equals("C")) {

                    // TypeCode 2 with PaymentIndicator C prints here; a null PaymentIndicator on a
                    // TypeCode 2 entry throws in the condition above.
                    String paymentMode = "CUR CHQ";


                    String chequeNumber = (String) paymentTypeH.get("CheckNumber");
                    String bankDescription = (String) paymentTypeH.get("BankDetails");
                    // Current cheques format CheckDate with the date-and-time pattern, while
                    // indicator P uses date only; both go into a 7-wide column.
                    String chequeDate = TextFormat.formatDate((String) paymentTypeH.get("CheckDate"),
                            new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));
                    double amount = Double.valueOf((String) paymentTypeH.get("Amount"));

                    receiptPrinter.printer.printText(
                            TextFormat.padText(paymentMode, 7, 'R')
                                    + TextFormat.padText(chequeNumber, 7, 'R')
                                    + TextFormat.padText(chequeDate, 7, 'L')
                                    + TextFormat.padText(TextFormat.formatAmount(amount), 7, 'L')
                                    + TextFormat.padText(bankDescription, 7, 'L')
                    );

                    totalPaidAmount += amount;
                }

                //Cheque Payments with indicator P
                if (TextFormat.parseInt((String) paymentTypeH.get("TypeCode")) == 2
                        && ((String) paymentTypeH.get("PaymentIndicator")).equals("P")) {

                    // TypeCode 1, 2 with C, and 2 with P are the only cases printed; any other
                    // entry prints nothing and is left out of totalPaidAmount.
                    String paymentMode = "PQ CHQ";
                    String chequeNumber = (String) paymentTypeH.get("CheckNumber");
                    String bankDescription = (String) paymentTypeH.get("BankDetails");
                    String chequeDate = TextFormat.formatDate((String) paymentTypeH.get("CheckDate"),
                            new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
                    double amount = Double.valueOf((String) paymentTypeH.get("Amount"));

                    receiptPrinter.printer.printText(
                            TextFormat.padText(paymentMode, 7, 'R')
                                    + TextFormat.padText(chequeNumber, 7, 'R')
                                    + TextFormat.padText(chequeDate, 7, 'L')
                                    + TextFormat.padText(TextFormat.formatAmount(amount), 7, 'L')
                                    + TextFormat.padText(bankDescription, 7, 'L')

                    );

                    totalPaidAmount += amount;
                }

            }

            receiptPrinter.printer.printText(TextFormat.repeatChar("-", receiptPrinter.printWidth));
            receiptPrinter.printer.feedPaper();

            //Pending Balance Calculation
            double pendingBalance = customerOpeningBalance - totalPaidAmount;
            // Pending balance is the opening balance minus the payment-mode total, not the invoice
            // total: an opening 250 and cash 200 print 50.0.
            receiptPrinter.printer.printText("Pending Balance  : " + pendingBalance);

            receiptPrinter.printer.printText("CUSTOMER :  " + TextFormat.repeatChar("_", 15));
            receiptPrinter.printer.printText("SALESMAN :  " + TextFormat.repeatChar("_", 15));
            receiptPrinter.printer.feedPaper();
            receiptPrinter.printer.feedPaper();

        } catch (Exception e) {
            // Status is not changed here, so the message shown by the task reflects whatever
            // status already held.
            Logger.logException("printFiscalReceipt", e, ReceiptPrinter.class.getSimpleName());
        }
    }
}
