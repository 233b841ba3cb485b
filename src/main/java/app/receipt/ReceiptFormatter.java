/*
 * Builds a plain-text receipt for an order or tax invoice as one string, 54 columns wide, with
 * lines ending in CRLF. buildReport drives the flow: it writes centred company lines and the
 * document label, then calls appendHeader for the invoice, customer and salesman lines,
 * buildItemTable for the item rows and totals, and appendFooter for the signature box, remarks and
 * notes. Header values come from a map and from static settings classes. buildItemTable adds each
 * row into the instance fields vatTotal and subtotal and never resets them, so totals carry over
 * between calls on the same instance. Every method catches its own exceptions, logs them and
 * returns whatever it had built up to that point.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.model.TaxInfo;
import app.orders.OrderDetails;
import app.util.DocumentType;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class ReceiptFormatter {
    /**
     * Line separator used for every line these methods append.
     */
    public String newLine = "\r\n";
    /**
     * Running VAT sum, added to by each item row in buildItemTable and printed in its footer; no
     * shown code resets it.
     */
    public double vatTotal = 0;
    /**
     * Running net sum of item amounts after discount, excluding VAT, accumulated in the same way
     * as vatTotal.
     */
    public double subtotal = 0;

    /**
     * Returns the rule lines, column header, one two-line block per item and the totals block.
     * Each list element is cast to OrderRecord, so any other element type throws inside the try,
     * and only the content built so far is returned. An empty list still prints the header and the
     * totals, taken from the current field values.
     */
    public final String buildItemTable(ArrayList lineRows) {
        String receiptContent = "";

        try {
            // The column widths in the header and rows add up to 54 (10+1+3+1+5+1+6+1+6+1+10+1+8),
            // matching this rule.
            receiptContent = TextFormat.repeat("_", 54) + newLine + newLine;

            // Column header format
            receiptContent += TextFormat.pad("ITEMCODE", 10, 'R') + TextFormat.spaces(1)
                    + TextFormat.pad("UOM", 3, 'R') + TextFormat.spaces(1)
                    + TextFormat.pad("QTY", 5, 'L') + TextFormat.spaces(1)
                    + TextFormat.pad("RATE", 6, 'L') + TextFormat.spaces(1)
                    + TextFormat.pad("DISC", 6, 'L') + TextFormat.spaces(1)
                    + TextFormat.pad("AMOUNT", 10, 'L') + TextFormat.spaces(1)
                    + TextFormat.pad("VAT(5%)", 8, 'L') + newLine;

            receiptContent += TextFormat.repeat("_", 54) + newLine + newLine;

            // Print each row from list
            for (int i = 0; i <  lineRows.size(); i++) {
                OrderDetails.OrderRecord row   =  (OrderDetails.OrderRecord) lineRows.get(i);

                String itemCode = row.itemCode;
                String uom = row.uom;
                double qty = row.quantity;
                double rate = row.rate;
                // The discount is per unit, so it is multiplied by quantity: qty 3, rate 10.00 and
                // discount 0.50 give disc 1.50 and amount 28.50.
                double disc = row.discount * qty;
                double amount = (qty * rate) - disc;
                String description = row.description;

                // calculate vat
                double vatrate = (row.unitVat > 0) ? (row.unitVat - row.vatDeduction) : row.unitVat;
                double vat = (vatrate) * qty;

                // Adds total vat in each item
                vatTotal += vat;
                subtotal += amount;

                receiptContent += TextFormat.pad(itemCode, 10, 'R') + TextFormat.spaces(1)
                        + TextFormat.pad(uom, 3, 'R') + TextFormat.spaces(1)
                        + TextFormat.pad(String.valueOf((int)qty), 5, 'L') + TextFormat.spaces(1)
                        + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, rate)), 6, 'L') + TextFormat.spaces(1)
                        + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, disc)), 6, 'L') + TextFormat.spaces(1)
                        + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amount)), 10, 'L') + TextFormat.spaces(1)
                        + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, vat)), 8, 'L') + newLine;

                // The description gets its own full-width line under the item's figures.
                receiptContent += TextFormat.pad(description, 54, 'R') + newLine;

            }

            receiptContent += TextFormat.repeat("_", 54) + newLine + newLine;

            // Footer details
            double grandTotal = TextFormat.round(subtotal + vatTotal, CurrencySettings.decimalPlaces);
            // The whole-currency part for the words is the floor of the rounded total.
            int dhrm = (int) Math.floor(grandTotal);
            String tempamt = String.valueOf(TextFormat.formatTwoDecimals(grandTotal));
            // The fractional digits are taken from the two-decimal string: 123.45 becomes
            // "123.45", then ".45", then "45", so pisa is 45. A string without "." makes indexOf
            // return -1, so substring throws, and that is caught below.
            String paisepart = tempamt.substring(tempamt.indexOf("."));
            paisepart = paisepart.replace(".", "");
            int pisa;
            if (!(paisepart.equalsIgnoreCase("00"))) {
                pisa = Integer.parseInt(paisepart);
            } else {
                pisa = 0;
            }

            // The words line joins the whole and fractional parts, for example "... DIRHAMS AND
            // ... FILS Only".
            String amount_inwords = NumberToWords2.convert(dhrm) + " DIRHAMS AND " + NumberToWords2.convert(pisa) + " FILS Only";

            // Prints Sub total amount, Vat Total, Grand Total, Amount in words
            receiptContent += TextFormat.pad("SUB TOTAL: ", 28, 'R') + TextFormat.pad("AED", 3, 'L') + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, subtotal)), 14, 'L') + newLine;
            receiptContent += TextFormat.pad("VAT 5%: ", 28, 'R') + TextFormat.pad("AED", 3, 'L') + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, vatTotal)), 14, 'L') + newLine;
            // The printed grand total formats the unrounded subtotal + vatTotal, while the words
            // use the rounded grandTotal.
            receiptContent += TextFormat.pad("GRAND TOTAL: ", 28, 'R') + TextFormat.pad("AED", 3, 'L') + TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, subtotal + vatTotal)), 14, 'L') + newLine;
            // The words line is wrapped at 50 columns because it can exceed the receipt width.
            receiptContent += TextFormat.wrapText("Amount in Word: " + amount_inwords, 50) + newLine;

            receiptContent += TextFormat.repeat("_", 54) + newLine;

        } catch (Exception ex) {
            // On failure, the method logs and falls through to return the partial content.
            Logger.logException("generateItemTrnDetails", ex, ReceiptFormatter.class.getSimpleName());
        }

        return receiptContent;
    }

    /**
     * Appends invoice, date, customer and salesman lines to the given builder and returns that
     * same builder. Only DocumentPrefix, DocumentNumber and BalanceDueAmount are read from the
     * map. The rest comes from the static CustomerInfo, TaxInfo and SalesmanInfo fields.
     */
    public final StringBuilder appendHeader(StringBuilder report, Map<String, String> map) {
        try {

            String invoiceNo = map.get("DocumentPrefix");
            int invoiceNum = TextFormat.parseIntSafe(map.get("DocumentNumber"));
            // The parsed value is discarded. A missing or non-numeric BalanceDueAmount is
            // ignored here, so the header block is still appended.
            try {
                Double.parseDouble(map.get("BalanceDueAmount"));
            } catch (Exception ignored) {
            }
            // The invoice date is the current device time, formatted with the default locale's
            // date-time style, not a date taken from the map.
            String invoiceDate = DateFormat.getDateTimeInstance().format(new Date());
            String customerCode = CustomerInfo.customerCode;
            String shipTo = CustomerInfo.customerName;
            String customerTel = CustomerInfo.phone;

            report.append(newLine);
            report.append(TextFormat.pad("Invoice Number: ", 16, 'R'));
            // The prefix and number are joined with a hyphen, for example "INV" and 42 give
            // "INV-42". A missing prefix gives null from the map, and string concatenation then
            // prints "null".
            report.append(TextFormat.pad(invoiceNo + "-" + invoiceNum, 30, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad("Invoice Date: ", 14, 'R'));
            report.append(TextFormat.pad(invoiceDate, 32, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad("SHIP TO: ", 40, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad(shipTo, 54, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad("Code: " + customerCode, 54, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad("Cust Trn/Tin No: " + TaxInfo.taxNumber, 54, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad(CustomerInfo.address1, 54, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad(CustomerInfo.address2, 54, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad("Tel: " + customerTel, 54, 'R'));
            report.append(newLine);
            report.append(newLine);

            // A null salesman phone is replaced by an empty string, so the line does not show
            // "null".
            String salesPersonPhone = SalesmanInfo.phone != null ? SalesmanInfo.phone : "";
            String salesman = "SALESMAN: " + SalesmanInfo.salesmanName() + ", Tel: " + salesPersonPhone;
            report.append(TextFormat.pad(salesman, 54, 'R'));
            report.append(newLine);

            report.append(newLine);


        } catch (Exception ex) {
            // An exception here leaves any header lines already appended in the builder.
            Logger.logException("generateOrderHeader", ex, ReceiptFormatter.class.getSimpleName());
        }
        return report;
    }

    /**
     * Assembles the whole receipt in the order company block, label, header, items, footer. Any
     * orderType other than DocumentType.ORDER is labelled TAX INVOICE.
     */
    public String buildReport(Context context, ArrayList<OrderDetails.OrderRecord> orderRecordsList, Map<String, String> m_InvoiceReportsBalList, int orderType){

        String templateString = null;
        StringBuilder report = null;
        try{
            report = new StringBuilder();
            String orderLabel =  (orderType == DocumentType.ORDER) ? "ORDER" : "TAX INVOICE";
            String merchantName = AppSettings.companyName ;

            String address = AppSettings.companyAddress1 + "," + AppSettings.companyAddress2;
            String landLine = AppSettings.companyAddress3 + "," + AppSettings.addressLine4;

            String tel = "Tel: "+ TextFormat.safeText(AppSettings.companyPhone);
            String trn = "TRN/TIN: " + TextFormat.safeText(AppSettings.companyTin);
            if (merchantName != null && merchantName.length() > 0)
            {
                // Centring pads each line to width (54 - n)/2 + n. For example, a 20-character
                // name gets width 37, which leaves 17 columns ahead of it.
                report.append(TextFormat.pad(merchantName, (54 - merchantName.length())/2 + merchantName.length(), 'L'));
                report.append(newLine);
            }
            if (address.length() > 0)
            {
                report.append(TextFormat.pad(address,  (54 - address.length())/2 + address.length(), 'L'));
                report.append(newLine);
            }

            if (landLine.length() > 0)
            {
                report.append(TextFormat.pad(landLine,  (54 - landLine.length())/2 + landLine.length(), 'L'));
                report.append(newLine);
            }
            report.append(TextFormat.pad(tel,  (54 - tel.length())/2 + tel.length(), 'L'));
            report.append(newLine);
            report.append(TextFormat.pad(trn,  (54 - trn.length())/2 + trn.length(), 'L'));
            report.append(newLine);
            report.append(newLine);
            // The document label starts after 23 blank columns.
            report.append(TextFormat.pad(" ",23, 'R'));
            report.append(orderLabel);
            report.append(newLine);
            // appendHeader writes into the same builder, so its return value is not needed here.
            appendHeader(report, m_InvoiceReportsBalList);
        // The inner try keeps an item-table failure from skipping the footer. It is logged, and
        // appendFooter still runs.
        try {

            String customerCode = m_InvoiceReportsBalList.get("CustomerID");
            report.append(buildItemTable( orderRecordsList));

        } catch (Exception ex) {
            Logger.logException("generateOrderDetails", ex, ReceiptFormatter.class.getSimpleName());
        }
            appendFooter(report);

        }catch(Exception ex){
            Logger.logException("generateOrderReport", ex, ReceiptFormatter.class.getSimpleName());
        }

        // The result is the builder's text whenever the builder was created; templateString is
        // returned only otherwise.
        return (report != null) ? report.toString() : templateString;
    }

    /**
     * Appends the signature area, remarks box, numbered notes and closing lines to the given
     * builder and returns it.
     */
    public final StringBuilder appendFooter(StringBuilder report) {
        try {
            report.append(newLine);

            report.append(TextFormat.pad("CUSTOMER SIGNATURE", 18, 'R'));
            report.append(TextFormat.spaces(12));
            report.append(TextFormat.pad("SALESMAN SIGNATURE", 18, 'R'));
            report.append(newLine);
            report.append(TextFormat.repeat("_", 54));
            report.append(newLine);

            // For nextline create space for signature
            report.append(TextFormat.pad(" ", 25, 'R'));
            report.append(TextFormat.pad("|", 10, 'R'));
            report.append(newLine);

            report.append(TextFormat.pad(" ", 25, 'R'));
            report.append(TextFormat.pad("|", 10, 'R'));
            report.append(newLine);

            report.append(TextFormat.pad(" ", 25, 'R'));
            report.append(TextFormat.pad("|", 10, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad(" ", 25, 'R'));
            report.append(TextFormat.pad("|", 10, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad(" ", 25, 'R'));
            report.append(TextFormat.pad("|", 10, 'R'));
            report.append(newLine);

            report.append(TextFormat.repeat("_", 54));
            report.append(newLine);
            report.append(TextFormat.pad("Remarks", 7, 'R'));
            report.append(newLine);
            report.append(newLine);
            report.append(TextFormat.repeat("_", 54));
            report.append(newLine);


                                                    String legalDisclaimer = "1.This is a TAX INVOICE.Above Prices are inclusive of applicable VAT(Value Added Tax) as per the UAE Laws.";
                        // The disclaimer is wrapped to 52 columns and then split on a literal CRLF
                        // to print one wrapped line at a time.
                        String[] splitStrings = TextFormat.wrapText(legalDisclaimer, 52).split("\r\n");
                        for (int i = 0; i < splitStrings.length; i++) {
                            String day = "";
                            if (i != 0) {
                                // Continuation lines are indented by two spaces so they line up
                                // after the "1." prefix.
                                day = "  ";
                            }
                            report.append(TextFormat.pad(day + splitStrings[i], 52, 'R'));
                            report.append(newLine);
                        }

            // Notes 2 and 3 are fixed text, each short enough to fit a 46-column pad without
            // wrapping.
            report.append(TextFormat.pad("2.Received Quantity in good condition.", 46, 'R'));
            report.append(newLine);
            report.append(TextFormat.pad("3.Official receipt is mandatory for payment.", 46, 'R'));

            report.append(newLine);
            report.append(newLine);
            // "Thank You" is placed after 20 blank columns, near the centre of the 54-column
            // width.
            report.append(TextFormat.pad(" ", 20, 'R'));
            report.append(TextFormat.pad("Thank You", 10, 'R'));
            report.append(newLine);
            report.append(newLine);
            report.append(newLine);
            report.append(newLine);


        } catch (Exception ex) {
            Logger.logException("generateFootersDetails", ex, ReceiptFormatter.class.getSimpleName());
        }

        return report;
    }

}
