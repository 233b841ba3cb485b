/*
 * Builds plain-text order documents for a 32-character-wide printout: a header block, item rows
 * with VAT-inclusive prices, a scheme section listing promotions, a totals summary, and then
 * either two labelled copies (buildVatReceipt) or signature lines under a title
 * (buildSalesDocument). The header methods store documentPrefix, documentNumber, paymentType and
 * balanceDue in fields. buildItemLines later reads those fields for the promotion lookup and the
 * summary, so a header method must run first on the same instance. buildItemLines resets and
 * refills the running totals and lists on each call. Exceptions are logged through Logger and not
 * rethrown, so callers receive whatever text was built before the failure.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.PromotionDao;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.DocumentType;
import app.util.Logger;
import app.util.TextFormat;

/**
 * Instance fields hold both per-document inputs and running totals, so one instance builds one
 * document at a time. firstCopy is only ever cleared, never set back to true, so the Original
 * marker appears once per instance.
 */
public class OrderReceiptBuilder {
    /**
     * Set by both build entry points before any other step. appendOrderDetails and buildItemLines
     * read it for the division and promotion lookups, so calling them directly on a fresh instance
     * leaves it null.
     */
    public Context context = null;

    /**
     * Scratch value overwritten for each line in both passes of buildItemLines. Lines of type 5
     * feed the gross total, and lines of type 4 or 7 skip promotion printing.
     */
    public int lineType;
    /**
     * newline is CRLF for every appended row. wrapLines breaks wrapped descriptions with a bare
     * "\n" instead.
     */
    public String currentName, currentDescription, newline = "\r\n", presoldPrefix = "";
    /**
     * subtotal, vatTotal and discountTotal are zeroed at the start of buildItemLines. netTotal is
     * set at its end, so these values describe only the most recent call.
     */
    public double unitPrice, lineAmount, netTotal, subtotal, discountTotal, vatTotal;
    public double totalAmount = 0;
    public ArrayList<String> itemNames;
    /**
     * Cast from the order map's integer, so values outside the byte range wrap. Zero puts the net
     * total under Cash Collected, and any other value moves it to Outstanding Balance.
     */
    public byte paymentType;

    /**
     * Subset of the passed lines whose charge type is 1 or whose discount is positive.
     * buildItemLines rebuilds it on each call and prints it in the scheme section.
     */
    public ArrayList<OrderLine> orderLines;
    /**
     * One entry per promotion plan number, merged from the cursor rows. It is cleared after the
     * first scheme line that prints it, so later lines print no promotions.
     */
    public ArrayList<PromotionItem> promotions;

    /**
     * Compared both with DocumentType.SALES_ORDER and with the literal 2. Value 2 selects the
     * invoice title and the price columns of layout 29.
     */
    public int documentType;

    public int documentNumber = 0;
    public String documentPrefix = null;
    public boolean firstCopy = true;
    /**
     * Copied as text from the order map's BalanceDueAmount. buildItemLines reformats it with
     * Double.parseDouble, so a null or non-numeric value throws there; the catch logs it and the
     * summary block is not appended.
     */
    public String balanceDue="0.0";

    /**
     * One printed item. A charge type of 1 removes the line from the subtotal and the item section
     * and lists it only in the scheme section. vatRate is a percentage, and discount is a per-unit
     * amount taken off the unit price before VAT is computed.
     */
    public class OrderLine {
        public String name;
        public String code;

        public String getName() {
            return name;
        }

        public void setExtraAmount(double a) {
            extraAmount = a;
        }

        public void setChargeType(int chargetype) {
            chargeType = chargetype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChargeType() {
            return chargeType;
        }

        public double quantity, discount, extraAmount, vatRate, unitPrice;
        public String description;
        public int lineType, chargeType;

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setLineType(int type) {
            lineType = type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setVatRate(double vatRate) {
            this.vatRate = vatRate;
        }

        public double getDiscount() {
            return discount;
        }

        public double getVatRate() {
            return vatRate;
        }

        public int getLineType() {
            return lineType;
        }
    }

    /**
     * One promotion plan's total as printed in the scheme section, built from one or more cursor
     * rows that share a plan number.
     */
    public class PromotionItem {
        /**
         * amount already includes the quantity: for a positive quantity it is the row amount times
         * the quantity, otherwise the row amount alone.
         */
        public double amount, quantity;
        public String description;
        public int planNumber;

        public String getDescription() {
            return description;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setPlanNumber(int planNumber) {
            this.planNumber = planNumber;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getAmount() {
            return amount;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getQuantity() {
            return quantity;
        }

        public int getPlanNumber() {
            return planNumber;
        }
    }


    /**
     * Appends the item, scheme and summary text from buildItemLines, then a blank line and the
     * division name. In buildVatReceipt it runs after appendReceiptHeader, which has set the
     * document number, prefix and balance fields that buildItemLines reads and has called
     * loadDivision.
     */
    public final StringBuilder appendOrderDetails(StringBuilder report, ArrayList<OrderLine> sales, Map<String, String> order) {
        try {

            String customerID = order.get("CustomerID");

            report.append(buildItemLines(sales));

            // Rounded to the currency's decimal places before any sign change.
            double netOffAmount = TextFormat.round(TextFormat.toDouble(order.get("NetOffAmount")), CurrencySettings.decimalPlaces);

            double balanceAmount = TextFormat.toDouble(order.get("BalanceDueAmount"));

            // A negative balance flips the net-off sign, so both values carry the same sign in the
            // creditSales steps below.
            if (balanceAmount < 0) {
                netOffAmount = -netOffAmount;
            }

            // Adds then removes the net-off with rounding at each step. Example: a balance of -50
            // and net-off 10 gives -10, then -60, then -50 again.
            double creditSales = TextFormat.round(balanceAmount + netOffAmount, CurrencySettings.decimalPlaces);

            creditSales = TextFormat.round(creditSales - netOffAmount, CurrencySettings.decimalPlaces);

            report.append(newline);
            report.append(DivisionLookup.getDivisionName(context) + newline);
        } catch (Exception e) {
            Logger.logException("generateOrderDetails", e, OrderReceiptBuilder.class.getSimpleName());
        }

        return report;
    }

    /**
     * Reads the order from a raw Map, casting each value to String, and fills the header fields,
     * then appends a fixed company, outlet and document block followed by the column headings.
     */
    public final StringBuilder appendReceiptHeader(
            StringBuilder report,
            Map order
    ) {
        try {

            String customerName = CustomerInfo.customerName;

            documentPrefix = ((String) order.get("DocumentPrefix"));
            // Stored for the invoice number shown below and for the promotion lookup in
            // buildItemLines.
            documentNumber = TextFormat.toInt(((String) order.get("DocumentNumber")));

            // The printed date is today's date, not a date from the order.
            String deliveryDate = TextFormat.formatCurrentDate("dd/MM/yyyy");

            int documentDivision = TextFormat.toInt(((String) order.get("DivisionID")));

            DivisionLookup.loadDivision(context, documentDivision);

            // The cast to byte wraps values outside -128..127.
            paymentType = (byte) TextFormat.toInt(((String) order.get("PaymentType")));

            String orderDeliveryDate = (String) order.get("OrderDeliveryDate");
            String deliveryRoute = (String) order.get("OrderDeliveryRoute");
            balanceDue = (String) order.get("BalanceDueAmount");

            String dsdNumber = (String) order.get("DSDNumber");

            double discountAmount = TextFormat.toDouble((String) order.get("NetOffAmount"));

            presoldPrefix = (String) order.get("PresoldOrderPrefix");

            // A missing PresoldOrderPrefix key makes get return null, and equals then throws. The
            // catch logs it, no header rows are appended, but the fields assigned above keep their
            // new values.
            if (presoldPrefix.equals("null"))
                presoldPrefix = "";

            double debitSalesAmount = TextFormat.toDouble((String) order.get("TotalDebitSales")),
                    otherSalesAmount = TextFormat.toDouble((String) order.get("TotalOtherItems")),
                    creditsAmount = TextFormat.toDouble(((String) order.get("TotalCreditSales")));

                report.append(TextFormat.repeat("-", 32) + newline);
                // Each label row is a label width, a one-character colon column and a value width.
                // Here 10 + 1 + 20 gives 31 characters against the 32-dash rules.
                report.append(TextFormat.pad("TEL", 10, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(AppSettings.companyPhone,
                        20, 'R') + newline);
                report.append(TextFormat.pad("VAT NUMBER", 10, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(" ", 20,
                        'R') + newline);
                report.append(TextFormat.pad("LOCATION", 10, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(AppSettings.location, 30,
                        'R') + newline);
                report.append(TextFormat.repeat("-", 32) + newline);
                // Label and value widths add up to 14 + 18 = 32, the full rule width.
                report.append(TextFormat.pad("Outlet Name : ", 14, 'R') + TextFormat.pad(customerName, 18, 'R') + newline);
                report.append(TextFormat.pad("Invoice No : ", 13, 'R') + TextFormat.pad(documentPrefix + documentNumber, 15, 'R') + newline);
                report.append(TextFormat.pad("Date : ", 6, 'R') + TextFormat.pad(deliveryDate, 18, 'R') + newline);
                report.append(TextFormat.pad("PJP Code : ", 11, 'R') + TextFormat.pad(RouteInfo.routeCode, 8, 'R') + newline);
                report.append(TextFormat.pad("Section :", 9, 'R') + TextFormat.pad(" ", 16, 'R') + newline);
                report.append(TextFormat.pad("DSR Name : ", 11, 'R') + TextFormat.pad(SalesmanInfo.getSalesmanName(), 21, 'R') + newline);
                report.append(TextFormat.repeat("-", 32) + newline);
                // The column widths 7 + 1 + 7 + 1 + 6 + 1 + 9 add up to 32.
                report.append(TextFormat.pad("Sku", 7, 'R') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad("Qty", 7, 'R') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad("Price", 6, 'L') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad("Amount", 9, 'L') + newline);

                report.append(TextFormat.repeat("-", 32) + newline);

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReceiptBuilder.class.getSimpleName());
        }

        return report;
    }

    /**
     * Same field setup as appendReceiptHeader, but read from a typed map. It then appends one of
     * two layouts: sales orders list only item names and quantities, and every other type adds
     * unit price and amount headings.
     */
    public final StringBuilder appendOrderHeader(StringBuilder report, Map<String, String> order, int documentType) {
        try {
            documentPrefix = (order.get("DocumentPrefix"));
            documentNumber = TextFormat.toInt((order.get("DocumentNumber")));

            paymentType = (byte) TextFormat.toInt((order.get("PaymentType")));
            balanceDue = (order.get("BalanceDueAmount"));

            double discountAmount = TextFormat.toDouble((order.get("NetOffAmount")));

            presoldPrefix = (order.get("PresoldOrderPrefix"));

            // As in appendReceiptHeader, a missing prefix key throws here, so no header rows are
            // appended while the fields set above keep their values.
            if (presoldPrefix.equals("null"))
                presoldPrefix = "";

            double debitSalesAmount = TextFormat.toDouble((order.get("TotalDebitSales"))),
                    otherSalesAmount = TextFormat.toDouble((order.get("TotalOtherItems"))),
                    creditsAmount = TextFormat.toDouble((order.get("TotalCreditSales")));

            report.append(TextFormat.repeat("-", 32) + newline);
            if (documentType == DocumentType.SALES_ORDER) {

                report.append(TextFormat.pad("ORDER NO.: ", 12, 'R') + TextFormat.pad(documentPrefix + documentNumber, 18, 'R') + newline);
                report.append(TextFormat.pad("DATE: ", 12, 'R') + TextFormat.pad(TextFormat.formatCurrentDate("dd/MM/yyyy"), 10, 'R') + newline);
                // The time comes from formatting the current date and time, then passing that text
                // to formatTime.
                report.append(TextFormat.pad("TIME: ", 12, 'R') + TextFormat.pad(TextFormat.formatTime(TextFormat.formatCurrentDate("dd/MM/yyyy HH:mm:ss"), true), 9, 'R') + newline);
                report.append(TextFormat.pad("SELLER: ", 12, 'R') + TextFormat.pad(RouteInfo.routeCode, 30, 'R') + newline);
                report.append(TextFormat.pad("CUSTOMER: ", 12, 'R') + TextFormat.pad(CustomerInfo.customerName, 30, 'R') + newline);
                report.append(TextFormat.pad("MARKET: ", 12, 'R') + TextFormat.pad(CustomerInfo.market, 20, 'R') + newline);
                report.append(TextFormat.pad("Items", 7, 'R') + TextFormat.pad("Qty", 25, 'L') + newline);
            } else {
                // Invoice rows add a one-space column after the 12-wide label, so values start one
                // column later than in the sales-order layout.
                report.append(TextFormat.pad("INVOICE NO.: ", 12, 'R') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad(documentPrefix + documentNumber, 18, 'R') + newline);
                report.append(TextFormat.pad("DATE: ", 12, 'R') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad(TextFormat.formatCurrentDate("dd/MM/yyyy"), 10, 'R') + newline);
                report.append(TextFormat.pad("TIME: ", 12, 'R') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad(TextFormat.formatTime(TextFormat.formatCurrentDate("dd/MM/yyyy HH:mm:ss"), true), 9, 'R') + newline);
                report.append(TextFormat.pad("SELLER: ", 12, 'R') + TextFormat.pad(" ", 1, 'R') + TextFormat.pad(RouteInfo.routeCode, 30, 'R') + newline);
                // Width 13 here equals the 12-wide label plus the one-space column used in the
                // rows above, keeping the values aligned.
                report.append(TextFormat.pad("CUSTOMER: ", 13, 'R') + TextFormat.pad(CustomerInfo.customerName, 30, 'R') + newline);
                report.append(TextFormat.pad("MARKET: ", 13, 'R') + TextFormat.pad(CustomerInfo.market, 20, 'R') + newline);
                report.append(TextFormat.pad("Items", 7, 'R') + newline);
                report.append(TextFormat.pad("Qty", 4, 'R') + TextFormat.pad(" ", 7, 'R') + TextFormat.pad("Unit Price", 10, 'L') + TextFormat.pad(" ", 3, 'R') + TextFormat.pad("Amount", 8, 'L') + newline);

            }
            report.append(TextFormat.repeat("-", 32) + newline);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReceiptBuilder.class.getSimpleName());
        }
        return report;
    }

    /**
     * Returns a new builder each call with the company and VAT receipt lines. The first call on an
     * instance adds the Original marker and clears firstCopy, so every later call, including those
     * for later receipts from the same instance, adds Duplicate.
     */
    public StringBuilder appendCopyHeader() {
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append(newline);
        headerBuilder.append(TextFormat.pad(" ", 3, 'L') + "Example Foods Ltd" + TextFormat.pad(" ", 7, 'R') + newline);
        headerBuilder.append(TextFormat.pad(" ", 3, 'L') + AppSettings.headerText + TextFormat.pad(" ", 7, 'R') + newline);

        headerBuilder.append(TextFormat.pad(" ", 7, 'L') + "VAT Receipt" + TextFormat.pad(" ", 12, 'R') + newline);

        // only the first printed copy is marked as the original
        if (firstCopy) {

            headerBuilder.append(TextFormat.pad(" ", 3, 'L') + "[Original]" + TextFormat.pad(" ", 12, 'R') + newline);
            firstCopy = false;
        } else {

            headerBuilder.append(TextFormat.pad(" ", 3, 'L') + "[Duplicate]" + TextFormat.pad(" ", 12, 'R') + newline);
        }
        return headerBuilder;
    }

    /**
     * Builds the header and body once into report, then appends them twice, each time after a copy
     * header. The document therefore contains an Original copy followed by a Duplicate copy on a
     * fresh instance.
     */
    public String buildVatReceipt(final Context context,
                                  final ArrayList<OrderLine> sales,
                                  final Map<String, String> order,
                                  int documentType) {
        StringBuilder indentReport = null;
        try {

            this.context = context;
            StringBuilder report = new StringBuilder();
            indentReport = new StringBuilder();

            // Stored before the body is built because buildItemLines reads this field to choose
            // row layouts.
            this.documentType = documentType;

            int nooflines = sales.size();

            appendReceiptHeader(report, order);
            appendOrderDetails(report, sales, order);

            // Runs for i = 0 and i = 1. Both branches make the same call, and the Original or
            // Duplicate label comes only from the firstCopy state.
            for (int i = 0; i <= 1; i++) {
                if (i == 0)
                    indentReport.append(appendCopyHeader());
                else
                    indentReport.append(appendCopyHeader());
                // The same body text follows each copy header, so both copies show identical
                // totals.
                indentReport.append(report);
            }

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, OrderReceiptBuilder.class.getSimpleName());
        }
        return indentReport.toString();
    }

    /**
     * Works in four steps. First it prints item rows for lines whose charge type is not 1 and
     * collects scheme lines. Then it loads promotions for the stored document number and merges
     * them per plan. Next it prints the scheme section, and finally the summary. Each element of
     * rawResult must be an OrderLine; any other element throws ClassCastException, which is caught
     * and returns the text built so far.
     */
    public final String buildItemLines(final ArrayList rawResult) {
        String finalResult = null;
        try {
            itemNames = new ArrayList<String>();

            int allLines = 0;
            // Totals start from zero on each call, so repeated calls do not accumulate.
            subtotal = vatTotal = discountTotal = 0;

            orderLines = new ArrayList<OrderLine>();
            finalResult = "";
            double vat = 0;
            double grossTotal = 0;

            for (int i = 0; i < rawResult.size(); i++) {
                OrderLine orderLine = (OrderLine) rawResult.get(i);

                // free and discounted lines are listed again in the scheme section
                if (orderLine.getChargeType() == 1 || orderLine.getDiscount() > 0) {
                    orderLines.add(orderLine);
                }

                lineType = orderLine.getLineType();
                currentDescription = orderLine.getDescription();
                currentName = orderLine.getName();

                itemNames.add(currentName);

                // The unitPrice field is zeroed for charge type 1, but lineAmount below still uses
                // the line's own price.
                if (orderLine.getChargeType() == 1) {
                    unitPrice = 0;
                } else {
                    unitPrice = orderLine.getUnitPrice();

                    TextFormat.round(orderLine.getDiscount(), CurrencySettings.getDecimalPlaces());
                }

                // Example: unit price 12.5 and quantity 4 give 50. For charge type 1 lines this
                // amount is computed but kept out of the subtotal.
                lineAmount = orderLine.getUnitPrice() * orderLine.getQuantity();

                // The subtotal adds unrounded amounts; rounding to currency places happens only
                // after this addition.
                if (orderLine.getChargeType() != 1)
                    subtotal += lineAmount;

                if (lineType == 5)
                    grossTotal = TextFormat.round(grossTotal + lineAmount, CurrencySettings.getDecimalPlaces());

                if (allLines == 0)
                    allLines = 1;

                // Each printed item takes the description wrapped to 32 characters, then a row
                // starting with the item name.
                if (orderLine.getChargeType() != 1) {
                    finalResult = finalResult + wrapLines(currentDescription, 32) + newline;

                    if (orderLine.getChargeType() == 1)
                        finalResult += TextFormat.pad("FOC", 7, 'R') + TextFormat.spaces(1);
                    else if (documentType == DocumentType.SALES_ORDER)
                        finalResult += TextFormat.pad(currentName, 32, 'L') + newline + newline;
                    else
                        finalResult += TextFormat.pad(currentName, 7, 'R');

                    lineAmount = TextFormat.round(lineAmount, CurrencySettings.getDecimalPlaces());

                    // VAT is charged on the discounted unit price. Example: price 10, discount 1,
                    // rate 15 and quantity 2 add 9 × 0.15 × 2 = 2.7 to vatTotal.
                    if (orderLine.getVatRate() > 0) {
                        vat = orderLine.getVatRate();
                        vatTotal += (orderLine.getUnitPrice() - orderLine.getDiscount()) *
                                (vat / 100) *
                                orderLine.getQuantity();

                        // Layout 29 prints prices only for document type 2, in columns 10 + 1 + 14
                        // wide. Other document types under this layout get no price row for the
                        // item.
                        if (RouteInfo.getLayoutCode() == 29) {
                            if (documentType == 2) {
                                // Printed figures include VAT on the undiscounted price. Example:
                                // unit 10 at 15% prints 11.5, and an amount of 20 prints 23.
                                finalResult = finalResult
                                        + TextFormat.pad(TextFormat.formatDecimal(unitPrice * (vat / 100) + unitPrice
                                        , CurrencySettings.getDecimalPlaces()), 10, 'L')
                                        + TextFormat.spaces(1)
                                        + TextFormat.pad(TextFormat.formatDecimal(lineAmount * (vat / 100) + lineAmount
                                        , CurrencySettings.getDecimalPlaces()), 14, 'L') + newline + newline;
                            }
                        } else {
                            // Other layouts use narrower columns, 6 + 1 + 9, with a single
                            // newline.
                            finalResult = finalResult
                                    + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(),
                                    unitPrice * (vat / 100) + unitPrice), 6, 'L')
                                    + TextFormat.spaces(1)
                                    + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(),
                                    lineAmount * (vat / 100) + lineAmount), 9, 'L') + newline;
                        }
                    } else {

                        if (RouteInfo.getLayoutCode() == 29) {
                            if (documentType == 2) {
                                finalResult = finalResult
                                        + TextFormat.pad(TextFormat.formatDecimal(unitPrice, CurrencySettings.getDecimalPlaces()), 10, 'L')
                                        + TextFormat.spaces(1)
                                        + TextFormat.pad(TextFormat.formatDecimal(lineAmount, CurrencySettings.getDecimalPlaces()), 14, 'L') + newline + newline;
                            }
                        } else {
                            finalResult = finalResult
                                    + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unitPrice), 6, 'L')
                                    + TextFormat.spaces(1)
                                    + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineAmount), 9, 'L') + newline;
                        }
                        // Zero-rate lines reset vat, so the VAT@ label in the summary shows the
                        // rate of the last priced item line, or 0 when that line had no VAT.
                        vat = 0;
                    }
                }
            }

            // Closes the item section even when no item rows were printed.
            finalResult = finalResult + TextFormat.repeat("-", 32) + newline;

            // The lookup uses the document number and prefix stored by a header method. A null
            // cursor leaves the promotions list empty.
            Cursor promotion = PromotionDao.getPromotions(context, documentNumber, documentPrefix);
            promotions = new ArrayList<PromotionItem>();

            if (promotion != null) {
                // Holds the plan numbers already seen, parallel to promotions, so that a repeated
                // plan is merged instead of added.
                ArrayList<Integer> planNumbers = new ArrayList<Integer>();

                if (promotion.moveToFirst()) {
                    do {
                        PromotionItem promotionItem = new PromotionItem();
                        String description = promotion.getString(promotion.getColumnIndex("PromotionDescription"));
                        int planNumber = promotion.getInt(promotion.getColumnIndex("PromotionPlanNumber"));
                        double amount = promotion.getDouble(promotion.getColumnIndex("PromotionAmount"));
                        double quantity = promotion.getDouble(promotion.getColumnIndex("PromotionQuantity"));

                        // The first row and a row with an unseen plan number both create a new
                        // entry.
                        if (planNumbers.size() == 0 && promotions.size() == 0) {
                            planNumbers.add(planNumber);
                            if (quantity > 0) {
                                // Example: amount 5 with quantity 2 stores 10; with quantity 0 it
                                // stores 5.
                                promotionItem.setAmount(amount * quantity);
                            } else {
                                promotionItem.setAmount(amount);
                            }
                            promotionItem.setQuantity(quantity);
                            promotionItem.setDescription(description);
                            promotionItem.setPlanNumber(planNumber);
                            promotions.add(promotionItem);
                        } else {
                            // rows of the same plan are summed into one entry
                            if (planNumbers.contains(planNumber)) {
                                for (int j = 0; j < promotions.size(); j++) {
                                    if (promotions.get(j).getPlanNumber() == planNumber) {
                                        PromotionItem item = promotions.get(j);
                                        // Merged rows add amount × quantity, or the amount alone
                                        // when the quantity is not positive, and the last row's
                                        // description wins. Example: plan 7 rows (amount 5, qty 2)
                                        // then (5, 3) give amount 25, quantity 5.
                                        item.setAmount(promotions.get(j).getAmount() + (quantity > 0 ? amount * quantity : amount));
                                        item.setQuantity(promotions.get(j).getQuantity() + quantity);
                                        item.setDescription(description);
                                        item.setPlanNumber(planNumber);
                                        promotions.set(j, item);
                                        break;
                                    }
                                }
                            } else {
                                planNumbers.add(planNumber);
                                if (quantity > 0) {
                                    promotionItem.setAmount(amount * quantity);
                                } else {
                                    promotionItem.setAmount(amount);
                                }
                                promotionItem.setQuantity(quantity);
                                promotionItem.setDescription(description);
                                promotionItem.setPlanNumber(planNumber);
                                promotions.add(promotionItem);
                            }
                        }
                    } while (promotion.moveToNext());
                }
                promotion.close();
            }

            double totalFreeItems = 0;

            // The scheme section appears only when at least one line had charge type 1 or a
            // positive discount.
            if (orderLines.size() > 0) {
                // The Qty heading is added only for layout 29, matching the quantity rows that
                // layout prints for charge type 1 lines.
                finalResult = finalResult + "Scheme Description" + TextFormat.pad(" ", 2, 'L') + (RouteInfo.getLayoutCode() == 29 ? TextFormat.pad("Qty", 11, 'L') : "") + newline;
                finalResult += TextFormat.repeat("-", 32) + newline;

                for (int i = 0; i < orderLines.size(); i++) {
                    OrderLine orderLine = orderLines.get(i);

                    lineType = orderLine.getLineType();
                    currentDescription = orderLine.getDescription();
                    currentName = orderLine.getName();

                    itemNames.add(currentName);

                    // Charge type 1 lines are printed only here. Layout 29 prints the name on a
                    // full-width row and counts its quantity toward the free quantity total. Other
                    // layouts print the name with a fixed 0.0 price.
                    if (orderLine.getChargeType() == 1) {
                        unitPrice = 0;

                        finalResult = finalResult + wrapLines(currentDescription, 32) + newline;

                        if (RouteInfo.getLayoutCode() == 29) {
                            finalResult += TextFormat.pad(currentName, 32, 'L')
                                    + newline + newline;
                            totalFreeItems += orderLine.getQuantity();
                        } else {
                            finalResult += TextFormat.pad(currentName, 9, 'R');
                            finalResult += TextFormat.pad(String.valueOf(0.0), 10, 'L')
                                    + newline;
                        }
                    }

                    // Lines of type 4 or 7 print no promotions. The check also stops here once the
                    // list has been cleared by an earlier scheme line.
                    if (lineType == 4 || lineType == 7 || promotions.size() <= 0)
                        continue;

                    // All merged promotions print under the first eligible scheme line, each as a
                    // negative amount. Each amount is rounded to currency places before it is
                    // added to discountTotal.
                    for (int j = 0; j < promotions.size(); j++) {

                        // Keeps at most the first 25 characters; shorter descriptions are kept
                        // whole.
                        currentDescription = promotions.get(j).getDescription().substring(0,
                                Math.min(promotions.get(j).getDescription().length(), 25));

                        currentName = "";
                        double amount = TextFormat.round(promotions.get(j).getAmount(), CurrencySettings.getDecimalPlaces());
                        discountTotal += amount;

                        finalResult += TextFormat.pad(currentDescription, 12, 'R') + TextFormat.spaces(1);
                        finalResult += TextFormat.pad(currentName, 9, 'R');

                        finalResult += TextFormat.pad("-" +
                                TextFormat.formatNumber(amount), 10, 'L')
                                + newline;
                    }
                    // Clearing here means promotions are printed and counted into discountTotal
                    // only once per document.
                    promotions.clear();
                }
            }

            totalAmount = subtotal;
            // Example: subtotal 20, promotions 2 and VAT 2.7 give a net total of 20.7.
            double totalFinal = TextFormat.round(totalAmount - discountTotal + vatTotal, CurrencySettings.getDecimalPlaces());

            netTotal = totalFinal;

            double paidAmount = netTotal;
            double unpaid = 0;

            // For a non-zero payment type the whole net total becomes outstanding and nothing is
            // shown as collected.
            if (paymentType != 0) {
                unpaid = paidAmount;
                paidAmount = 0;
            }

            // Layout 29 without a scheme section skips this rule, because the item section is
            // already closed by one.
            if (RouteInfo.getLayoutCode() != 29 || orderLines.size() > 0){
                finalResult = finalResult + TextFormat.repeat("-", 32) + newline;
            }

            // Amount Payable shows this reformatted order balance, not the net total computed
            // above.
            balanceDue = TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), Double.parseDouble(balanceDue));

            // Layout 29 prints a short summary: the invoice amount only for document type 2, then
            // the summed quantity of charge type 1 lines.
            if (RouteInfo.getLayoutCode() == 29) {
                if (documentType == 2) {
                    finalResult += TextFormat.pad("TOTAL INV AMOUNT", 21, 'R') + TextFormat.pad(TextFormat.formatDecimal(subtotal, CurrencySettings.getDecimalPlaces()), 11, 'L') + newline;
                }

                finalResult += TextFormat.pad("FREE PROMO QTY", 21, 'R') +
                        TextFormat.pad(TextFormat.formatDecimal(totalFreeItems, CurrencySettings.getDecimalPlaces()) + "PCS", 11, 'L') + newline;
            } else {

                // All other layouts print the full summary: total, discount, VAT, payable,
                // collected and outstanding, each as a 21-wide label, a colon column and a 10-wide
                // value.
                finalResult += TextFormat.pad(" ", 2, 'L') + "Sales Summary" + TextFormat.pad(" ", 10, 'R') + newline;
                finalResult += TextFormat.repeat("-", 32) + newline;
                finalResult += TextFormat.pad("Total Amount", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad((TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), subtotal)), 10, 'R') + newline;
                finalResult += TextFormat.pad("Total Discount", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad((TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), discountTotal)), 10, 'R') + newline;
                finalResult += TextFormat.pad("VAT@ " + vat + "%", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad((TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), vatTotal)), 10, 'R') + newline;
                finalResult += TextFormat.pad("Amount Payable", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad((balanceDue), 10, 'R') + newline;
                finalResult += TextFormat.pad("Cash Collected", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad((TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), paidAmount)), 10, 'R') + newline;
                finalResult += TextFormat.pad("Outstanding Balance", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad((TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unpaid)), 10, 'R') + newline;
                finalResult += TextFormat.repeat("-", 32);
                finalResult += "* Thank You for your Business" + newline;
                finalResult += "* For " + TextFormat.pad(AppSettings.getCompanyName(), 15, 'R') + newline;
            }
        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, OrderReceiptBuilder.class.getSimpleName());
        }
        return finalResult;
    }


    /**
     * Appends blank spacing and two signature rows, each a 15-wide label followed by a 16-dash
     * line.
     */
    public final StringBuilder appendSignatures(StringBuilder report) {
        try {
            report.append(TextFormat.repeat(" ", 30) + newline + newline + newline);
            report.append(TextFormat.pad("SELLER SIGN : ", 15, 'R') + TextFormat.repeat("-", 16) + newline + newline + newline + newline);
            report.append(TextFormat.pad("CUSTOMER SIGN : ", 15, 'R') + TextFormat.repeat("-", 16) + newline + newline + newline);
            report.append(TextFormat.repeat(" ", 30) + newline + newline);

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReceiptBuilder.class.getSimpleName());
        }

        return report;
    }

    /**
     * Builds the header, items and signatures into report, then writes a title block first and
     * appends report after it. The inner try lets signatures and the title still be added when the
     * item body fails.
     */
    public String buildSalesDocument(final Context context,
                                     final ArrayList<OrderLine> sales,
                                     final Map<String, String> order,
                                     int type) {

        StringBuilder indentReport = null;

        try {

            this.context = context;
            StringBuilder report = new StringBuilder();
            indentReport = new StringBuilder();

            // Must be set before buildItemLines runs, because that method chooses its row layouts
            // from this field.
            this.documentType = type;

            appendOrderHeader(report, order, type);

            try {
                String customerID = order.get("CustomerID");

                report.append(buildItemLines(sales));
            } catch (Exception e) {
                Logger.logException("generateOrderDetails", e, OrderReceiptBuilder.class.getSimpleName());
            }

            appendSignatures(report);

            indentReport.append(newline);
            // Type 2 gets the invoice title and the sales-order type gets the order title; any
            // other type gets no title line before the fixed name line.
            if (type == 2) {
                indentReport.append(TextFormat.pad(" ", 9, 'L') + "SALES INVOICE" + TextFormat.pad(" ", 12, 'R') + newline);
            }
            if (type == DocumentType.SALES_ORDER) {
                indentReport.append(TextFormat.pad(" ", 9, 'L') + "SALES ORDER" + TextFormat.pad(" ", 12, 'R') + newline);
            }
            indentReport.append(newline);
            indentReport.append(TextFormat.pad(" ", 9, 'L') + "SAMPLE TRADING" + TextFormat.pad(" ", 12, 'R') + newline);

            indentReport.append(report);

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, OrderReceiptBuilder.class.getSimpleName());
        }

        return indentReport.toString();
    }

    /**
     * Greedy word wrap: splits on spaces, appends each word followed by a space, and starts a new
     * "\n" line when the next word would pass lineLength. Example at width 5: "ab cd ef" gives "ab
     * cd \nef ". The trailing space counts toward length, so a line can hold lineLength + 1
     * characters. A null line makes the tokenizer throw before builder is created, so the final
     * toString throws NullPointerException to the caller.
     */
    public final String wrapLines(String line, int lineLength) {
        StringBuilder builder = null;
        int length = 0;
        try {
            StringTokenizer spaceSeparated = new StringTokenizer(line, " ");
            String word;
            builder = new StringBuilder(line.length());
            while (spaceSeparated.hasMoreTokens()) {
                word = spaceSeparated.nextToken();
                // Words longer than the width are cut, the first piece filling what is left of the
                // current line. Example at width 5 from an empty line: "abcdefghijk" becomes
                // "abcde\n", "fghij\n", then "k ".
                while (word.length() > lineLength) {
                    // After a word that exactly fills the line plus its space, length is
                    // lineLength + 1. Breaking first keeps lineLength - length from going negative
                    // in the substring below.
                    if (length > lineLength) {
                        builder.append("\n");
                        length = 0;
                    }
                    builder.append(word.substring(0, lineLength - length) + "\n");
                    word = word.substring(lineLength - length);
                    length = 0;
                }
                // Checks the word alone, without its trailing space, so a word that ends exactly
                // at the width stays on the current line.
                if (length + word.length() > lineLength) {
                    builder.append("\n");
                    length = 0;
                }

                builder.append(word);
                builder.append(" ");
                length += (word.length() + 1);
            }
        } catch (Exception e) {
            Logger.logException("addNewLineBreaks", e, OrderReceiptBuilder.class.getSimpleName());
        }
        return builder.toString();
    }
}
