/*
 * Builds a plain-text order receipt for a printer from a list of order lines and a map of
 * sales-master values. generateOrderReport runs three steps in a fixed order. The header parses
 * the balance-due and net-off amounts from the map into fields. The details table then reads those
 * fields, may rescale the net-off amount, and adds up line amounts and pack quantities. The footer
 * appends signature lines. Each step catches and logs its own exceptions, so a failure cuts that
 * section short without stopping the others.
 */
package app.receipt;

import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shares state between its steps through public fields, so one instance should build one report at
 * a time, with the header step running before the details step.
 */
public class OrderReport extends OrderReport6 {

    /**
     * balanceDue2 and netOffAmount3 are filled by generateOrderHeader and read by
     * generateOrderDetails; totalAmount2 is reset and summed in generateOrderDetails.
     */
    public double totalAmount2 = 0, balanceDue2 = 0, netOffAmount3 = 0;
    /**
     * Every line break in the receipt is CRLF.
     */
    public String newLine = "\r\n";
    /**
     * Pack-settings strings of non-free lines only, rebuilt on each details call and summed by
     * calculateStockTotalQty for the totals row.
     */
    public ArrayList<String> itemNames;
    /**
     * A value of 2 adds the exchange-rate converted balance line under the balance due.
     */
    public int reportType = 0;
    @Override
    public String generateOrderReport(Context context, ArrayList<OrderLine> orderedItemsTrn, Map<String, String> listSalesMaster, int reportType) {
        // Stored before the details step because generateOrderDetails builds its TaxCalculator
        // from this context.
        this.context = context;
        StringBuilder printerText = null;
        try {
            printerText = new StringBuilder();
            ReportLabels reportLabels = new ReportLabels();

            // Only these labels are replaced with localized text; any label not set here, such as
            // documentNo, keeps its ReportLabels default.
            if (AppSettings.countryCode.contains("KHM")) {
                reportLabels.title = "\u1794\u17d0\u178e\u17d2\u178e\u1794\u17d2\u179a\u1782\u179b\u17cb\u1791\u17c6\u1793\u17b7\u1789";
                reportLabels.orderDate = "\u1790\u17d2\u1784\u17c3\u1780\u1798\u17d2\u1798\u1784\u17cb";
                reportLabels.salesman = "អ្នកលក់";
                reportLabels.customerId = "ID\u17a2\u178f\u17b7\u1790\u17b7\u1787\u1793";
                reportLabels.salesmanPhone = "\u1791\u17bc\u179a\u179f\u17d0\u1796\u17d2\u1791\u17a2\u17d2\u1793\u1780\u179b\u1780\u17cb";
                reportLabels.itemCode = "លេខកូដ";
                reportLabels.itemName = "ឈ្មោះទំនិញ";
                reportLabels.price = "តំលៃ/កេស";
                reportLabels.quantity = "ចំនួន(Cs/Pcs)";
                reportLabels.discount = "បញ្ចុះតំលៃ";
                reportLabels.amount = "តំលៃសរុប";
                reportLabels.total = "សរុប";
                reportLabels.finalDiscount = "បញ្ចុះតំលៃចុងក្រោយ";
                reportLabels.balanceDue = "\u1791\u17b9\u1780\u179b\u17bb\u1799\u178f\u17d2\u179a\u17bc\u179c\u1794\u1784\u17cb";
                reportLabels.deliveredBy = "អ្នកបញ្ជូនទំនិញ";
                reportLabels.customer = "\u17a2\u178f\u17b7\u1790\u17b7\u1787\u1793";
                reportLabels.salesmanSignature = "អ្នកលក់";
            }

            this.reportType = reportType;
            int sizeDetails = orderedItemsTrn.size();

            // Must run before the details step: it parses BalanceDueAmount and NetOffAmount into
            // the fields that the totals rows print.
            printerText = generateOrderHeader(printerText, listSalesMaster, reportLabels);
            try {
                String customerId = listSalesMaster.get("CustomerID");

                // The inner catch lets the footer still be appended when the item table fails.
                printerText.append(generateOrderDetails(orderedItemsTrn,  reportLabels));
            } catch (Exception e) {
                Logger.logException("generateOrderDetails", e, OrderReport.class.getSimpleName());
            }
            printerText = generateFooters(printerText, reportLabels);

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, OrderReport.class.getSimpleName());
        }

        // The builder is created as the first step of the try, so the result is null only if that
        // creation itself failed.
        return printerText != null ? printerText.toString() : null;
    }
    public final StringBuilder generateOrderHeader(StringBuilder printerText, Map<String, String> listSalesMaster, ReportLabels reportLabels) {
        try {
            String customerName, customerAddress, customerPhone;
            String salesmanCode;

            String docPrefix = listSalesMaster.get("DocumentPrefix");
            // Only the document number goes through the lenient parser; the two amounts below use
            // Double.parseDouble, which throws on a missing key (null) or non-numeric text.
            int docNumber = TextFormat.parseIntOrZero(listSalesMaster.get("DocumentNumber"));
            // If either parse throws, the catch skips the whole header, since nothing has been
            // appended yet, and the field keeps its value from any earlier call.
            balanceDue2 = Double.parseDouble(listSalesMaster.get("BalanceDueAmount"));
            netOffAmount3 = Double.parseDouble(listSalesMaster.get("NetOffAmount"));

            // Text column width for the document and customer fields; the company lines use the
            // same width written as a literal.
            int len1 = 40;

            String currentDateTime = TextFormat.currentDate("dd/MM/yyyy hh:mm aa");
            // The printed order date is today's date, not a value taken from listSalesMaster.
            String currentDate = TextFormat.currentDate("dd/MM/yyyy");

            printerText.append(newLine);

            //company header
            String companyName = TextFormat.fit(AppSettings.companyName, 40);
            String companyAddress = TextFormat.fit(AppSettings.companyAddress, 40);
            String companyCity = TextFormat.fit(AppSettings.companyCity, 40);

            String documentNumber = TextFormat.fit(reportLabels.documentNo + " : " + docPrefix + "-" + docNumber, len1);
            String orderDate = TextFormat.fit(reportLabels.orderDate + " : " +
                    currentDate, len1);
            String logedInUser = TextFormat.fit(reportLabels.salesman + " : " + SalesmanInfo.name(), len1);
            // Without a usable salesman code, only the label and colon are printed, unfitted. The
            // code is replaced only when it is non-null, non-empty and not the literal text
            // "null".
            salesmanCode = reportLabels.salesmanPhone + " : ";
            if (SalesmanInfo.salesmanCode != null && SalesmanInfo.salesmanCode.length() > 0 && !SalesmanInfo.salesmanCode.equals("null")) {
                salesmanCode = TextFormat.fit(reportLabels.salesmanPhone + " : " + SalesmanInfo.salesmanCode, len1);
            }
            customerName = TextFormat.fit(reportLabels.customerId + " : " + CustomerInfo.customerName, len1);
            customerAddress = TextFormat.fit(CustomerInfo.address, len1);
            customerPhone = TextFormat.fit(CustomerInfo.phone, len1);
            String customerNote = TextFormat.fit(CustomerInfo.customerNote, len1);

            printerText.append(newLine);

            //print time and date
            printerText.append(TextFormat.align(reportLabels.title, reportLabels.title.length(), 'R'));
            printerText.append(TextFormat.align(currentDateTime, currentDateTime.length(), 'R'));
            printerText.append(newLine);

            printerText.append(newLine);

            printerText.append(companyName);
            printerText.append(newLine).append(newLine);
            printerText.append(companyAddress);
            printerText.append(newLine).append(newLine);
            printerText.append(companyCity);

            printerText.append(newLine).append(newLine);
            printerText.append(newLine);
            //left side
            printerText.append(documentNumber);
            printerText.append(newLine).append(newLine);
            printerText.append(orderDate);
            printerText.append(newLine).append(newLine);
            printerText.append(logedInUser);
            printerText.append(newLine).append(newLine);

            printerText.append(salesmanCode);
            printerText.append(newLine).append(newLine);


            printerText.append(customerName);
            printerText.append(newLine).append(newLine);
            printerText.append(customerAddress);
            printerText.append(newLine).append(newLine);
            printerText.append(customerPhone);
            printerText.append(newLine).append(newLine);
            printerText.append(customerNote);
            printerText.append(newLine);
            // The 76-dash rule matches the separator width used throughout the item table.
            printerText.append(TextFormat.repeat("-", 76));
            printerText.append(newLine);

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, OrderReport.class.getSimpleName());
        }
        return printerText;
    }

    public final String generateOrderDetails(ArrayList<OrderLine> orderedItemsTrn, ReportLabels reportLabels) {
        String printerText = null;
        double taxPercentage = 0;
        try {
            // Reset on every call so that totals from an earlier report are never carried over.
            itemNames = new ArrayList<>();
            totalAmount2 = 0;

            TaxCalculator taxCalculator = new TaxCalculator(context);
            // The tax rate depends on the current customer and is reused for the net-off amount
            // and for every line.
            taxPercentage = taxCalculator.calculateTax(CustomerInfo.customerId);

            if (AppSettings.calcMode == 1) {
                // Rewrites the field in place from the value parsed by the header, so calling this
                // method again without rerunning the header applies the transformation twice.
                netOffAmount3 = PrinterStringUtils.computeLinear(netOffAmount3, taxPercentage, (double) 100, netOffAmount3);
            }
        }catch (Exception e){
            Logger.logException("generateItemTrnDetails", e, OrderReport.class.getSimpleName());
            // A failure before the table is built returns null, and the caller appends no item
            // rows.
            return printerText;
        }

        try {
            printerText = "";

            // Column headings take two lines: code and name, then price, quantity, discount and
            // amount.
            printerText = TextFormat.align(reportLabels.itemCode, 13, 'R') + TextFormat.spaces(2)
                    + TextFormat.align(reportLabels.itemName, 30, 'R') + newLine + newLine;

            printerText +=
                    TextFormat.align(reportLabels.price, 12, 'R')+ TextFormat.spacesAlt(2)
                            + TextFormat.align(reportLabels.quantity, 15, 'R')+ TextFormat.spacesAlt(2)
                            + TextFormat.align(reportLabels.discount, 12, 'R')+ TextFormat.spacesAlt(1)
                            + TextFormat.align(reportLabels.amount, 14, 'L')+ newLine;
            printerText += TextFormat.repeat("-", 76);
            printerText += newLine;

            for (int i = 0; i < orderedItemsTrn.size(); i++) {
                //item name is too long so put in next line in a new line
                OrderLine orderLine = orderedItemsTrn.get(i);
                String itemId = orderLine.itemCode;
                String orderedItemName = orderLine.itemName;
                String packName = orderLine.packSettings;
                double packQty = orderLine.packQty;
                // Provisional value; both branches below recompute it.
                double orderedQty = (orderLine.quantity * packQty);
                double price = 0;
                double totalParticularItemAmount = 0;

                // In calc mode 1, price, line amount and quantity each pass through computeLinear
                // with the tax rate and 100, taking the base value twice. Otherwise the raw values
                // are used.
                if (AppSettings.calcMode == 1) {
                    price = PrinterStringUtils.computeLinear((orderLine.price * orderLine.priceFactor), taxPercentage, (double) 100, (orderLine.price * orderLine.priceFactor));
                    totalParticularItemAmount = PrinterStringUtils.computeLinear(orderLine.amount, taxPercentage, (double) 100, orderLine.amount);
                    orderedQty = PrinterStringUtils.computeLinear((packQty * orderLine.quantity), taxPercentage, (double) 100, (packQty * orderLine.quantity));
                } else {
                    price = (orderLine.price * orderLine.priceFactor);
                    totalParticularItemAmount = orderLine.amount;
                    orderedQty = (packQty * orderLine.quantity);
                }

                String reportedItemName = orderedItemName;
                // Free lines still add their amount to the running total, even though their amount
                // column shows "Free".
                totalAmount2 = (totalAmount2 + totalParticularItemAmount);

                String amountText;
                if (orderLine.freeItem == 1) {
                    amountText = "Free";
                } else {
                    // Only paid lines feed the quantity totals, so a free line's packs are left
                    // out of the totals row.
                    itemNames.add(packName);
                    amountText = TextFormat.formatValue(TextFormat.formatNumber(totalParticularItemAmount, CurrencySettings.decimalPlaces), false);
                }

                // names with many upper-case letters get a narrower column
                int upperCaseCount = 0;
                try {
                    // Counts upper-case characters. A name with more than 20, for example 25, is
                    // fitted to 30 characters instead of 40.
                    for (int j = 0; j < reportedItemName.length(); j++) {
                        char cha = reportedItemName.charAt(j);
                        if (Character.isUpperCase(cha)) upperCaseCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String fittedName = TextFormat.fit(reportedItemName, upperCaseCount > 20 ? 30 : 40);
                // Each item takes two printed lines: the code and name first, then the figures.
                printerText += TextFormat.align(itemId, 10, 'R')+ TextFormat.spaces(1) +fittedName + newLine;

                String itemPrice = TextFormat.formatNumber(price, CurrencySettings.decimalPlaces);
                itemPrice = TextFormat.formatValue(itemPrice, false);

                String itemQty = TextFormat.formatNumber(orderedQty, CurrencySettings.decimalPlaces);
                itemQty = TextFormat.formatValue(itemQty, false);

                // The discount is multiplied by the order-line quantity only, not by packQty.
                String itemDiscount = TextFormat.formatValue(TextFormat.formatNumber(orderLine.discount * orderLine.quantity, CurrencySettings.decimalPlaces), false);

                // The quantity column prints the raw pack-settings text (packName), not the
                // formatted itemQty.
                printerText += TextFormat.alignColumn(itemPrice, 26, 'R')
                + TextFormat.alignColumn(packName, 26, 'R')
                        + TextFormat.alignColumn(itemDiscount, 23, 'R')
                        + TextFormat.alignColumn(amountText, 18, 'L') + newLine + newLine;
            }
            printerText += TextFormat.repeat("-", 76);
            printerText += newLine;

            // The totals row pairs the per-position pack quantities from calculateStockTotalQty
            // with the summed line amounts, free lines included.
            printerText += TextFormat.alignColumn(reportLabels.total, 25, 'R') + TextFormat.alignColumn(calculateStockTotalQty(itemNames), 20, 'R')
                    +TextFormat.alignColumn(TextFormat.formatValue(TextFormat.formatNumber(totalAmount2, CurrencySettings.decimalPlaces), false), 45, 'L') + newLine;
            printerText += newLine;

            // Shows netOffAmount3 after any calc-mode-1 transformation applied at the top of this
            // method.
            printerText += TextFormat.alignColumn(reportLabels.finalDiscount, 42, 'R') + TextFormat.alignColumn(TextFormat.formatValue(TextFormat.formatNumber(netOffAmount3, CurrencySettings.decimalPlaces), false), 50, 'L');
            printerText += newLine;

            printerText += TextFormat.repeat("-", 76);
            printerText += newLine;


            printerText += TextFormat.alignColumn(reportLabels.balanceDue, 48, 'R') + TextFormat.alignColumn(TextFormat.formatValue(TextFormat.formatNumber(balanceDue2, CurrencySettings.decimalPlaces), false), 45, 'L');
            printerText += newLine;

            // Converts the balance due with AppSettings.exchangeRate and prints it with zero
            // decimal places; the label and column widths depend on the country code.
            if (reportType == 2) {
                double exchangeRate = AppSettings.exchangeRate;
                if (AppSettings.countryCode.contains("KHM")) {
                    printerText += TextFormat.alignColumn("\u1791\u17b9\u1780\u179b\u17bb\u1799\u178f\u17d2\u179a\u17bc\u179c\u1794\u1784\u17cb\u1787\u17b6\u179a\u17c0\u179b",48, 'R')
                            + TextFormat.alignColumn(TextFormat.formatAmount(TextFormat.formatNumber(balanceDue2 * exchangeRate, 0)),44,'L');
                } else {
                    printerText += TextFormat.alignColumn("Amount in KMR", 20, 'R')+
                            TextFormat.alignColumn(TextFormat.formatAmount(TextFormat.formatNumber(balanceDue2 * exchangeRate, 0)),30,'L');
                }
                printerText += newLine;
            }

            // Trailing blank lines leave space between the totals and the signature area of the
            // footer.
            printerText += newLine;
            printerText += newLine;
            printerText += newLine;

        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, OrderReport.class.getSimpleName());
        }

        return printerText;
    }
    public final StringBuilder generateFooters(StringBuilder printerText, ReportLabels reportLabels) {
        try {
            // signature lines
            printerText.append(TextFormat.repeat("_", 10));
            printerText.append(TextFormat.spaces(7));
            printerText.append(TextFormat.repeat("_", 15));
            printerText.append(TextFormat.spaces(7));
            printerText.append(TextFormat.repeat("_", 10));
            printerText.append(newLine);
            String signature = TextFormat.align(reportLabels.salesmanSignature, 10, 'R');
            printerText.append(signature);
            printerText.append(TextFormat.spaces(13));
            printerText.append(TextFormat.align(reportLabels.deliveredBy, 18, 'R'));
            printerText.append(TextFormat.spaces(11));
            printerText.append(TextFormat.align(reportLabels.customer, 12, 'R'));
            printerText.append(newLine);
            // Extra line feeds advance the paper past the last printed line.
            printerText.append(newLine);
            printerText.append(newLine);
            printerText.append(newLine);
            printerText.append(newLine);
        } catch (Exception e) {
            Logger.logException("generateFootersDetails", e, OrderReport.class.getSimpleName());
        }
        return printerText;
    }

    /**
     * Sums pack quantities position by position across paid lines and joins the sums with the item
     * separator. For example, with separator "/", inputs "2/3" and "5" give "2/8". An empty list
     * gives "".
     */
    public final String calculateStockTotalQty(ArrayList<String> itemNames) {
        String itemsTotalQty = "";

        try {
            int longest = 0;
            ArrayList<String[]> packSettingsForStock= new ArrayList<>();
            for (int i = 0; i < itemNames.size(); i++) {
                String packSettings = itemNames.get(i);
                //get large item count which item count splits
                String[] packSettingsArray1 = packSettings.split("["+AppSettings.itemSeparator()+"]");
                // The first pass finds the largest segment count, which sets the width of every
                // padded row.
                if (packSettingsArray1.length>longest)longest=packSettingsArray1.length;
            }

            for (int i = 0; i < itemNames.size(); i++) {
                String[] packSettingsArray = new String[longest];
                String packSettings = itemNames.get(i);
                String[] packSettingsA = packSettings.split("["+AppSettings.itemSeparator() + "]");
                int fillIfSmallCount=0;
                // Shorter entries are left-padded with "0", so their last segments line up with
                // the last segments of longer entries. For example, "5" becomes ["0","5"] when the
                // longest entry has 2 parts.
                if (packSettingsA.length<longest)fillIfSmallCount=longest- packSettingsA.length;

                int cou=0;
                //fill if small
                for (int j=0;j<fillIfSmallCount;j++){
                    packSettingsArray[j]="0";
                    cou++;
                }

                //add to large
                for (String value : packSettingsA) {
                    packSettingsArray[cou] = value;
                    cou++;
                }
                packSettingsForStock.add(packSettingsArray);
            }

            //add stock each item's each qty
            for(int i = 0; i < longest; i++) {
                int totalQty=0;
                for (int j = 0; j < packSettingsForStock.size(); j++) {
                    String[] packSetting = packSettingsForStock.get(j);
                    String qty = packSetting[i];
                    // Segments that do not parse are added through parseIntOrZero, the same helper
                    // the header uses for the document number.
                    totalQty += TextFormat.parseIntOrZero(qty);
                }
                // Position 0 starts the result, and every later sum is prefixed with the
                // separator.
                if (i==0)itemsTotalQty=String.valueOf(totalQty);
                else itemsTotalQty=itemsTotalQty+AppSettings.itemSeparator()+String.valueOf(totalQty);
            }
        } catch (Exception e) {
            // On failure, the result holds whatever sums were joined before the exception.
            Logger.logException("calculateStockTotalQty", e, OrderReport.class.getSimpleName());
        }
        return itemsTotalQty;
    }

}
