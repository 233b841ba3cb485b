/*
 * Builds a plain-text order, invoice or sales-return printout laid out in fixed-width columns and
 * joined with CRLF line breaks. buildReport is the entry point: it stores the context and tax
 * settings, writes a centred title, then calls appendOrderHeader and appendOrderDetails, and
 * appendOrderDetails in turn calls appendItemDetails. The methods pass values through public
 * fields: the header loads amountTotal and discountTotal, which the item section prints later, and
 * buildReport sets totalQuantityText, which the details section reads again. Each method catches
 * and logs its own exceptions and returns the builder with whatever it had appended before the
 * failure.
 */
package app.receipt;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.model.TaxInfo;
import app.model.TaxSettings;
import app.orders.OrderDetails.OrderRecord;
import app.util.DocumentType;
import app.util.Logger;
import app.util.TextFormat;

/**
 * Instances carry per-report state in public fields, so one instance should build one report at a
 * time; buildReport resets the per-run values it relies on.
 */
public class OrderReportBuilder {

    /**
     * Printable width in characters; every row below is padded so that its columns add up to this
     * value, and it is the length of the dashed rules.
     */
    public int lineWidth = 48;
    /**
     * CRLF separator; appendItemDetails also splits wrapped item names on this exact sequence.
     */
    public String newline = "\r\n";
    public Context context = null;
    /**
     * Except for amountTotal and discountTotal, these are scratch values overwritten for each item
     * in appendItemDetails; those two come from the order details map in appendOrderHeader and are
     * printed in the totals block.
     */
    public double itemValue, unitPrice, totalValue, itemAmount, discountTotal = 0, amountTotal = 0, runningAmount;
    public int quantity, totalQuantity;
    public String itemCode, itemName, uom, totalQuantityText;
    /**
     * Assigned in buildReport; appendItemDetails uses it for the GST split, so calling that method
     * on a fresh instance fails on a null value and only logs the exception.
     */
    public TaxSettings taxSettings;

    // GST amount per tax rate
    public HashMap<String, Double> gstRateAmounts = new HashMap<String, Double>();

    /**
     * Centred by buildReport when an invoice has a negative total quantity.
     */
    public String returnTitle = "SALES RETURN CHALLAN";


    /**
     * Writes one block per order line, then an optional GST summary grouped by rate, then the
     * amount, discount and net totals, and returns the same builder it was given.
     */
    public final StringBuilder appendItemDetails(ArrayList<OrderRecord> itemList, StringBuilder report) {
        try {
            // Reset so that a second report from the same instance does not carry over quantities,
            // amounts or GST buckets.
            totalQuantity = 0;
            runningAmount = 0;
            gstRateAmounts.clear();
            double taxPercentage = 0.0;

            // The customer's tax percentage is looked up once, before the loop, and applied to
            // every line.
            if (AppSettings.taxEnabled == 1) {
                TaxCalculator taxCalculator = new TaxCalculator(context);
                taxPercentage = taxCalculator.getTaxPercentage(CustomerInfo.customerId);
            }

            for (int index = 0; index < itemList.size(); index++) {

                itemAmount = 0.00;
                totalValue = 0;

                OrderRecord orderRecord = itemList.get(index);

                itemCode = orderRecord.itemCode;
                itemName = orderRecord.itemName;
                // The record quantity is cast to int, so any fractional part is dropped from the
                // printed quantity, the total quantity and the GST amount.
                quantity = (int) orderRecord.quantity;
                uom = orderRecord.uom;

                // Free-of-charge lines print a zero unit price, but the printed amount still comes
                // from orderRecord.amount below.
                if (orderRecord.freeOfCharge == 1) {
                    unitPrice = 0.0;
                    itemValue = 0.0;
                } else {
                    unitPrice = orderRecord.unitPrice;
                    itemValue = orderRecord.netPrice;
                }
                totalValue = (itemValue * quantity) + totalValue;

                if (AppSettings.taxEnabled == 1) {
                    // With tax enabled, the line amount passes through computeLinear with the tax
                    // percentage and 100 before rounding; otherwise the stored amount is only
                    // rounded to the currency's decimal places.
                    double itemSalesPrice = PrinterStringUtils.computeLinear(orderRecord.amount,
                            taxPercentage, 100, (orderRecord.amount) );
                    itemAmount = TextFormat.round(itemSalesPrice, CurrencySettings.decimalPlaces);
                } else {
                    itemAmount = TextFormat.round(orderRecord.amount, CurrencySettings.decimalPlaces);
                }
                totalQuantity = quantity + totalQuantity;
                runningAmount = runningAmount + itemAmount;
                // The running sum is rounded again after each addition, so it stays at the
                // currency's decimal places instead of collecting floating-point remainders.
                runningAmount = TextFormat.round(runningAmount, CurrencySettings.decimalPlaces);

                // Names longer than 45 characters are wrapped at 45, split on CRLF and printed one
                // padded piece per line; the loop variable hides the itemName field inside the
                // loop.
                if (itemName != null && itemName.length() > 45) {
                    this.itemName = TextFormat.wrapText(itemName, 45);
                    String[] itemNameArr = itemName.split("\r\n");

                    for (String itemName : itemNameArr) {

                        String formattedItemName = TextFormat.pad(itemName, 45, 'R');
                        report.append(formattedItemName);
                        report.append(newline);
                    }
                } else {
                    String formattedItemName = TextFormat.pad(itemName, 45, 'R');
                    report.append(formattedItemName);
                    report.append(newline);
                }

                // Item row layout is code 16 + 1 + UOM 5 + 1 + qty 5 + 1 + price 9 + 1 + amount 9
                // = 48 columns, matching the headings written in appendOrderHeader.
                String formattedItemCode = TextFormat.pad(itemCode, 16, 'R');
                report.append(formattedItemCode);
                report.append(TextFormat.spaces(1));

                String formattedUOM, formattedQuantity;

                // For free lines the UOM column shows FOC in place of the unit; the quantity is
                // printed the same way in both branches.
                if (orderRecord.freeOfCharge == 1) {
                    formattedUOM = TextFormat.pad("FOC", 5, 'R');
                    report.append(formattedUOM);
                    report.append(TextFormat.spaces(1));
                    formattedQuantity = String.valueOf(quantity);
                    report.append(TextFormat.pad(formattedQuantity, 5, 'L'));
                    report.append(TextFormat.spaces(1));
                } else {
                    formattedUOM = TextFormat.pad(uom, 5, 'R');
                    report.append(formattedUOM);
                    report.append(TextFormat.spaces(1));
                    formattedQuantity = String.valueOf(quantity);
                    report.append(TextFormat.pad(formattedQuantity, 5, 'L'));
                    report.append(TextFormat.spaces(1));
                }
                String formattedRate = TextFormat.pad(TextFormat.formatAmount(unitPrice), 9, 'L');
                report.append(formattedRate);
                report.append(TextFormat.spaces(1));

                String formattedAmount = TextFormat.pad(TextFormat.formatAmount(itemAmount), 9, 'L');
                report.append(formattedAmount);
                report.append(newline);

                // GST is bucketed by the rate string and added up as unitTax × quantity, skipping
                // a blank rate, the literal text "null" and lines with no tax value; for example,
                // two rate-18 lines with unitTax 9 × 2 and 4.5 × 4 give one bucket of 18 + 18 =
                // 36.
                if (!orderRecord.gstRate.equals("null") && orderRecord.gstRate.length() > 0
                        && orderRecord.taxValue > 0) {
                    double gstAmount = orderRecord.unitTax * quantity;
                    if(gstRateAmounts.containsKey(orderRecord.gstRate)) {
                        gstAmount += gstRateAmounts.get(orderRecord.gstRate);
                    }
                    gstRateAmounts.put(orderRecord.gstRate, gstAmount);
                }
            }

            // The GST summary appears only when at least one line contributed to a rate bucket.
            if(gstRateAmounts !=null && gstRateAmounts.size() > 0) {

                double cgst = 0, sgst = 0, cgstTotal=0, sgstTotal=0;

                String itemTaxTitle = "", cgstTitle = "", sgstTitle = "";

                report.append(TextFormat.repeat("-", lineWidth));
                report.append(newline);

                // 0: CGST + SGST, 1: CGST + UTGST, otherwise IGST only
                int taxType = taxSettings.getGstType(AppSettings.distributorStateCode, TaxInfo.stateCode);

                if (taxType == 0) {
                    cgstTitle = "CGST";
                    sgstTitle = "SGST";

                    for(String taxRate : gstRateAmounts.keySet()){
                        // The bucket is split evenly between the two columns, so a bucket of 36
                        // prints as 18.00 and 18.00; rows follow HashMap iteration order, so rates
                        // are not sorted.
                        cgst = gstRateAmounts.get(taxRate) / 2;
                        sgst = gstRateAmounts.get(taxRate) / 2;

                        cgstTotal += cgst;
                        sgstTotal += sgst;

                        // Summary rows use a 24-column rate label and two 12-column amounts, again
                        // 48 in all.
                        itemTaxTitle += TextFormat.pad(taxRate + "%", 24, 'R') + TextFormat.pad(TextFormat.formatAmount(cgst), 12, 'L')
                                + TextFormat.pad(TextFormat.formatAmount(sgst), 12, 'L') + newline;
                    }
                } else if (taxType == 1) {
                    cgstTitle = "CGST";
                    sgstTitle = "UTGST";

                    for(String taxRate : gstRateAmounts.keySet()){
                        cgst = gstRateAmounts.get(taxRate) / 2;
                        sgst = gstRateAmounts.get(taxRate) / 2;

                        cgstTotal += cgst;
                        sgstTotal += sgst;

                        itemTaxTitle += TextFormat.pad(taxRate + "%", 24, 'R') + TextFormat.pad(TextFormat.formatAmount(cgst), 12, 'L')
                                + TextFormat.pad(TextFormat.formatAmount(sgst), 12, 'L') + newline;
                    }
                } else {
                    // With IGST the whole bucket goes in the right column, the left column is left
                    // blank, and cgstTotal stays 0.
                    sgstTitle = "IGST";

                    for(String taxRate : gstRateAmounts.keySet()){
                        sgst = gstRateAmounts.get(taxRate);

                        sgstTotal += sgst;

                        itemTaxTitle += TextFormat.pad(taxRate + "%", 24, 'R') + TextFormat.pad(" ", 12, 'L')
                                + TextFormat.pad(TextFormat.formatAmount(sgst), 12, 'L') + newline;
                    }
                }

                itemTaxTitle += TextFormat.repeat("-", lineWidth) + newline;
                // A zero CGST total is printed as blanks instead of 0.00, which is how the IGST
                // layout keeps its empty left column.
                itemTaxTitle += TextFormat.pad("TOTAL GST", 24, 'R')
                        + (cgstTotal == 0 ? TextFormat.pad("", 12, 'L') : TextFormat.pad(TextFormat.formatAmount(cgstTotal), 12, 'L'))
                        + TextFormat.pad(TextFormat.formatAmount(sgstTotal), 12, 'L') + newline;
                report.append(TextFormat.pad("GST SUMMARY", 24, 'R'));
                report.append(TextFormat.pad(cgstTitle, 12, 'L'));
                report.append(TextFormat.pad(sgstTitle, 12, 'L'));
                report.append(newline);

                report.append(itemTaxTitle);
            }

            report.append(TextFormat.repeat("-", lineWidth));
            report.append(newline);

            // These totals come from the order details map read in the header, not from
            // runningAmount, so they print whatever the stored order says even if the line amounts
            // add up differently.
            String formattedTotalCaption = TextFormat.pad("Amount Total", 29, 'R');
            report.append(formattedTotalCaption);
            formattedTotalCaption = TextFormat.pad(TextFormat.formatAmount(amountTotal), 19, 'L');
            report.append(formattedTotalCaption);

            report.append(newline);

            String formattedPriceTotalCaption = TextFormat.pad("Disc Total", 28, 'R');
            report.append(formattedPriceTotalCaption);
            formattedPriceTotalCaption = TextFormat.pad(TextFormat.formatAmount(discountTotal), 20, 'L');
            report.append(formattedPriceTotalCaption);

            report.append(newline);

            // Net total is amountTotal minus discountTotal, for example 1000 − 50 = 950, printed
            // after the summed quantity; the three captions use 29+19, 28+20 and 22+6+20 columns.
            formattedPriceTotalCaption = TextFormat.pad("TOTAL", 22, 'R');
            report.append(formattedPriceTotalCaption);
            formattedPriceTotalCaption = TextFormat.pad(String.valueOf(totalQuantity), 6, 'L');
            report.append(formattedPriceTotalCaption);
            formattedPriceTotalCaption = TextFormat.pad(TextFormat.formatAmount(amountTotal - discountTotal), 20, 'L');
            report.append(formattedPriceTotalCaption);

            report.append(newline);

        } catch (Exception ex) {
            // Logged under its own label; the caller still gets the builder with the lines written
            // so far.
            Logger.logException("generateItemTrnDetails", ex, OrderReportBuilder.class.getSimpleName());
        }
        return report;
    }

    /**
     * Writes the distributor block, the customer block, the route, salesman, document number and
     * date, and then the column headings; it also loads amountTotal and discountTotal, so it must
     * run before appendItemDetails.
     */
    public final StringBuilder appendOrderHeader(StringBuilder report, Map<String, String> orderDetailsMap, int generateType) {
        try {
            String customerName = CustomerInfo.customerName, customerCode = CustomerInfo.customerCode, gstNumber = AppSettings.companyTin,
                    gstNo = CustomerInfo.getGstNumber(context, CustomerInfo.customerId),
                    orderNo = orderDetailsMap.get("DocumentPrefix"),
                    numbericText = orderDetailsMap.get("DocumentNumber"),
                    outstanding = orderDetailsMap.get("BalanceDueAmount");

            // The numeric part is parsed and then joined to the prefix with no separator when the
            // document number is printed.
            int orderNumber = TextFormat.toInt(numbericText);
            // The printed date is the device's current time when the report is built, not a date
            // read from the order.
            String orderDate = TextFormat.currentDateTime("dd/MM/yyyy h:mm a");

            double outstandingAmount = TextFormat.toDouble(outstanding);
            // These two shared fields feed the totals block in appendItemDetails.
            amountTotal = TextFormat.toDouble(orderDetailsMap.get("TotalDebitSales"));
            discountTotal = TextFormat.toDouble(orderDetailsMap.get("NetOffAmountWithTax"));

            String distributorName = "DISTRIBUTOR: " + AppSettings.companyName;
            String formattedName = TextFormat.pad(distributorName, 40, 'R');
            report.append(formattedName);
            report.append(newline);

            String distributorTel = "PHONE: " + AppSettings.companyPhone;
            String formattedTel = TextFormat.pad(distributorTel, 40, 'R');
            report.append(formattedTel);
            report.append(newline);

            // The address is skipped when it is blank or holds the literal text "null"; it is
            // never cut, because the pad width grows to the address length when it is longer than
            // 40.
            if (!AppSettings.companyAddress.equals("null") && !AppSettings.companyAddress.trim().equals("")) {
                String distributorAddress = "ADDRESS: " + AppSettings.companyAddress;
                String formattedDistributorAddress = TextFormat.pad(
                        distributorAddress,
                        (distributorAddress.length() > 40 ? distributorAddress.length() : 40), 'R'
                );
                report.append(formattedDistributorAddress);
                report.append(newline);
            }

            // Only the customer's GST number gets this fallback; a null distributor number is
            // replaced inline below.
            if (gstNo == null) {
                gstNo = "";
            }

            String distributorGstNo = "GST NUMBER: " + (gstNumber == null ? "" : gstNumber);
            String formattedGstNo = TextFormat.pad(distributorGstNo, 40, 'R');
            report.append(formattedGstNo);
            report.append(newline);

            report.append(TextFormat.repeat("-", lineWidth));
            report.append(newline);

            String formattedCustomer = TextFormat.pad("CUSTOMER: ", 10, 'R');
            report.append(formattedCustomer);
            formattedCustomer = TextFormat.pad(
                    customerName + " - " + customerCode,
                    35,
                    'R'
            );
            report.append(formattedCustomer);
            report.append(newline);

            formattedCustomer = TextFormat.pad("TEL     : ", 10, 'R');
            report.append(formattedCustomer);
            formattedCustomer = TextFormat.pad(CustomerInfo.phone,
                    35,
                    'R'
            );
            report.append(formattedCustomer);
            report.append(newline);

            String formattedContactName = TextFormat.pad("CONTACT NAME : " + CustomerInfo.contactName, 45, 'R');
            report.append(formattedContactName);
            report.append(newline);

            formattedCustomer = TextFormat.pad("ADDRESS : ", 10, 'R');
            report.append(formattedCustomer);
            formattedCustomer = TextFormat.pad(CustomerInfo.address,
                    35,
                    'R'
            );
            report.append(formattedCustomer);
            report.append(newline);

            // The second and third address parts are joined with no separator and padded to the
            // full 48 columns.
            formattedCustomer = TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3,
                    48,
                    'R'
            );
            report.append(formattedCustomer);
            report.append(newline);

            String formattedCaption = TextFormat.pad("GST NUMBER : " + gstNo, 45, 'R');
            report.append(formattedCaption);
            report.append(newline);

            report.append(TextFormat.repeat("-", lineWidth));
            report.append(newline);

            String formattedRouteNo = TextFormat.pad("ROUTE NO:", 12, 'R');
            report.append(formattedRouteNo);
            formattedRouteNo = TextFormat.pad(RouteInfo.routeNumber, 10, 'R');
            report.append(formattedRouteNo);
            report.append(newline);

            String formattedSalesOfficerHeader = TextFormat.pad("SALES OFFICER: ", 15, 'R');
            report.append(formattedSalesOfficerHeader);
            String formattedSalesOfficerName = TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 30, 'R');
            report.append(formattedSalesOfficerName);
            report.append(newline);

            String orderNumberTitle = "";
            // ORDER gives an order-number caption and 2 gives an invoice-number caption; any other
            // value leaves the caption blank but still prints the number.
            if (generateType == DocumentType.ORDER) {
                orderNumberTitle = "ORDER NO:";
            } else if (generateType == 2) {
                orderNumberTitle = "INVOICE NO:";
            }

            String formattedOrderNumber = TextFormat.pad(orderNumberTitle, 12, 'R');
            report.append(formattedOrderNumber);
            formattedOrderNumber = TextFormat.pad(orderNo + orderNumber, 28, 'R');
            report.append(formattedOrderNumber);
            report.append(newline);

            String formattedOrderDate = TextFormat.pad("DATE: " + orderDate, 40, 'R');

            report.append(formattedOrderDate);
            report.append(newline);


            report.append(TextFormat.repeat("-", lineWidth));
            report.append(newline);

            // These headings use the same column widths as the item rows written by
            // appendItemDetails.
            String formattDescCaption = TextFormat.pad("Item Description", lineWidth, 'R');
            report.append(formattDescCaption);
            report.append(newline);


            String itemCodeFormatted = TextFormat.pad("Item Code", 16, 'R');
            report.append(itemCodeFormatted);
            report.append(TextFormat.spaces(1));

            String uomFormatted = TextFormat.pad("UOM", 5, 'R');
            report.append(uomFormatted);
            report.append(TextFormat.spaces(1));

            String qtyFormatted = TextFormat.pad("QTY", 5, 'L');
            report.append(qtyFormatted);
            report.append(TextFormat.spaces(1));

            String rateFormatted = TextFormat.pad("U.Price", 9, 'L');
            report.append(rateFormatted);
            report.append(TextFormat.spaces(1));

            String amountFormatted = TextFormat.pad("Amount", 9, 'L');
            report.append(amountFormatted);
            report.append(newline);


            report.append(TextFormat.repeat("-", lineWidth));
            report.append(newline);

        } catch (Exception ex) {
            Logger.logException("generateOrderHeader", ex, OrderReportBuilder.class.getSimpleName());
        }
        return report;
    }

    /**
     * Returns the finished text, an empty string if an exception is thrown after the builder is
     * created, or null only if one is thrown before that.
     */
    public String buildReport(Context context, ArrayList<OrderRecord> orderItemList, Map<String, String> orderDetailsMap, int generateType) {
        StringBuilder orderReport = null;
        try {
            this.context = context;
            // Context and tax settings are stored first, because the header and item methods read
            // them from the fields.
            taxSettings = TaxSettings.getInstance(context);

            orderReport = new StringBuilder();

            // Kept in a field because appendOrderDetails parses it again to decide on the return
            // note.
            totalQuantityText = orderDetailsMap.get("TotalQuantity");

            if (generateType == DocumentType.ORDER) {
                // The ORDER title is indented by 18 spaces and not centred by width.
                String title = TextFormat.pad(" ", 18, 'R');
                orderReport.append(title);
                orderReport.append("ORDER");
                orderReport.append(newline);
                orderReport.append(newline);
            } else if (generateType == 2) {
                // A negative total quantity marks a sales return
                if (Double.parseDouble(totalQuantityText) < 0) {
                    // Centring: (48 − 20) / 2 = 14, and left-padding the 20-character title to 34
                    // puts 14 spaces in front of it.
                    int spaceCount = (lineWidth - returnTitle.length()) / 2;
                    String title = TextFormat.pad(returnTitle, (spaceCount + returnTitle.length()), 'L');
                    orderReport.append(title);
                    orderReport.append(newline);
                    orderReport.append(newline);
                } else {
                    String title = TextFormat.pad(" ", 18, 'R');
                    orderReport.append(title);
                    orderReport.append("TAX INVOICE");
                    orderReport.append(newline);
                    orderReport.append(newline);
                }
            }

            // Header before details is required: the header sets the totals that the item section
            // prints.
            appendOrderHeader(orderReport, orderDetailsMap, generateType);

            appendOrderDetails(orderReport, orderItemList, orderDetailsMap);

        } catch (Exception ex) {
            Logger.logException("generateOrderReport", ex, OrderReportBuilder.class.getSimpleName());
        }

        return orderReport != null ? orderReport.toString() : null;
    }

    /**
     * Appends the item section, a rule, an optional return note, the division footer and two
     * signature lines.
     */
    public final StringBuilder appendOrderDetails(StringBuilder orderReportBuilder, ArrayList<OrderRecord> orderItemList, Map<String, String> orderDetailsMap) {
        try {
            String customerId = orderDetailsMap.get("CustomerID");
            appendItemDetails(orderItemList, orderReportBuilder);

            orderReportBuilder.append(TextFormat.repeat("-", lineWidth));
            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);

            // This repeats the negative-quantity test from buildReport, so the return note appears
            // only under the sales-return title and never under the tax-invoice title.
            if (Double.parseDouble(totalQuantityText) < 0) {
                orderReportBuilder.append(TextFormat.pad("Note: Return Type(Sellable)", lineWidth, 'R'));
                orderReportBuilder.append(newline);
            }

            // The footer text comes from DivisionLookup for the current context.
            orderReportBuilder.append(DivisionLookup.getPrintFooter(context));
            orderReportBuilder.append(newline);

            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);
            // Each signature line is a 14-character caption followed by 24 underscores.
            orderReportBuilder.append(TextFormat.pad("CUSTOMER SIGN:", 14, 'R'));
            orderReportBuilder.append(TextFormat.repeat("_", 24));
            orderReportBuilder.append(newline);

            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);

            String salesmanHeader = TextFormat.pad("SALESMAN SIGN:", 14, 'R');
            orderReportBuilder.append(salesmanHeader);
            orderReportBuilder.append(TextFormat.repeat("_", 24));
            orderReportBuilder.append(newline);

            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);
            orderReportBuilder.append(newline);

        } catch (Exception ex) {
            // Logged under its own label, and the builder is returned as far as it got.
            Logger.logException("generateOrderDetails", ex, OrderReportBuilder.class.getSimpleName());
        }
        return orderReportBuilder;
    }
}
