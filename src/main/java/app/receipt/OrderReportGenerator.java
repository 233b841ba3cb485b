/*
 * Builds a plain-text invoice for one order as fixed-width rows, 92 columns wide, each ended by
 * CRLF. generateReport stores the context, has appendOrderHeader write the company, outlet and
 * document block, then appends the item rows and summaries that buildItemDetails returns. The
 * header step also stores the document prefix and number, payment type and balance due in instance
 * fields, which buildItemDetails then reads to fetch promotions and to fill the Sales Summary.
 * Running totals and per-report lists are also instance fields, reset at the start of each
 * buildItemDetails call. Each step catches and logs its own exceptions and keeps the text built so
 * far.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.PromotionDao;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

/*************************************************************************************************************************************************
 * This class provides method to display Order details.
 ***********************************************************************************************************************************************/

public class OrderReportGenerator {
    /**
     * Ends every row of the report; formatItemRow also splits wrapped item text on this same CRLF
     * sequence.
     */
    public String newline = "\r\n";
    /**
     * Sum of unitPrice times quantity over the lines whose schemeFlag is not 1; reset to zero by
     * each buildItemDetails call.
     */
    public double grossTotal;
    /**
     * Sum of the merged promotion amounts printed in the Scheme Summary; reset by each
     * buildItemDetails call.
     */
    public double totalTradeDiscount;
    /**
     * Computed as grossTotal minus totalTradeDiscount, after both summaries are written.
     */
    public double amountPayable;
    /**
     * Amount of the line last processed, from the line's own unitPrice even for scheme lines.
     */
    public double lineAmount;

    /**
     * These scratch fields are overwritten for each line processed, so afterwards they hold the
     * values of the last line touched.
     */
    public String itemCode;
    public String itemName;
    public String quantityText;
    public int orderType;
    public double unitPrice;

    /**
     * Lines with discountAmount above zero; they drive the Scheme Summary section.
     */
    public ArrayList<OrderLine> discountedLines;
    /**
     * Lines with schemeFlag 1; they are listed under Scheme Details and kept out of the item rows
     * and grossTotal.
     */
    public ArrayList<OrderLine> schemeLines;

    /**
     * Passed to PromotionDao when promotions are loaded; set by generateReport before the header
     * is built.
     */
    public Context context = null;
    /**
     * The literal text "null" from the header map is stored as an empty string.
     */
    public String presoldOrderPrefix = "";
    public ArrayList<PromotionEntry> promotions;
    /**
     * Together with documentPrefix, taken from the header map and used as the key for the
     * promotion query.
     */
    public int documentNumber = 0;
    public String documentPrefix = null;
    /**
     * Parsed with Double.parseDouble in buildItemDetails, so it must hold numeric text by then.
     */
    public String balanceDue = "0.0";
    /**
     * 0 puts the amount payable under Cash Collected; any other value puts it under Outstanding
     * Balance.
     */
    public byte paymentType;
    /**
     * Quantity texts in the order they are visited: every line, then the scheme lines again, then
     * the discounted lines.
     */
    public ArrayList<String> itemTexts;

    /**
     * One promotion after merging all cursor rows that share a plan number; amount already
     * includes the quantity multiplier.
     */
    public class PromotionEntry {
        public String description;
        public double amount;
        public double quantity;
        public int planNumber;
    }

    /**
     * One input line of the order. schemeFlag 1 prices it at zero and moves it out of the item
     * rows into Scheme Details.
     */
    public class OrderLine {
        public int lineType;
        public String itemCode;
        public String itemName;
        public String quantityText;
        public double tradeDiscount;
        public double discountAmount;
        public double quantity;
        public double unitPrice;
        public int schemeFlag;

        public void setTradeDiscount(double tradeDiscount) {
            this.tradeDiscount = tradeDiscount;
        }

        public void setSchemeFlag(int schemeFlag) {
            this.schemeFlag = schemeFlag;
        }

        public void setQuantityText(String quantityText) {
            this.quantityText = quantityText;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setLineType(int lineType) {
            this.lineType = lineType;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }
    }

    /**
     * Appends centred company lines, outlet and document details and the column headings to the
     * given builder, then returns that same builder. It also stores documentPrefix,
     * documentNumber, paymentType, balanceDue and presoldOrderPrefix for later use by
     * buildItemDetails. If an exception is raised, it is logged and the builder keeps whatever was
     * appended before the failure.
     */
    public final StringBuilder appendOrderHeader(StringBuilder stringBuilder, Map<String, String> ordOrderHeaderValues) {

        try {

            String orderDate;
            //Header fields
            String outletCode = CustomerInfo.customerCode;
            String outletName = CustomerInfo.customerName;
            StringBuilder headerString = stringBuilder;
            // Stored in fields rather than locals because buildItemDetails reads them later on the
            // same instance.
            documentPrefix = ordOrderHeaderValues.get("DocumentPrefix");
            documentNumber = TextFormat.toInt(ordOrderHeaderValues.get("DocumentNumber"));
            // The printed date is the current date at generation time, not a value from the header
            // map.
            orderDate = TextFormat.currentDate("dd/MM/yyyy");
            paymentType = (byte) TextFormat.toInt(ordOrderHeaderValues.get("PaymentType"));
            balanceDue = ordOrderHeaderValues.get("BalanceDueAmount");
            TextFormat.toDouble(ordOrderHeaderValues.get("NetOffAmount"));
            presoldOrderPrefix = ordOrderHeaderValues.get("PresoldOrderPrefix");
            // If the map returns null for this key, equals throws before anything has been
            // appended, and the header comes out empty.
            if (presoldOrderPrefix.equals("null"))
                presoldOrderPrefix = "";

            headerString.append(newline + newline);

            // Same width as ColumnLength in buildItemDetails, so the centred text and the dashed
            // rules line up with the item rows.
            int headerLength =  92;
            // The centred text is name plus code plus two brackets. For example, a 10-character
            // name with a 4-character code gives 16, so the offset is 46 - 8 = 38 spaces.
            headerString.append(TextFormat.repeat(" ", centerOffset( headerLength, AppSettings.companyName.length() + AppSettings.companyCode.length() + 2)) + AppSettings.companyName + "(" + AppSettings.companyCode + ")");
            headerString.append(newline);


            // The address is skipped when it is the literal "null" or blank; otherwise each "\n"
            // line is centred by its own length and wrapped at 50.
            if(!AppSettings.companyAddress.equals("null") && !AppSettings.companyAddress.trim().equals("")) {
            String[] addressLines = TextFormat.split(AppSettings.companyAddress,"\n");

                for(String strSplit : addressLines ){
                    headerString.append(TextFormat.repeat(" ",
                            centerOffset(headerLength, strSplit.length())) + TextFormat.wrap(strSplit,50));
                    headerString.append(newline);
                }
            }

            // The 4 added here is the length of the "Tel:" label.
            headerString.append(TextFormat.repeat(" ", centerOffset( headerLength, 4 + AppSettings.companyPhone.length()))+ "Tel:" + AppSettings.companyPhone);
            headerString.append(newline);

            headerString.append(TextFormat.repeat(" ", centerOffset( headerLength, "Invoice".length())) + "Invoice");
            headerString.append(newline);
            headerString.append(TextFormat.repeat("-", headerLength));
            headerString.append(newline);

            headerString.append(TextFormat.pad("Outlet Code : ", 13, 'R') + TextFormat.pad(outletCode, 35, 'R'));
            headerString.append(newline);

            headerString.append(TextFormat.pad("Outlet Name : ", 13, 'R') + TextFormat.pad(outletName, 35, 'R'));
            headerString.append(newline);

            headerString.append(TextFormat.pad("Outlet Address : ", 17, 'R') + TextFormat.pad(CustomerInfo.address,35, 'R') );
            headerString.append(newline);

            headerString.append(TextFormat.pad("Outlet Tel : ", 13, 'R') + TextFormat.pad(CustomerInfo.phone, 35, 'R'));

            headerString.append(newline);

            headerString.append(TextFormat.pad("Date : ", 6, 'R') + TextFormat.pad(orderDate,35, 'R') );
            headerString.append(newline);

            // Prefix and number are joined with no separator, so prefix "INV" and number 42 print
            // as "INV42".
            headerString.append(TextFormat.pad("Invoice No : ", 12, 'R')+ TextFormat.pad( documentPrefix + documentNumber, 35, 'R'));
            headerString.append(newline);

            headerString.append(TextFormat.pad("Sales Rep Name : ", 16, 'R') + TextFormat.pad(SalesmanInfo.getName(), 35,'R'));
            headerString.append(newline);

            headerString.append(TextFormat.pad("Sales Rep Mobile Number : ", 26, 'R') + TextFormat.pad(SalesmanInfo.phone,30, 'R'));
            headerString.append(newline);

            headerString.append(TextFormat.repeat("-", headerLength));
            headerString.append(newline);

            // These heading widths total 91 and match formatItemRow's columns: 20 + 35 = 55 equals
            // the 50-wide name plus its 5-space gap, followed by Qty 8, gap 5, Price 7, gap 5 and
            // Amount 11.
            headerString.append(TextFormat.pad("SKU Code/Description", 20, 'R') + TextFormat.pad(" ", 35, 'R') +
                            TextFormat.pad("Qty", 8, 'R') + TextFormat.pad(" ", 5, 'R') +
                            TextFormat.pad("Price", 7, 'L') + TextFormat.pad(" ", 5, 'R') +
                            TextFormat.pad("Amount", 11, 'L'));
            headerString.append(newline);
            headerString.append(TextFormat.repeat("-", headerLength) + newline);

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReportGenerator.class.getSimpleName());
        }

        return stringBuilder;
    }

    /**
     * Returns the header followed by the item and summary text. The header must be appended first,
     * because it sets the document key and payment fields that buildItemDetails reads.
     */
    public String generateReport(Context cxt, ArrayList<OrderLine> orderLines, Map<String, String> orderHeader, int orderID) {
        StringBuilder itemDetailsStringBuilder = null;

        try {
            context = cxt;
            itemDetailsStringBuilder = new StringBuilder();
            orderLines.size();
            appendOrderHeader(itemDetailsStringBuilder, orderHeader);

            // A separate try means a failure while building the item details still returns the
            // header that was already written.
            try {
                String customerID = orderHeader.get("CustomerID");

                //Get Order item details
                itemDetailsStringBuilder.append(buildItemDetails(orderLines));
                itemDetailsStringBuilder.append(newline);
            } catch (Exception e) {
                Logger.logException("generateOrderDetails", e, OrderReportGenerator.class.getSimpleName());
            }

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, OrderReportGenerator.class.getSimpleName());
        }
        return itemDetailsStringBuilder.toString();
    }


    /**
     * Halves each length with integer division before subtracting, so both halves round down. For
     * example, (92, 7) gives 46 - 3 = 43, and (92, 9) gives 46 - 4 = 42. The result is negative
     * once the inner text is more than about twice the header length.
     */
    public final int centerOffset(int headerLength, int innerTextLength) {
        int offset = 0;
        try{
            offset = (headerLength / 2) - (innerTextLength / 2);
        } catch (Exception e) {
            Logger.logException("getLength", e, OrderReportGenerator.class.getSimpleName());
        }
        return offset;
    }

    /**
     * Splits the item text on CRLF. The first segment carries the quantity, price and amount
     * columns on the same row. Each later segment is padded to 50, followed by 5 spaces, on its
     * own row. The third argument is printed in the Price column, and buildItemDetails passes the
     * unit price there. Both amounts are rounded to CurrencySettings.decimalPlaces before
     * formatting.
     */
    public final String formatItemRow(String itemNameCode, String quantity, double tradeDiscount, double amount) {
        String rowText = "";
        try {
            String[] values = itemNameCode.split("\r\n");
            for(int i =0; i < values.length; i++){
                rowText += TextFormat.pad(values[i], 50, 'R') +  TextFormat.spaces(5) +(i == 0 ? "" : newline);
                if(i == 0){
                    rowText += TextFormat.pad(quantity,8, 'R') + TextFormat.spaces(5) +
                            TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(tradeDiscount, CurrencySettings.decimalPlaces), false), 7,'L') +
                            TextFormat.columnGap(5) + TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(amount, CurrencySettings.decimalPlaces), false), 11 ,'L')+ newline;
                }
            }
        } catch (Exception e) {
            Logger.logException("getMultiLine", e, OrderReportGenerator.class.getSimpleName());
        }

        return rowText;
    }

    /**
     * Resets the per-report lists, grossTotal and totalTradeDiscount, then writes item rows, Scheme Details, Scheme
     * Summary and Sales Summary in that order. Any exception stops at that point and returns the
     * text built so far.
     */
    public final String buildItemDetails(ArrayList<OrderLine> orderLines) {

        StringBuilder itemDetailsStringBuilder = new StringBuilder();
        // Matches the 92-column header width used in appendOrderHeader.
        final int ColumnLength = 92;

        try {
            // Fresh lists and zeroed totals on each call, so calling it again for the same
            // instance does not add to the previous report's totals.
            itemTexts = new ArrayList<String>();
            grossTotal = 0.0;
            totalTradeDiscount = 0.0;
            promotions = new ArrayList<PromotionEntry>();
            discountedLines = new ArrayList<OrderLine>();
            schemeLines = new ArrayList<OrderLine>();

            for (int i = 0; i < orderLines.size(); i++) {
                OrderLine orderLine = orderLines.get(i);
                // A line can land in both lists, when it has schemeFlag 1 and a positive
                // discountAmount.
                if(orderLine.schemeFlag ==1)
                    schemeLines.add(orderLine);
                if(orderLine.discountAmount > 0)
                    discountedLines.add(orderLine);
                orderType = orderLine.lineType;
                itemCode = orderLine.itemCode;;
                itemName = orderLine.itemName;;
                quantityText = orderLine.quantityText;;
                itemTexts.add(quantityText);
                // Scheme lines get a zero display price, but their lineAmount below still uses the
                // line's own unitPrice.
                if(orderLine.schemeFlag == 1) {
                    unitPrice = 0;
                }else{
                    unitPrice = orderLine.unitPrice;
                    TextFormat.toDecimalString(orderLine.discountAmount,CurrencySettings.decimalPlaces);
                }
                // For example, unitPrice 12.5 and quantity 4 give 50, which is added to grossTotal
                // only when schemeFlag is not 1.
                lineAmount = orderLine.unitPrice * orderLine.quantity;
                if(orderLine.schemeFlag !=1){
                    // Code and name are joined with "-" and wrapped at 50 so that long names
                    // continue on extra rows in formatItemRow.
                    itemDetailsStringBuilder.append(formatItemRow(TextFormat.wrap(itemCode+"-"+ itemName, 50), quantityText, unitPrice,lineAmount));
                    grossTotal = grossTotal + lineAmount;
                }
            }
            itemDetailsStringBuilder.append(TextFormat.repeat("-",  ColumnLength) + newline);
            Cursor promotionCursor = null;

            // Keyed by the document number and prefix stored by appendOrderHeader; without the
            // header they are still 0 and null.
            promotionCursor = PromotionDao.getPromotions(context, documentNumber, documentPrefix);

            // A null cursor leaves promotions as the empty list created at the start of the
            // method, so no promotion lines are printed.
            if (null != promotionCursor) {
                promotions = new ArrayList<PromotionEntry>();
                ArrayList<Integer> promotionPlans = new ArrayList<Integer>();
                boolean addNew = false;

                if (promotionCursor.moveToFirst()) {
                    // Rows are merged per PromotionPlanNumber. The first row of a plan creates an
                    // entry whose amount is amount times quantity, or the raw amount when quantity
                    // is 0. Later rows of the same plan add to that entry in the same way.
                    // For example, plan 5 rows (10, 2) then (10, 3) give amount 50 and quantity 5.
                    do {
                        PromotionEntry promotionEntry = new PromotionEntry();

                        addNew = false;
                        String promotionDescription = promotionCursor.getString(promotionCursor.getColumnIndex("PromotionDescription"));
                        int planNo  = promotionCursor.getInt(promotionCursor.getColumnIndex("PromotionPlanNumber"));
                        double promotionAmount = promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionAmount"));
                        double itemQty = promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionQuantity"));
                        // promotionPlans records each plan number already seen, so a later row
                        // with the same plan can be merged into its existing entry.
                        if (promotionPlans.size() == 0 &&
                                promotions.size() == 0) {
                            promotionPlans.add(planNo);
                            addNew = true;
                        } else {
                            // The continue inside this do-while still evaluates moveToNext, so a
                            // merged row is not added to promotions a second time.
                            if (promotionPlans.contains(planNo)) {
                                for (int j = 0; j < promotions.size(); j++) {
                                    if (promotions.get(j).planNumber == planNo) {
                                        promotionEntry = promotions.get(j);
                                        promotionEntry.amount = promotions.get(j).amount + (itemQty > 0.0 ? promotionAmount * itemQty : promotionAmount);
                                        promotionEntry.quantity = promotions.get(j).quantity + (itemQty);
                                        // On a merge, the entry takes the description of the
                                        // latest row for that plan.
                                        promotionEntry.description = promotionDescription;
                                        promotionEntry.planNumber = planNo;
                                        promotions.set(j, promotionEntry);
                                        break;
                                    }
                                }
                                // already merged into the existing entry of this plan
                                continue;
                            } else {
                                promotionPlans.add(planNo);
                                addNew = true;
                            }
                        }

                        if (addNew) {
                            if (itemQty > 0.0)
                                promotionAmount = promotionAmount * itemQty;
                            promotionEntry.amount = promotionAmount;
                            promotionEntry.quantity = itemQty;
                            promotionEntry.description = promotionDescription;
                            promotionEntry.planNumber = planNo;
                        }
                        // Entries keep the order in which their plan numbers first appear in the
                        // cursor.
                        promotions.add(promotionEntry);
                    } while (promotionCursor.moveToNext());
                }
                promotionCursor.close();
            }

            // Lists each scheme line as "name: quantity", with the quantity cast to int. For
            // example, 2.9 prints as 2.
            if(schemeLines.size()>0){
                itemDetailsStringBuilder.append(TextFormat.pad(" ",40,'L') + "Scheme Details" + newline);
                itemDetailsStringBuilder.append(TextFormat.repeat("-", ColumnLength) + newline);
                for(int t = 0; t < schemeLines.size(); t++){
                    OrderLine orderLine = schemeLines.get(t);
                    orderType = orderLine.lineType;
                    itemName = orderLine.itemName;;
                    quantityText = orderLine.quantityText;
                    int scheme = (int)orderLine.quantity;
                    itemTexts.add(quantityText);
                    // Always true here, because schemeLines holds only lines with schemeFlag 1.
                    if(orderLine.schemeFlag ==1) {
                        unitPrice = 0;
                        itemDetailsStringBuilder.append(TextFormat.pad(itemName + ": " +scheme,90, 'R') + newline);
                    }
                }
                itemDetailsStringBuilder.append(TextFormat.repeat("-", ColumnLength) + newline);
            }


            // All promotions are printed under the first discounted line whose type is not 4 or 7,
            // and are then cleared so each one is added to totalTradeDiscount only once. If every
            // discounted line is type 4 or 7, no promotion is printed and the trade discount stays
            // 0.
            if(discountedLines.size()>0){
                itemDetailsStringBuilder.append(TextFormat.pad(" ",40,'L') + "Scheme Summary" + newline);
                itemDetailsStringBuilder.append(TextFormat.repeat("-", ColumnLength) + newline);
                for(int t = 0; t < discountedLines.size(); t++){
                    OrderLine orderLine = discountedLines.get(t);
                    orderType = orderLine.lineType;
                    itemName = orderLine.itemName;;
                    quantityText = orderLine.quantityText;
                    int scheme = (int)orderLine.quantity;
                    itemTexts.add(quantityText);
                    if(orderLine.schemeFlag ==1) {
                        unitPrice = 0;
                        itemDetailsStringBuilder.append(TextFormat.pad(itemName + ": " +scheme,90, 'R') + newline);
                    }
                    // promotions are not listed for line types 4 and 7
                    if (orderType != 4 && orderType != 7) {
                        if(promotions.size()>0 ){
                            for(int k =0; k < promotions.size(); k++){
                                // Descriptions longer than 35 characters are cut to their first
                                // 35.
                                itemName = promotions.get(k).description.substring(0,Math.min(promotions.get(k).description.length(), 35));
                                double tradeDis = promotions.get(k).amount;
                                totalTradeDiscount = totalTradeDiscount + tradeDis;
                                itemDetailsStringBuilder.append(TextFormat.pad(itemName + ": " +TextFormat.formatAmount(TextFormat.toDecimalString(tradeDis, CurrencySettings.decimalPlaces),false),90, 'R') + newline);
                            }
                            // Emptying the list stops the same promotions from being printed and
                            // totalled again for the next discounted line.
                            promotions.clear();
                        }
                    }
                }
                itemDetailsStringBuilder.append(TextFormat.repeat("-", ColumnLength) + newline);
            }


            // For example, a gross total of 500 and trade discounts of 50 give 450, shown as Cash
            // Collected when paymentType is 0, or as Outstanding Balance otherwise, with the other
            // row at 0.
            amountPayable = grossTotal - totalTradeDiscount;
            double cashCollected = 0;
            double outStandingBalance = 0;
            if(paymentType == 0){
                cashCollected = amountPayable;
            }else{
                outStandingBalance = amountPayable;
            }

            // Double.parseDouble throws on null or non-numeric text; the catch below then logs it,
            // and the Sales Summary is left out of the returned text.
            balanceDue = TextFormat.formatDecimal(CurrencySettings.decimalPlaces, Double.parseDouble(balanceDue));
            // The five summary rows share one layout: label padded to 21, a 2-wide colon, and the
            // amount in a 15-wide column.
            itemDetailsStringBuilder.append(TextFormat.pad(" ",40,'L') + "Sales Summary" + TextFormat.pad(" ",10, 'R') + newline);
            itemDetailsStringBuilder.append(TextFormat.repeat("-", ColumnLength) + newline);
            itemDetailsStringBuilder.append(TextFormat.pad("Total Amount", 21, 'R')+ TextFormat.pad(":",2,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(grossTotal, CurrencySettings.decimalPlaces),false),15, 'L')+ newline);
            itemDetailsStringBuilder.append(TextFormat.pad("Total Trade Discount", 21, 'R')+ TextFormat.pad(":",2,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(totalTradeDiscount, CurrencySettings.decimalPlaces),false),15, 'L')+ newline);
            itemDetailsStringBuilder.append(TextFormat.pad("Amount Payable", 21, 'R')+ TextFormat.pad(":",2,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(amountPayable, CurrencySettings.decimalPlaces),false),15, 'L')+ newline);
            itemDetailsStringBuilder.append(TextFormat.pad("Cash Collected", 21, 'R')+ TextFormat.pad(":",2,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(cashCollected, CurrencySettings.decimalPlaces),false),15, 'L')+ newline);
            itemDetailsStringBuilder.append(TextFormat.pad("Outstanding Balance", 21, 'R')+ TextFormat.pad(":",2,'R')+ TextFormat.pad(TextFormat.formatAmount(TextFormat.toDecimalString(outStandingBalance,CurrencySettings.decimalPlaces),false),15, 'L')+ newline + newline);

        } catch (Exception e) {
            // The text appended before the exception is still returned.
            Logger.logException("generateItemTrnDetails", e, OrderReportGenerator.class.getSimpleName());
        }
        return itemDetailsStringBuilder.toString();
    }


}
