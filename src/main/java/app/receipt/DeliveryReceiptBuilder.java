/*
 * Builds the plain text of a delivery receipt, with 32-character rule lines, from a map of order
 * values and a list of order items. generateReport stores the context, then calls
 * appendOrderHeader and appendOrderDetails in that order. appendOrderDetails takes its item,
 * promotion, summary and trade-price lines from buildItemTrnDetails. The header step stores the
 * document prefix, document number and balance due in fields that the item build reads later, so
 * the header must run first. Errors are logged, not thrown, and a failed item build gives an empty
 * report.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.PromotionDao;
import app.model.RouteInfo;
import app.model.TaxInfo;
import app.util.Logger;
import app.util.TextFormat;

/**
 * One instance keeps its running totals and current-item values in public fields. Each call
 * overwrites these fields, and the values from the last item remain after a build.
 */
public class DeliveryReceiptBuilder {
    public String itemName;
    public String itemReference;
    public int itemType;
    /**
     * Every printed line ends in a carriage return and line feed. All the append and build methods
     * use this field instead of a fixed separator.
     */
    public String lineSeparator = "\r\n";
    /**
     * For each item with a positive percentage, adds (price minus discount) times the percentage
     * times the quantity. It is reset to zero at the start of each item build.
     */
    public double vatTotal = 0;
    public double netSaleTotal = 0;
    public String presoldPrefix = "";
    public Context context = null;
    public ArrayList<String> itemReferences;
    /**
     * Items that get a place in the scheme section: those with flag 1, those with a positive
     * discount, or every item when the order has a positive NetOffAmount. Each item build rebuilds
     * this list.
     */
    public ArrayList<OrderItem> schemeItems;
    /**
     * Sum of price times quantity over the items whose flag is not 1, added before any rounding.
     */
    public double grossTotal;
    public double unitPrice;
    public double lineAmount;
    public double discountTotal;
    /**
     * Promotion rows read from the database, with one entry per plan number. The list is emptied
     * once its rows have been printed under a scheme item.
     */
    public ArrayList<PromotionSummary> promotions;
    /**
     * Set by appendOrderHeader. Together with documentPrefix it forms the printed invoice number
     * and the key for the promotion lookup in buildItemTrnDetails.
     */
    public int invoiceNumber = 0;
    public String documentPrefix = null;
    /**
     * Holds the raw BalanceDueAmount text after the header step and the formatted amount after the
     * item build. If no header was built, the item build parses the default "0.0".
     */
    public String balanceDue = "0.0";

    /**
     * Appends the title block, the customer, invoice and route lines, and the column headings to
     * the given builder, then returns it. It also stores the prefix, number, balance due and
     * presold prefix in fields. An exception is logged, and the builder comes back holding
     * whatever lines were appended before the failure.
     */
    public final StringBuilder appendOrderHeader(StringBuilder orderHeader, Map<String, String> info) {
        try {
            documentPrefix = info.get("DocumentPrefix");

            invoiceNumber = TextFormat.toInt(info.get("DocumentNumber"));
            String invoiceDate = TextFormat.currentDate("dd/MM/yyyy");
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK always gives one of the seven constants below, so dayOfWeek gets a full
            // name. That leaves enough characters for the three-letter cut, e.g. Monday gives
            // "MON" for the Section line.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            String dayOfWeek = "";
            switch (day) {
                case Calendar.SUNDAY:
                    dayOfWeek = "SUNDAY";
                    break;
                case Calendar.MONDAY:
                    dayOfWeek = "MONDAY";
                    break;
                case Calendar.TUESDAY:
                    dayOfWeek = "TUESDAY";
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeek = "WEDNESDAY";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "THURSDAY";
                    break;
                case Calendar.FRIDAY:
                    dayOfWeek = "FRIDAY";
                    break;
                case Calendar.SATURDAY:
                    dayOfWeek = "SATURDAY";
                    break;
            }

            String dayShortName = dayOfWeek.substring(0, 3);
            int paymentMode = TextFormat.toInt(info.get("PaymentType"));
            balanceDue = info.get("BalanceDueAmount");
            double netOff = TextFormat.toDouble(info.get("NetOffAmount"));
            presoldPrefix = info.get("PresoldOrderPrefix");
            // The literal text "null" is treated as no prefix, and so is a missing key.
            if(presoldPrefix == null || presoldPrefix.equals("null")){
                presoldPrefix = "";
            }
            double totalDebitSales = TextFormat.toDouble(info.get("TotalDebitSales"));
            double totalOtherItems = TextFormat.toDouble(info.get("TotalOtherItems"));
            double totalCreditSales = TextFormat.toDouble(info.get("TotalCreditSales"));

            // The lines are laid out in fixed-width columns, with pad widths chosen to fit inside
            // the 32-character rule lines.
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad(" ", 6, 'L'));
            orderHeader.append("Northwind Supplies Co");
            orderHeader.append(lineSeparator);
            orderHeader.append(AppSettings.headerText);
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad(" ", 5, 'L'));
            orderHeader.append("TIN-");
            orderHeader.append(TextFormat.pad(AppSettings.companyTin, 10, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad(" ", 7, 'L'));
            orderHeader.append("Delivery Receipt");
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.repeat("-", 32));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("POP: ", 5, 'R'));
            orderHeader.append(TextFormat.pad(CustomerInfo.customerCode, 25, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("POP TIN No: ", 12, 'R'));
            orderHeader.append(TextFormat.pad(TaxInfo.taxNumber, 10, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("Invoice No: ", 12, 'R'));
            // The prefix is followed directly by the number, e.g. prefix "DR" and number 42 give
            // "DR42".
            String invoiceNoTemp = documentPrefix+invoiceNumber;
            orderHeader.append(TextFormat.pad(invoiceNoTemp, 20, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("POP Name: ", 10, 'R'));
            orderHeader.append(TextFormat.pad(CustomerInfo.customerName, 20, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("Date: ", 6, 'R'));
            orderHeader.append(TextFormat.pad(invoiceDate, 10, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("PJP: ", 5, 'R'));
            orderHeader.append(TextFormat.pad(RouteInfo.pjpName, 15, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("Order Booker: ", 14, 'R'));
            orderHeader.append(TextFormat.pad(RouteInfo.orderBooker, 18, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("Section: ", 9, 'R'));
            // Shows the order booker and the short day name, e.g. booker B7 on a Monday gives
            // "B7,MON".
            orderHeader.append(TextFormat.pad(RouteInfo.orderBooker + "," + dayShortName, 23, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.repeat("=", 32));
            orderHeader.append(lineSeparator);
            // Column headings for the item lines that follow: the name and amount on one line,
            // then QTY on the next.
            orderHeader.append(TextFormat.pad("SKU", 3, 'R'));
            orderHeader.append(TextFormat.pad(" ", 20, 'R'));
            orderHeader.append(TextFormat.pad("Amount", 9, 'L'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.pad("QTY", 6, 'R'));
            orderHeader.append(lineSeparator);
            orderHeader.append(TextFormat.repeat("=", 32));
            orderHeader.append(lineSeparator);

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, DeliveryReceiptBuilder.class.getSimpleName());
        }
        return orderHeader;
    }

    /**
     * Appends the item text from buildItemTrnDetails and then the division footer. It returns null
     * when the item build failed, which lets generateReport drop the whole receipt. Other
     * exceptions are logged, and the builder is returned with whatever was appended so far.
     */
    public final StringBuilder appendOrderDetails(StringBuilder orderDetails,
                                             ArrayList<OrderItem> orderItems,
                                             Map<String, String> info) {
        try {
            String customerId = info.get("CustomerID");

            // Reads documentPrefix, invoiceNumber and balanceDue, which appendOrderHeader must
            // already have set on this instance.
            String itemDetails = buildItemTrnDetails(orderItems, info);
            if (itemDetails == null)
                return null;
            orderDetails.append(itemDetails);

            double netOffAmount = TextFormat.round(TextFormat.toDouble(info.get("NetOffAmount")), CurrencySettings.decimalPlaces);
            double balanceDueAmount = TextFormat.toDouble(info.get("BalanceDueAmount"));
            short paidOption = balanceDueAmount < 0 ? (short) -1 : (short) (balanceDueAmount == 0 ? 0 : 1);

            orderDetails.append(lineSeparator);
            // The footer is looked up with the context that generateReport stored. If this method
            // is called directly, that field is still null.
            orderDetails.append(DivisionLookup.getFooter(context));
            orderDetails.append(lineSeparator);

        } catch (Exception e) {
            Logger.logException("generateOrderDetails", e, DeliveryReceiptBuilder.class.getSimpleName());
        }
        return orderDetails;
    }

    /**
     * Returns null only if the builder was never created. When the item details cannot be built
     * (e.g. no numeric balance due) it returns no text, not a receipt cut off before its totals.
     */
    public String generateReport(Context c, ArrayList<OrderItem> itemList, Map<String, String> orderInfo, int itemsPerStrip) {
        // Declared outside the try so the last line can tell a failure before the builder existed
        // from a failure after it.
        StringBuilder builder = null;
        try {
            this.context = c;
            builder = new StringBuilder();
            int itemCount = itemList.size();
            // The header's return value is not checked. A header failure is only logged, and the
            // item build still runs.
            appendOrderHeader(builder, orderInfo);
            // "", not null: for null the reprint prints the default invoice layout instead
            if (appendOrderDetails(builder, itemList, orderInfo) == null)
                return "";
        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, DeliveryReceiptBuilder.class.getSimpleName());
        }
        return builder != null ? builder.toString() : null;
    }

    /**
     * Builds every line after the header: item lines, scheme and promotion lines, the sales
     * summary, trade prices, the thank-you and the printing time. It resets totals and lists
     * first, so each call starts from zero. Any exception discards the text built so far and
     * returns null.
     */
    public final String buildItemTrnDetails(ArrayList<OrderItem> itemsTrns, Map<String, String> customerInfo) {
        String itemsLines = null;
        try {
            itemReferences = new ArrayList<>();
            grossTotal = 0;
            vatTotal = 0;
            discountTotal = 0;
            itemsLines = "";
            double schemeDiscountTotal = 0.0;
            schemeItems = new ArrayList<>();

            int list_count = 0;
            // First pass: collects scheme items and references, adds non-flag-1 line amounts to
            // grossTotal, and adds VAT to vatTotal. For each item whose flag is not 1 it prints a
            // name and amount line and a reference line.
            for (int i = 0; i < itemsTrns.size(); i++) {
                OrderItem product = itemsTrns.get(i);

                // NetOffAmount is checked for every item, so a positive order net-off puts all
                // items into the scheme list.
                if(product.getFlag() == 1 || product.getDiscount() > 0 || TextFormat.toDouble(customerInfo.get("NetOffAmount")) > 0){
                    schemeItems.add(product);
                }

                itemType = product.getTypeCode();
                itemName = product.getName();
                itemReference = product.getReference();
                // Slashes become commas for the item lines. The scheme section reads the reference
                // again without this change.
                itemReference = itemReference.replace("/", ",");
                itemReferences.add(itemReference);

                if(product.getFlag() == 1){
                    unitPrice = 0;
                }else {
                    unitPrice = product.getPrice();
                    double disc = TextFormat.round(product.getDiscount(), CurrencySettings.getDecimalPlaces());
                }

                // Uses the item's own price even for flag-1 items, whose unitPrice was set to 0
                // above. The check below keeps those items out of grossTotal.
                lineAmount = (product.getPrice() * product.getQuantity());

                if(product.getFlag() != 1) {
                    grossTotal = grossTotal + lineAmount;
                }

                if (itemType == 5)
                    schemeDiscountTotal =  TextFormat.round(schemeDiscountTotal + lineAmount, CurrencySettings.getDecimalPlaces());

                if (list_count == 0)
                    list_count = 1;

                // Flag-1 items stop here, so they get no item line and add no VAT. They appear
                // only in the scheme section and the trade price list.
                if(product.getFlag() == 1){
                    continue;
                }
                itemsLines += TextFormat.pad(itemName, 20, 'R') + TextFormat.pad(" ", 1, 'R');
                // Rounded only after being added to grossTotal, so grossTotal keeps unrounded
                // sums.
                lineAmount = TextFormat.round(lineAmount, CurrencySettings.getDecimalPlaces());

                if(product.getDiscountPercent() > 0){
                    double discPercent = product.getDiscountPercent();
                    // For VAT the percentage is applied to the price less the per-unit discount.
                    // For the printed figure it is applied to the undiscounted line amount. E.g.
                    // price 10, discount 1, quantity 3, percentage 15: VAT grows by 9 x 0.15 x 3 =
                    // 4.05, while the line prints 30 + 4.5 = 34.5.
                    vatTotal = vatTotal + ((((product.getPrice() - product.getDiscount()))*(discPercent/100))*product.getQuantity());
                    itemsLines += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineAmount + (lineAmount*(discPercent/100))), 11, 'L') + lineSeparator;

                }else{
                    itemsLines += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineAmount), 11, 'L') + lineSeparator;
                }

                if(product.getFlag() == 1){
                    itemsLines = itemsLines + TextFormat.pad("FOC", 7, 'R') + lineSeparator;
                }else{
                    // The second line of each item shows its reference, with slashes already
                    // turned into commas, in brackets.
                    itemsLines = itemsLines + TextFormat.pad("(" + itemReference + ")", 15, 'R') + lineSeparator;
                }
            }
            itemsLines =  itemsLines + TextFormat.repeat("-", 32) + lineSeparator;

            // promotion rows of the same plan number are merged into one summary
            Cursor orderPromotionsCursor = PromotionDao.getOrderPromotions(context, invoiceNumber, documentPrefix);
            // The lookup uses the invoice number and prefix stored by the header step. A null
            // cursor leaves this list empty, so no promotion lines are printed.
            promotions  = new ArrayList<>();
            if(orderPromotionsCursor != null){
                ArrayList<Integer> planNumbers = new ArrayList<>();
                if(orderPromotionsCursor.moveToFirst()){
                    // A continue inside this do-while still goes to the moveToNext test, so each
                    // branch moves on to the next row.
                    do{
                        PromotionSummary promotionSummary = new PromotionSummary();
                        String promDesc = orderPromotionsCursor.getString(orderPromotionsCursor.getColumnIndex("PromotionDescription"));
                        int planNo = orderPromotionsCursor.getInt(orderPromotionsCursor.getColumnIndex("PromotionPlanNumber"));
                        double promAmount = orderPromotionsCursor.getDouble(orderPromotionsCursor.getColumnIndex("PromotionAmount"));
                        double promoQuantity = orderPromotionsCursor.getDouble(orderPromotionsCursor.getColumnIndex("PromotionQuantity"));

                        // The first row always starts a new summary. A new plan stores amount
                        // times quantity when the quantity is positive, and the plain amount
                        // otherwise, e.g. amount 4 and quantity 3 give 12.
                        if(planNumbers.size() == 0 && promotions.size() == 0){
                            planNumbers.add(planNo);

                            if(promoQuantity > 0){
                                promotionSummary.setAmount(promAmount * promoQuantity);
                            }else {
                                promotionSummary.setAmount(promAmount);
                            }
                            promotionSummary.setQuantity(promoQuantity);
                            promotionSummary.setName(promDesc);
                            promotionSummary.setPlanNumber(planNo);
                            promotions.add(promotionSummary);
                            continue;
                        }

                        // A row for a plan already seen is added into that plan's summary, and the
                        // summary's name becomes the latest row's description.
                        if(planNumbers.contains(planNo)){
                            for(int p = 0; p < promotions.size(); p++){
                                if(promotions.get(p).getPlanNumber() == planNo){
                                    PromotionSummary oldProm = promotions.get(p);
                                    // Merged rows, like the first row of a plan, add the plain
                                    // amount when their quantity is 0 or less. For example, plan
                                    // rows (amount 5, qty 0) then (amount 5, qty 2) give
                                    // 5 + 10 = 15 with quantity 2.
                                    oldProm.setAmount(promotions.get(p).getAmount() + (promoQuantity > 0 ? promAmount * promoQuantity : promAmount));
                                    oldProm.setQuantity(promotions.get(p).getQuantity() + promoQuantity);
                                    oldProm.setName(promDesc);
                                    oldProm.setPlanNumber(planNo);
                                    promotions.set(p, oldProm);
                                    break;
                                }
                            }
                        }else {
                            planNumbers.add(planNo);
                            if(promoQuantity > 0){
                                promotionSummary.setAmount(promAmount * promoQuantity);
                            }else {
                                promotionSummary.setAmount(promAmount);
                            }
                            promotionSummary.setQuantity(promoQuantity);
                            promotionSummary.setName(promDesc);
                            promotionSummary.setPlanNumber(planNo);
                            promotions.add(promotionSummary);
                            continue;
                        }
                    }while (orderPromotionsCursor.moveToNext());
                }
                // Closed only after every row has been read.
                orderPromotionsCursor.close();
            }

            // The scheme section is printed only when the first pass found at least one scheme
            // item.
            if(schemeItems.size() > 0) {
                itemsLines += TextFormat.pad(" ", 8, 'L') + "Scheme Description" + lineSeparator;
                itemsLines += TextFormat.repeat("-", 32) + lineSeparator;

                for (int i = 0; i < schemeItems.size(); i++) {
                    OrderItem product = schemeItems.get(i);
                    itemType = product.getTypeCode();

                    String displayName = product.getName();
                    // Names longer than 15 characters are cut to 15, and shorter names are used
                    // whole.
                    itemName = displayName.substring(0, Math.min(product.getName().length(), 15));
                    itemReference = product.getReference();
                    itemReferences.add(itemReference);

                    // Only flag-1 items get a line of their own here, with an amount of 0.0. Items
                    // that are here for a discount or net-off print no line of their own.
                    if (product.getFlag() == 1) {
                        unitPrice = 0;

                        itemsLines += TextFormat.pad(itemName, 20, 'R') + TextFormat.spaces(1);
                        itemsLines = itemsLines + TextFormat.pad(String.valueOf(0.0), 10, 'L') + lineSeparator;
                        itemsLines = itemsLines + TextFormat.pad("(" + itemReference + ")", 15, 'R') + lineSeparator;
                    }

                    // Promotions are printed under the first scheme item whose type code is
                    // neither 4 nor 7. The clear below leaves later items nothing to print, so
                    // discountTotal counts each promotion once.
                    if (itemType != 4 && itemType != 7 && promotions.size() > 0) {
                        for (int p = 0; p < promotions.size(); p++) {
                            displayName = promotions.get(p).getName();
                            itemName = displayName.substring(0, Math.min(promotions.get(p).getName().length(), 25));

                            double promoAmount = TextFormat.round(promotions.get(p).getAmount(), CurrencySettings.getDecimalPlaces());
                            // discountTotal is zeroed at the start of this method and added to
                            // here. It feeds both the Discount row and netSaleTotal below.
                            discountTotal += promoAmount;
                            itemsLines += TextFormat.pad(itemName, 20, 'R') + TextFormat.spaces(1);
                            // Shown with a leading minus, e.g. a promotion of 15 prints as
                            // "-15.0".
                            itemsLines += TextFormat.pad("-" + promoAmount, 10, 'L') + lineSeparator;
                        }
                        promotions.clear();
                    }
                }
            }

            itemsLines +=  TextFormat.repeat("-", 32) + lineSeparator;
            // balanceDue is set by appendOrderHeader. The formatted string, with its thousands
            // separators, is read again below.
            balanceDue = TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), Double.parseDouble(balanceDue));
            itemsLines +=  TextFormat.pad(" ", 8, 'L') + "Sales Summary" + TextFormat.pad(" ", 5, 'R') + lineSeparator;
            // The sale figure is worked back from the net: net less VAT plus discount. E.g.
            // balance due 100, VAT 4.05 and discount 15 give 100 - 4.05 + 15 = 110.95.
            netSaleTotal = (TextFormat.toDouble(balanceDue) - vatTotal) + discountTotal;

            itemsLines += TextFormat.repeat("-", 32) + lineSeparator;
            itemsLines += TextFormat.pad("Sale :", 10, 'R') + TextFormat.pad(" ", 11, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), netSaleTotal), 10, 'L') + lineSeparator;
            itemsLines += TextFormat.pad("VAT :", 10, 'R') + TextFormat.pad(" ", 11, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), vatTotal), 10, 'L') + lineSeparator;
            itemsLines += TextFormat.pad("Discount :", 10, 'R') + TextFormat.pad(" ", 11, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), discountTotal), 10, 'L') + lineSeparator;
            // Net prints the formatted balance due string itself, not a recomputed total.
            itemsLines += TextFormat.pad("Net :", 10, 'R') + TextFormat.pad(" ", 11, 'R') + TextFormat.pad(balanceDue, 10, 'L') + lineSeparator;

            itemsLines +=  TextFormat.repeat("-", 32) + lineSeparator;
            itemsLines +=  TextFormat.pad(" ", 8, 'L') + "Trade Price" + TextFormat.pad(" ", 5, 'R') + lineSeparator;
            itemsLines +=  TextFormat.repeat("=", 32) + lineSeparator;
            // The trade price list covers every input item, flag-1 items included. Each name is
            // cut to 20 characters and shown with its unit price.
            for (int i = 0; i < itemsTrns.size(); i++) {
                OrderItem product = itemsTrns.get(i);
                String pName = product.getName();
                itemName = pName.substring(0, Math.min(product.getName().length(), 20));
                unitPrice = product.getPrice();
                itemsLines +=  TextFormat.pad(itemName, 20, 'R') + " = " + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unitPrice), 7, 'R') + lineSeparator;
            }

            itemsLines +=  TextFormat.repeat("-", 32) + lineSeparator;
            itemsLines +=  "* Thank You for your Business" + lineSeparator;
            itemsLines +=  "* For " + TextFormat.pad(AppSettings.getBusinessName(), 20, 'R') + lineSeparator;
            itemsLines +=  TextFormat.repeat("-", 32) + lineSeparator;
            // Read from the clock when the text is built, then reformatted by formatDateTime.
            String p_date = TextFormat.currentDate("dd/MM/yyyy HH:mm:ss");
            p_date = TextFormat.formatDateTime(p_date, true);
            itemsLines +=  TextFormat.pad(" ", 5, 'L') + "Printing Time:" + TextFormat.pad(p_date, 10, 'R') + lineSeparator;

        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, DeliveryReceiptBuilder.class.getSimpleName());
            // a cut-off receipt is not printed
            return null;
        }
        return itemsLines;
    }

    /**
     * Totals one promotion plan across the document's promotion rows: quantity is the sum of row
     * quantities and amount the sum of row values. As a non-static inner class, each instance
     * belongs to a DeliveryReceiptBuilder.
     */
    public class PromotionSummary{
        public String name;
        public double amount;
        public double quantity;
        public int planNumber;

        public String getName() {
            return name;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setPlanNumber(int planNumber) {
            this.planNumber = planNumber;
        }

        public void setName(String name) {
            this.name = name;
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
     * One line of the order as given to the builder. As a non-static inner class it is created
     * through a builder instance, e.g. builder.new OrderItem(). Type codes 4 and 7 keep promotions
     * from being printed under that item in the scheme section.
     */
    public class OrderItem{
        public int typeCode;
        public String code;
        public String name;
        public double quantity;
        /**
         * A value of 1 sets a zero unit price, skips the item line and VAT, and puts the item in
         * the scheme section with an amount of 0.0.
         */
        public int flag;
        public double price;
        /**
         * Per-unit discount. It is subtracted from the price before the percentage is applied for
         * VAT, and any positive value puts the item in the scheme list.
         */
        public double discount;
        public double taxAmount;
        public String reference;
        /**
         * Read by buildItemTrnDetails as a rate on the price. It adds to vatTotal and to the
         * printed line amount.
         */
        public double discountPercent;

        public String getReference() {
            return reference;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public int getFlag() {
            return flag;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setTypeCode(int typeCode) {
            this.typeCode = typeCode;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setDiscountPercent(double discountPercent) {
            this.discountPercent = discountPercent;
        }

        public double getDiscount() {
            return discount;
        }

        public double getDiscountPercent() {
            return discountPercent;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }
}
