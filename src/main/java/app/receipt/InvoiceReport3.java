/*
 * Builds the plain-text body of a two-copy invoice receipt from an order header map and a list of
 * order lines. buildReport calls appendOrderHeader first, which stores the document prefix and
 * number, payment type and balance due in instance fields. It then calls appendOrderDetails, whose
 * buildItemLines reads those fields to query promotions and print the totals, so the header must
 * be built before the details. buildItemLines also resets and refills the running totals, the line
 * list and the name list kept in fields. The finished header and details are emitted twice, each
 * behind a page header, and only the first page header an instance ever builds is marked as the
 * original.
 */
package app.receipt;

import android.content.Context;
import android.database.Cursor;

import app.common.io.PrinterStringUtils;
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
 * Holds the report's working values in public fields that the build methods overwrite as they go,
 * so after buildReport they hold the values of the last line or promotion processed.
 */
public class InvoiceReport3 {
    /**
     * Set by buildReport and passed to the promotion query, the division lookup and the footer
     * text; it is null until buildReport runs.
     */
    public Context context = null;
    public String itemCode;
    public String itemName;
    /**
     * Holds the focType of the line being processed: 5 adds to a local running total, and 4 or 7
     * keep promotions from being printed under that line.
     */
    public int lineType;
    public double unitPrice;
    public double lineTotal;
    public double grossTotal;
    /**
     * Parsed from the header's PaymentType; 0 makes the summary show the whole net as collected
     * and nothing left to pay.
     */
    public byte paymentType;
    public String lineSeparator = "\r\n";
    public String presoldPrefix = "";
    /**
     * Together with documentPrefix, set from the header and used as the key of the promotion query
     * in buildItemLines.
     */
    public int documentNumber = 0;
    public String documentPrefix = null;
    /**
     * Sum of the surcharge tax over the printed lines, reset at the start of buildItemLines.
     */
    public double taxTotal;

    /**
     * One order row as passed in by the caller; itemType 1 marks a line shown at zero price under
     * the promotion heading instead of in the item list, and focType is copied into lineType.
     */
    public class OrderLine {

        public String code;
        public String name;
        public int itemType;
        public double quantity;
        public double unitPrice;
        public double discountPercent;
        public int focType;

        public String getName() {
            return name;
        }

        public void setDiscountPercent(double discountPercent) {
            this.discountPercent = discountPercent;
        }

        public void setFocType(int focType) {
            this.focType = focType;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Per-unit discount amount, not a percentage: it is taken off the unit price before tax
         * and multiplied by quantity for the line.
         */
        public double discount;
        /**
         * Tax rate in percent, so 20 means 20%; only values above 0 add tax.
         */
        public double surcharge;

        public int getFocType() {
            return focType;
        }

        public void setUnitPrice(double mUnitPrice) {
            this.unitPrice = mUnitPrice;
        }

        public void setItemType(int mItemType) {
            this.itemType = mItemType;
        }

        public void setCode(String mCode) {
            this.code = mCode;
        }

        public String getCode() {
            return code;
        }

        public void setQuantity(double mQuantity) {
            this.quantity = mQuantity;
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

        public void setSurcharge(double mSurcharge) {
            this.surcharge = mSurcharge;
        }

        public double getDiscount() {
            return discount;
        }

        public double getSurcharge() {
            return surcharge;
        }

        public int getItemType() {
            return itemType;
        }


    }

    /**
     * Copied from grossTotal once the lines are printed, so it leaves out promotions and tax.
     */
    public double reportedTotal = 0;
    /**
     * Rebuilt on each call from the lines that are item type 1 or carry a discount; these drive
     * the promotion section.
     */
    public ArrayList<OrderLine> orderLines;

    /**
     * Cleared by the first buildPageHeader call and set back to true nowhere in this class, so
     * only the first page header an instance builds reads [Originale].
     */
    public boolean firstCopy = true;


    /**
     * Returns the item rows, the promotion section and the sales summary as one string. The first
     * pass prints each line that is not item type 1 and adds up gross and tax. The second pass
     * prints the promotion section from orderLines and the merged promotion rows. Any exception is
     * logged and rethrown as a RuntimeException, so the caller gets no partial text.
     */
    public final String buildItemLines(ArrayList<OrderLine> DataList) {
        String s = null;
        try {
            itemNames = new ArrayList<String>();

            grossTotal = 0;
            taxTotal = 0;
            orderLines = new ArrayList<>();
            s = "";
            double taxRate = 0;
            double equiReportTotal = 0; // running total of type 5 lines
            boolean hasLines = false;

            for (int x = 0; x < DataList.size(); x++) {
                OrderLine mOrderLine = DataList.get(x);
                // Item type 1 lines and lines with a positive discount are kept for the promotion
                // section, whether or not they also get a row in this pass.
                if (mOrderLine.getItemType() == 1 || mOrderLine.getDiscount() > 0) {
                    orderLines.add(mOrderLine);
                }

                lineType = mOrderLine.getFocType();
                // Codes longer than 15 characters are cut to 15, then padded into a 20-wide
                // column; a null code throws and ends the whole build.
                itemCode = mOrderLine.getCode().substring(0, Math.min(mOrderLine.getCode().length(), 15));
                itemName = mOrderLine.getName();
                itemNames.add(itemName); // add new name to array for reporting
                if (mOrderLine.getItemType() == 1) {
                    unitPrice = 0;
                } else {
                    unitPrice = mOrderLine.getUnitPrice();
                    TextFormat.round(mOrderLine.getDiscount(), CurrencySettings.getDecimalPlaces());
                }


                // lineTotal uses the line's own price even for item type 1 lines, but only other
                // lines add it to grossTotal; for example, price 2.50 and quantity 4 add 10.00.
                lineTotal = mOrderLine.getUnitPrice() * mOrderLine.getQuantity();
                if (mOrderLine.getItemType() != 1) grossTotal += lineTotal;


                if (lineType == 5) {
                    equiReportTotal = TextFormat.round(equiReportTotal + lineTotal, CurrencySettings.getDecimalPlaces());
                }

                if (!hasLines) hasLines = true;
                // Only lines that are not item type 1 get a row here: code (20), two spaces, name
                // (10), price (10), a space and total (13).
                if (mOrderLine.getItemType() != 1) {
                    s += TextFormat.padText(itemCode, 20, 'R') + TextFormat.spaces(2);
                    if (mOrderLine.getItemType() == 1) {
                        s += TextFormat.padText("FOC", 10, 'R') + TextFormat.spaces(1);
                    } else {
                        s += TextFormat.padText(itemName, 10, 'R');
                    }

                    // The line total is rounded to the currency's decimals before tax is added for
                    // display.
                    lineTotal = TextFormat.round(lineTotal, CurrencySettings.getDecimalPlaces());
                    if (mOrderLine.getSurcharge() > 0) {
                        taxRate = mOrderLine.getSurcharge();
                        // Tax is taken on the discounted price, and the printed price and line
                        // total add that same tax. With unit price 100, discount 10, surcharge 20
                        // and quantity 3, taxTotal gains 90 × 0.20 × 3 = 54 and the row shows
                        // 118.00 and 354.00, which less the promotions gives the net.
                        taxTotal = taxTotal + (((mOrderLine.getUnitPrice() - mOrderLine.getDiscount()) * (taxRate / 100)) * mOrderLine.getQuantity());
                        s += TextFormat.padText(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unitPrice + ((unitPrice - mOrderLine.getDiscount()) * (taxRate / 100))), 10, 'L') + TextFormat.spaces(1) +
                                TextFormat.padText(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineTotal + ((lineTotal - mOrderLine.getDiscount() * mOrderLine.getQuantity()) * (taxRate / 100))), 13, 'L') + lineSeparator;
                    } else {
                        // Without a surcharge the row shows the plain price and total, and taxRate
                        // drops to 0, so the rate in the summary label is that of the last printed
                        // line.
                        s += TextFormat.padText(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), unitPrice), 10, 'L') + TextFormat.spaces(1) +
                                TextFormat.padText(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), lineTotal), 13, 'L') + lineSeparator;
                        taxRate = 0;
                    }
                }
            }

            s += TextFormat.repeat("-", 73) + lineSeparator;

            // get promotions in this document from local database
            Cursor promoCursor = PromotionDao.getPromotions(context, documentNumber, documentPrefix);
            // promotions is rebuilt on every call and filled only when the query returns a cursor.
            promotions = new ArrayList();
            if (promoCursor != null) {
                // Lists the plan numbers already seen, so each plan yields one PromotionEntry, in
                // the order its first row arrives.
                ArrayList mPlans = new ArrayList();
                if (promoCursor.moveToFirst()) {
                    // Merge the promotion rows by plan number, summing amounts and quantities of the same plan
                    do {
                        PromotionEntry mPromoEntry = new PromotionEntry();
                        String mDescription = promoCursor.getString(promoCursor.getColumnIndex("PromotionDescription"));
                        int mPlanNumber = promoCursor.getInt(promoCursor.getColumnIndex("PromotionPlanNumber"));
                        double mDiscountAmount = promoCursor.getDouble(promoCursor.getColumnIndex("PromotionAmount"));
                        double mDiscountQty = promoCursor.getDouble(promoCursor.getColumnIndex("PromotionQuantity"));

                        // The first row always starts a new entry, whose amount is amount ×
                        // quantity, or the bare amount when quantity is 0 or less; amount 5 with
                        // quantity 2 gives 10.
                        if (mPlans.size() == 0 && promotions.size() == 0) {

                            mPlans.add(mPlanNumber);
                            if (mDiscountQty > 0)
                                mPromoEntry.setAmount(mDiscountAmount * mDiscountQty);
                            else mPromoEntry.setAmount(mDiscountAmount);
                            mPromoEntry.setQuantity(mDiscountQty);
                            mPromoEntry.setDescription(mDescription);
                            mPromoEntry.setPlanNumber(mPlanNumber);
                            promotions.add(mPromoEntry);
                        } else {
                            // Rows of a plan already seen are added to its entry: plan 7 rows (5,
                            // qty 2) and (3, qty 0) merge to amount 13 and quantity 2.
                            if (mPlans.contains(mPlanNumber)) {
                                // Find the entry of this plan and add the row to it
                                for (int i = 0; i < promotions.size(); i++) {
                                    if (promotions.get(i).getPlanNumber() == mPlanNumber) {
                                        mPromoEntry = promotions.get(i);
                                        // A merged row adds amount × quantity, or the bare amount
                                        // when quantity is 0, as for a new plan. The last row's
                                        // description wins.
                                        if (mDiscountQty > 0)
                                            mPromoEntry.setAmount(promotions.get(i).getAmount() + (mDiscountAmount * mDiscountQty));
                                        else mPromoEntry.setAmount(promotions.get(i).getAmount() + mDiscountAmount);
                                        mPromoEntry.setQuantity(promotions.get(i).getQuantity() + mDiscountQty);
                                        mPromoEntry.setDescription(mDescription);
                                        mPromoEntry.setPlanNumber(mPlanNumber);
                                        promotions.set(i, mPromoEntry);
                                        break;
                                    }
                                }
                            } else {
                                // An unseen plan gets a new entry, worked out the same way as the
                                // first row.
                                mPlans.add(mPlanNumber);
                                if (mDiscountQty > 0)
                                    mPromoEntry.setAmount(mDiscountAmount * mDiscountQty);
                                else mPromoEntry.setAmount(mDiscountAmount);
                                mPromoEntry.setQuantity(mDiscountQty);
                                mPromoEntry.setDescription(mDescription);
                                mPromoEntry.setPlanNumber(mPlanNumber);
                                promotions.add(mPromoEntry);
                            }
                        }

                    } while (promoCursor.moveToNext());
                }
                promoCursor.close();
            }

            // The promotion section appears only when some line is item type 1 or discounted; with
            // none, the promotions fetched above are neither printed nor added to discountTotal.
            if (orderLines.size() > 0) {
                s += TextFormat.padText(" ", 15, 'L') + "Promotion" + lineSeparator;
                s += TextFormat.repeat("-", 73) + lineSeparator;
                for (int x = 0; x < orderLines.size(); x++) {
                    OrderLine mOrderLine = orderLines.get(x);
                    lineType = mOrderLine.getFocType();
                    itemCode = mOrderLine.getCode().substring(0, Math.min(mOrderLine.getCode().length(), 15));
                    itemName = mOrderLine.getName();
                    itemNames.add(itemName); // add new name to array for reporting
                    // Item type 1 lines are listed with a zero amount; discounted lines of other
                    // types print no row of their own here.
                    if (mOrderLine.getItemType() == 1) {
                        unitPrice = 0.0;
                        s += TextFormat.padText(itemCode, 20, 'R') + TextFormat.spaces(1);
                        s += TextFormat.padText(itemName, 10, 'R');
                        s += TextFormat.padText(String.valueOf(0.0), 20, 'L') + lineSeparator;

                    }

                    // check if any promos are available
                    if (lineType != 4 && lineType != 7 && promotions.size() > 0) {
                        for (int k = 0; k < promotions.size(); k++) {
                            // Descriptions are cut to 20 characters, and each rounded amount is
                            // added to discountTotal and printed with a leading minus sign.
                            itemCode = promotions.get(k).getDescription().substring(0, Math.min(promotions.get(k).getDescription().length(), 20));
                            itemName = "";
                            double grossDiscount = TextFormat.round(promotions.get(k).getAmount(), CurrencySettings.getDecimalPlaces());
                            discountTotal = discountTotal + grossDiscount;
                            s += TextFormat.padText(itemCode, 20, 'R') + TextFormat.spaces(1);
                            s += TextFormat.padText(itemName, 10, 'R');
                            s += TextFormat.padText("-" + grossDiscount, 20, 'L') + lineSeparator;

                        }
                        promotions.clear();
                    }
                }
                s += TextFormat.repeat("-", 73) + lineSeparator;
            }


            // Order totals
            reportedTotal = grossTotal;
            // Net is gross less the printed promotions plus tax, rounded: gross 300, promotions 20
            // and tax 54 give 334.
            netTotal = TextFormat.round((grossTotal - discountTotal) + taxTotal, CurrencySettings.getDecimalPlaces());
            double partialPayment = 0;
            double balanceDue = netTotal;
            // Payment type 0 books the whole net as collected; any other value leaves all of it
            // due, so 334 shows as 334 collected and 0 left, or 0 collected and 334 left.
            if (paymentType == 0) {
                partialPayment = netTotal;
                balanceDue = 0;
            }
            // BalanceDueAmount is read with the same lenient conversion used for the header values.
            amountDue = TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), TextFormat.toDouble(amountDue));
            // Labels and column widths are fixed; the "Montant dû" row prints the header's
            // BalanceDueAmount, not netTotal.
            s += TextFormat.padText(" ", 30, 'L') + "Résumé de la Vente" + TextFormat.padText(" ", 5, 'R') + lineSeparator;
            s += TextFormat.repeat("-", 73) + lineSeparator;
            s += TextFormat.padColumn("Montant Total", 45, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padColumn(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), grossTotal), 44, 'R') + lineSeparator;
            s += TextFormat.padColumn("Remise Totale", 44, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padColumn(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), discountTotal), 44, 'R') + lineSeparator;
            // The label shows the raw double of the last printed line's rate, for example "TVA@
            // 20.0%", even when several rates were used.
            s += TextFormat.padColumn("TVA@ " + taxRate + "%", 40, 'R') + TextFormat.padColumn(":", 3, 'R') + TextFormat.padText(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), taxTotal), 38, 'R') + lineSeparator;
            s += TextFormat.padColumn("Montant dû", 43, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padColumn(amountDue, 44, 'R') + lineSeparator;
            s += TextFormat.padColumn("Cash collecté", 45, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padColumn(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), partialPayment), 44, 'R') + lineSeparator;
            s += TextFormat.padColumn("Reste à Payer", 45, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padColumn(TextFormat.formatAmount(CurrencySettings.getDecimalPlaces(), balanceDue), 43, 'R') + lineSeparator;
            s += TextFormat.repeat("-", 73) + lineSeparator;
            s += "* Merci pour votre fidélité ! " + lineSeparator;

        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, InvoiceReport3.class.getSimpleName());
            // e.g. a line or promotion without a description: no invoice cut off at that row
            throw new RuntimeException(e);
        }

        return s;
    }

    /**
     * One merged promotion plan: amount is the running sum of the plan's rows, and description
     * comes from the last row merged.
     */
    public class PromotionEntry {
        public String description;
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
     * Refilled by buildItemLines from the promotion query and emptied once printed.
     */
    public ArrayList<PromotionEntry> promotions;
    /**
     * Collects each line's name in order; lines that also appear in the promotion section are
     * added a second time.
     */
    public ArrayList<String> itemNames;

    /**
     * Accumulates the printed promotion amounts; it starts at 0 with the instance, and
     * buildItemLines only adds to it.
     */
    public double discountTotal;
    public double netTotal;

    /**
     * Appends the item lines and summary from buildItemLines, then a blank line and the division
     * footer. It relies on appendOrderHeader having set the document key, payment type and
     * amountDue first. Exceptions are logged and rethrown.
     */
    public final StringBuilder appendOrderDetails(StringBuilder b, ArrayList<OrderLine> mOrderLines,
                                                  Map<String, String> mOrderHeader) {
        try {
            // Get order totals
            String clientID = mOrderHeader.get("CustomerID");
            b.append(buildItemLines(mOrderLines));
            double mFieldSalesDeals = TextFormat.round(TextFormat.toDouble(mOrderHeader.get("NetOffAmount")), CurrencySettings.decimalPlaces);
            if (TextFormat.toDouble(mOrderHeader.get("BalanceDueAmount")) < 0)
                mFieldSalesDeals = -1 * mFieldSalesDeals;
            mFieldSalesDeals = TextFormat.round(TextFormat.round(TextFormat.toDouble(mOrderHeader.get("BalanceDueAmount")) + mFieldSalesDeals, CurrencySettings.decimalPlaces)
                    - mFieldSalesDeals, CurrencySettings.decimalPlaces);

            b.append(lineSeparator);
            b.append(DivisionLookup.getFooterText(context) + lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateOrderDetails", e, InvoiceReport3.class.getSimpleName());
            throw new RuntimeException(e);
        }
        return b;
    }

    /**
     * Holds BalanceDueAmount as the header's raw text until buildItemLines replaces it with the
     * amount formatted to the currency's decimals.
     */
    public String amountDue = "0.0";
    /**
     * Appends the company block, the customer and invoice lines and the column titles, and stores
     * the document key, payment type and balance due for the details. Exceptions here are only
     * logged, so the header can stop part-way while the report still builds.
     */
    public final StringBuilder appendOrderHeader(StringBuilder b, Map<String, String> mOrderHeader) {
        try {
            // Get order values

            String customerName = CustomerInfo.customerName;
            documentPrefix = mOrderHeader.get("DocumentPrefix");
            documentNumber = TextFormat.toInt(mOrderHeader.get("DocumentNumber"));
            String businessDate = TextFormat.formatCurrentDate("dd/MM/yyyy");
            // Runs here, before appendOrderDetails asks DivisionLookup for the footer text.
            DivisionLookup.loadDivision(context, TextFormat.toInt(mOrderHeader.get("DivisionID")));
            paymentType = (byte) TextFormat.toInt(mOrderHeader.get("PaymentType"));
            String deliveryDate = mOrderHeader.get("OrderDeliveryDate");
            String deliveryRoute = mOrderHeader.get("OrderDeliveryRoute");
            amountDue = mOrderHeader.get("BalanceDueAmount");
            String dsdNumber = mOrderHeader.get("DSDNumber");
            double netOffAmount = TextFormat.toDouble(mOrderHeader.get("NetOffAmount"));
            presoldPrefix = mOrderHeader.get("PresoldOrderPrefix");
            // A PresoldOrderPrefix holding the text "null" is shown as empty; a missing key throws
            // here and ends the header early.
            if (presoldPrefix.equals("null")) presoldPrefix = "";
            double mTotalDebitSales = TextFormat.toDouble(mOrderHeader.get("TotalDebitSales"));
            double mTotalOtherItems = TextFormat.toDouble(mOrderHeader.get("TotalOtherItems"));
            double mTotalCreditSales = TextFormat.toDouble(mOrderHeader.get("TotalCreditSales"));
            b.append(TextFormat.repeat("-", 73) + lineSeparator);
            b.append(TextFormat.padText("Tél", 15, 'R') + TextFormat.padText(":", 2, 'R')
                    + TextFormat.padText(AppSettings.companyPhone, 14, 'R') + lineSeparator);
            b.append(TextFormat.padText("CC", 14, 'R') + TextFormat.padText(":", 2, 'R')
                    + TextFormat.padText(" ", 0, 'R') + lineSeparator);
            b.append(TextFormat.padText("Localisation", 12, 'R') + TextFormat.padText(":", 2, 'R')
                    + TextFormat.padText(AppSettings.location, 28, 'R') + lineSeparator);
            b.append(TextFormat.repeat("-", 73) + lineSeparator);
            b.append(TextFormat.padText("Nom du client : ", 16, 'R') + TextFormat.padText(customerName, 34, 'R') + lineSeparator);
            // The invoice number is the prefix followed by the parsed number, so prefix INV and
            // number 42 print INV42.
            b.append(TextFormat.padText("N° facture : ", 13, 'R') + TextFormat.padText(documentPrefix + documentNumber, 23, 'R') + lineSeparator);
            b.append(TextFormat.padText("Date : ", 8, 'R') + TextFormat.padText(businessDate, 12, 'R') + lineSeparator);
            b.append(TextFormat.padText("Code PJP : ", 12, 'R') + TextFormat.padText(RouteInfo.pjpCode, 8, 'R') + lineSeparator);
            b.append(TextFormat.padText("Section :", 10, 'R') + TextFormat.padText(" ", 16, 'R') + lineSeparator);
            b.append(TextFormat.padText("Vendeur : ", 10, 'R') + TextFormat.padText(SalesmanInfo.getName(), 34, 'R') + lineSeparator);
            b.append(TextFormat.repeat("-", 73) + lineSeparator);
            b.append(TextFormat.padText("Article", 32, 'R')
                    + TextFormat.padText(" ", 1, 'R')
                    + TextFormat.padText("Qté", 8, 'R')
                    + TextFormat.padText(" ", 1, 'R')
                    + TextFormat.padText("Prix", 10, 'L')
                    + TextFormat.padText(" ", 1, 'R')
                    + TextFormat.padText("Montant", 13, 'L')
                    + lineSeparator);
            b.append(TextFormat.repeat("-", 73) + lineSeparator);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, InvoiceReport3.class.getSimpleName());
        }

        return b;
    }

    public InvoiceReport3() {

    }

    /**
     * Builds the header and details once and appends them twice, each behind a page header, which
     * gives an original and a copy on an instance's first call. If appendOrderDetails throws, the
     * error is logged and an empty string is returned, since nothing has reached reportBuilder
     * yet.
     */
    public String buildReport(Context mContext, ArrayList<OrderLine> mOrderLines,
                              Map<String, String> mOrderHeader, int netReturn) {
        context = mContext;
        int totalNets = 0;
        StringBuilder reportBuilder = null;
        try {
            StringBuilder orderBuilder = new StringBuilder();
            reportBuilder = new StringBuilder();
            totalNets = mOrderLines.size();
            appendOrderHeader(orderBuilder, mOrderHeader);
            appendOrderDetails(orderBuilder, mOrderLines, mOrderHeader);
            // Runs twice; buildPageHeader itself picks the original or copy label through
            // firstCopy.
            for (int x = 0; x <= 1; x++) {
                if (x == 0) {
                    reportBuilder.append(buildPageHeader());
                } else {
                    reportBuilder.append(buildPageHeader());
                }
                reportBuilder.append(orderBuilder);
            }
        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, InvoiceReport3.class.getSimpleName());
        }

        return reportBuilder.toString();
    }

    /**
     * Returns a blank line, the company-name and FACTURE title lines built through
     * PrinterStringUtils.appendToBoth, then the original or copy label, flipping firstCopy on its
     * first call.
     */
    public StringBuilder buildPageHeader() {
        StringBuilder b = new StringBuilder();
        b.append(lineSeparator);
        b.append(PrinterStringUtils.appendToBoth(new StringBuilder().append(TextFormat.padText(" ", 20, 'L')).append(AppSettings.companyName).append(TextFormat.padText(" ", 7, 'R')), lineSeparator, b)
                .append(TextFormat.padText(" ", 30, 'L') + "FACTURE" + TextFormat.padText(" ", 12, 'R') + lineSeparator).toString());

        if(firstCopy) {
            b.append(TextFormat.padText(" ", 30, 'L') + "[Originale]" + TextFormat.padText(" ", 12, 'R') + lineSeparator);
            firstCopy = false;
        }
        else {
            b.append(TextFormat.padText(" ", 30, 'L') + "[Copie]" + TextFormat.padText(" ", 12, 'R') + lineSeparator);
        }

        return b;
    }

}
