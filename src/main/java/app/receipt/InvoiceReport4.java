/*
 * Renders an invoice or an order as fixed-width text about 54 columns wide. buildReport is the
 * entry point: it writes a centred title, then appendOrderHeader adds the document number, date,
 * customer, company and salesman blocks. buildItemLines then adds the item table with totals and
 * the amount in words, and appendFooter adds signature boxes and remarks. Each of these three
 * methods catches and logs its own exceptions, so a failure leaves that section partial and the
 * later sections are still appended. Customer, company and salesman details come from static model
 * fields, and the document number comes from the map that is passed in.
 */
package app.receipt;

import android.content.Context;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails.OrderRecord;
import app.util.DocumentType;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

public class InvoiceReport4 {
    /**
     * Running sum of line net amounts; buildItemLines resets it and then adds to it, so it holds the
     * sum from the latest call.
     */
    public double total = 0.0;
    /**
     * Every line ends with this CRLF pair. The column widths do not count it.
     */
    public String newline = "\r\n";

    /**
     * Resets total, then writes the column header and two lines per item: the figures row, then
     * the item name on its own 54-wide line. A totals block follows. If anything throws, the catch
     * logs it and returns the text built so far, without the rows that would have followed.
     */
    public final String buildItemLines(ArrayList<OrderRecord> items) {
        String printString = "";
        total = 0.0;

        try {
            //formatting the delimiters
            printString += TextFormat.repeat("_", 54) + newline + newline;
            //Adding header
            printString += TextFormat.pad("ITEMCODE", 10, 'R') + TextFormat.spaces(1) + TextFormat.pad("UOM", 5, 'R') + TextFormat.spaces(1) +
                    TextFormat.pad("QTY", 5, 'L') + TextFormat.spaces(1) + TextFormat.pad("RATE", 9, 'L') + TextFormat.spaces(1) + TextFormat.pad("DISC", 9, 'L') + TextFormat.spaces(1) +
                    TextFormat.pad("AMOUNT", 11, 'L') + newline;
            printString += TextFormat.repeat("_", 54);
            printString += newline + newline;

            for (int count = 0; count < items.size(); count++) {

                final OrderRecord orderRecord = items.get(count);

                String material = orderRecord.itemCode;
                String uom = orderRecord.uom;
                double quantity = orderRecord.quantity;
                double price = orderRecord.unitPrice;
                double discount = orderRecord.discountPerUnit * quantity;
                // The discount is per unit times quantity and is taken off the gross. Example: qty
                // 3, price 2.000 and discount per unit 0.100 give a discount of 0.300 and a net of
                // 5.700.
                double netAmount = (quantity * price) - discount;
                String itemName = orderRecord.itemName;

                // The sum is built from unrounded net amounts. Rounding is applied once, to the
                // finished sum, below.
                total = total + netAmount;

                // Column widths 10+1+5+1+5+1+9+1+9+1+11 add up to 54 and must match the header
                // above. Whole quantities print without a decimal part and other quantities print
                // in full, so 2.5 prints as 2.5.
                printString += TextFormat.pad(material, 10, 'R') + TextFormat.spaces(1) + TextFormat.pad(uom, 5, 'R') + TextFormat.spaces(1) +
                        TextFormat.pad(quantity == Math.rint(quantity) ? String.valueOf((int) quantity) : String.valueOf(quantity), 5, 'L') + TextFormat.spaces(1) + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, price)), 9, 'L') + TextFormat.spaces(1) + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, discount)), 9, 'L') + TextFormat.spaces(1) +
                        TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, netAmount)), 11, 'L') + newline;
                printString += TextFormat.pad(itemName, 54, 'R') + newline;
            }
            printString += TextFormat.repeat("_", 54);
            printString += newline + newline;

            //generating the total amount and the net amount
            double total_price = TextFormat.roundToCurrency(total, CurrencySettings.decimalPlaces);

            // The whole part is the floor of the rounded total. The fraction is read from the
            // formatDecimal text rather than computed arithmetically.
            int intpart = (int) Math.floor(total_price);
            String formattedTotal = String.valueOf(TextFormat.formatDecimal(total_price));
            // The digits after the first "." become the fils figure as an integer: for the text
            // "12.50", afterDecimal is "50", so the words use convert(12) DINARS AND convert(50)
            // FILS. If the text has no ".", indexOf returns -1 and substring throws, so the catch
            // ends the section before the totals rows.
            String afterDecimal = formattedTotal.substring(formattedTotal.indexOf(".")).replace(".", "");
            int decimalPart = 0;
            // "00" skips parsing and keeps 0, which is the value parseInt would give anyway.
            if (!afterDecimal.equalsIgnoreCase("00"))
                decimalPart = Integer.parseInt(afterDecimal);

            String total_price_words = NumberToWords2.convert(intpart) + " DINARS" + " AND " + NumberToWords2.convert(decimalPart) + " FILS" + " Only";
            //total price
            printString += TextFormat.pad("TOTAL: ", 37, 'R') + TextFormat.pad("BHD", 3, 'L') +
                    TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, total)), 12, 'L') + newline;

            // The discount row prints a fixed 0.0. Line discounts are already subtracted from each
            // net amount, so TOTAL and NET INVOICE VALUE show the same figure.
            printString += TextFormat.pad("DISC: ", 37, 'R') + TextFormat.pad("BHD", 3, 'L') +
                    TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, 0.0)), 12, 'L') + newline;

            //final total
            printString += TextFormat.pad("NET INVOICE VALUE: ", 37, 'R') + TextFormat.pad("BHD", 3, 'L') +
                    TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, total)), 12, 'L') + newline;

            //amount in words
            printString += TextFormat.pad("Amount in Words: ", 17, 'R') + newline;
            // The words are wrapped at 46 columns, so long amounts run over several lines.
            printString += TextFormat.wrap(total_price_words, 46) + newline;

            printString += TextFormat.repeat("_", 54) + newline;

        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, InvoiceReport4.class.getSimpleName());
        }
        return printString;
    }

    /**
     * Appends the header to the given builder and returns that same builder. DocumentPrefix and
     * DocumentNumber come from the map, and the number is converted with TextFormat.toInt before
     * it is joined to the prefix with "-".
     */
    public final StringBuilder appendOrderHeader(StringBuilder stringBuilder, Map<String, String> customerMap) {
        try {
            String documentPrefix = customerMap.get("DocumentPrefix");
            String soNum = customerMap.get("DocumentNumber");
            int soNumber = TextFormat.toInt(soNum);
            String balanceAmount = customerMap.get("BalanceDueAmount");
            // BalanceDueAmount must be present and numeric. parseDouble throws on null or
            // non-numeric text before anything is appended, and the catch then leaves the builder
            // unchanged, so the whole header block is missing.
            double soValue = Double.parseDouble(balanceAmount);
            // The invoice date is the device's current date and time in the default locale's
            // format, not a date taken from the map.
            String createdAt = DateFormat.getDateTimeInstance().format(new Date());
            String customerNumber = CustomerInfo.customerCode;

            String customerName = CustomerInfo.customerName;
            String customerTel = CustomerInfo.phone;

            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Invoice Number: ", 16, 'R'));
            stringBuilder.append(TextFormat.pad(documentPrefix + "-" + soNumber, 30, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Invoice Date: ", 14, 'R'));
            stringBuilder.append(TextFormat.pad(createdAt, 32, 'R'));

            stringBuilder.append(newline);
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("SHIP TO: ", 40, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(customerName, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Code: " + customerNumber, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(CustomerInfo.address1, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(CustomerInfo.address2, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Tel: " + customerTel, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("SHIP FROM: ", 40, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(AppSettings.companyName, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(AppSettings.companyAddress1, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(AppSettings.companyAddress2, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(AppSettings.companyAddress3, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(AppSettings.addressLine4, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad(AppSettings.addressLine5, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Tel: " + AppSettings.companyPhone, 54, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(newline);
            String mobile = "";
            // A null phone prints as an empty "Tel: " field instead of "Tel: null".
            if (SalesmanInfo.phone != null)
                mobile = SalesmanInfo.phone;
            stringBuilder.append(TextFormat.pad("SALESMAN: ", 40, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Name: " + SalesmanInfo.getName(), 40, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(TextFormat.pad("Tel: " + mobile, 40, 'R'));
            stringBuilder.append(newline);
            stringBuilder.append(newline);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, InvoiceReport4.class.getSimpleName());
        }
        return stringBuilder;
    }

    /**
     * Builds the full document. documentType equal to DocumentType.orderType gives the title
     * ORDER, and any other value gives INVOICE. The result is null only if the builder was never
     * created.
     */
    public String buildReport(Context pContext, ArrayList<OrderRecord> selectedItems, Map<String, String> customer, int documentType) {
        String printString = null;
        StringBuilder mStringBuilder = null;
        try {
            mStringBuilder = new StringBuilder();

            String message = "INVOICE";
            if (documentType == DocumentType.orderType)
                message = "ORDER";

            mStringBuilder.append(newline);
            // 23 columns of padding before the title put a 7-letter word such as INVOICE near the
            // centre of the 54-column width, since (54-7)/2 is 23.5.
            mStringBuilder.append(TextFormat.pad(" ", 23, 'R'));
            mStringBuilder.append(message);
            mStringBuilder.append(newline);
            //generate header
            appendOrderHeader(mStringBuilder, customer);
            //generating the item lines with totals and amount in words
            try {
                // This inner try keeps the footer: if customer is null, appendOrderHeader logs its
                // own exception, then this get throws, so the items are skipped but appendFooter
                // still runs.
                String soldToParty = customer.get("CustomerID");
                String itemList = buildItemLines(selectedItems);
                mStringBuilder.append(itemList);
            } catch (Exception e) {
                Logger.logException("generateOrderDetails", e, InvoiceReport4.class.getSimpleName());
            }
            //generating footer


            appendFooter(mStringBuilder);


        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, InvoiceReport4.class.getSimpleName());
        }
        if (mStringBuilder != null) {
            printString = mStringBuilder.toString();
        }
        return printString;
    }

    /**
     * Appends a fixed footer to the given builder and returns that builder. The footer holds two
     * signature labels over a rule and five rows whose "|" draws a divider between the two signing
     * areas. A Remarks area, two printed terms and a Thank You line follow. Nothing here depends
     * on the order or the customer, so the footer is the same on every document.
     */
    public final StringBuilder appendFooter(StringBuilder mStringBuilder) {
        try {
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad("CUSTOMER SIGNATURE", 18, 'R'));
            mStringBuilder.append(TextFormat.spaces(12));
            mStringBuilder.append(TextFormat.pad("SALESMAN SIGNATURE", 18, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.repeat("_", 54));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad(" ", 25, 'R'));
            mStringBuilder.append(TextFormat.pad("|", 10, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad(" ", 25, 'R'));
            mStringBuilder.append(TextFormat.pad("|", 10, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad(" ", 25, 'R'));
            mStringBuilder.append(TextFormat.pad("|", 10, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad(" ", 25, 'R'));
            mStringBuilder.append(TextFormat.pad("|", 10, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad(" ", 25, 'R'));
            mStringBuilder.append(TextFormat.pad("|", 10, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.repeat("_", 54));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad("Remarks", 7, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.repeat("_", 54));

            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad("1.Received complete qty in good condition.", 46, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad("2.Official receipt is mandatory for payments.", 46, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(newline);
            mStringBuilder.append(TextFormat.pad(" ", 20, 'R'));
            mStringBuilder.append(TextFormat.pad("Thank You", 10, 'R'));
            mStringBuilder.append(newline);
            mStringBuilder.append(newline);
            mStringBuilder.append(newline);
            // The trailing blank lines add paper after the last printed line.
            mStringBuilder.append(newline);
        } catch (Exception e) {
            Logger.logException("generateFootersDetails", e, InvoiceReport4.class.getSimpleName());
        }
        return mStringBuilder;
    }
}
