/*
 * Builds the plain-text VAT receipt for one order, 48 characters wide, and returns it as an
 * original and a duplicate copy. generateReport lays out the contact and customer header with
 * appendOrderHeader. It then adds the item lines, scheme and promotion section and sales summary
 * through appendOrderDetails and buildItemLines, and appends that shared text after each of two
 * copy headers. The header step stores the document prefix and number, payment type and balance
 * due in fields that the item step reads, so the two must run in that order. Each step logs its
 * own exceptions and returns what it built so far.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Map;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.PromotionDao;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

public class OrderReceipt {

    public String lineBreak = "\r\n";
    /**
     * documentNumber is parsed from the order map by appendOrderHeader. Together with
     * documentPrefix, it selects the promotions read in buildItemLines.
     */
    public int lineType, documentNumber = 0;
    public String itemName, itemCode;
    public double unitPrice, lineAmount, totalDiscount, netAmount, totalSales = 0;
    /**
     * totalAmount sums the price × quantity of non-FOC lines, and vatAmount sums the VAT worked
     * out per line. buildItemLines resets both at the start of each call.
     */
    public double totalAmount, vatAmount;
    /**
     * buildCopyHeader prints [Original] while this is true and then clears it, so every later copy
     * header on the same object reads [Duplicate].
     */
    public boolean firstCopy = true;
    /**
     * Starts as "0.0" and is replaced by the map's BalanceDueAmount text. buildItemLines parses it
     * as a double for the Amount Payable line, so a missing or non-numeric value throws there.
     */
    public String balanceDue;
    /**
     * Lines that are FOC or carry a positive discount amount. buildItemLines collects them for the
     * scheme section.
     */
    public ArrayList<OrderLine> schemeLines;
    public Context context = null;

    /**
     * The map can carry the text "null" here, which appendOrderHeader turns into an empty string.
     */
    public String presoldPrefix = "";
    public String documentPrefix = null;

    public ArrayList<PromotionItem> promotionItems;
    /**
     * Holds the item code of every line in order, and adds the codes of scheme lines a second
     * time, so a code can appear twice.
     */
    public ArrayList<String> itemCodes;

    /**
     * Truncated to a byte from the map's PaymentType and read in buildItemLines to split the net
     * amount.
     */
    public byte paymentType;

    public OrderReceipt() {
        balanceDue = "0.0";
    }

    /**
     * Sets the context field first, since the header and item steps pass it to DivisionLookup and
     * PromotionDao. If an exception interrupts the build, the receipt text appended so far is
     * returned; it is empty when the failure comes before the copy loop.
     */
    public String generateReport(Context context, ArrayList<OrderLine> OrderLine, Map<String, String> map, int ShowChequeInfo) {
        StringBuilder orderheader = null;
        StringBuilder orderreceipt = null;
        try {
            this.context = context;

            orderheader = new StringBuilder();

            orderreceipt = new StringBuilder();
            int size = OrderLine.size();
            appendOrderHeader(orderheader, map);
            appendOrderDetails(orderheader, OrderLine, map);

            // the receipt is printed twice: original and duplicate
            for (int i = 0; i <= 1; i++) {
                // Both branches build the same way. Whether a copy reads Original or Duplicate
                // depends only on firstCopy, so the first pass on a fresh object prints Original.
                StringBuilder InvoiceForPrinting = i == 0 ? buildCopyHeader() : buildCopyHeader();
                orderreceipt.append(InvoiceForPrinting).append(orderheader);
            }

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, OrderReceipt.class.getSimpleName());
        }
        return orderreceipt.toString();
    }

    /**
     * Reads the order values out of the map into fields. It then prints the contact block, the
     * customer, invoice, route and salesman lines and the column header, with each section
     * bordered by 48-dash rules.
     */
    public final StringBuilder appendOrderHeader(StringBuilder builder, Map map) {
        try {
            String CustomerNameToPrint = CustomerInfo.customerName;
            this.documentPrefix = (String) map.get("DocumentPrefix");
            this.documentNumber = (TextFormat.toInt((String) map.get("DocumentNumber")));
            String OrderDateForPrinting = TextFormat.getCurrentDate("dd/MM/yyyy");
            int divisionID = TextFormat.toInt((String) map.get("DivisionID"));
            // Loads division data using the context field, which generateReport sets. Calling this
            // method directly on a new object passes null.
            DivisionLookup.loadDivision(context, divisionID);
            this.paymentType = (byte) TextFormat.toInt((String) map.get("PaymentType"));
            String DeliveryDate = (String) map.get("OrderDeliveryDate");
            String DeliveryRoute = (String) map.get("OrderDeliveryRoute");
            this.balanceDue = (String) map.get("BalanceDueAmount");
            String DSDNumber = (String) map.get("DSDNumber");
            double netOffAmount = TextFormat.toDouble((String) map.get("NetOffAmount"));
            //extracting extra data
            this.presoldPrefix = (String) map.get("PresoldOrderPrefix");
            // A missing PresoldOrderPrefix key makes equals throw. The catch then returns the
            // builder with no lines added, because nothing has been appended yet.
            if (this.presoldPrefix.equals("null")) {
                this.presoldPrefix = "";
            }
            double totalDebitAmount = TextFormat.toDouble((String) map.get("TotalDebitSales"));
            double netOtherItemsAmount = TextFormat.toDouble((String) map.get("TotalOtherItems"));
            double totalCreditAmount = TextFormat.toDouble((String) map.get("TotalCreditSales"));
            int headerLineWidth = 48;
            builder.append(TextFormat.repeat("-", headerLineWidth) + lineBreak);
            int labelLength = 10;
            builder.append(TextFormat.align("TEL", labelLength, 'R') + TextFormat.align(":", 1, 'R') + TextFormat.align(AppSettings.companyPhone, 14, 'R') + lineBreak);
            builder.append(TextFormat.align("VAT NUMBER", labelLength, 'R') + TextFormat.align(":", 1, 'R') + TextFormat.align(" ", 0, 'R') + lineBreak);
            builder.append(TextFormat.align("LOCATION", labelLength, 'R') + TextFormat.align(":", 1, 'R') + TextFormat.align(AppSettings.location, 28, 'R') + lineBreak);
            builder.append(TextFormat.repeat("-", headerLineWidth) + lineBreak);
            int FieldLength = 13;
            builder.append(TextFormat.align("Outlet Name : ", FieldLength, 'R') + TextFormat.align(CustomerNameToPrint, 34, 'R') + lineBreak);
            // The invoice number is the prefix and number joined as text; for example, prefix INV
            // and number 42 print INV42.
            builder.append(TextFormat.align("Invoice No : ", 12, 'R') + TextFormat.align(documentPrefix + documentNumber, 15, 'R') + TextFormat.align("Date : ", 6, 'R') + TextFormat.align(OrderDateForPrinting, 12, 'R') + lineBreak);
            builder.append(TextFormat.align("PJP Code : ", 11, 'R') + TextFormat.align(RouteInfo.pjpCode, 8, 'R') + TextFormat.align("Section :", 9, 'R') + TextFormat.align(" ", 16, 'R') + lineBreak);

            builder.append(TextFormat.align("DSR Name : ", 11, 'R') + TextFormat.align(SalesmanInfo.getName(), 34, 'R') + lineBreak);
            builder.append(TextFormat.repeat("-", 48) + lineBreak);
            // Column widths of 15, 8, 7 and 11, with single spaces between them, give 44
            // characters. Price and Amount use 'L' alignment, like the amounts printed under them.
            builder.append(TextFormat.align("Sku", 15, 'R') + TextFormat.align(" ", 1, 'R') + TextFormat.align("Qty", 8, 'R') + TextFormat.align(" ", 1, 'R') + TextFormat.align("Price", 7, 'L') + TextFormat.align(" ", 1, 'R') + TextFormat.align("Amount", 11, 'L') + lineBreak);
            builder.append(TextFormat.repeat("-", 48) + lineBreak);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReceipt.class.getSimpleName());
        }
        return builder;
    }

    /**
     * Builds the item section, the scheme and promotion section and the sales summary as one
     * string, recomputing totalAmount, vatAmount, totalDiscount and netAmount along the way. It
     * needs documentNumber, documentPrefix, paymentType, balanceDue and context set beforehand. On
     * an exception it logs and returns the text built up to that point.
     */
    public final String buildItemLines(ArrayList orderLines) {
        String itemLines = null;
        try {
            itemCodes = new ArrayList<String>();
            totalAmount = 0;
            vatAmount = 0;
            totalDiscount = 0;
            double vatRate = 0;
            double specialQty = 0;
            boolean atleastOnceValid = false;

            this.schemeLines = new ArrayList<OrderLine>();

            itemLines = "";
            for (int i = 0; i < orderLines.size(); i++) {
                OrderLine orderLine = (OrderLine) orderLines.get(i);

                if (orderLine.getFoc() == 1 || orderLine.getDiscountAmount() > 0) {
                    schemeLines.add(orderLine);
                }

                lineType = orderLine.getLineType();
                // Descriptions are cut to 25 characters here and cut again to the 15-wide column
                // when printed.
                itemName = orderLine.getDescription().substring(0, Math.min(orderLine.getDescription().length(), 25));
                itemCode = orderLine.getItemCode();
                itemCodes.add(itemCode);

                if (orderLine.getFoc() == 1) {
                    unitPrice = 0;
                } else {
                    unitPrice = orderLine.getPrice();
                    TextFormat.round(orderLine.getDiscountAmount(), CurrencySettings.getDecimals());
                }

                // This is computed from the price even for FOC lines, but only non-FOC lines add
                // it, unrounded, to totalAmount.
                lineAmount = orderLine.getPrice() * orderLine.getQuantity();

                if (orderLine.getFoc() != 1) {
                    totalAmount += lineAmount;
                }

                if (lineType == 5) {
                    specialQty += lineAmount;
                    specialQty = TextFormat.round(specialQty, CurrencySettings.getDecimals());
                }
                if (!atleastOnceValid) {
                    atleastOnceValid = true;
                }
                // FOC lines leave the loop here, so they appear only in the scheme section with a
                // 0.0 amount.
                if (orderLine.getFoc() != 1) {
                    itemLines += TextFormat.align(itemName, 15, 'R') + TextFormat.spaces(2);
                } else {
                    continue;
                }
                if (orderLine.getFoc() == 1) {
                    itemLines += TextFormat.align("FOC", 8, 'R') + TextFormat.spaces(1);
                } else {
                    itemLines += TextFormat.align(itemCode, 8, 'R');
                }
                // Only the printed line amount is rounded; totalAmount keeps the unrounded sum.
                lineAmount = TextFormat.round(lineAmount, CurrencySettings.getDecimals());

                // The percentage is added on top of the price. vatAmount gains (price −
                // discountAmount) × rate/100 × qty, and the printed price and amount add that same
                // VAT. For example, price 10, discount 1, rate 5 and qty 2 add 0.90 to vatAmount
                // and print 10.45 and 20.90.
                if (orderLine.getDiscountPercent() > 0) {
                    vatRate = orderLine.getDiscountPercent();
                    vatAmount = vatAmount + (((orderLine.getPrice() - orderLine.getDiscountAmount()) * (vatRate / 100)) * orderLine.getQuantity());
                    itemLines += TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), unitPrice + (unitPrice - orderLine.getDiscountAmount()) * (vatRate / 100)), 7, 'L') + TextFormat.spaces(1) + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), lineAmount + (lineAmount - orderLine.getDiscountAmount() * orderLine.getQuantity()) * (vatRate / 100)), 11, 'L') + lineBreak;
                } else {
                    itemLines += TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), unitPrice), 7, 'L') + TextFormat.spaces(1) + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), lineAmount), 11, 'L') + lineBreak;
                    // vatRate keeps the rate of the last printed line, or 0 when that line has
                    // none. That value is what the VAT@ summary label shows.
                    vatRate = 0;
                }

            }
            itemLines += TextFormat.repeat("-", 48) + lineBreak;

            // Promotions are looked up by the document number and prefix that appendOrderHeader
            // stored. A null cursor leaves the list empty.
            Cursor c = PromotionDao.getPromotions(context, documentNumber, documentPrefix);
            promotionItems = new ArrayList<PromotionItem>();
            if (c != null) {

                // promotions with the same plan number are summed into one entry
                ArrayList<Integer> ProPlanNumber = new ArrayList<Integer>();
                if (c.moveToFirst()) {
                    do {
                        PromotionItem objPromotion = new PromotionItem();
                        String SchemeDescripton = c.getString(c.getColumnIndex("PromotionDescription"));
                        int PlanNumber = c.getInt(c.getColumnIndex("PromotionPlanNumber"));
                        double scheme = c.getDouble(c.getColumnIndex("PromotionAmount"));
                        double Qty = c.getDouble(c.getColumnIndex("PromotionQuantity"));
                        // The first row, and later any row with a new plan number, starts an
                        // entry. Its value is amount × qty when qty is above 0, or the amount
                        // alone otherwise; for example, 2.50 with qty 4 gives 10.00.
                        if (ProPlanNumber.size() == 0 && promotionItems.size() == 0) {
                            ProPlanNumber.add(PlanNumber);
                            if (Qty > 0) {
                                objPromotion.setPromotionValue((scheme * Qty));
                            } else {
                                objPromotion.setPromotionValue((scheme));
                            }
                            objPromotion.setPromotionQuantity(Qty);

                            objPromotion.setPromotionMessage(SchemeDescripton);
                            objPromotion.setPlanNumber(PlanNumber);
                            promotionItems.add(objPromotion);

                        } else {

                            // Later rows of the same plan add amount × qty, or the amount alone
                            // when qty is 0, as the first row does. For example, 6.00 +
                            // 2.00 × 2 = 10.00. The message becomes the latest row's description.
                            if (ProPlanNumber.contains(PlanNumber)) {
                                // Finds the one existing entry for this plan and updates it in
                                // place, adding this row's qty to its quantity.
                                for (int i = 0; i < promotionItems.size(); i++) {
                                    if (promotionItems.get(i).getPlanNumber() == PlanNumber) {
                                        PromotionItem tempPromotionItem = promotionItems.get(i);
                                        tempPromotionItem.setPromotionValue((promotionItems.get(i).getPromotionValue()) + (Qty > 0 ? scheme * Qty : scheme));
                                        tempPromotionItem.setPromotionQuantity((promotionItems.get(i).getPromotionQuantity()) + Qty);

                                        tempPromotionItem.setPromotionMessage(SchemeDescripton);
                                        tempPromotionItem.setPlanNumber(PlanNumber);
                                        promotionItems.set(i, tempPromotionItem);
                                        break;
                                    }
                                }

                            } else {
                                ProPlanNumber.add(PlanNumber);
                                if (Qty > 0) {
                                    objPromotion.setPromotionValue((scheme * Qty));
                                } else {
                                    objPromotion.setPromotionValue((scheme));
                                }
                                objPromotion.setPromotionQuantity(Qty);

                                objPromotion.setPromotionMessage(SchemeDescripton);
                                objPromotion.setPlanNumber(PlanNumber);
                                promotionItems.add(objPromotion);

                            }
                        }
                    } while (c.moveToNext());

                }
                c.close();
            }

            // The heading and the promotions print only when some line is FOC or discounted. With
            // no such line, the promotions are neither listed nor deducted, and totalDiscount
            // stays 0.
            if (schemeLines.size() > 0) {
                itemLines += TextFormat.align(" ", 15, 'L') + "Scheme Description" + lineBreak;
                itemLines += TextFormat.repeat("-", 48) + lineBreak;

                for (int i = 0; i < schemeLines.size(); i++) {
                    OrderLine orderLine = (OrderLine) schemeLines.get(i);

                    //for FOC items
                    lineType = orderLine.getLineType();
                    itemName = orderLine.getDescription().substring(0, Math.min(orderLine.getDescription().length(), 25));
                    itemCode = orderLine.getItemCode();
                    itemCodes.add(itemCode);

                    // FOC lines print the name, the code and a fixed 0.0 amount, and add nothing
                    // to any total.
                    if (orderLine.getFoc() == 1) {
                        unitPrice = 0;
                        itemLines += TextFormat.align(itemName, 24, 'R') + TextFormat.spaces(1);
                        itemLines += TextFormat.align(itemCode, 9, 'R');
                        itemLines += TextFormat.align(String.valueOf(0.0), 10, 'L') + lineBreak;
                    }

                    // The first scheme line whose type is neither 4 nor 7 prints every aggregated
                    // promotion and adds its rounded value to totalDiscount. The list is then
                    // cleared, so later lines print none. For example, promotions of 10.00 and
                    // 3.50 print as -10.0 and -3.5 and make totalDiscount 13.50.
                    if (lineType != 4 && lineType != 7) {
                        if (promotionItems.size() > 0) {
                            for (int j = 0; j < promotionItems.size(); j++) {
                                itemName = promotionItems.get(j).getPromotionMessage().substring(0, Math.min(promotionItems.get(j).getPromotionMessage().length(), 25));
                                itemCode = "";
                                double prodis = promotionItems.get(j).getPromotionValue();
                                prodis = TextFormat.round(prodis, CurrencySettings.getDecimals());
                                totalDiscount += prodis;

                                itemLines += TextFormat.align(itemName, 24, 'R') + TextFormat.spaces(1);
                                itemLines += TextFormat.align(itemCode, 9, 'R');
                                itemLines += TextFormat.align("-" + String.valueOf(prodis), 10, 'L') + lineBreak;
                            }
                            promotionItems.clear();
                        }
                    }
                }

            }

            totalSales = totalAmount;
            // The net amount is sales minus promotions plus VAT, rounded to the currency's
            // decimals, e.g. 100.00 − 13.50 + 0.90 = 87.40.
            netAmount = TextFormat.round(totalSales - totalDiscount + vatAmount, CurrencySettings.getDecimals());

            // payment type 0 prints the net amount as collected cash, any other type as outstanding
            double creditDueAmount = (paymentType == 0) ? 0 : netAmount;
            double cashCollectedAmount = (paymentType == 0) ? netAmount : 0;
            itemLines += TextFormat.repeat("-", 48) + lineBreak;

            // Amount Payable prints this reformatted BalanceDueAmount from the order map, not the
            // netAmount computed above.
            balanceDue = TextFormat.formatAmount(CurrencySettings.getDecimals(), Double.parseDouble(balanceDue));
            itemLines += TextFormat.align(" ", 15, 'L') + "Sales Summary" + TextFormat.align(" ", 10, 'R') + lineBreak;
            itemLines += TextFormat.repeat("-", 48) + lineBreak;
            itemLines += TextFormat.align("Total Amount", 21, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), totalAmount), 20, 'R') + lineBreak;
            itemLines += TextFormat.align("Total Discount", 21, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), totalDiscount), 20, 'R') + lineBreak;
            // String.valueOf prints the rate as a double, so a rate of 5 shows as VAT@ 5.0%.
            itemLines += TextFormat.align("VAT@ " + String.valueOf(vatRate) + "%", 21, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), vatAmount), 20, 'R') + lineBreak;
            itemLines += TextFormat.align("Amount Payable", 21, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(balanceDue, 20, 'R') + lineBreak;
            itemLines += TextFormat.align("Cash Collected", 21, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), cashCollectedAmount), 20, 'R') + lineBreak;
            itemLines += TextFormat.align("Outstanding Balance", 21, 'R') + TextFormat.align(":", 2, 'R') + TextFormat.align(TextFormat.formatAmount(CurrencySettings.getDecimals(), creditDueAmount), 20, 'R') + lineBreak;
            itemLines += TextFormat.repeat("-", 48) + lineBreak;

            itemLines += "* Thank You for your Business" + lineBreak;
            // The footer name from AppSettings is padded to 15 characters.
            itemLines += "* For " + TextFormat.align(AppSettings.getFooterName(), 15, 'R') + lineBreak;
        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, OrderReceipt.class.getSimpleName());
        }
        return itemLines;
    }

    /**
     * Appends the item text from buildItemLines, followed by a blank line and the receipt footer
     * that DivisionLookup returns for the context.
     */
    public final StringBuilder appendOrderDetails(StringBuilder builder, ArrayList<OrderLine> OrderLine, Map<String, String> map) {
        try {
            String customerID = map.get("CustomerID");
            String itemlines = buildItemLines(OrderLine);
            builder.append(itemlines);

            double netOffAmount = TextFormat.round(TextFormat.toDouble(map.get("NetOffAmount")), CurrencySettings.decimalPlaces);
            double totalCreditAmount = TextFormat.toDouble(map.get("BalanceDueAmount"));
            if (totalCreditAmount < 0) {
                netOffAmount = (-1 * netOffAmount);
            }
            double orderCustomerBalance = totalCreditAmount + netOffAmount;
            orderCustomerBalance = TextFormat.round(orderCustomerBalance, CurrencySettings.decimalPlaces);
            double totalCustomerBalance = TextFormat.round(orderCustomerBalance - netOffAmount, CurrencySettings.decimalPlaces);

            builder.append(lineBreak);
            builder.append(DivisionLookup.getReceiptFooter(context) + lineBreak);

        } catch (Exception e) {
            Logger.logException("generateOrderDetails", e, OrderReceipt.class.getSimpleName());
        }
        return builder;
    }

    /**
     * Starts one copy with a blank line and, for two country codes only, a company-name line. It
     * then adds the header text and the VAT Receipt title, followed by an Original or Duplicate
     * label taken from firstCopy.
     */
    public StringBuilder buildCopyHeader() {
        StringBuilder receiptBuilder = new StringBuilder();
        receiptBuilder.append(lineBreak);
        String companyName = "";

        // Countries other than these two get no company-name line. The name is indented by 14
        // spaces.
        if (AppSettings.countryCode.equalsIgnoreCase(AppConstants.CODE_IVORY_COAST))
        {
            companyName = "Acme Foods West";
            receiptBuilder.append(TextFormat.align(" ", 14, 'L') + companyName + TextFormat.align(" ", 7, 'R') + lineBreak);
        }
        else if (AppSettings.countryCode.equalsIgnoreCase(AppConstants.CODE_NIGERIA))
        {
            companyName = "Acme Foods Ltd";
            receiptBuilder.append(TextFormat.align(" ", 14, 'L') + companyName + TextFormat.align(" ", 7, 'R') + lineBreak);
        }

        // header text line followed by the "VAT Receipt" title line
        receiptBuilder.append(PrinterStringUtils.appendToBoth(new StringBuilder().append(TextFormat.align(" ", 14, 'L')).append(AppSettings.headerText).append(TextFormat.align(" ", 7, 'R')), lineBreak, receiptBuilder)
                .append(TextFormat.align(" ", 20, 'L')).append("VAT Receipt").append(TextFormat.align(" ", 12, 'R')).append(lineBreak).toString());
        // Clearing firstCopy here is what makes the second copy in generateReport a duplicate.
        if (firstCopy) {
            receiptBuilder.append(TextFormat.align(" ", 20, 'L') + "[Original]" + TextFormat.align(" ", 12, 'R') + lineBreak);
            firstCopy = false;
        } else {
            receiptBuilder.append(TextFormat.align(" ", 20, 'L') + "[Duplicate]" + TextFormat.align(" ", 12, 'R') + lineBreak);
        }
        return receiptBuilder;
    }

    /**
     * One order line as buildItemLines reads it. It is a non-static inner class, so callers create
     * it through an OrderReceipt instance, e.g. receipt.new OrderLine().
     */
    public class OrderLine {

        public String itemCode;
        /**
         * A value of 1 marks a free-of-charge line, which adds nothing to totals and is printed
         * only in the scheme section.
         */
        public int foc;
        public String description;
        public String name;
        /**
         * Types 4 and 7 do not trigger the promotion listing in buildItemLines.
         */
        public int lineType;
        public double quantity;
        public double price;
        /**
         * Per-unit amount subtracted from the price before VAT is worked out. A positive value
         * also puts the line into the scheme section.
         */
        public double discountAmount;
        /**
         * buildItemLines uses this as the VAT percentage added on top of the price.
         */
        public double discountPercent;
        public double lineTotal;

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public int getFoc() {
            return foc;
        }

        public void setFoc(int foc) {
            this.foc = foc;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getDiscountPercent() {
            return discountPercent;
        }

        public void setDiscountPercent(double discountPercent) {
            this.discountPercent = discountPercent;
        }

        public int getLineType() {
            return lineType;
        }

        public void setLineTotal(double lineTotal) {
            this.lineTotal = lineTotal;
        }
    }

    /**
     * One promotion plan as summed in buildItemLines, where every cursor row sharing a plan number
     * adds to the same entry.
     */
    public class PromotionItem {

        public String promotionMessage;
        /**
         * Running total of amount × qty, or of the amount alone for rows whose qty is 0.
         */
        public double promotionValue;
        public int planNumber;
        public double promotionQuantity;

        public String getPromotionMessage() {
            return promotionMessage;
        }

        public void setPromotionMessage(String promotionMessage) {
            this.promotionMessage = promotionMessage;
        }

        public double getPromotionValue() {
            return promotionValue;
        }

        public void setPromotionValue(double promotionValue) {
            this.promotionValue = promotionValue;
        }

        public int getPlanNumber() {
            return planNumber;
        }

        public void setPlanNumber(int planNumber) {
            this.planNumber = planNumber;
        }

        public double getPromotionQuantity() {
            return promotionQuantity;
        }

        public void setPromotionQuantity(double promotionQuantity) {
            this.promotionQuantity = promotionQuantity;
        }
    }
}
