/*
 * Appends the text sections of a printed collection receipt and of several reports to a
 * StringBuilder that the caller supplies. Every append method returns that same buffer, so the
 * caller can chain them in print order, for example receipt header, collection details, then
 * footer. Each line is placed through formatText or formatPaddedText at a horizontal offset. Every
 * method catches and logs its own exceptions, so a failure leaves the buffer holding whatever was
 * appended up to that point. The comment field is instance state that appendCollectionDetails
 * builds from payment comments and then prints.
 */
package app.receipt;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportBuilder extends ReportBase {

    /**
     * Number of dashes in each horizontal separator rule drawn between table sections.
     */
    public int lineSeparatorLen = 118;
    public String comment = "";

    /**
     * Makes one pass over the payment map to total the amounts and note the payment kinds, then a
     * second pass to print one row per payment and merge the comments. It then prints the invoice
     * table in numeric invoice order, the total in words, and the comments. TypeCode 1 is printed
     * as cash and TypeCode 2 as cheque.
     */
    public final StringBuilder appendCollectionDetails(StringBuilder allPrinterData, HashMap<Integer, HashMap<String, String>> payMentTypeDetailsKeys, HashMap<String, HashMap<String, String>> invoiceDetailsList) {

        try {

            double paidAmount = 0.00;
            boolean isCash = false;
            boolean isCheq = false;
            StringBuilder builder = allPrinterData;

            for (Integer key : payMentTypeDetailsKeys.keySet()) {
                HashMap<String, String> paymentType = payMentTypeDetailsKeys.get(key);
                // Each amount is rounded to CurrencySettings.decimalPlaces before it is added, so
                // the total is a sum of rounded values.
                paidAmount += (TextFormat.round(TextFormat.toDouble(paymentType.get("Amount")), CurrencySettings.decimalPlaces));

                if (TextFormat.toInt(paymentType.get("TypeCode")) == 1) {
                    isCash = true;
                }

                if (TextFormat.toInt(paymentType.get("TypeCode")) == 2) {
                    isCheq = true;
                }
            }

            // Stays "CASH" when there is no type 2 payment, including when the map is empty. Codes
            // {1, 2} give "CHEQUE/CASH", and code 2 alone gives "CHEQUE".
            String paidThrough = "CASH";

            if (isCheq) {
                if(isCash)
                paidThrough = "CHEQUE/CASH";
                else
                paidThrough = "CHEQUE";
            }

            builder.append(formatText("Amount (KD) : " + TextFormat.formatAmount(paidAmount), 0, -1, true, true));
            addBlankLine();

            builder.append(formatText("Paid Through : " + paidThrough, 0, -1, true, true));
            addBlankLine();
            builder.append(formatText("Paid on Account of (details as under must be filled):", 0, -1, true, true));

            // The header row puts its columns at offsets 0, 200, 400 and 650, and the detail rows
            // below reuse the same offsets so the columns line up.
            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));
            builder.append(formatText("Payment Mode", 0, -1, true, false));
            builder.append(formatText("Cheque No", 200, -1, true, false));
            builder.append(formatText("Cheque Date", 400, -1, true, false));
            builder.append(formatPaddedText("Amount", 650, -1, true, true, 10));

            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            // A payment whose TypeCode is neither 1 nor 2 prints no row, but its Comment is still
            // merged below.
            for (Integer key : payMentTypeDetailsKeys.keySet()) {
                HashMap<String, String> paymentType = payMentTypeDetailsKeys.get(key);

                if (TextFormat.toInt(paymentType.get("TypeCode")) == 1) {
                    builder.append(formatText("CASH", 0, -1, true, false));
                    builder.append(formatText("", 200, -1, true, false));
                    builder.append(formatText("", 400, -1, true, false));
                    builder.append(formatPaddedText(TextFormat.formatAmount(TextFormat.toDouble(paymentType.get("Amount"))), 650, -1, true, true, 10));
                }

                if (TextFormat.toInt(paymentType.get("TypeCode")) == 2) {
                    String chequeNumber = paymentType.get("CheckNumber");
                    // Single quotes are removed from the stored date before it is converted from
                    // yyyy-MM-dd to dd/MM/yyyy.
                    String chequeDate = TextFormat.convertDate(paymentType.get("CheckDate").replaceAll("'", ""), "yyyy-MM-dd", "dd/MM/yyyy");
                    builder.append(formatText("CHEQUE", 0, -1, true, false));
                    builder.append(formatText(chequeNumber, 200, -1, true, false));
                    builder.append(formatText(chequeDate, 400, -1, true, false));
                    builder.append(formatPaddedText(TextFormat.formatAmount(TextFormat.toDouble(paymentType.get("Amount"))), 650, -1, true, true, 10));
                }


                /* Collect the comments of all payment modes */

                if(payMentTypeDetailsKeys.size() == 1){
                    comment = paymentType.get("Comment");
                }else{
                    comment = comment + "," + paymentType.get("Comment");
                    comment = comment.replaceFirst("^,", "");
                }

                // Cleanup runs after every merge. For example, "A" merged with a null Comment
                // gives "A,null", and removing the literal "null" leaves "A,".
                if(comment == null || comment.equals("null") || comment.equals("Null")){
                    comment = "";
                }
                if(comment.contains("'")){
                    comment = comment.replaceAll("'", "");
                }
                if(comment.contains("null")){
                    comment = comment.replaceAll("null", "");
                }else{
                    if(comment.contains("Null"))
                        comment = comment.replaceAll("Null", "");
                }
            }

            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));
            addBlankLine();
            builder.append(formatText("Invoice Detail", (360), -1, true, true));
            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));
            builder.append(formatText("Invoice No", 0, -1, true, false));
            builder.append(formatPaddedText("Amount", 320, -1, true, false, 10));
            builder.append(formatPaddedText("Payment", 650, -1, true, true, 10));
            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            // The map entries are copied into InvoiceRow objects so that the rows can be sorted by
            // invoice number, which the map keys do not provide.
            List<InvoiceRow> sortedList = new ArrayList<InvoiceRow>();

            for (String invoiceNumber : invoiceDetailsList.keySet()) {
                HashMap<String, String> invoiceDetails = invoiceDetailsList.get(invoiceNumber);

                InvoiceRow invoiceRow = new InvoiceRow();
                invoiceRow.invoicePrefix = invoiceDetails.get("InvoicePrefix");
                invoiceRow.alreadyPaid = invoiceDetails.get("AlreadyPaid");
                invoiceRow.paidAmount = invoiceDetails.get("PaidAmount");
                invoiceRow.invoiceNumber = invoiceDetails.get("InvoiceNumber");
                invoiceRow.totalAmount = invoiceDetails.get("TotalInvoiceAmount");
                String strInvoiceDate = invoiceDetails.get("InvoiceDate");

                String balanceAmount = invoiceDetails.get("BalanceAmount");

                sortedList.add(invoiceRow);
            }

            // Sorts in ascending numeric order. A null or non-numeric invoiceNumber throws in the
            // comparator, and the catch block then ends the whole section.
            Collections.sort(sortedList, new InvoiceNumberComparator());

            for (int i = 0; i < sortedList.size(); i++) {
                InvoiceRow sortedRow = sortedList.get(i);

                String invoicePrefix = sortedRow.invoicePrefix;
                // A missing or null-like prefix becomes "On-Account", and an invoice number of 0
                // drops the suffix. Prefix "INV" with number 12 prints "INV-12", and a null prefix
                // with number 0 prints "On-Account".
                if (invoicePrefix == null || invoicePrefix.equalsIgnoreCase("null") || invoicePrefix.contains("null") || invoicePrefix.length() == 0) {
                    invoicePrefix = "On-Account";
                }


                int invoiceNumber = TextFormat.toInt(sortedRow.invoiceNumber);
                String invoiceNo = invoicePrefix + ((invoiceNumber == 0) ? "" : "-" + invoiceNumber);
                // invoiceTotalAmount is read from PaidAmount, invAmt from TotalInvoiceAmount, and
                // paidAmt from AlreadyPaid.
                double invoiceTotalAmount = TextFormat.round(TextFormat.toDouble(sortedRow.paidAmount), CurrencySettings.decimalPlaces);
                double invAmt = TextFormat.round(TextFormat.toDouble(sortedRow.totalAmount), CurrencySettings.decimalPlaces);
                double paidAmt = TextFormat.round(TextFormat.toDouble(sortedRow.alreadyPaid), CurrencySettings.decimalPlaces);

                // The Payment column shows PaidAmount minus AlreadyPaid. For example, 50.000 minus
                // 20.000 prints 30.000.
                double invoiceAmt = invoiceTotalAmount - paidAmt;

                builder.append(formatText(invoiceNo, 0, -1, true, false));
                builder.append(formatPaddedText(TextFormat.formatAmount(invAmt), 320, -1, true, false, 10));
                builder.append(formatPaddedText(TextFormat.formatAmount(invoiceAmt), 650, -1, true, true, 10));


            }


            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            // Splits the rounded total into a whole part and a fractional part scaled by
            // 10^decimalPlaces. With 3 decimal places, 12.345 gives 12 and 345, which are
            // converted separately around "DINARS AND".
            paidAmount = TextFormat.round(paidAmount, CurrencySettings.decimalPlaces);
            int number = (int) Math.floor(paidAmount);
            Double fraction = paidAmount - Math.floor(paidAmount);
            fraction = TextFormat.round(fraction, CurrencySettings.decimalPlaces);
            int fractionNumber = (int) Math.round(fraction * Math.pow(10, CurrencySettings.decimalPlaces));

            String amountTOWord = NumberToWords2.convert(number) + " DINARS AND " + NumberToWords2.convert(fractionNumber);
            amountTOWord += " FILS ONLY";

            // The words are wrapped at 50 characters and split on \n or \r\n. Only the first piece
            // carries the "Amount in Word" label.
            String[] amountTOWordday = TextFormat.wrapText(amountTOWord, 50).split("\\r?\\n");

            for (int i = 0; i < amountTOWordday.length; i++) {
                if (i == 0)
                    builder.append(formatText("Amount in Word: " + amountTOWordday[0], 0, -1, true, true));
                else
                    builder.append(formatText(amountTOWordday[i], 0, -1, true, true));

            }

            // Prints the comment text merged in the payment loop.
            builder.append(formatText("Comments : " + comment, 0, -1, true, true));
            addBlankLine();

        } catch (Exception e) {
            Logger.logException("generateCollectionDetails", e, ReportBuilder.class.getSimpleName());
        }

        return allPrinterData;
    }

    /**
     * Prints a titled list of open items with the print date/time, salesman and route, then one
     * row per item, then a signature line above the company name.
     */
    public final StringBuilder appendOpenItemList(StringBuilder allPrinterData, ArrayList<HashMap<String, String>> openItemList) {
        try {
            StringBuilder builder = allPrinterData;

            String currentDate = TextFormat.currentDateTime("dd/MM/yyyy h:mm a");

            builder.append(formatText("List Of Open Items", 0, -1, true, true));
            addBlankLine();
            builder.append(formatText("Print Date : " + currentDate, 0, -1, true, true));
            builder.append(formatText("Salesman : " + SalesmanInfo.getSalesmanName(), 0, -1, true, true));
            builder.append(formatText("Route : " + RouteInfo.routeName, 0, -1, true, true));
            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            builder.append(formatText("Date", 0, -1, true, false));
            builder.append(formatText("Invoice No", 160, -1, true, false));
            builder.append(formatPaddedText("Amount", 400, -1, true, false, 10));
            builder.append(formatPaddedText("Balance", 600, -1, true, true, 10));

            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            for (int i = 0; i < openItemList.size(); i++) {
                HashMap<String, String> openItem = openItemList.get(i);

                String invoiceDate = TextFormat.formatDate(openItem.get("Date"), CurrencySettings.dateFormat);
                // Prefix and number are joined with no separator, unlike the hyphen used in the
                // collection invoice table.
                String invoiceNo = openItem.get("InvoicePrefix") + openItem.get("InvocieNo");
                double amount = TextFormat.toDouble(openItem.get("Amount"));
                double balance = TextFormat.toDouble(openItem.get("Balance"));
                String dueDate = TextFormat.formatDate(openItem.get("DueDate"), CurrencySettings.dateFormat);

                builder.append(formatText(invoiceDate, 0, -1, true, false));
                builder.append(formatText(invoiceNo, 160, -1, true, false));
                builder.append(formatPaddedText(TextFormat.formatAmount(amount), 400, -1, true, false, 10));
                builder.append(formatPaddedText(TextFormat.formatAmount(balance), 600, -1, true, true, 10));
            }

            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));
            addBlankLine();

            // 25 underscores form a blank signature line.
            builder.append(formatText(TextFormat.repeat("_", 25), 0, -1, true, true));
            builder.append(formatText("For " + AppSettings.companyName, 0, -1, true, true));
            addBlankLine();

        } catch (Exception e) {
            Logger.logException("printOpenItemListBody", e, ReportBuilder.class.getSimpleName());
        }

        return allPrinterData;
    }

    /**
     * Prints the receipt number, which is the prefix directly followed by the numeric document
     * number, next to the current date/time. It then prints the salesman, the customer code and
     * name, and the address indented at offset 200.
     */
    public final StringBuilder appendReceiptHeader(StringBuilder allPrinterData, Map<String, String> header) {
        try {
            StringBuilder builder = allPrinterData;

            String strPrefix = header.get("DocumentPrefix");
            int documentNumber = TextFormat.toInt(header.get("DocumentNumber"));

            String currentDate = TextFormat.currentDateTime("dd/MM/yyyy h:mm a");

            // Only the text before the first underscore is shown, so "C100_2" prints as "C100". A
            // code without "_" is printed whole.
            String[] dataCustomer = CustomerInfo.customerCode.split("_");
            String custCode = CustomerInfo.customerCode;

            if(CustomerInfo.customerCode.contains("_"))
                custCode = dataCustomer[0];

            addBlankLine();

            builder.append(formatText("Receipt No : " + strPrefix + documentNumber, 0, -1, true, false));
            builder.append(formatText("Date : " + currentDate, 560, -1, true, true));
            builder.append(formatText("Salesman Name : " + SalesmanInfo.getSalesmanName(), 0, -1, true, true));

            builder.append(formatText("Customer : " + custCode + " " + CustomerInfo.customerName, 0, -1, true, true));
            builder.append(formatText(CustomerInfo.address, 200, -1, true, true));

            addBlankLine();
        } catch (Exception e) {
            Logger.logException("generateCollectionHeader", e, ReportBuilder.class.getSimpleName());
        }

        return allPrinterData;
    }

    /**
     * Prints two blank lines, the date/time and salesman, and then the report title at offset 280.
     */
    public final StringBuilder appendCollectionTitle(StringBuilder allPrinterData) {
        try {
            StringBuilder builder = allPrinterData;
            String currentDate = TextFormat.currentDateTime("dd/MM/yyyy h:mm a");

            addBlankLine();
            addBlankLine();
            builder.append(formatText("Date : " + currentDate, 0, -1, true, true));
            builder.append(formatText("Salesman Name : " + SalesmanInfo.getSalesmanName(), 0, -1, true, true));
            addBlankLine();

            builder.append(formatText("COLLECTION REPORT", 280, -1, true, true));
        } catch (Exception e) {
            Logger.logException("generateHeaderSalesReport", e, ReportBuilder.class.getSimpleName());
        }

        return allPrinterData;
    }

    /**
     * Each record prints as two lines: codes and amounts on the first, and the customer name alone
     * on the second. A running total follows the table.
     */
    public final StringBuilder appendSalesReport(StringBuilder allPrinterData, ArrayList<HashMap<String, String>> salesReport) {

        try {
            StringBuilder builder = allPrinterData;

            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            builder.append(formatText("Customer Code", 0, -1, true, false));
            builder.append(formatText("Invoice No", 200, -1, true, false));
            builder.append(formatPaddedText("Inv Amt.", 350, -1, true, false, 11));
            builder.append(formatText("Receipt No", 530, -1, true, false));
            builder.append(formatText("Receipt Amt", 690, -1, true, true));
            builder.append(formatText("Customer Name", 0, -1, true, true));

            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));
            double total = 0;

            String invoiceNo = "", rcvNumber = "";
            for (int i = 0; i < salesReport.size(); i++) {
                HashMap<String, String> data = salesReport.get(i);
                invoiceNo = "";
                rcvNumber = "";

                // A value of "0" in a prefix or number field means absent and is skipped. Prefix
                // "R" with number "0" gives "R", and both "0" gives an empty string.
                if (!data.get("DocumentPrefix").equals("0"))
                    rcvNumber = data.get("DocumentPrefix");
                if (!data.get("DocumentNumber").equals("0"))
                    rcvNumber += data.get("DocumentNumber");

                if (!data.get("InvoicePrefix").equals("0"))
                    invoiceNo = data.get("InvoicePrefix");
                if (!data.get("InvoiceNumber").equals("0"))
                    invoiceNo += data.get("InvoiceNumber");

                String customerCode;
                if (data.get("CustomerCode").contains("_")) {
                    String[] mCustomerCode = data.get("CustomerCode").split("_");
                    customerCode = mCustomerCode[0];
                } else {
                    customerCode = data.get("CustomerCode");
                }

                String customerName = data.get("customerName");
                // Names longer than 50 characters are cut to their first 50 characters.
                if (customerName.length() > 50) {
                    customerName = customerName.substring(0, 50);
                }

                // Commas are stripped before parsing, so "1,250.500" becomes 1250.5. A null or
                // blank value throws, and the catch block then stops the report before the total
                // is printed.
                double invoiceAmount = Double.parseDouble(data.get("BalanceDueAmount").replace(",", ""));

                double amountPaid = Double.parseDouble(data.get("AmountPaid").replace(",", ""));

                invoiceAmount = TextFormat.round(invoiceAmount, CurrencySettings.decimalPlaces);
                amountPaid = TextFormat.round(amountPaid, CurrencySettings.decimalPlaces);

                // Both the "Receipt Amt" column and the total come from BalanceDueAmount. The "Inv
                // Amt." column shows AmountPaid.
                total += invoiceAmount;

                builder.append(formatText(customerCode, 0, -1, true, false));
                builder.append(formatText(invoiceNo, 200, -1, true, false));
                builder.append(formatPaddedText(TextFormat.formatAmount(amountPaid), 350, -1, true, false, 11));
                builder.append(formatText(rcvNumber, 530, -1, true, false));
                builder.append(formatPaddedText(TextFormat.formatAmount(invoiceAmount), 690, -1, true, true, 11));
                builder.append(formatText(customerName, 0, -1, true, true));
            }
            builder.append(formatText(TextFormat.repeat("-", lineSeparatorLen), 0, -1, false, true));

            builder.append(formatText("Total : " + TextFormat.formatAmount(total), 640, -1, true, true));
        } catch (Exception e) {
            Logger.logException("generateHeaderSalesReport", e, ReportBuilder.class.getSimpleName());
        }

        return allPrinterData;
    }

    /**
     * Prints cashier and customer signature blanks, dotted date lines under each, and a fixed
     * sign-off text with a dotted line at offset 600.
     */
    public final StringBuilder appendFooter(StringBuilder allPrinterData) {
        try {
            StringBuilder builder = allPrinterData;

            //Footer
            builder.append(formatText("Cashier : ", 0, -1, true, false));
            builder.append(formatText(TextFormat.repeat("_", 20), 100, -1, true, false));
            builder.append(formatText("Customer Signature : ", 360, -1, true, false));
            builder.append(formatText(TextFormat.repeat("_", 20), 570, -1, true, true));
            addBlankLine();
            builder.append(formatText("Date : ", 40, -1, true, false));
            builder.append(formatText(TextFormat.repeat(".", 37), 100, -1, true, false));
            builder.append(formatText("Date : ", 500, -1, true, false));
            builder.append(formatText(TextFormat.repeat(".", 37), 570, -1, true, true));

            addBlankLine();
            builder.append(formatText("For EXAMPLE FOODS", 600, -1, true, true));
            addBlankLine();
            builder.append(formatText(TextFormat.repeat(".", 35), 600, -1, false, true));
            addBlankLine();
        } catch (Exception e) {
            Logger.logException("generateFootersDetails", e, ReportBuilder.class.getSimpleName());
        }

        return allPrinterData;
    }

    /**
     * Holds the invoice fields as the raw strings read from the map. It is an inner class, so it
     * is created through a ReportBuilder instance.
     */
    public class InvoiceRow {
        public String invoicePrefix;
        public String alreadyPaid;
        public String paidAmount;
        public String invoiceNumber;
        public String totalAmount;
    }

    /**
     * Orders InvoiceRow objects by parsing invoiceNumber as an int. The raw Comparator casts both
     * arguments, so any other type throws ClassCastException.
     */
    public class InvoiceNumberComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return Integer.valueOf(Integer.parseInt(((InvoiceRow)o1).invoiceNumber)).compareTo(Integer.valueOf(Integer.parseInt(((InvoiceRow)o2).invoiceNumber)));
        }
    }
}
