/*
 * Builds a plain-text order or invoice printout, 78 columns wide, from a header map and a list of
 * OrderLine rows. generateOrderReport stores the Context and writes a title. It then calls
 * appendOrderHeader and appendOrderDetails in that order; the details step gets its item rows and
 * totals from buildItemDetails. The header step must run first: it sets the document keys, resets
 * netOffTotal and secondGroupDeduction, and for the special client type loads netOffAmount and
 * balanceDue, all of which the details step reads. Each step catches and logs its own exceptions
 * and returns whatever text it had built by then.
 */
package app.receipt;

import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.util.AppConstants;
import app.util.DocumentType;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class OrderReport6 {

    /**
     * Loaded from BalanceDueAmount only for the special client type, where it replaces the
     * computed TOTAL amount.
     */
    public double balanceDue;
    /**
     * Zero selects the CASH titles in the header; every other value selects CREDIT.
     */
    public byte paymentType;
    /**
     * Per-line scratch values that buildItemDetails overwrites from each OrderLine before printing
     * that row.
     */
    public int lineType;
    public String itemCode;
    public String itemDescription;
    public int quantity;
    public String uom;
    public double unitPrice;
    public double discountRate;
    public double lineAmount;
    public double lineDiscount;

    /**
     * Reset at the start of buildItemDetails, then summed over all lines.
     */
    public int totalQuantity;
    public double totalAmount;
    /**
     * Holds totalAmount as it stood after the last type 1 or type 2/3 line, so it is a running
     * total over all earlier lines, not a sum of that group alone.
     */
    public double firstGroupTotal;
    public double firstGroupNet;
    public double secondGroupTotal;
    public double secondGroupNet;

    /**
     * Sums of quantity times taxRate per group; buildItemDetails does not reset these.
     */
    public double firstGroupTax;
    public double secondGroupTax;
    /**
     * Both set to zero by appendOrderHeader and subtracted from the group and TOTAL figures.
     */
    public double netOffTotal;
    public double secondGroupDeduction;

    /**
     * Taken from the header map; used for the memo lookup and the printed document number.
     */
    public String visitKey, routeKey, documentPrefix;
    public int documentNumber;

    /**
     * Set by generateOrderReport before anything else runs, because the tax and division lookups
     * need it.
     */
    public Context context = null;
    public String newline = "\r\n";

    /**
     * Sums printed as Amount Total and Disc Total. Under the special client type, netOffAmount
     * starts from the header value and line discounts are added to it.
     */
    public double amountTotal = 0, netOffAmount = 0;
    public double taxRate;

    /**
     * buildItemDetails reads only lineType, itemCode, itemDescription, quantity, uom, unitPrice,
     * taxRate, discountRate, baseAmount and freeOfCharge from a line.
     */
    public class OrderLine {
        public int lineType;
        public String itemCode;
        public String itemDescription;
        public double quantity;
        public String uom;
        public double unitPrice;
        public double taxRate;
        public double discountRate;
        public double baseAmount;
        public double otherAmount;
        public String note;
        public double creditLimit;
        public int freeOfCharge;
        public double reserveAmount;
        // The names the reports of this family read the line under (also as InvoiceItem).
        public String itemNumber;
        public String itemName;
        public String description;
        public String uomCode;
        public String unit;
        public String packSettings;
        public double packQty;
        public double price;
        public double priceFactor;
        public double rate;
        public double unitPriceAmount;
        public double discount;
        public double unitDiscountAmount;
        public double taxPercent;
        public double taxPerInventory;
        public double amount;
        public double netAmount;
        public double lineAmount;
        public int freeItem;
        public int freeFlag;

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setUom(String uom) {
            this.uom = uom;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public void setDiscountRate(double discountRate) {
            this.discountRate = discountRate;
        }

        public void setBaseAmount(double baseAmount) {
            this.baseAmount = baseAmount;
        }

        public void setOtherAmount(double otherAmount) {
            this.otherAmount = otherAmount;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setCreditLimit(double creditLimit) {
            this.creditLimit = creditLimit;
        }

        public void setFreeOfCharge(int freeOfCharge) {
            this.freeOfCharge = freeOfCharge;
        }

        public void setReserveAmount(double reserveAmount) {
            this.reserveAmount = reserveAmount;
        }
    }

    /**
     * Returns the item rows plus three summary rows. Example with tax exclusive, a client type
     * other than special, and a line with quantity 3, discountRate 0.5 and baseAmount 7.5:
     * lineDiscount is 1.5, lineAmount is 7.5, amountTotal grows by 7.5, netOffAmount by 1.5, and
     * totalAmount ends at 9.0. If an exception occurs, the rows built so far are returned.
     */
    public final String buildItemDetails(ArrayList<OrderLine> itemArrayList, String customerID) {
        String str = null;

        try {

            totalQuantity = 0;
            totalAmount = 0;

            OrderLine itemTrn;
            str = "";
            double typeFiveTotal = 0;
            boolean headerDisplayed = false;

            for (int i = 0; i < itemArrayList.size(); i++) {

                lineAmount = 0;
                lineDiscount = 0;

                itemTrn = itemArrayList.get(i);

                lineType = itemTrn.lineType;
                itemCode = itemTrn.itemCode;
                itemDescription = itemTrn.itemDescription;
                // The quantity is truncated to an int, so 2.9 prints and totals as 2.
                quantity = (int) itemTrn.quantity;
                uom = itemTrn.uom;

                // Free lines get zero price and zero discount, but their lineAmount still comes
                // from baseAmount below.
                if (itemTrn.freeOfCharge != 1) {
                    unitPrice = itemTrn.unitPrice;
                    discountRate = itemTrn.discountRate;
                } else {
                    unitPrice = 0.00;
                    discountRate = 0.00;
                }

                // The discount rate is treated as an amount per unit, not a percentage.
                lineDiscount += (discountRate * (quantity));

                taxRate = itemTrn.taxRate;

                // exclude tax
                if (AppSettings.taxInclusive != 1) {
                    lineAmount = TextFormat.round(itemTrn.baseAmount, CurrencySettings.decimalPlaces);
                } else {
                    // Integer.valueOf throws on a non-numeric customer ID; the catch below then
                    // ends the loop and returns the rows built so far.
                    TaxCalculator taxCalculator = new TaxCalculator(context);
                    double itemTaxPercentage = taxCalculator.getTaxPercentage(Integer.valueOf(customerID));

                    double taxAmount = PrinterStringUtils.computeLinear(itemTrn.baseAmount, itemTaxPercentage, 100.0, itemTrn.baseAmount);
                    lineAmount = TextFormat.round(taxAmount, CurrencySettings.decimalPlaces);
                }

                totalQuantity += quantity;
                totalAmount += lineAmount;
                // Rounding after each line means totalAmount is a sum of rounded steps.
                totalAmount = (TextFormat.round(totalAmount, CurrencySettings.decimalPlaces));

                if (lineType == 5) {
                    typeFiveTotal = (TextFormat.round(typeFiveTotal + lineAmount, CurrencySettings.decimalPlaces));
                }

                if (lineType == 1) {
                    firstGroupTotal = totalAmount;
                    firstGroupTax += (quantity * taxRate);
                    firstGroupTax = (TextFormat.round(firstGroupTax, CurrencySettings.decimalPlaces));
                }

                if (lineType == 2 | lineType == 3) {
                    secondGroupTotal = totalAmount;
                    secondGroupTax += (quantity * taxRate);
                    secondGroupTax = (TextFormat.round(secondGroupTax, CurrencySettings.decimalPlaces));
                }

                if (!headerDisplayed) {

                    headerDisplayed = true;
                }

                // Each row uses widths 11+2+33+2+4+2+4+2+7+2+9, which adds up to 78 columns,
                // matching the column header.
                str += (TextFormat.pad(itemCode, 11, 'R') + TextFormat.spaces(2) + TextFormat.pad(itemDescription, 33, 'R') + TextFormat.spaces(2));

                // Free lines print FOC in the UOM column.
                if (itemTrn.freeOfCharge == 1) {
                    str += (TextFormat.pad("FOC", 4, 'R') + TextFormat.spaces(2) + TextFormat.pad(String.valueOf(quantity), 4, 'L'));
                } else {
                    str += (TextFormat.pad(uom, 4, 'R') + TextFormat.spaces(2) + TextFormat.pad(String.valueOf(quantity), 4, 'L'));
                }

                // For the special client type, the printed and summed line amount includes the
                // discount, so 7.5 becomes 9.0 in the example.
                if(AppSettings.clientType.equalsIgnoreCase(AppConstants.CLIENT_TYPE_SPECIAL)){
                    lineAmount += lineDiscount;
                }
                amountTotal += lineAmount;
                netOffAmount += lineDiscount;

                // With tax-inclusive pricing, the unit price is passed through the same tax
                // percentage lookup before printing; the amount column still shows lineAmount.
                if (AppSettings.taxInclusive == 1) {
                    TaxCalculator taxCalculator = new TaxCalculator(context);
                    double itemTaxPercentage = taxCalculator.getTaxPercentage(Integer.valueOf(customerID));

                    double priceWithTax = PrinterStringUtils.computeLinear(unitPrice, itemTaxPercentage, 100.0, unitPrice);
                    double lineTotal = lineAmount;
                    str += (TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(priceWithTax), 7, 'L') + TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(lineTotal), 9, 'L') + newline);
                } else {
                    str += (TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(unitPrice), 7, 'L') + TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(lineAmount), 9, 'L') + newline);
                }

                if(!AppSettings.clientType.equalsIgnoreCase(AppConstants.CLIENT_TYPE_SPECIAL)){
                    // Outside the special client type, each line's discount is added back
                    // to totalAmount, but only when it is above zero.
                    if (lineDiscount > 0) {
                        totalAmount = (TextFormat.round(totalAmount + lineDiscount, CurrencySettings.decimalPlaces));
                    }
                }

            }

            // The summary rows are 40 spaces plus label and value widths that add up to 78
            // columns.
            str += (TextFormat.repeat("-", 78) + newline);

            str += (TextFormat.repeat(" ", 40) + TextFormat.pad("Amount Total", 19, 'R') + TextFormat.pad(TextFormat.formatAmount(amountTotal), 19, 'L') + newline);
            str += (TextFormat.repeat(" ", 40) + TextFormat.pad("Disc Total", 18, 'R') + TextFormat.pad(TextFormat.formatAmount(netOffAmount), 20, 'L') + newline);

            // For the special client type, TOTAL shows balanceDue from the header instead of the
            // computed figure.
            double display_before_tax = totalAmount - netOffTotal;
            if(AppSettings.clientType.equalsIgnoreCase(AppConstants.CLIENT_TYPE_SPECIAL)) {
                display_before_tax = balanceDue;
            }

            str += (TextFormat.repeat(" ", 40) + TextFormat.pad("TOTAL", 12, 'R') + TextFormat.pad(String.valueOf(totalQuantity), 6, 'L') + TextFormat.pad(TextFormat.formatAmount(display_before_tax), 20, 'L') + newline);

            // These two values round to 2 places, not to CurrencySettings.decimalPlaces.
            secondGroupNet = TextFormat.round(secondGroupTotal - secondGroupDeduction, 2);
            firstGroupNet = TextFormat.round(firstGroupTotal - netOffTotal, 2);

        } catch (Exception ex) {

            Logger.logException("generateItemTrnDetails", ex, this.getClass().getSimpleName());
        }

        return str;
    }

    /**
     * Appends the item section, then the amount in words (special client type only), the memo, the
     * footer and the signature lines. The customer ID for the tax lookup comes from the CustomerID
     * key.
     */
    public final StringBuilder appendOrderDetails(StringBuilder strBld, ArrayList<OrderLine> itemArrayList, Map<String, String> docHeader) {

        try {

            String printData = buildItemDetails(itemArrayList, docHeader.get("CustomerID"));

            strBld.append(printData);

            double netOffAmount = TextFormat.round(TextFormat.toDouble(docHeader.get("NetOffAmount")), 2);
            double balanceDueAmount = TextFormat.toDouble(docHeader.get("BalanceDueAmount"));

            if (balanceDueAmount < 0) {
                netOffAmount *= -1;
            }

            TextFormat.round(TextFormat.round(balanceDueAmount + netOffAmount, 2) - netOffAmount, 2);

            // Unlike buildItemDetails, this test compares the client type case-sensitively.
            if(AppSettings.clientType.equals(AppConstants.CLIENT_TYPE_SPECIAL)) {
                // Example: 125.5 gives the words for 125, then " . ", then the word for 5, all
                // uppercased.
                double beforeTaxAmount = totalAmount - netOffTotal;

                // The whole part is spelled from the floor of the amount. The fraction digits come
                // from the double's decimal text without exponent, not from rounded currency decimals, and each
                // digit is spelled as a separate word.
                double whole_amount = Math.floor(beforeTaxAmount);

                String float_amount_orig = BigDecimal.valueOf(beforeTaxAmount).toPlainString();
                // toPlainString can lack a decimal point, for example 1.0E10 prints as
                // 10000000000, so ".0" is added to keep the substring step valid.
                if (float_amount_orig.indexOf(".") < 0) float_amount_orig += ".0";
                String float_amount_cut_full = float_amount_orig.substring(float_amount_orig.indexOf("."));
                float_amount_cut_full = float_amount_cut_full.replace(".", "");

                String converted_whole_amount = NumberToWords2.toWords((int) whole_amount);
                converted_whole_amount += " . ";

                // decimals are read out digit by digit
                String[] array_amount_cuts = float_amount_cut_full.split("");
                for (int amount_cut_idx = 0; amount_cut_idx < array_amount_cuts.length; amount_cut_idx++){
                    converted_whole_amount += NumberToWords2.toWords(Integer.valueOf(array_amount_cuts[amount_cut_idx])) + " ";
                }

                converted_whole_amount = converted_whole_amount.toUpperCase();

                strBld.append(newline);
                strBld.append(TextFormat.pad("Total: ", 7, 'R'));
                strBld.append(TextFormat.pad(converted_whole_amount, 70, 'L'));
                strBld.append(newline);
            }

            strBld.append(TextFormat.repeat("-", 78));
            strBld.append(newline);

            if(AppSettings.clientType.equals(AppConstants.CLIENT_TYPE_SPECIAL)){
                // The memo is printed only for route type 17, wrapped in tildes, and only when it
                // contains non-blank text.
                if(RouteInfo.routeType == 17) {
                    String memo_data = DivisionLookup.getMemo(context, this.routeKey, this.visitKey, this.documentPrefix, this.documentNumber);
                    if(memo_data != null && memo_data.length()> 0 && !memo_data.trim().equals("")) strBld.append("~" + memo_data + "~");
                }
            }

            strBld.append(newline);

            // A non-blank footer is followed by three blank lines.
            String customFooterTxt = DivisionLookup.getFooterText(context);
            if (customFooterTxt != null && !customFooterTxt.trim().equals("")) {
                strBld.append(customFooterTxt);
                strBld.append(newline);
                strBld.append(newline);
                strBld.append(newline);
            }

            // The signature row is 14+24+2+14+24, which adds up to 78 columns.
            strBld.append(TextFormat.pad("CUSTOMER SIGN:", 14, 'R'));
            strBld.append(TextFormat.repeat("_", 24));
            strBld.append(TextFormat.repeat(" ", 2));
            strBld.append(TextFormat.pad("SALESMAN SIGN:", 14, 'R'));
            strBld.append(TextFormat.repeat("_", 24));

            strBld.append(newline);
            // A line of 80 spaces and six blank lines end the printout.
            strBld.append(TextFormat.repeat(" ", 80));
            strBld.append(newline);
            strBld.append(newline);
            strBld.append(newline);
            strBld.append(newline);
            strBld.append(newline);
            strBld.append(newline);


        } catch (Exception ex) {

            Logger.logException("generateOrderDetails", ex, this.getClass().getSimpleName());
        }

        return strBld;

    }

    /**
     * Writes the payment title, branch, customer, route, salesman and document lines, then the
     * column header. txnTyp is checked against DocumentType.ORDER and the literal 2; any other
     * value prints no payment title and an empty number label.
     */
    public final StringBuilder appendOrderHeader(StringBuilder strBld, Map<String, String> docHeader, int txnTyp) {

        try {

            String title = "";

            String customerCode = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;

            // These keys are kept in fields for the memo lookup in appendOrderDetails.
            visitKey = docHeader.get("VisitKey");
            routeKey = docHeader.get("RouteKey");
            documentPrefix = docHeader.get("DocumentPrefix");
            documentNumber = TextFormat.toInt(docHeader.get("DocumentNumber"));

            // Reset here so the totals printed later start from zero for each document.
            netOffTotal = 0;
            secondGroupDeduction = 0;

            // The printed date is the current time when the report is built, not a date from the
            // header.
            String date = TextFormat.formatCurrentDate("dd/MM/yyyy h:mm a");

            String divisionName = DivisionLookup.getDivisionName(context, TextFormat.toInt(docHeader.get("DivisionID")));

            // Double.valueOf throws on a missing or non-numeric value; the catch then skips the
            // rest of the header.
            if(AppSettings.clientType.equalsIgnoreCase(AppConstants.CLIENT_TYPE_SPECIAL)) {
                this.netOffAmount = Double.valueOf(docHeader.get("NetOffAmount"));
                this.balanceDue = Double.valueOf(docHeader.get("BalanceDueAmount"));
            }

            // A missing or zero PaymentType gives the CASH branch, assuming toInt returns 0 for
            // it.
            paymentType = (byte) TextFormat.toInt(docHeader.get("PaymentType"));

            if (paymentType == 0) {
                if (txnTyp == DocumentType.ORDER) {
                    strBld.append(TextFormat.pad(" ", 28, 'R'));
                    strBld.append("CASH ORDER");
                    strBld.append(TextFormat.pad(" ", 34, 'R'));
                    strBld.append(newline);
                    strBld.append(newline);
                } else if (txnTyp == 2) {
                    strBld.append(TextFormat.pad(" ", 28, 'R'));
                    strBld.append("CASH INVOICE");
                    strBld.append(TextFormat.pad(" ", 34, 'R'));
                    strBld.append(newline);
                    strBld.append(newline);
                }
            } else {
                if (txnTyp == DocumentType.ORDER) {
                    strBld.append(TextFormat.pad(" ", 28, 'R'));
                    strBld.append("CREDIT ORDER");
                    strBld.append(TextFormat.pad(" ", 33, 'R'));
                    strBld.append(newline);
                    strBld.append(newline);
                } else if (txnTyp == 2) {
                    strBld.append(TextFormat.pad(" ", 28, 'R'));
                    strBld.append("CREDIT INVOICE");
                    strBld.append(TextFormat.pad(" ", 33, 'R'));
                    strBld.append(newline);
                    strBld.append(newline);
                }
            }

            // Branch and phone fill 50+28, which is 78 columns.
            strBld.append(TextFormat.pad("BRANCH: " + AppSettings.branch, 50, 'R'));
            strBld.append(TextFormat.pad("PHONE: " + AppSettings.branchPhone, 28, 'L'));
            strBld.append(newline);
            strBld.append(TextFormat.repeat("-", 78));
            strBld.append(newline);

            strBld.append(TextFormat.pad("CUSTOMER: ", 10, 'R'));
            strBld.append(TextFormat.pad(customerCode + " - " + customerName, 68, 'R'));
            strBld.append(newline);

            strBld.append(TextFormat.pad("TEL     : ", 10, 'R'));
            strBld.append(TextFormat.pad(CustomerInfo.phone, 25, 'R'));
            strBld.append(TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName, 43, 'L'));
            strBld.append(newline);

            strBld.append(TextFormat.pad("ADDRESS : ", 10, 'R'));
            strBld.append(TextFormat.pad(CustomerInfo.address, 68, 'R'));
            strBld.append(newline);

            // The second and third address parts are joined with no separator.
            strBld.append(TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3, 68, 'R'));
            strBld.append(newline);

            strBld.append(TextFormat.repeat("-", 78));
            strBld.append(newline);

            // The route row fills 12+5+10+23+28, which is 78 columns.
            strBld.append(TextFormat.pad("ROUTE NO:", 12, 'R'));
            strBld.append(TextFormat.pad(RouteInfo.routeNumber, 5, 'R'));

            strBld.append(TextFormat.pad("SALESMAN: ", 10, 'R'));
            strBld.append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 23, 'R'));
            strBld.append(TextFormat.pad("DIVISION: " + divisionName, 28, 'L'));

            strBld.append(newline);

            if (txnTyp == DocumentType.ORDER) {
                title = "ORDER NO:";
            } else if (txnTyp == 2) {
                title = "INVOICE NO:";
            }

            strBld.append(TextFormat.pad(title, 12, 'R'));
            // The prefix is joined directly to the number, so prefix SO and number 42 print as
            // SO42.
            strBld.append(TextFormat.pad(documentPrefix + documentNumber, 28, 'R'));
            strBld.append(TextFormat.pad("DATE: " + date, 38, 'L'));

            strBld.append(newline);
            strBld.append(TextFormat.repeat("-", 78));
            strBld.append(newline);

            // The column header uses the same widths as the item rows in buildItemDetails.
            strBld.append(TextFormat.pad("Item Code", 11, 'R'));
            strBld.append(TextFormat.spaces(2));
            strBld.append(TextFormat.pad("Item Description", 33, 'R'));
            strBld.append(TextFormat.spaces(2));
            strBld.append(TextFormat.pad("UOM", 4, 'R'));
            strBld.append(TextFormat.spaces(2));
            strBld.append(TextFormat.pad("QTY", 4, 'L'));
            strBld.append(TextFormat.spaces(2));

            strBld.append(TextFormat.pad("U.Price", 7, 'L'));
            strBld.append(TextFormat.spaces(2));

            strBld.append(TextFormat.pad("Amount", 9, 'L'));

            strBld.append(newline);
            strBld.append(TextFormat.repeat("-", 78));
            strBld.append(newline);

        } catch (Exception ex) {

            Logger.logException("generateOrderHeader", ex, this.getClass().getSimpleName());
        }

        return strBld;
    }

    /**
     * Assigns context first, because the header and detail steps both read it. The header runs
     * before the details so that the document keys and reset totals are in place before
     * buildItemDetails uses them.
     */
    public String generateOrderReport(Context context, ArrayList<OrderLine> itemArrayList, Map<String, String> docHeader, int txnTyp) {

        String orderReport = null;
        StringBuilder strBld = null;

        try {

            this.context = context;
            strBld = new StringBuilder();

            // Only order and the literal 2 get a title. Both use 25 spaces before the title and 32
            // after it.
            if (txnTyp == DocumentType.ORDER) {

                strBld.append(TextFormat.pad(" ", 25, 'R'));
                strBld.append("PURCHASE ORDER");
                strBld.append(TextFormat.pad(" ", 32, 'R'));
                strBld.append(newline);
                strBld.append(newline);

            } else if (txnTyp == 2) {

                strBld.append(TextFormat.pad(" ", 25, 'R'));
                strBld.append("SALES INVOICE");
                strBld.append(TextFormat.pad(" ", 32, 'R'));
                strBld.append(newline);
                strBld.append(newline);
            }

            appendOrderHeader(strBld, docHeader, txnTyp);
            appendOrderDetails(strBld, itemArrayList, docHeader);

        } catch (Exception ex) {

            Logger.logException("generateOrderReport", ex, this.getClass().getSimpleName());
        }

        return strBld != null ? strBld.toString() : orderReport;
    }

}
