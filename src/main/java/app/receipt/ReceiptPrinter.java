/*
 * Builds a 78-column plain-text sales receipt from static customer, route, salesman and settings
 * data plus a list of order records, with CRLF line ends. generateOrderHeader appends the branch,
 * customer and route block and the column headings, and zeroes baseTotal and baseDiscount.
 * generateOrderDetails then appends the item rows and totals from generateItemTrnDetails, an
 * optional spelled-out total, the footer and the signature lines. The instance fields are state
 * shared between these calls, so the header should run before the details on the same instance.
 * Each method catches and logs any exception and returns whatever text it had built.
 */
package app.receipt;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.orders.OrderDetails.OrderRecord;
import app.util.AppConstants;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;
import app.common.io.PrinterStringUtils;

public class ReceiptPrinter {

    public Context context = null;
    public String newline = "\r\n";
    /**
     * The methods here only read discountTotal and grandTotal. A caller must set them before
     * generating details, or the Disc Total row, the TOTAL row and the spelled-out total show 0.
     */
    public double discountTotal = 0;
    public double grandTotal = 0;
    /**
     * These two sums grow on every item and are never reset by these methods, so they keep growing
     * across repeated calls on one instance.
     */
    public double itemTaxSum = 0;
    public double itemAmountSum = 0;
    /**
     * Per-item scratch values, overwritten on each loop pass; after a call they hold the last
     * item's values.
     */
    public String itemCode, itemName, uom, itemType;
    public int qty;
    public double unitPrice, unitRebate, unitCost, lineTotal, runningTax;
    public int totalQty;
    /**
     * grossSales and returnBase take snapshots of the running amountTotal. taxAmount, like
     * typeOneTotal below, is only added to here and never reset.
     */
    public double amountTotal, grossSales, baseTotal, baseDiscount, returnBase, taxAmount;
    public double cashTotal, creditTotal, typeOneTotal;

    /**
     * Builds one 78-column row per order record (11+2+33+2+4+2+4+2+7+2+9) and then three total
     * rows, updating the shared totals as it goes. customerTax is parsed only when taxInclusive is
     * 1. If it cannot be parsed, the exception is logged and the rows built so far are returned.
     */
    public final String generateItemTrnDetails(ArrayList<OrderRecord> orderList, String customerTax) {
        String rec = null;
        try {
            totalQty = 0; amountTotal = 0; rec = "";
            double itemDiscountAmount =  0;
            int firstItemSeen = 0;
            for (int r = 0; r < orderList.size(); r++) {
                lineTotal = 0; runningTax = 0;
                OrderRecord orderRecord = orderList.get(r);
                itemType = orderRecord.getItemType(); itemCode = orderRecord.itemCode; itemName = orderRecord.itemName;
                qty = (int) orderRecord.quantity; uom = orderRecord.uom;
                // A free-of-charge line (focFlag 1) zeroes both the unit price and the unit tax,
                // so it adds no tax, but its amount still comes from orderRecord.amount.
                unitPrice = (orderRecord.focFlag == 1) ? 0 : orderRecord.unitPrice;
                unitCost = (orderRecord.focFlag == 1) ? 0 : orderRecord.unitTax;
                // runningTax is this item's tax alone: for qty 3 and a unit tax of 0.50 it is
                // 1.50.
                runningTax += unitCost * qty;
                unitRebate = orderRecord.rebate;
                // When prices are tax-inclusive, the amount goes through applyPercentage with the
                // customer's tax percent before rounding; otherwise the stored amount is used as
                // is.
                double tempAmt = (AppSettings.taxInclusive == 1) ? PrinterStringUtils.applyPercentage(orderRecord.amount, new TaxCalculator(context).taxPercent(Integer.valueOf(customerTax)), 100, orderRecord.amount) : orderRecord.amount;
                lineTotal = TextFormat.round(tempAmt, CurrencySettings.decimalPlaces);
                totalQty += qty;
                amountTotal = TextFormat.round(amountTotal + lineTotal, CurrencySettings.decimalPlaces);
                if (itemType.equals("5")) {
                    itemDiscountAmount = TextFormat.round(itemDiscountAmount + lineTotal, CurrencySettings.decimalPlaces);
                }
                if (itemType.equals("1")) {
                    // grossSales and returnBase take the cumulative amountTotal at the last
                    // matching item, not a per-type sum. A type 1 item at 10.00 followed by a type
                    // 2 item at 5.00 gives grossSales 10.00 and returnBase 15.00.
                    grossSales = amountTotal;
                    typeOneTotal = TextFormat.round(typeOneTotal + (qty * unitRebate), CurrencySettings.decimalPlaces);
                }
                if (itemType.equals("2") || itemType.equals("3")) {
                    returnBase = amountTotal;
                    taxAmount = TextFormat.round(taxAmount + (qty * unitRebate), CurrencySettings.decimalPlaces);
                }
                if (firstItemSeen == 0) { firstItemSeen = 1; }
                // The first four columns; for FOC lines the text FOC replaces the UOM.
                rec += TextFormat.pad(itemCode, 11, 'R') + TextFormat.spaces(2) + TextFormat.pad(itemName, 33, 'R') + TextFormat.spaces(2);
                rec += (orderRecord.focFlag == 1) ? TextFormat.pad("FOC", 4, 'R') + TextFormat.spaces(2) + TextFormat.pad(String.valueOf(qty), 4, 'L') :
                        TextFormat.pad(uom, 4, 'R') + TextFormat.spaces(2) + TextFormat.pad(String.valueOf(qty), 4, 'L');
                // In the three named formats the printed amount includes the item's tax (10.00
                // plus 1.50 prints 11.50), while amountTotal, already updated above, does not.
                // Other formats print the amount without tax and add the tax to amountTotal after
                // the row is written.
                lineTotal = (AppSettings.receiptFormat.equalsIgnoreCase(AppConstants.RECEIPT_FORMAT_PRIMARY) || AppSettings.receiptFormat.equalsIgnoreCase(AppConstants.RECEIPT_FORMAT_SECONDARY) || AppSettings.receiptFormat.equals(AppConstants.RECEIPT_FORMAT_TERTIARY)) ? lineTotal + runningTax : lineTotal;
                itemAmountSum += lineTotal;
                itemTaxSum += runningTax;
                if (AppSettings.taxInclusive == 1) {
                    // The printed unit price gets the same tax-inclusive adjustment as the amount.
                    double Price = PrinterStringUtils.applyPercentage(unitPrice, new TaxCalculator(context).taxPercent(Integer.valueOf(customerTax)), 100, unitPrice);
                    rec += TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(Price), 7, 'L') + TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(lineTotal), 9, 'L') + newline;
                } else { rec += TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(unitPrice), 7, 'L') + TextFormat.spaces(2) + TextFormat.pad(TextFormat.formatAmount(lineTotal), 9, 'L') + newline; }
                // carry each item's tax into the amount total
                if ((!AppSettings.receiptFormat.equalsIgnoreCase(AppConstants.RECEIPT_FORMAT_PRIMARY) && !AppSettings.receiptFormat.equals(AppConstants.RECEIPT_FORMAT_TERTIARY) && !AppSettings.receiptFormat.equalsIgnoreCase(AppConstants.RECEIPT_FORMAT_SECONDARY)) && runningTax > 0) {
                    amountTotal = TextFormat.round(amountTotal + runningTax, CurrencySettings.decimalPlaces);
                }
            }
            // Each total row is 40 spaces plus a label width and a value width, summing to 78.
            rec += TextFormat.repeat("-", 78) + newline;
            rec += TextFormat.repeat(" ", 40) + TextFormat.pad("Amount Total", 19, 'R') + TextFormat.pad(TextFormat.formatAmount(amountTotal), 19, 'L') + newline;
            rec += TextFormat.repeat(" ", 40) + TextFormat.pad("Disc Total", 18, 'R') + TextFormat.pad(TextFormat.formatAmount(discountTotal), 20, 'L') + newline;
            rec += TextFormat.repeat(" ", 40) + TextFormat.pad("TOTAL", 12, 'R') + TextFormat.pad((String.valueOf(totalQty)), 6, 'L') + TextFormat.pad(TextFormat.formatAmount(grandTotal), 20, 'L') + newline;
            // Rounds to 2 places whatever CurrencySettings.decimalPlaces is.
            cashTotal = TextFormat.round(returnBase - baseDiscount, 2);
            // Subtracts baseTotal and baseDiscount as generateOrderHeader left them, which is zero
            // unless something changed them in between. With grossSales 10.00 and baseTotal 0 this
            // gives 10.00.
            creditTotal = TextFormat.round(grossSales - baseTotal, 2);
        } catch (Exception ex) {
            Logger.logException("generateItemTrnDetails", ex, ReceiptPrinter.class.getSimpleName());
        }
        return rec;
    }

    /**
     * Appends to the caller's builder and returns it. A null cmds ends in a logged exception and a
     * null return. The item rows and totals come first, with CustomerInfo.taxCode as the tax key.
     */
    public final StringBuilder generateOrderDetails(StringBuilder cmds, ArrayList<OrderRecord> data) {
        try {
            cmds.append(generateItemTrnDetails(data, String.valueOf(CustomerInfo.taxCode)));
            if (AppSettings.receiptFormat.equals(AppConstants.RECEIPT_FORMAT_PRIMARY) || AppSettings.receiptFormat.equalsIgnoreCase(AppConstants.RECEIPT_FORMAT_SECONDARY) || AppSettings.receiptFormat.equals(AppConstants.RECEIPT_FORMAT_TERTIARY)) {
                // total amount spelled out: whole part, then each decimal digit
                double totalAmount = grandTotal;
                int amnt = (int) Math.floor(totalAmount);
                // Forces at least one decimal place so the string always contains a dot. For 12.05
                // the text is "12.05", and "05" is left once the dot is stripped.
                String _temp = BigDecimal.valueOf(totalAmount).setScale(Math.max(1, BigDecimal.valueOf(totalAmount).scale())).toPlainString();
                int findDotIndex = _temp.indexOf(".");
                _temp = _temp.substring(findDotIndex);
                _temp = _temp.replace(".", "");
                String numberToWord = NumberToWords2.convert(amnt) + " . ";
                // Each remaining character is converted on its own, so 12.05 gives the words for
                // 12, then " . ", then the words for 0 and 5.
                String[] new_array = String.valueOf(_temp).split("");
                for (int i = 0; i < new_array.length; i++) {
                    int j = Integer.valueOf(new_array[i]);
                    numberToWord += NumberToWords2.convert(j) + " ";
                }
                numberToWord = numberToWord.toUpperCase();
                cmds.append(newline);
                cmds.append(TextFormat.pad("Total: ", 7, 'R'));
                cmds.append(TextFormat.pad(numberToWord, 70, 'L'));
                cmds.append(newline);
            }
                // These footer and signature lines sit outside the format check and are appended
                // for every receipt format.
                cmds.append(TextFormat.repeat("-", 78));
                cmds.append(newline);
                cmds.append(newline);
                cmds.append(DivisionLookup.footerNote(context));
                cmds.append(newline);
                cmds.append(newline);
                cmds.append(newline);
                // The signature row is 14+24+2+14+24 = 78 columns.
                cmds.append(TextFormat.pad("CUSTOMER SIGN:", 14, 'R'));
                cmds.append(TextFormat.repeat("_", 24));
                cmds.append(TextFormat.repeat(" ", 2));
                cmds.append(TextFormat.pad("SALESMAN SIGN:", 14, 'R'));
                cmds.append(TextFormat.repeat("_", 24));
                cmds.append(newline);
                cmds.append(TextFormat.repeat(" ", 80));
                cmds.append(newline);
                cmds.append(newline);
                cmds.append(newline);
                cmds.append(newline);
                cmds.append(newline);
                cmds.append(newline);
        } catch (Exception ex) {
            Logger.logException("generateOrderDetails", ex, ReceiptPrinter.class.getSimpleName());
        }
        return cmds;
    }

    /**
     * Appends the header block to cmds and zeroes baseTotal and baseDiscount.
     * generateItemTrnDetails later subtracts these when it derives creditTotal and cashTotal.
     */
    public final StringBuilder generateOrderHeader(StringBuilder cmds) {
        try {
            String customerCode = CustomerInfo.customerCode;
            String customerName = CustomerInfo.customerName;
            baseTotal = 0;
            baseDiscount = 0;
            String locDateTime = TextFormat.currentDateTime("dd/MM/yyyy h:mm a");
            String divName = DivisionLookup.divisionName(context, CompanyInfo.divisionId);
            cmds.append(TextFormat.pad("BRANCH: " + AppSettings.branch, 50, 'R'));
            cmds.append(TextFormat.pad("PHONE: " + AppSettings.branchPhone, 28, 'L'));
            cmds.append(newline);
            cmds.append(TextFormat.repeat("-", 78));
            cmds.append(newline);
            cmds.append(TextFormat.pad("CUSTOMER: ", 10, 'R'));
            // 10 + 68 = 78 columns. The second field holds CustomerInfo.customerName after the code.
            cmds.append(TextFormat.pad(customerCode + " - " + customerName, 68, 'R'));
            cmds.append(newline);
            cmds.append(TextFormat.pad("TEL     : ", 10, 'R'));
            cmds.append(TextFormat.pad(CustomerInfo.phone, 25, 'R'));
            // The TEL row is 10+25+43 = 78 columns.
            cmds.append(TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName, 43, 'L'));
            cmds.append(newline);
            cmds.append(TextFormat.pad("ADDRESS : ", 10, 'R'));
            cmds.append(TextFormat.pad(CustomerInfo.address1, 68, 'R'));
            cmds.append(newline);
            // The second address row has no label, and address2 and address3 are joined with no
            // separator.
            cmds.append(TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3, 68, 'R'));
            cmds.append(newline);
            cmds.append(TextFormat.repeat("-", 78));
            cmds.append(newline);
            // The route row widths 12+5+10+23+28 sum to 78.
            cmds.append(TextFormat.pad("ROUTE NO:", 12, 'R'));
            cmds.append(TextFormat.pad(RouteInfo.routeNumber, 5, 'R'));
            cmds.append(TextFormat.pad("SALESMAN: ", 10, 'R'));
            cmds.append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.name(), 23, 'R'));
            cmds.append(TextFormat.pad("DIVISION: " + divName, 28, 'L'));
            cmds.append(newline);
            cmds.append(TextFormat.pad("DATE: " + locDateTime, 38, 'R'));
            cmds.append(newline);
            cmds.append(TextFormat.repeat("-", 78));
            cmds.append(newline);
            // The column headings use the same widths as the item rows built in
            // generateItemTrnDetails, so a change to one must be matched in the other.
            cmds.append(TextFormat.pad("Item Code", 11, 'R'));
            cmds.append(TextFormat.spaces(2));
            cmds.append(TextFormat.pad("Item Description", 33, 'R'));
            cmds.append(TextFormat.spaces(2));
            cmds.append(TextFormat.pad("UOM", 4, 'R'));
            cmds.append(TextFormat.spaces(2));
            cmds.append(TextFormat.pad("QTY", 4, 'L'));
            cmds.append(TextFormat.spaces(2));
            cmds.append(TextFormat.pad("U.Price", 7, 'L'));
            cmds.append(TextFormat.spaces(2));
            cmds.append(TextFormat.pad("Amount", 9, 'L'));
            cmds.append(newline);
            cmds.append(TextFormat.repeat("-", 78));
            cmds.append(newline);
        } catch (Exception ex) {
            Logger.logException("generateOrderHeader", ex, ReceiptPrinter.class.getSimpleName());
        }
        return cmds;
    }
}
