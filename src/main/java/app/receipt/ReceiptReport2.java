/*
 * Builds a plain-text VAT receipt as a single string, laid out on 39-column rules with CRLF line
 * breaks. buildReport builds the body once: buildOrderHeader writes the header, then
 * buildOrderDetails adds the item lines, totals and footer through buildItemDetails. It then emits
 * that body twice, each copy after a title from buildReceiptTitle, which reads isOriginal to pick
 * the copy tag. The header must run before the item details, because it stores paymentType and
 * vatableSales in fields that the totals read. The fields totalAmount, totalDiscount and
 * amountPayable keep the last computed totals for callers.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

public class ReceiptReport2 {

    /**
     * Every line break in the receipt, across all builders, uses this CRLF sequence.
     */
    public String newline = "\r\n";

    /**
     * buildItemDetails overwrites this after its loop with the net value of the taxable lines
     * (their totals divided by 1.18125) plus the exempt line totals.
     */
    public double totalAmount = 0.0;
    /**
     * Parsed from the NetOffAmount attribute by buildOrderHeader and later added into
     * totalDiscount, so it appears in both Total Discount lines.
     */
    public double vatableSales = 0.0;
    public double totalDiscount;
    /**
     * Taxable plus exempt line totals from the last buildItemDetails call. It is printed as both
     * amount-payable lines and again as cash collected or outstanding balance.
     */
    public double amountPayable = 0.0;
    /**
     * Narrowed to a byte from the PaymentType attribute by the header; the payment split at the
     * end of buildItemDetails tests it against 0.
     */
    public byte paymentType;
    /**
     * Used only for the last item, and only when positive, where it is added to the rounded
     * round-off of that item.
     */
    public double roundingAdjust;
    /**
     * buildReport resets this to true before each run and clears it after the first title, so the
     * second copy is tagged [Duplicate].
     */
    public boolean isOriginal = true;
    /**
     * Set by buildReport and handed to DivisionLookup for the footer. Calling buildOrderDetails on
     * its own uses whatever was stored before, which is null on a fresh instance.
     */
    public Context context = null;

    /**
     * Returns two copies of one body, each behind its own title. If an exception occurs, the text
     * appended so far is still returned.
     */
    public String buildReport(Context context, ArrayList<ReceiptItem> itemList, Map<String, String> attributes, int mode) {

        StringBuilder rawdata = null;
        StringBuilder receiptReport = null;

        try {
            this.context = context;
            isOriginal = true;

            rawdata = new StringBuilder();
            receiptReport = new StringBuilder();

            int itemCounter;
            itemCounter= itemList.size();
            buildOrderHeader(rawdata, attributes);
            // The body is built once and appended to both copies, so both show identical figures
            // and the same printing time.
            buildOrderDetails(rawdata, itemList, attributes);
            // the first copy is the original, the second the duplicate
            for (int count = 0; count < 2; count++) {
                if (count == 0) {
                    // The title is built while isOriginal is still true and the flag changes only
                    // afterwards, so the first copy reads [Original].
                    receiptReport.append(buildReceiptTitle());
                    isOriginal = false;
                }
                else
                    receiptReport.append(buildReceiptTitle());
                receiptReport.append(rawdata);
            }
        } catch (Exception exp) {
            // Failures in buildReceiptTitle, such as a null company name, are caught here because
            // that method has no catch of its own.
            Logger.logException("generateOrderReport", exp, ReceiptReport2.class
                    .getSimpleName());
        }
        return receiptReport != null ? receiptReport.toString() : null;
    }

    /**
     * Writes the company block, the outlet, invoice, route and salesman block, and a three-line
     * column heading from the attributes and the fixed settings.
     */
    public final StringBuilder buildOrderHeader(StringBuilder report, Map attributes) {
        try {
            String customerName = CustomerInfo.customerName;
            String docPrefix = (String)attributes.get("DocumentPrefix");
            int docNo = TextFormat.toInt((String)attributes.get("DocumentNumber"));
            String currDate = TextFormat.formatNow("dd/MM/yyyy");
             // Stored on the instance rather than returned, because buildItemDetails reads it
             // later to split payment into cash or outstanding.
             paymentType = (byte)TextFormat.toInt((String)attributes.get("PaymentType"));
            vatableSales = TextFormat.toDouble(((String)attributes.get("NetOffAmount")));

            String presoldOrderPrefix = (String)attributes.get("PresoldOrderPrefix");
            // If PresoldOrderPrefix is absent, equals throws here. No header text has been
            // appended yet, so the receipt gets no header block, while paymentType and
            // vatableSales are already set.
            boolean presoldOrder =  !presoldOrderPrefix.equals("null");


            //Build the header information
            report.append(newline);
            report.append(TextFormat.repeat("-", 39));
            report.append(newline);
            report.append(TextFormat.pad("TEL", 10, 'R'));
            report.append(TextFormat.pad(":", 1, 'R'));
            report.append(TextFormat.pad(AppSettings.companyPhone, 14, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("TIN NUMBER", 10, 'R'));
            report.append(TextFormat.pad(":", 1, 'R'));
            report.append(TextFormat.pad(AppSettings.companyTin, 28, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("LOCATION", 10, 'R'));
            report.append(TextFormat.pad(":", 1, 'R'));
            report.append(TextFormat.pad(AppSettings.location, 28, 'R'));
            report.append(newline);
            report.append(TextFormat.repeat("-", 39));
            report.append(newline);
            report.append(TextFormat.pad("Outlet Name : ", 13, 'R'));
            report.append(TextFormat.pad(customerName, 34, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("Invoice No : ", 12, 'R'));
            // If DocumentPrefix is absent, Java string concatenation prints the word null in front
            // of the number.
            report.append(TextFormat.pad(docPrefix + docNo, 34, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("Date : ", 6, 'R'));
            report.append(TextFormat.pad(currDate, 34, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("PJP Code :", 10, 'R'));
            report.append(TextFormat.pad(RouteInfo.pjpCode, 8, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("Section :", 9, 'R'));
            report.append(TextFormat.pad(RouteInfo.section, 11, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("DSR Name : ", 10, 'R'));
            report.append(TextFormat.pad(SalesmanInfo.getName(), 34, 'R'));
            report.append(newline);
            report.append(TextFormat.repeat("-", 39));
            report.append(newline);
            // The heading lines follow the three lines each item gets: SKU, description and
            // discount; then unit, price, VAT and total; then levy and the amount before VAT.
            report.append(TextFormat.pad("SKU CODE", 8, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("DESCRIPTION", 21, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("DISC AMT", 8, 'L'));
            report.append(newline);
            report.append(TextFormat.pad("QTY", 3, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad(" ", 10, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("UNIT", 6, 'L'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("12.5%", 7, 'L'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("TOTAL AMT", 9, 'L'));
            report.append(newline);
            report.append(TextFormat.pad("CS/HF/QT/ST/PC", 14, 'R'));
            report.append(TextFormat.spaces(2));
            report.append(TextFormat.pad("PRICE", 6, 'R'));
            report.append(TextFormat.spaces(3));
            report.append(TextFormat.pad("VAT", 7, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("(GHS)", 5, 'R'));
            report.append(newline);
            report.append(TextFormat.pad("%5 GETFUND & NHIL", 17, 'R'));
            report.append(TextFormat.spaces(1));
            report.append(TextFormat.pad("AMT", 9, 'L'));
            report.append(newline);
            report.append(TextFormat.repeat("-", 39));
            report.append(newline);

        } catch (Exception exp) {
            Logger.logException("generateOrderHeader", exp, ReceiptReport2.class
                    .getSimpleName());
        }

        return report;
    }

    /**
     * Appends the item section, then a footer that DivisionLookup returns for the stored context,
     * then three blank lines.
     */
    public final StringBuilder buildOrderDetails(StringBuilder report, ArrayList<ReceiptItem> itemList, Map<String, String> attributes) {
        try {
            String customerId = attributes.get("CustomerID");

            report.append(buildItemDetails(itemList));

            report.append(newline);
            report.append(DivisionLookup.getReceiptFooter(context));
            report.append(newline);
            report.append(newline);
            report.append(newline);


        } catch (Exception exp) {
            Logger.logException("generateOrderDetails", exp,
                    ReceiptReport2.class.getSimpleName());
        }

        return report;
    }

    /**
     * Builds the title: the fixed trading name, the configured company name roughly centred, "VAT
     * Receipt", and the copy tag chosen by isOriginal.
     */
    public final StringBuilder buildReceiptTitle() {
        String centernewline = "";
        StringBuilder receiptTitle = new StringBuilder();
        centernewline = AppSettings.companyName;

        receiptTitle.append(newline);
        receiptTitle.append(newline);
        receiptTitle.append(TextFormat.pad("Northwind Trading Company", 30, 'L'));
        receiptTitle.append(newline);
        // centre the name on the 39-column line
        int spacing = (39 - centernewline.length())/2;
        // Example: a 19-character name gives (39 - 19) / 2 = 10, so the name is padded to width
        // 29. Integer division drops an odd column, and names longer than 39 characters give a
        // negative spacing.
        receiptTitle.append(TextFormat.pad(centernewline, centernewline.length() + spacing, 'L'));
        receiptTitle.append(newline);
        receiptTitle.append(TextFormat.pad("VAT Receipt", 25, 'L'));
        receiptTitle.append(newline);
        if (isOriginal) {
            receiptTitle.append(TextFormat.pad("[Original]", 24, 'L'));
        } else {
            receiptTitle.append(TextFormat.pad("[Duplicate]", 25, 'L'));
        }
        receiptTitle.append(newline);

        return receiptTitle;
    }

    /**
     * For each item it writes three lines and adds the levy, VAT and line total into running sums,
     * then writes two total blocks and the payment split. Per line, net = quantity × price −
     * quantity × discount; the levy is charged on net and VAT on net plus levy. If an exception
     * stops it, such as a null description, the partial text is returned.
     */
    public final String buildItemDetails(ArrayList itemList) {

        String report = "";
        ReceiptItem item;
        String description = null;
        String unitD = null;
        ArrayList<String > unids = new ArrayList<>();
        double product_total = 0.0;
        double totalVat = 0.0;
        double totalGetfundNHIL = 0.0;
        double exemptValue = 0.0;
        double taxableValue = 0.0;
        double TaxBase = 0.0;

        try {
            totalDiscount = 0.0;
            double productUnitPrice = 0.0;
            double lineItemDiscount = 0.0;
            double lineItemTotal = 0.0;
            double vat = 0.0;
            double getfundNhil = 0.0;
            double levyRate = 0.0;
            double vatRate = 0.0;
            double roundOff = 0.0;
            double roundOffTotal = 0.0;
            for (int i = 0; i < itemList.size(); i++) {
                item = (ReceiptItem) itemList.get(i);

                // Descriptions are cut to at most 24 characters before being padded into a 22-wide
                // column.
                description = String.valueOf(item.description.substring(0, Math.min(item.description.length(), 24)));
                unitD = item.unit;
                unids.add(unitD);
                // Only exempt == 1 zeroes price and discount; any other value is priced normally.
                // A zeroed line has a net of 0, so every amount on it is 0, including its share of
                // the exempt total.
                if (item.exempt == 1){
                    productUnitPrice = 0.0;
                    lineItemDiscount = 0.0;
                }
                else {
                    // Only non-exempt discounts are counted. This field is reset at the start of
                    // each build, so it covers only the current receipt.
                    totalDiscount += (item.quantity * item.discount);
                    productUnitPrice = item.unitPrice;
                    TextFormat.round(item.discount, CurrencySettings.decimalPlaces);
                    lineItemDiscount = item.quantity * item.discount;
                }
                roundOff = TextFormat.round(item.roundOff, CurrencySettings.decimalPlaces);
                TextFormat.round(roundOffTotal + roundOff, CurrencySettings.decimalPlaces);
                TaxBase = item.taxBase;
                // A zero tax base means no levy and no VAT, so the line goes into the exempt
                // bucket at its full net value.
                if(TaxBase!=0.0){
                    // the tax base less the levy rate less this share leaves the 12.5 % VAT rate
                    double otherRate = TaxBase - AppSettings.levyRate - 12.5;
                    levyRate = AppSettings.levyRate;
                    // Example: taxBase 17.5 with levyRate 5 gives otherRate 0 and vatRate 12.5,
                    // and taxBase 20 gives otherRate 2.5 and still vatRate 12.5. Any non-zero tax
                    // base therefore yields 12.5, up to floating-point error.
                    vatRate = item.taxBase - levyRate - otherRate;
                }
                else {
                    levyRate = 0.0;
                    vatRate = 0.0;
                }

                // GETFUND/NHIL are charged on the net value, VAT on the net value plus those levies
                double netValue = item.quantity * productUnitPrice - lineItemDiscount;
                // Example: quantity 2, price 10, discount 1, levy 5 and VAT 12.5 give net 18, levy
                // 0.9, product_total 18.9, VAT 2.3625 and a line total of 21.2625.
                getfundNhil = levyRate * netValue / 100;
                product_total = netValue + getfundNhil;
                vat = vatRate * product_total / 100;
                lineItemTotal = product_total + vat;
                totalVat += vat;
                totalGetfundNHIL += getfundNhil;

                // A line counts as exempt only when both levy and VAT are exactly 0, which happens
                // with a zero tax base or a zero net value. Otherwise its whole total, levies
                // included, counts as taxable.
                if(getfundNhil == 0.0 && vat == 0.0 ){
                    exemptValue +=  lineItemTotal;
                }else{
                    taxableValue += lineItemTotal;
                }
                double roundedRoundOff = TextFormat.round(roundOff, CurrencySettings.decimalPlaces);

                // Each item prints three lines that line up with the three heading lines written
                // by buildOrderHeader.
                report += TextFormat.pad(item.skuCode, 8, 'R');
                report += TextFormat.spacer(1);
                report += TextFormat.pad(description, 22, 'R');
                report += TextFormat.spacer(1);
                report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, lineItemDiscount), 5, 'L');

                report += newline;

                report += TextFormat.pad(unitD, 14, 'R');
                report += TextFormat.spacer(1);
                report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, productUnitPrice), 6, 'L');
                report += TextFormat.spacer(1);
                report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, vat), 7, 'L');
                report += TextFormat.spaces(1);
                report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, lineItemTotal), 9, 'L');

                report += newline;
                report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, getfundNhil), 17, 'R');
                report += TextFormat.spacer(1);
                report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, product_total), 10, 'L');
                report += newline;

                if(i== itemList.size()-1 && roundingAdjust > 0.0)
                    roundOffTotal = TextFormat.round(roundedRoundOff + roundingAdjust, CurrencySettings.decimalPlaces);
                else
                    roundOffTotal = roundedRoundOff;

                totalAmount += lineItemTotal;
            }

           // Adding the header's NetOffAmount here means the printed discount is the item
           // discounts plus that attribute, counted once per call because totalDiscount was reset
           // above.
           totalDiscount += vatableSales;

            report += TextFormat.repeat("-", 39);
            report += newline;

            // strip GETFUND/NHIL and VAT (1.05 * 1.125) from the taxable value, whose line totals
            // are already discounted
            totalAmount = taxableValue / 1.18125;
            // Continuing the example, 21.2625 / 1.18125 = 18, which is the net value. The divisor
            // equals 1.05 × 1.125, so it recovers the net only when AppSettings.levyRate is 5.
            // Exempt totals are added without division.
            totalAmount = (totalAmount + exemptValue);

            // The combined levy is split evenly between the GETFUND and NHIL lines; the example's
            // 0.9 prints as 0.45 on each.
            double getfundnhil = totalGetfundNHIL/2;

            report += TextFormat.pad("Total Amount", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalAmount), 25, 'R');
            report += newline;
            report += TextFormat.pad("Total Discount", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalDiscount), 25, 'R');
            report += newline;
            report += TextFormat.pad("GETFUND @ 2.5 %", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, getfundnhil), 25, 'R');
            report += newline;
            report += TextFormat.pad("NHIL @ 2.5 %", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, getfundnhil), 25, 'R');
            report += newline;
            report += TextFormat.pad("VAT @ 12.5 %", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalVat), 25, 'R');
            report += newline;

            // Amount payable is the gross of all lines, levies and VAT included; in the example it
            // is 21.2625.
            amountPayable = exemptValue + taxableValue;
            report += TextFormat.pad("Total Amount Payable", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amountPayable), 25, 'R');
            report += newline;

            report += TextFormat.repeat("-", 39);
            report += newline;
            report += TextFormat.pad(" ", 14, 'L');
            report += "Sale Summary";
            report += TextFormat.pad(" ", 10, 'R');
            report += newline;
            report += TextFormat.repeat("-", 39);
            report += newline;

            report += TextFormat.pad("Total Amount", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalAmount), 25, 'R');
            report += newline;
            report += TextFormat.pad("Total Discount", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalDiscount), 25, 'R');
            report += newline;
            report += TextFormat.pad("GETFUND&NHIL @ 5.0 %", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalGetfundNHIL), 25, 'R');
            report += newline;
            report += TextFormat.pad("VAT @ 12.5 %", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, totalVat), 25, 'R');
            report += newline;

            report += TextFormat.pad("Amount Payable", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amountPayable), 25, 'R');
            report += newline;
            double cashCollected = 0.0;
            double outstandingBalance = 0.0;
            // payment type 0 is paid in cash, anything else stays outstanding
            if(paymentType ==0){
                // The whole amount goes to one side or the other, so the two printed lines always
                // add up to the amount payable.
                cashCollected = amountPayable;
            }
            else{
                outstandingBalance = amountPayable;
            }

            report += TextFormat.pad("Cash Collected", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, cashCollected), 25, 'R');
            report += newline;

            report += TextFormat.pad("Outstanding Balance", 21, 'R');
            report += TextFormat.pad(":", 2, 'R');
            report += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, outstandingBalance), 25, 'R');
            report += newline;
            report += TextFormat.repeat("-", 39);
            report += newline;
            report += newline;
            // The printing time is read when the body is built, not per copy.
            String currentDateTime = "Printing Time: " + TextFormat.formatNow("h:mm a");
            report += TextFormat.pad("This receipt has been authorized by the ",48,'R');
            report += newline;
            report += TextFormat.pad("GHANA REVENUE AUTHORITY ",48,'R');
            report += newline;

            report += TextFormat.pad(currentDateTime, 48, 'R');
        } catch (Exception exp) {
            Logger.logException("generateItemTrnDetails", exp,
                    ReceiptReport2.class.getSimpleName());
        }
        return report;
    }

    /**
     * Holds the inputs for one receipt line. It is a non-static inner class, so creating one needs
     * an enclosing ReceiptReport2 instance, for example report.new ReceiptItem(). discount is per
     * unit and is multiplied by quantity, a taxBase of 0 means untaxed, and exempt 1 zeroes the
     * line.
     */
    public class ReceiptItem {
        public String skuCode;
        public String description;
        public double quantity;
        public int exempt;
        public double unitPrice;
        public double discount;
        public double roundOff;
        public String unit;
        public double taxBase;

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
        public void setExempt(int exempt) {
            this.exempt = exempt;
        }

        public void setUnit(String unit) { this.unit = unit;
        }

        public void setQuantity(double quantity) {

            this.quantity = quantity;
        }
        public void setSkuCode(String skuCode) {

            this.skuCode = skuCode;
        }
        public void setDescription(String description) {

            this.description = description;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }
        public void setRoundOff(double roundOff) {

            this.roundOff = roundOff;
        }
        public void setTaxBase(double taxBase) {

            this.taxBase = taxBase;
        }
    }
}
