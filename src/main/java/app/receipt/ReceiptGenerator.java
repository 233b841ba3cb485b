/*
 * Builds the plain-text sales receipt sent to the printer as 38-column rows separated by CRLF.
 * generateReport calls appendOrderHeader first, because it stores the document prefix and number,
 * payment type and balance due in fields. buildItemTrnDetails, reached through appendOrderDetails,
 * then reads those fields to query promotions and fill in the footer. The item block, the scheme
 * block and the totals are built up in shared instance fields that buildItemTrnDetails partly
 * resets on each call. The finished body is appended twice, each time after a title header whose
 * copy label comes from the firstCopy flag.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.PromotionDao;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

/**
 * Generates a sales order receipt
 *
 */
public class ReceiptGenerator{
    /**
     * Set by generateReport and used for the promotion query and the division lookups, so it must
     * be assigned before the header and details are built.
     */
    public Context context = null;
    /**
     * Filled by buildItemTrnDetails with the lines whose type is 1 or whose scheme amount is
     * positive. These lines, and only these, drive the scheme block.
     */
    public ArrayList<OrderLine> lines;
    /**
     * CRLF terminator appended after each printed row.
     */
    public String newline = "\r\n";
    /**
     * Taken from the header's PaymentType. Zero puts the whole rounded total under Cash Collected,
     * and any other value puts it under Outstanding Balance.
     */
    public byte paymentType;
    /**
     * Prefix from the header's PresoldOrderPrefix, with the literal text null turned into an empty
     * string.
     */
    public String presoldPrefix = "";

    /**
     * Copied from grossTotal once the item and scheme blocks are built.
     */
    public double totalAmount = 0;

    /**
     * Sum of price times quantity over lines whose type is not 1, before discount and VAT. Reset
     * at the start of each buildItemTrnDetails call.
     */
    public double grossTotal;
    /**
     * VAT summed over lines with a positive VAT percent, charged on price less scheme amount,
     * times quantity.
     */
    public double vatAmount;
    /**
     * Gross total minus total discount plus VAT, rounded to the currency's decimal places.
     */
    public double roundedTotal;

    /**
     * Scratch value overwritten for each line and each promotion row as the text is built.
     */
    public String currentDescription;

    public String shortName;
    public double unitPrice;
    /**
     * One entry per promotion plan number for the current document, rebuilt from the promotion
     * query on each call.
     */
    public ArrayList<PromotionItem> promotions;
    /**
     * Holds the current line's code. Code 5 is added to a sales subtotal, and codes 4 and 7 do not
     * print promotion rows.
     */
    public int lineType;
    /**
     * Parsed from the header's DocumentNumber. Together with documentPrefix it is the key for the
     * promotion query and the printed invoice number.
     */
    public int documentNumber = 0;
    public String documentPrefix = null;
    /**
     * Running sum of rounded promotion amounts printed in the scheme block, subtracted from gross
     * in the payable total.
     */
    public double totalDiscount;
    public double lineAmount;

    /**
     * Held as text: first the header's BalanceDueAmount, then reformatted to currency decimals in
     * the footer. It must parse as a double there.
     */
    public String amountPayable = "0.0";

    /**
     * No setup is done here; fields keep their declared defaults until generateReport fills them.
     */
    public ReceiptGenerator(){

    }

    /**
     * Generates a receipt
     * @param context the context from which this method is being called
     * @param orderLines the order lines
     * @param orderDetails the order header values
     * @return a receipt report ready to be sent to the printer
     */
    public String generateReport(Context context, ArrayList<OrderLine> orderLines, Map<String,String> orderDetails, int numberOfItemsAfterPromos){
        // Declared outside the try so that whatever text was built before an exception is still
        // returned.
        StringBuilder receiptBuilder = null;
        try {
            this.context = context;
            StringBuilder reportBuilder = new StringBuilder();
            receiptBuilder = new StringBuilder();
            orderLines.size();

            // Must come before appendOrderDetails: it sets documentNumber, documentPrefix,
            // paymentType and amountPayable, which buildItemTrnDetails reads.
            appendOrderHeader(reportBuilder, orderDetails);
            appendOrderDetails(reportBuilder,orderLines,orderDetails);

            // print it twice, original & duplicate
            for(int i=0;i<=1;i++){
                // Runs twice with the same body. The first header built on this instance is
                // labelled Original and the second Duplicate, because buildReceiptHeader clears
                // firstCopy.
                receiptBuilder.append(buildReceiptHeader());
                receiptBuilder.append(reportBuilder);
            }

        }catch(Exception ex){
            // Failures are logged, and the method returns the receipt text built so far.
            Logger.logException("generateOrderReport", ex, ReceiptGenerator.class.getSimpleName());
        }
        return receiptBuilder.toString();
    }

    /**
     * Builds the item details in a sales order receipt
     * @param lines the order lines
     * @return the built line details
     */
    public final String buildItemTrnDetails(ArrayList lines){
        String result = null;
        try {
            int vatCode = 0;
            // Item names, gross, VAT and the kept scheme lines are reset so that a previous call's
            // values do not add into this receipt.
            itemNames = new ArrayList<String>();
            grossTotal = 0;
            vatAmount = 0;
            this.lines = new ArrayList<OrderLine>();

            double vatPercentage = 0;
            double totalSales = 0;
            result = "";
            ///*********Line Blocks***************//
            for (int i = 0; i < lines.size(); i++) {

                // The list is raw, so every element must be an OrderLine. Any other type throws,
                // is caught below, and leaves only the text built up to that point.
                OrderLine line = (OrderLine) lines.get(i);
                //*****Just to Print Free with the items ****
                if (line.getType() == 1 || line.getSchemeAmount() > 0) {
                    // Free lines (type 1) and lines with a positive scheme amount are kept for the
                    // scheme block printed after the item block.
                    this.lines.add(line);
                }
                lineType = line.getCode();
                // The name is cut to at most 15 characters to fit the Sku column. A 20-character
                // name prints its first 15.
                shortName = line.getName().substring(0, Math.min(line.getName().length(), 15));
                currentDescription = line.getDescription();
                itemNames.add(currentDescription);

                // Type 1 lines get a zero unit price, while lineAmount below still uses their
                // stored price.
                if (line.getType() == 1) {
                    unitPrice = 0;
                } else {
                    unitPrice = line.getPrice();
                    double totalSchemeAmountForProduct = TextFormat.round(line.getSchemeAmount(),CurrencySettings.getDecimalPlaces());
                }

                //***********Line total amount**************//
                lineAmount = line.getPrice() * line.getQuantity();
                // Type 1 lines add nothing to gross, so free goods are not charged.
                if (line.getType() != 1) {
                    grossTotal += lineAmount;
                }

                // Code 5 line amounts are added to a local running subtotal, rounded on each step.
                if (lineType == 5) {
                    totalSales = TextFormat.round(totalSales + lineAmount,CurrencySettings.getDecimalPlaces());
                }

                if (vatCode == 0) {
                    vatCode = 1;
                }

                // Only lines whose type is not 1 are printed in the item block. Free lines appear
                // later in the scheme block instead.
                if (line.getType() != 1) {
                    result = result + TextFormat.pad(shortName, 15, 'R') + TextFormat.spaces(2);
                    if (line.getType() == 1) {
                        result = result + TextFormat.pad("FOC", 6, 'R') + TextFormat.spaces(1);
                    } else {
                        // The line description fills the 6-character Qty column.
                        result = result + TextFormat.pad(currentDescription, 6, 'R');
                    }
                    // Rounded to currency decimals before it is printed.
                    lineAmount = TextFormat.round(lineAmount,CurrencySettings.getDecimalPlaces());
                    // With price 10, scheme 1, quantity 3 and VAT 15%, vatAmount grows by
                    // (10-1)*0.15*3 = 4.05. The row prints unit 11.50 and amount 34.50, which add
                    // VAT to the full price rather than the price less scheme.
                    if (line.getVatPercent() > 0) {
                        // Holds the rate of the most recent VAT line, which the footer's VAT label
                        // prints.
                        vatPercentage = line.getVatPercent();
                        vatAmount = vatAmount + ((line.getPrice() - line.getSchemeAmount()) * (vatPercentage / 100)) * line.getQuantity();
                        String unitPriceIncludingTax = TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unitPrice + (unitPrice * (vatPercentage / 100))), 6, 'L');
                        String lineAmountIncludingTax = TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineAmount + (lineAmount * (vatPercentage / 100))), 8, 'L');
                        result += unitPriceIncludingTax + TextFormat.spaces(1)
                                + lineAmountIncludingTax + newline;
                    } else {
                        // A zero-VAT line clears the rate, so the footer label shows the rate of
                        // the last printed line.
                        vatPercentage = 0;
                        result += TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unitPrice), 6, 'L') + TextFormat.spaces(1)
                                + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineAmount), 8, 'L') + newline;
                    }
                }
            }

            // Separator as wide as the 38-character rows above it.
            result += TextFormat.repeat("-", 38) + newline;

            // Promotions are read by the document number and prefix stored by appendOrderHeader,
            // using the stored context.
            Cursor cursor = PromotionDao.getPromotions(context, documentNumber, documentPrefix);

            // With a null cursor, promotions keeps its earlier value. The scheme block prints no
            // promotion rows when that value is null or empty.
            if(cursor !=null){
                promotions = new ArrayList<PromotionItem>();
                ArrayList<Integer>planNumbers = new ArrayList<Integer>();
                // An empty cursor skips the loop and leaves promotions as an empty list.
                if ( cursor.moveToFirst() ) {
                    do {
                        PromotionItem item = new PromotionItem();

                        String promotionDesciption = cursor.getString(cursor.getColumnIndex("PromotionDescription"));
                        int promotionPlanNumber = cursor.getInt( cursor.getColumnIndex("PromotionPlanNumber") );
                        double promotionAmount = cursor.getDouble( cursor.getColumnIndex("PromotionAmount") );
                        double promotionQuantity = cursor.getDouble( cursor.getColumnIndex("PromotionQuantity") );

                        // Rows are merged into one PromotionItem per plan number. The first row of
                        // a plan stores amount times quantity, or the bare amount when quantity is
                        // 0 or less. Each later row adds to it in the same way, so a later row
                        // with quantity 0 adds its bare amount. For example, plan rows (1.50, 2) and
                        // (1.50, 4) give amount 3.00 + 6.00 = 9.00 and quantity 6.
                        if(planNumbers.size()==0&&promotions.size()==0){
                            planNumbers.add(promotionPlanNumber);
                            if(promotionQuantity>0){
                                item.setAmount(promotionAmount*promotionQuantity);
                            }else{
                                item.setAmount(promotionAmount);
                            }
                            item.setQuantity(promotionQuantity);
                            item.setDescription(promotionDesciption);
                            item.setPlanNumber(promotionPlanNumber);
                            promotions.add(item);
                        }else if ( !planNumbers.contains(promotionPlanNumber) ) {

                            planNumbers.add(promotionPlanNumber);
                            if(promotionQuantity>0){
                                item.setAmount( promotionAmount*promotionQuantity );
                            }else{
                                item.setAmount( promotionAmount);
                            }
                            item.setQuantity(promotionQuantity);
                            item.setDescription(promotionDesciption);
                            item.setPlanNumber(promotionPlanNumber);
                            promotions.add(item);
                        }else {

                            // Linear search for the item with this plan number. Its description is
                            // replaced by the latest row's description.
                            for ( int i = 0; i < promotions.size(); i++ ) {
                                if ( promotions.get(i).getPlanNumber() == promotionPlanNumber ) {
                                    PromotionItem tempItem = promotions.get(i);
                                    tempItem.setAmount( promotions.get(i).getAmount() + (promotionQuantity>0 ? promotionAmount*promotionQuantity : promotionAmount) );
                                    tempItem.setQuantity(promotions.get(i).getQuantity()+promotionQuantity);
                                    tempItem.setDescription(promotionDesciption);
                                    tempItem.setPlanNumber(promotionPlanNumber);
                                    promotions.set(i, tempItem);
                                    break;
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                }
                // The cursor is closed after all rows are merged.
                cursor.close();
            }

            //*********Scheme and Free Block**********//
            if (this.lines.size() > 0) {
                // The scheme block, with its heading, is printed only when at least one free or
                // scheme line was kept.
                result += TextFormat.pad(" ",2,'L') + "Scheme Description" + newline;
                result += TextFormat.repeat("-", 38) + newline;
                for (int i = 0; i < this.lines.size(); i++) {
                    OrderLine line = this.lines.get(i);
                    lineType = line.getCode();
                    shortName = line.getName().substring(0, Math.min(line.getName().length(), 15));
                    currentDescription = line.getDescription();
                    itemNames.add(currentDescription);

                    // A free line prints with price 0, shown by String.valueOf as 0.0.
                    if (line.getType() == 1) {
                        unitPrice = 0;
                        result = result + TextFormat.pad(shortName, 15, 'R') + TextFormat.spaces(1);
                        result = result + TextFormat.pad(currentDescription, 9, 'R');
                        result = result + TextFormat.pad(String.valueOf(unitPrice), 10, 'L') + newline;
                    }

                    //**********Compute Discount Amount***********//
                    if (lineType != 4 && lineType != 7) {
                        if(promotions != null && promotions.size()>0){
                            for ( int k = 0; k < promotions.size(); k++ ) {
                                shortName = promotions.get(k).getDescription().substring(0, Math.min(promotions.get(k).getDescription().length(), 15));
                                currentDescription = "";
                                double totalSchemeAmountForProduct = 0;
                                totalSchemeAmountForProduct = TextFormat.round(promotions.get(k).getAmount(),CurrencySettings.getDecimalPlaces());
                                // Each promotion's rounded amount is added to the discount total
                                // used in the payable figure.
                                totalDiscount += totalSchemeAmountForProduct;

                                result = result + TextFormat.pad(shortName, 15, 'R') + TextFormat.spaces(1);
                                result = result + TextFormat.pad(currentDescription, 9, 'R');
                                // Shown as a negative with String.valueOf, so an amount of 9.0
                                // prints as -9.0.
                                result = result + TextFormat.pad("-" + String.valueOf(totalSchemeAmountForProduct), 10, 'L') + newline;
                            }
                            promotions.clear();
                        }
                    }
                }
            }

            totalAmount = grossTotal;

            // With gross 100, discount 9 and VAT 13.65, the rounded total is 104.65.
            roundedTotal  = grossTotal - totalDiscount +vatAmount;
            roundedTotal = TextFormat.round(roundedTotal,CurrencySettings.getDecimalPlaces());

            double cashAmount;
            double outstandingBalance;
            // Only the payment type decides whether the total counts as cash or as balance. No
            // partial split is made.
            if(paymentType != 0){
                cashAmount =0;
                outstandingBalance = roundedTotal;

            }else{
                outstandingBalance = 0;
                cashAmount= roundedTotal;
            }

            //**********Footer*********//
            result += TextFormat.repeat("-", 38) + newline;

            // The balance due text from the header is reformatted to currency decimals.
            // Non-numeric text throws, and this method then returns only the rows built so far.
            amountPayable = TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), Double.parseDouble(amountPayable));
            result += TextFormat.pad(" ",2,'L')+ "Sales Summary" + TextFormat.pad(" ",10,'R') + newline;
            result += TextFormat.repeat("-", 38)+ newline;
            result += TextFormat.pad("Total Amount", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), grossTotal), 10, 'R') + newline ;
            result += TextFormat.pad("Total Discount", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), totalDiscount), 10, 'R') + newline;
            // The label shows the VAT rate kept from the last printed item line.
            result += TextFormat.pad("VAT@ "+vatPercentage + "%", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), vatAmount), 10, 'R') + newline;
            result += TextFormat.pad("Amount Payable", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(amountPayable, 10, 'R') + newline;
            result += TextFormat.pad("Cash Collected", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), cashAmount), 10, 'R') + newline;
            result += TextFormat.pad("Outstanding Balance", 21, 'R') + TextFormat.pad(":", 1, 'R') + TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), outstandingBalance), 10, 'R') + newline;

            result += TextFormat.repeat("-", 38) + newline;
            result += "* Thank You for your Business" + newline;
            // The business name is padded or cut to 15 characters, followed by blank lines to feed
            // the paper past the tear edge.
            result += "* For " + TextFormat.pad(AppSettings.getBusinessName(), 15, 'R') + newline
                    + newline + newline + newline;

        }catch(Exception ex){
            Logger.logException("generateItemTrnDetails", ex, ReceiptGenerator.class.getSimpleName());
        }
        // Null only if the failure happened before the result was first set. Otherwise it holds
        // the text built up to the failure.
        return result;
    }

    /**
     * Reads the order header map, stores the document prefix, number, payment type, presold prefix
     * and balance due in fields for later steps, and appends the company, outlet, invoice and
     * column heading rows. Its map values are cast to String, so every value read must be a
     * String.
     */
    public final StringBuilder appendOrderHeader(StringBuilder convertedOrderHeader, Map orderHeaderObj ){
        try{
            String outletName = CustomerInfo.customerName;

            documentPrefix = (String) orderHeaderObj.get("DocumentPrefix");
            documentNumber = TextFormat.toInt((String) orderHeaderObj.get("DocumentNumber"));
            String date = TextFormat.formatCurrentDate("dd/MM/yyyy");
            // Loads the division now so that appendOrderDetails can print its details after the
            // totals.
            DivisionLookup.loadDivision( context, TextFormat.toInt((String) orderHeaderObj.get("DivisionID")));
            // Narrowed to a byte; only zero versus non-zero matters to the footer.
            paymentType = (byte) TextFormat.toInt((String) orderHeaderObj.get("PaymentType"));
            String deliveryDate = (String) orderHeaderObj.get("OrderDeliveryDate");
            String deliveryRoute = (String) orderHeaderObj.get("OrderDeliveryRoute");
            amountPayable = (String) orderHeaderObj.get("BalanceDueAmount");
            String dsdNumber = (String) orderHeaderObj.get("DSDNumber");
            double paidAmount = TextFormat.toDouble( (String) orderHeaderObj.get("NetOffAmount"));
            presoldPrefix = (String) orderHeaderObj.get("PresoldOrderPrefix");

            // Turns the literal text null into an empty prefix.
            if(presoldPrefix.equals("null"))
                presoldPrefix = "";

            double totalSales = TextFormat.toDouble((String) orderHeaderObj.get("TotalDebitSales"));
            double totalOtherItems = TextFormat.toDouble((String) orderHeaderObj.get("TotalOtherItems"));
            double totalReturns = TextFormat.toDouble((String) orderHeaderObj.get("TotalCreditSales"));

            //********Header**********//
            convertedOrderHeader.append(TextFormat.repeat("-", 38) + newline);
            convertedOrderHeader.append(TextFormat.pad("TEL",10, 'R') + TextFormat.pad(":",1, 'R') + TextFormat.pad(AppSettings.companyPhone,27, 'R') + newline);
            // The VAT number row carries no value.
            convertedOrderHeader.append(TextFormat.pad("VAT NUMBER",10, 'R') + TextFormat.pad(":",1, 'R') + TextFormat.pad(" ",0, 'R') + newline);
            convertedOrderHeader.append(TextFormat.pad("LOCATION",10, 'R') + TextFormat.pad(":",1, 'R') + TextFormat.pad(AppSettings.location,30, 'R') + newline);
            convertedOrderHeader.append(TextFormat.repeat("-", 38) + newline);
            convertedOrderHeader.append(TextFormat.pad("Outlet Name : ",14, 'R') + TextFormat.pad(outletName, 18, 'R') +  newline);
            convertedOrderHeader.append(TextFormat.pad("Invoice No : ",13, 'R') + TextFormat.pad(documentPrefix + documentNumber,15, 'R') + newline);
            convertedOrderHeader.append(TextFormat.pad("Date : ",6,'R') + TextFormat.pad(date, 18, 'R') + newline);
            convertedOrderHeader.append(TextFormat.pad("PJP Code : ",11, 'R') + TextFormat.pad(RouteInfo.pjpCode, 8, 'R') + newline);
            convertedOrderHeader.append(TextFormat.pad("Section :",9, 'R') + TextFormat.pad(" ", 16, 'R') + newline);
            convertedOrderHeader.append(TextFormat.pad("DSR Name : ",11, 'R') + TextFormat.pad(SalesmanInfo.getName(), 27, 'R'));
            convertedOrderHeader.append(TextFormat.repeat("-", 38) + newline);
            // The column widths 15+1+6+1+6+1+8 add up to 38, matching the item rows built in
            // buildItemTrnDetails.
            convertedOrderHeader.append(TextFormat.pad("Sku",15, 'R')+ TextFormat.pad(" ",1, 'R')+ TextFormat.pad("Qty",6, 'R')+ TextFormat.pad(" ",1, 'R')+ TextFormat.pad("Price",6, 'L')+ TextFormat.pad(" ",1, 'R')+ TextFormat.pad("Amount",8, 'L') + newline);
            convertedOrderHeader.append(TextFormat.repeat("-", 38) + newline);

        }catch(Exception ex){
            Logger.logException("generateOrderHeader", ex, ReceiptGenerator.class.getSimpleName());
        }
        return convertedOrderHeader;
    }

    /**
     * Generates the order details
     * @param convertedOrderDetails the built report
     * @param data the orders
     * @return the built order report
     */
    public final StringBuilder appendOrderDetails(StringBuilder convertedOrderDetails, ArrayList<OrderLine> data, Map<String,String> orderHeaderObj){
        try{
            String customerID = orderHeaderObj.get("CustomerID");
            // Appends the item block, scheme block and totals, all built from the fields set by
            // appendOrderHeader.
            convertedOrderDetails.append(buildItemTrnDetails(data));

            double netOffAmount = TextFormat.round(TextFormat.toDouble(orderHeaderObj.get("NetOffAmount")),CurrencySettings.decimalPlaces);

            if (TextFormat.toDouble(orderHeaderObj.get("BalanceDueAmount")) < 0)
                netOffAmount *= -1;
            double balanceDueAmount = TextFormat.round(TextFormat.toDouble(orderHeaderObj.get("BalanceDueAmount")) + netOffAmount, CurrencySettings.decimalPlaces);
            double amountPayable = TextFormat.round(balanceDueAmount - netOffAmount,CurrencySettings.decimalPlaces);

            convertedOrderDetails.append(newline);
            // Prints the division loaded during appendOrderHeader below the totals.
            convertedOrderDetails.append(DivisionLookup.getDivisionDetails(context)+newline);

        }catch(Exception ex){
            Logger.logException("generateOrderDetails", ex, ReceiptGenerator.class.getSimpleName());
        }
        return convertedOrderDetails;
    }

    /**
     * Builds the receipt header
     * @return the built receipt header
     */
    public StringBuilder buildReceiptHeader(){
        // Builds three centred title lines and then the copy label; it is called once before each
        // copy of the body.
        StringBuilder convertedReceiptHeader = new StringBuilder();
        convertedReceiptHeader.append(newline);
        convertedReceiptHeader.append(
                new StringBuilder()
                        .append(TextFormat.pad(" ", 10, 'L'))
                        .append("Sample Trading Group")
                        .append(TextFormat.pad(" ", 7, 'R'))
                        .append(newline)
                        .append(TextFormat.pad(" ", 10, 'L'))
                        .append(AppSettings.headerText)
                        .append(TextFormat.pad(" ", 7, 'R'))
                        .append(newline)
                        .append(TextFormat.pad(" ", 15, 'L'))
                        .append("VAT Receipt")
                        .append(TextFormat.pad(" ", 12, 'R'))
                        .append(newline)
                        .toString()
        );
        // Only the first header built on this instance is marked Original, because the flag is
        // cleared straight after.
        if(firstCopy){
            convertedReceiptHeader.append(TextFormat.pad(" ", 12, 'L')+"[Original]" + TextFormat.pad(" ", 12, 'R')+newline);
            firstCopy = false;
        }else
            convertedReceiptHeader.append(TextFormat.pad(" ", 12, 'L')+"[Duplicate]" + TextFormat.pad(" ", 12, 'R')+newline);


        return convertedReceiptHeader;
    }

    /**
     * Starts true and is set to false by the first buildReceiptHeader call, which picks the
     * Original or Duplicate label.
     */
    public boolean firstCopy = true;

    /**
     * Descriptions of every line printed in the item and scheme blocks, rebuilt on each
     * buildItemTrnDetails call.
     */
    public ArrayList<String> itemNames;

    /**
     * One order line as read by buildItemTrnDetails. getType(), getCode(), getPrice() and
     * getSchemeAmount() decide which block the line is printed in and how it is totalled.
     */
    public class OrderLine{
        /**
         * Line code. Code 5 is counted into the sales subtotal, and codes 4 and 7 print no
         * promotion rows under them.
         */
        public int code;
        public String productCode;
        public String name;
        /**
         * Kept as a double, so fractional quantities multiply into line amounts and VAT as they
         * are.
         */
        public double quantity;
        public double vatPercent;
        public double price;
        /**
         * Type 1 marks a free line. It is left out of gross and the item block and printed with
         * zero price in the scheme block.
         */
        public int type;
        public String description;
        public double lineTotal;
        /**
         * Taken off the price before VAT is charged. A positive value also puts the line into the
         * scheme block.
         */
        public double schemeAmount;

        public String getDescription() {
            return description;
        }

        public void setLineTotal(double value) {
            this.lineTotal = value;
        }

        /**
         * @param type the type to set
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * @param description the description to set
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * @param price the price to set
         */
        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * @param code the code to set
         */
        public void setCode(int code) {
            this.code = code;
        }

        /**
         * @param productCode the productCode to set
         */
        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param quantity the quantity to set
         */
        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the price
         */
        public double getPrice() {
            return price;
        }

        /**
         * @param schemeAmount the schemeAmount to set
         */
        public void setSchemeAmount(double schemeAmount) {
            this.schemeAmount = schemeAmount;
        }

        /**
         * @return the quantity
         */
        public double getQuantity() {
            return quantity;
        }

        /**
         * @param vatPercent the vatPercent to set
         */
        public void setVatPercent(double vatPercent) {
            this.vatPercent = vatPercent;
        }

        /**
         * @return the schemeAmount
         */
        public double getSchemeAmount() {
            return schemeAmount;
        }

        /**
         * @return the vatPercent
         */
        public double getVatPercent() {
            return vatPercent;
        }

        /**
         * @return the code
         */
        public int getCode() {
            return code;
        }
    }

    /**
     * One promotion plan's merged result. The amount is the sum of its rows' amount times
     * quantity, and the quantity is the sum of their quantities.
     */
    public class PromotionItem{
        public String description;
        /**
         * Total discount for the plan, added to totalDiscount after rounding.
         */
        public double amount;
        public int planNumber;
        public double quantity;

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

        public void setQuantity(double qty) {
            this.quantity = qty;
        }
        public double getQuantity() {
            return quantity;
        }
        public int getPlanNumber() {
            return planNumber;
        }
    }
}
