/*
 * Builds a fixed-width, CRLF-separated text order report from a header map, static customer,
 * salesman and app settings, and a list of order lines. generateOrderReport runs the header, item
 * and footer builders in that order, all on one StringBuilder. The header parses the balance due,
 * net-off amount and total taxes from the map into instance fields, and the item step reads those
 * fields for its totals block, so the header must run first. The item step adds up the subtotal,
 * item count, taxes and itemNames in fields as it walks the lines. Each step catches and logs its
 * own exceptions, so a failing section leaves partial text and the report is still returned.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Running totals live in instance fields shared by the three builder methods, so two reports built
 * at the same time on one instance would mix their values.
 */
public class OrderReport4 extends OrderReport6 {

    /**
     * Replaced with a new list on each generateItemDetails call; it holds, in list order, the
     * names of order lines whose freeFlag is not 1.
     */
    public ArrayList<String> itemNames;
    /**
     * subTotal and itemCount are set to zero at the start of each generateOrderReport call, so
     * every report built by one instance starts from fresh totals.
     */
    public double subTotal = 0.0d;
    /**
     * Starts from the map's TotalTaxes value parsed in the header, then grows by taxPercent times
     * quantity for each order line.
     */
    public double totalTaxes = 0.0d;
    /**
     * Set from the map's BalanceDueAmount in the header; the item step prints it as the
     * tax-inclusive total and derives the tax line from it.
     */
    public double balanceDue5 = 0.0d;
    public double netOffAmount5 = 0.0d;
    /**
     * Every line break in the report uses CR LF.
     */
    public String newLine = "\r\n";
    public int itemCount = 0;

    /**
     * Returns the header, item block and footer joined in order; a section that throws is logged
     * and the rest still follows it.
     */
    public String generateOrderReport(Context cntx, ArrayList<OrderLine> itemTrnList, Map<String, String> invoiceTlnHeaderInfoMap) {
        StringBuilder orderReport = null;
        try {
            context = cntx;
            orderReport = new StringBuilder();
            subTotal = 0.0d;
            itemCount = 0;

            final ReportLabels labels = new ReportLabels();
            // Both branches set the same net value label; only the salesman phone label depends on
            // whether the configured font name matches.
            if (AppSettings.fontName.equals("E:MMRLE01.TTF")) {
                labels.salesmanPhoneLabel = "Salesman Ph:";
                labels.netValueLabel = "Net Value";
            } else {
                labels.netValueLabel = "Net Value";
            }

            int noOfRecords = itemTrnList.size();

            // Must come before generateItemDetails, because that method reads balanceDue5 and
            // netOffAmount5, which this call assigns.
            orderReport = generateOrderHeader(orderReport, invoiceTlnHeaderInfoMap, labels);

            try {
                final String customerId = invoiceTlnHeaderInfoMap.get("CustomerID");
                orderReport.append(generateItemDetails(itemTrnList, labels));
            } catch (Exception ex) {
                Logger.logException("generateOrderDetails", ex, OrderReport4.class.getSimpleName());
            }

            orderReport = generateFooter(orderReport, labels);

        } catch (Exception ex) {
            Logger.logException("generateOrderReport", ex, OrderReport4.class.getSimpleName());
        }
        return orderReport.toString();
    }

    /**
     * Appends the date line, company block, order number and date, salesman, customer, division,
     * address, city and phone lines, then a 75-dash rule. It returns the same builder it was
     * given.
     */
    public final StringBuilder generateOrderHeader(StringBuilder orderHeader, Map<String, String> invoiceTlnHeaderInfoMap, ReportLabels labels) {
        try {
            String companyName = AppSettings.companyName;
            String companyAddress = AppSettings.companyAddress;

            final String docPrefix = invoiceTlnHeaderInfoMap.get("DocumentPrefix");
            final int docNumber = TextFormat.parseNumber(invoiceTlnHeaderInfoMap.get("DocumentNumber"));
            // All the map values are parsed before anything is appended, so a missing or malformed
            // amount throws here and leaves the header empty. Any field assigned before the
            // failure keeps its new value; the others keep the values from an earlier call.
            balanceDue5 = Double.parseDouble(invoiceTlnHeaderInfoMap.get("BalanceDueAmount"));
            netOffAmount5 = Double.parseDouble(invoiceTlnHeaderInfoMap.get("NetOffAmount"));

            String receiptDateTime = TextFormat.currentDate("dd-MMM-yy hh:mm aa");
            String orderDate = TextFormat.currentDate("dd-MMM-yy");
            String salesMan = SalesmanInfo.getName();
            totalTaxes = Double.parseDouble(invoiceTlnHeaderInfoMap.get("TotalTaxes"));

            final String customerName = CustomerInfo.customerName;
            final String divisionName = DivisionLookup.lookupName(context, String.valueOf(CustomerInfo.customerDivisionId), 3);

            orderHeader.append(newLine);
            orderHeader.append(TextFormat.padText(labels.dateTimeLabel, 15, 'R') + TextFormat.spaces(2)
                    + TextFormat.padText(receiptDateTime, 18, 'R') + newLine);
            orderHeader.append(TextFormat.padText(companyName, 23, 'R') + newLine);
            orderHeader.append(TextFormat.truncateText(companyAddress, 50) + newLine);
            orderHeader.append(TextFormat.padText(AppSettings.companyRegistration, 40, 'R') + newLine);
            orderHeader.append(newLine);
            orderHeader.append(TextFormat.padText(labels.orderNumberLabel, 10, 'R') + TextFormat.padText(" ", 1, 'R')
                    + TextFormat.padText(docPrefix + "-" + docNumber, 15, 'R') + TextFormat.spaces(2)
                    + TextFormat.padText(labels.orderDateLabel, 11, 'R') + TextFormat.padText(orderDate, 10, 'R') + newLine);
            orderHeader.append(newLine);

            orderHeader.append(TextFormat.padText(labels.salesmanLabel, 10, 'R') + TextFormat.padText(salesMan, 15, 'R') + newLine);
            orderHeader.append(newLine);
            orderHeader.append(TextFormat.padText(labels.customerAddressLineLabel, 7, 'R') + TextFormat.padText(CustomerInfo.address, 30, 'R') + newLine);
            orderHeader.append(newLine);
            orderHeader.append(TextFormat.padText(labels.customerNameLabel, 5, 'R') + TextFormat.padText(" ", 1, 'R') + TextFormat.padText(customerName, 40, 'R') + newLine);
            orderHeader.append(newLine);
            orderHeader.append(TextFormat.padText(labels.divisionLabel, 8, 'R') + TextFormat.padText(" ", 1, 'R') + TextFormat.padText(divisionName, 40, 'R') + newLine);
            orderHeader.append(newLine);

            final String cusAddress1 = TextFormat.truncateText(CustomerInfo.address1, 50);
            final String cusAddress2 = TextFormat.truncateText(CustomerInfo.address2, 50);
            final String cusAddress3 = TextFormat.truncateText(CustomerInfo.address3, 50);
            // The 4-wide label plus one space takes 5 columns, which is why the address
            // continuation lines and the city line below are indented with 5 spaces.
            orderHeader.append(TextFormat.padText(labels.addressLabel, 4, 'R') + TextFormat.padText(" ", 1, 'R'));

            if (cusAddress1 != null && cusAddress1.trim().length() > 0) {
                orderHeader.append(cusAddress1 + newLine);
                orderHeader.append(newLine);
            }
            // The second address line is indented only when the first line printed text; otherwise
            // it is written from column 0 straight after the label.
            if (cusAddress2 != null && cusAddress2.trim().length() > 0 && cusAddress1.trim().length() > 0) {
                orderHeader.append(TextFormat.padText(" ", 5, 'R') + cusAddress2 + newLine);
            } else {
                orderHeader.append(cusAddress2 + newLine);
            }
            orderHeader.append(newLine);

            // The third line is indented when the second line has text, or when both the first and
            // third lines have text.
            if ((cusAddress3 != null && cusAddress3.trim().length() > 0 && cusAddress1.trim().length() > 0) || cusAddress2.trim().length() > 0) {
                orderHeader.append(TextFormat.padText(" ", 5, 'R') + cusAddress3 + newLine);
            } else {
                orderHeader.append(cusAddress3 + newLine);
            }
            orderHeader.append(newLine);

            final String customerCity = CustomerInfo.customerCity;
            // The city line is skipped when it is empty, so no blank indented line appears.
            if (customerCity.length() > 0) {
                orderHeader.append(TextFormat.padText(" ", 5, 'R') + customerCity + newLine);
            }
            orderHeader.append(TextFormat.padText(labels.customerPhoneLabel, 5, 'R') + TextFormat.padText(CustomerInfo.phone, 20, 'R') + TextFormat.spaces(2) + TextFormat.padText(labels.salesmanPhoneLabel, 15, 'R') + TextFormat.padText(SalesmanInfo.phone, 10, 'R') + newLine);

            orderHeader.append(TextFormat.repeat("-", 75) + newLine);
        } catch (Exception ex) {
            Logger.logException("generateOrderHeader", ex, OrderReport4.class.getSimpleName());
        }
        return orderHeader;
    }

    /**
     * Builds the two-line column heading, one block per order line, then the subtotal, net-off,
     * optional tax and total lines. If an exception occurs, the text built up to that point is
     * returned.
     */
    public final String generateItemDetails(ArrayList<OrderLine> itemTrnList, ReportLabels labels) {
        String itemDetails = null;
        try {
            itemNames = new ArrayList<String>();
            itemDetails = "";
            itemDetails = TextFormat.fitText(labels.priceLabel, 15, 'R') + TextFormat.gap(2)
                    + TextFormat.fitText(labels.itemNameLabel, 25, 'R') + TextFormat.gap(2)
                    + TextFormat.fitText(labels.taxLabel, 18, 'R') + TextFormat.spaces(2)
                    + TextFormat.fitText(labels.netValueLabel, 24, 'L') + newLine;

            itemDetails += TextFormat.fitText(labels.itemCodeLabel, 21, 'R') + TextFormat.spaces(2)
                    + TextFormat.fitText(labels.uomLabel, 50, 'R') + TextFormat.spaces(2)
                    + TextFormat.fitText("(Kyats)", 10, 'R') + newLine;

            itemDetails += TextFormat.repeat("-", 75);
            itemDetails += newLine;

            for (int i = 0; i < itemTrnList.size(); i++) {
                final OrderLine item = itemTrnList.get(i);
                final String itemCode = item.itemCode;
                final String itemName = item.itemName;
                final double quantity = item.quantity;
                final double rate = item.rate;
                final double taxPerInventory = item.taxPerInventory;
                // Tax shown for the line is the per-unit tax times the quantity, for example 0.5 ×
                // 4 = 2.0.
                double taxAmount = (taxPerInventory * quantity);
                final double netAmount = item.netAmount;
                final double taxPercent = item.taxPercent;
                final String uomCode = item.uomCode;
                totalTaxes += taxPercent * quantity;
                subTotal += netAmount;
                // The compound assignment narrows to int after adding, so an itemCount of 2 plus a
                // quantity of 1.5 becomes (int) 3.5 = 3.
                itemCount += quantity;

                String netValue = "";
                // Free lines show "Free" and a zero tax, and their names are left out of
                // itemNames, but their netAmount is still added to subTotal above.
                if (item.freeFlag == 1) {
                    netValue = "Free";
                    taxAmount = 0.0d;

                } else {
                    itemNames.add(itemName);
                    netValue = TextFormat.formatAmount(netAmount, new Locale(AppSettings.languageCode));
                }

                String priceOfInviTrn = TextFormat.formatAmount(rate, new Locale(AppSettings.languageCode));

                // Column widths shrink when the formatted price contains a thousands separator
                int increment = 0;
                int number = 0;
                // With a comma in the price, the price field widens from 24 to 26 and the tax
                // field narrows by one (20 to 19 for zero tax, 22 to 21 otherwise).
                if (priceOfInviTrn.contains(",")) {
                    if (taxAmount == 0) {
                        number = 19;
                        increment = 26;
                    } else {
                        number = 21;
                        increment = 26;
                    }
                } else {
                    if (taxAmount == 0) {
                        number = 20;
                        increment = 24;
                    } else {
                        number = 22;
                        increment = 24;

                    }
                }

                itemDetails += TextFormat.padText(itemCode, 10, 'R') + TextFormat.spaces(2) + TextFormat.padText(uomCode, 35, 'R') + newLine;

                // A zero rate prints "0.00" and gives the name 23 columns; otherwise the formatted
                // price is printed and the name gets 21.
                if (rate == 0) {
                    itemDetails += TextFormat.fitText("0.00", increment, 'R');
                    itemDetails += TextFormat.fitText(itemName, 23, 'R');
                } else {
                    itemDetails += TextFormat.fitText(priceOfInviTrn, increment, 'R');
                    itemDetails += TextFormat.fitText(itemName, 21, 'R');
                }

                if (taxAmount == 0) {
                    itemDetails += TextFormat.fitText("0.00", number, 'R');
                } else {
                    itemDetails += TextFormat.fitText(TextFormat.formatAmount(taxAmount, new Locale(AppSettings.languageCode)), number, 'R');
                }

                // A zero net amount prints "0.00" even on a free line, so "Free" appears only when
                // a free line has a nonzero netAmount.
                if (netAmount == 0) {
                    itemDetails += TextFormat.padText("0.00", 10, 'L') + newLine + newLine;
                } else {
                    itemDetails += TextFormat.padText(netValue, 10, 'L') + newLine + newLine;
                }


            }

            int netBlockLength = 0;
            int netBlockLength2 = 0;
            int taxAmntBlockLength = 0;

            // Field widths in the totals block depend on the size of each amount: the count field
            // is 20 when subTotal is at least 1000, else 18; the net-off label is 36 or 39; the
            // total label is 33 or 36.
            if (subTotal >= 1000) {
                taxAmntBlockLength = 20;
            } else {
                taxAmntBlockLength = 18;
            }

            if (netOffAmount5 >= 1000) {
                netBlockLength2 = 36;
            } else {
                netBlockLength2 = 39;
            }

            if (balanceDue5 >= 1000) {
                netBlockLength = 36 - 3;
            } else {
                netBlockLength = 36;
            }

            itemDetails += TextFormat.repeat("-", 75);
            itemDetails += newLine;

            // The count column prints "0/" followed by the summed quantity, for example "0/7".
            itemDetails += TextFormat.fitText(labels.subTotalLabel, 29, 'R') + TextFormat.fitText("0/" + itemCount, taxAmntBlockLength, 'R') + TextFormat.fitText(TextFormat.formatAmount(subTotal, new Locale(AppSettings.languageCode)), 35, 'L') + newLine;
            itemDetails += TextFormat.padText(labels.netOffLabel, netBlockLength2, 'R');
            // When the net-off amount is exactly zero, the literal "0.00" is printed in its place.
            if (netOffAmount5 == 0) {
                itemDetails += TextFormat.padText("0.00", 31, 'L') + newLine;
            } else {
                itemDetails += TextFormat.padText(TextFormat.formatAmount(netOffAmount5, new Locale(AppSettings.languageCode)), 31, 'L') + newLine;
            }
            itemDetails += TextFormat.repeat("-", 75) + newLine;
            // The tax line is printed only when a positive VAT percent is configured.
            if (AppSettings.vatPercent > 0) {
                // Tax portion contained in the tax-inclusive balance due
                final double taxAmount = balanceDue5 * ((double) AppSettings.vatPercent / (double) (AppSettings.vatPercent + 100));
                itemDetails += TextFormat.padText("Tax Amount", 28, 'R') + TextFormat.padText(TextFormat.formatAmount(taxAmount, new Locale(AppSettings.languageCode)), 38, 'L') + newLine;
            }

            // Four line breaks follow the total line, leaving blank space before the footer.
            itemDetails += TextFormat.padText("Total Amount(Tax Inc)", netBlockLength, 'R') + TextFormat.padText(TextFormat.formatAmount(balanceDue5, new Locale(AppSettings.languageCode)), 33, 'L') + newLine + newLine + newLine + newLine;

        } catch (Exception ex) {
            Logger.logException("generateItemTrnDetails", ex, OrderReport4.class.getSimpleName());
        }
        return itemDetails;
    }

    /**
     * Appends three signature rules with a label under each, then four blank lines, and returns
     * the same builder.
     */
    public final StringBuilder generateFooter(StringBuilder orderFooter, ReportLabels labels) {
        try {
            // Each rule is 12 underscores wide, with 3-column gaps between them.
            orderFooter.append(TextFormat.repeat("_", 12) + TextFormat.gap(3) + TextFormat.repeat("_", 12) + TextFormat.gap(3) + TextFormat.repeat("_", 12) + newLine);
            orderFooter.append(TextFormat.padText(labels.leftSignatureLabel, 20, 'R') + TextFormat.gap(3) + TextFormat.padText(labels.middleSignatureLabel, 19, 'R') + TextFormat.gap(2) + TextFormat.padText(labels.rightSignatureLabel, 20, 'R') + newLine);
            orderFooter.append(newLine + newLine + newLine + newLine);
        } catch (Exception ex) {
            Logger.logException("generateFootersDetails", ex, OrderReport4.class.getSimpleName());
        }
        return orderFooter;
    }

}
