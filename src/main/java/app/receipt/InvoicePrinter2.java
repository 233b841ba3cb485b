/*
 * Builds a paginated, 80-column plain-text invoice in a StringBuilder, counting every appended row
 * in lineCount so each page can be padded out to linesPerPage line breaks. loadMultipleUomItems
 * expands each order line in items into one record per unit of measure with a positive quantity.
 * It must run before appendOrderHeader and appendPageNumber, which read multiUomItems to print a
 * page total. appendOrderHeader precomputes pageCountAdjust with countItemPages, which repeats the
 * page-break rules of appendItemDetails. appendItemDetails accumulates net total, discount, VAT
 * and per-rate VAT into fields that appendFooter prints, so it must run before the footer. Each
 * append method logs any exception and returns the receipt as built so far.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxInfo;
import app.orders.OrderDetails;
import app.util.Logger;
import app.util.TextFormat;
import app.document.DocumentInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * All state lives in public mutable fields shared by the append methods, so an instance builds one
 * receipt at a time; only subTotal and totalQuantity are cleared per item pass.
 */
public class InvoicePrinter2 {
    /**
     * Passed to DocumentInfo.getMultipleUomData when expanding items, so it must be set before
     * loadMultipleUomItems.
     */
    public Context context = null;
    /**
     * Ends every printed row, and page padding repeats it linesPerPage minus lineCount times, so
     * each one counts as one line.
     */
    public String lineBreak = "\r\n";
    /**
     * companyName and the three lines below form the fixed letterhead printed when
     * AppSettings.companyProfile is blank; otherwise companyName is overwritten from CompanyInfo.
     */
    public String companyName = "EXAMPLE TRADING COMPANY";
    public String poBoxLine = "PO Box: 1234, PH: 00-5550100, Fax:00-5550101";
    public String regOfficeLine = "Reg off : PO Box 5678, PH 00-5550102 Fax :00-5550103/5550104";
    public String cityLine = "Sample City, Country. ";
    /**
     * Printed on its own row under the letterhead; when empty, that row holds only padding.
     */
    public String subtitle = "";
    /**
     * Order lines as supplied; read only by loadMultipleUomItems, which turns them into
     * multiUomItems.
     */
    public ArrayList<OrderDetails.OrderRecord> items;
    public String referenceNo = "";
    public String memo = null;
    /**
     * Running totals filled by appendItemDetails and printed by appendFooter; totalDiscount,
     * netTotal and totalVat start at zero only when the object is created.
     */
    public double totalDiscount = 0;
    public double netTotal = 0;
    public double totalVat = 0;
    /**
     * Sum of whole quantities, used when AppSettings.quantityMode is not 0; in mode 0 subTotal
     * holds the decimal quantity sum instead.
     */
    public int totalQuantity;
    /**
     * Optional; the first entry is prefixed with "Ship To:" and each entry takes its own 80-column
     * row.
     */
    public ArrayList<String> shipToLines;
    public double subTotal;

    /**
     * Per-row scratch fields overwritten for each item in appendItemDetails; afterward they hold
     * the last item's values.
     */
    public String itemCode;
    public String barcode;
    public String itemDescription;
    public String uom;
    public double vatRat;
    public double vatAmt;
    /**
     * Holds the item's unit rate for the Rate column, or 0 for free-of-charge items.
     */
    public double disPer;
    // discount of the current item, a percentage when its discount type is 2
    public double totAmount;
    /**
     * Line value before VAT, that is (rate + extraCharge − discount) × quantity.
     */
    public double amount;

    /**
     * lineCount counts rows on the current page and starts at 1; every append method increments it
     * per row so the footer can pad to linesPerPage (65).
     */
    public int lineCount = 1, linesPerPage = 65;
    /**
     * Stays true until appendItemDetails has written the first-page break.
     */
    public boolean firstPage = true;
    /**
     * Supplies the VAT label for each newly seen rate from an item's taxCode; must be set before
     * appendItemDetails reaches its first non-free item.
     */
    public SalesDataQuery vatLabelFormatter;

    /**
     * Keyed by VAT rate: amounts are summed over non-free items and the label comes from the first
     * item seen at that rate. HashMap iteration order decides the order of the VAT Breakup rows.
     */
    public HashMap<Double, Double> vatAmountByRate = new HashMap<>();
    public HashMap<Double, String> vatLabelByRate = new HashMap<>();

    /**
     * Printed in "Page :n/total" and incremented before each new page's number row.
     */
    public int pageNumber = 1;
    /**
     * Set when the last first-page item is chosen; the break is written after that item's two
     * rows.
     */
    public boolean pageBreakPending = false;
    /**
     * Lists of at most this many items print without page breaks; longer lists break after
     * firstPageItemLimit items, or after the last item when the list is shorter than that.
     */
    public int multiPageThreshold = 8;
    public int firstPageItemLimit = 16;
    /**
     * lineCount just before the first-page break item, used to pad that page because lineCount is
     * zeroed when the break is scheduled.
     */
    public int savedLineCount;
    /**
     * Set by appendOrderHeader so that item count plus this value is a whole number of 21-item
     * pages.
     */
    public int pageCountAdjust = 0;
    /**
     * Expanded rows from loadMultipleUomItems; their count drives the page total.
     */
    public ArrayList<OrderDetails.OrderRecord> multiUomItems;

    /**
     * Appends two rows per item with page breaks, page numbers and column headers, accumulates the
     * totals the footer prints, and returns the same builder. When AppSettings.sortItems is 1, the
     * caller's list is reordered in place.
     */
    public final StringBuilder appendItemDetails(ArrayList<OrderDetails.OrderRecord> pdtDetails, StringBuilder receipt) {
        // Serial number for printed rows, starting at 1 and never reset across pages.
        int slno = 0;
        // count is the number of items on the current page including the one being processed; at
        // each break, tot_no becomes the list size minus that page's count and selects the
        // later-page rule.
        int count = 0, tot_no = 0;
        // cntFlag asks for a column header before the next item; isReqPgFeed asks for a page
        // number row.
        boolean cntFlag = false;
        boolean isReqPgFeed = false;
        double itemQty = 0;
        String lineTotalText = ""; // line total column


        try {
            // Only these two totals are reset here; netTotal, totalDiscount, totalVat and the VAT
            // maps keep adding to values from any earlier call.
            subTotal = 0;
            totalQuantity = 0;
            int pIdx = 0;
            OrderDetails.OrderRecord itemRecord = null;

            if(AppSettings.sortItems == 1){// order items by their sort order
                // Collections.sort is stable, so after the reverse, items with equal sortOrder
                // come out in the reverse of their input order.
                Collections.sort(pdtDetails, new ItemOrderComparator());
                Collections.reverse(pdtDetails);
            }

            for (pIdx = 0; pIdx < pdtDetails.size(); pIdx++) {
                count++;


                // A list of up to multiPageThreshold (8) items keeps firstPage true, so no later
                // branch ever runs and nothing breaks.
                if (firstPage && pdtDetails.size() <= multiPageThreshold) {
                    // all items fit on the first page
                } else if (firstPage && pdtDetails.size() > multiPageThreshold) {
                    // Shorter lists lower the limit to the list size, so with 12 items the break
                    // is scheduled on item 12; the field keeps the lowered value.
                    if (pdtDetails.size() < firstPageItemLimit) {
                        firstPageItemLimit = pdtDetails.size();
                    }

                    // With 40 items and a limit of 16, item 16 schedules the break, lineCount and
                    // count restart at 0, and tot_no becomes 24, so the following pages use the
                    // over-21 rule.
                    if (count == firstPageItemLimit) {// last item of the first page
                        savedLineCount = lineCount;
                        pageBreakPending = true;
                        isReqPgFeed = false;
                        lineCount = 0;
                        tot_no = pdtDetails.size() - count; // check pdt balance
                        count = 0;
                    }
                } else if (tot_no > 14) {
                    // Above 21, a page takes 21 items and the 22nd starts the next one. In the
                    // 40-item case, item 38 opens page 3 and tot_no becomes 40 − 22 = 18.
                    if (tot_no > 21) {
                        if (count <= 21) {
                            isReqPgFeed = false;
                        } else {
                            // Fills the rest of the page with blank lines, linesPerPage minus the
                            // rows already counted, before the new page's number and header.
                            receipt.append(TextFormat.repeat(lineBreak, linesPerPage - lineCount));
                            lineCount = 0;
                            tot_no = pdtDetails.size() - count; // check pdt balance
                            count = 0;
                            cntFlag = true;
                            isReqPgFeed = true;
                        }
                    } else {
                        // From 15 to 21, the break comes before the item whose page count equals
                        // tot_no, so that item opens the new page.
                        if (count == tot_no) {
                            receipt.append(TextFormat.repeat(lineBreak, linesPerPage - lineCount));
                            lineCount = 0;
                            tot_no = pdtDetails.size() - count; // check pdt balance
                            count = 0;
                            cntFlag = true;
                            isReqPgFeed = true;
                        } else {
                            isReqPgFeed = false;
                        }
                    }
                }


                // The page number is written before the column header, the same order as after the
                // first-page break.
                if (isReqPgFeed) {
                    pageNumber++;
                    appendPageNumber(receipt);
                    isReqPgFeed = false;
                }

                if (cntFlag) {
                    appendColumnHeader(receipt);
                    cntFlag = false;
                }

                itemRecord = pdtDetails.get(pIdx);
                itemCode = itemRecord.itemCode;
                itemDescription = itemRecord.description;
                barcode = itemRecord.barcode;
                vatRat = itemRecord.vatRate;

                // Mode 0 keeps fractional quantities. Any other mode truncates to whole units (2.7
                // becomes 2) for VAT, totals and the printed quantity.
                if (AppSettings.quantityMode == 0) {
                    itemQty = itemRecord.quantity;
                    vatAmt = itemRecord.unitVat * itemQty;
                } else {
                    itemQty = (int) itemRecord.quantity;
                    vatAmt = itemRecord.unitVat * itemQty;
                }

                // totalVat also counts free-of-charge items, which netTotal and vatAmountByRate
                // skip.
                totalVat += vatAmt;
                uom = itemRecord.uom;
                // Free items print FOC in the Rate column, a zero discount and a 0.00 line total.
                if (itemRecord.focFlag == 1) {
                    disPer = 0;
                    totAmount = 0;
                } else {
                    disPer = itemRecord.rate;
                    // discountType is a numeric string; a non-numeric value makes parseInt throw,
                    // which ends the loop and returns the rows printed so far.
                    if (itemRecord.discountType != null  && !itemRecord.discountType.isEmpty() && Integer.parseInt(itemRecord.discountType) == 2) {
                        // Type 2 shows the discount as a percentage of the rate: a discount of 5
                        // on a rate of 50 gives 10, printed with a % sign.
                        totAmount = (itemRecord.discount / itemRecord.rate) * 100;
                    } else {
                        totAmount = itemRecord.discount;
                    }
                }

                if (AppSettings.quantityMode == 0) {
                    // In mode 0, subTotal sums quantities, not amounts; the footer prints it in
                    // the Sub Total slot.
                    subTotal += itemQty;
                    // VAT is added and then subtracted, leaving (rate + extraCharge − discount) ×
                    // qty. For example, rate 10, extra 1, discount 2, unitVat 0.45 and qty 3 give
                    // 28.35 − 1.35 = 27.00.
                    amount = ((itemRecord.rate + itemRecord.extraCharge - itemRecord.discount + itemRecord.unitVat) * itemQty) - (itemRecord.unitVat * itemQty);
                } else {
                    totalQuantity = totalQuantity + (int) itemQty;
                    amount = ((itemRecord.rate + itemRecord.extraCharge - itemRecord.discount + itemRecord.unitVat) * itemQty) - (itemRecord.unitVat * itemQty);
                }

                if (itemRecord.focFlag != 1) {
                    netTotal += amount;
                    // Adds vatAmt to this rate's entry. If the rate is absent, the last key's turn
                    // creates the entry with a label from the item's taxCode. Rates are matched by
                    // exact double equality, so 5.0 and 5.000001 make separate rows.
                    if(vatAmountByRate.size() != 0) {
                        int count1 = 1;
                        for (double d : vatAmountByRate.keySet()) {
                            if (d == vatRat) {
                                vatAmountByRate.put(d, vatAmountByRate.get(d) + vatAmt);
                                break;
                            }
                            if (!(vatAmountByRate.containsKey(vatRat)) && count1 == vatAmountByRate.size()) {
                                vatAmountByRate.put(vatRat, vatAmt);
                                vatLabelByRate.put(vatRat, vatLabelFormatter.getTaxDescription(itemRecord.taxCode));
                            }
                            count1++;
                        }
                    } else {
                        // The first non-free item creates the first entry.
                        vatAmountByRate.put(vatRat, vatAmt);
                        vatLabelByRate.put(vatRat, vatLabelFormatter.getTaxDescription(itemRecord.taxCode));
                    }
                }

                // A null or blank code prints as padding in its 15-column field.
                if (itemCode == null || itemCode.length() == 0) {
                    itemCode = "";
                }

                // Row one holds serial, code, barcode and description; the widths 3+1+15+1+15+1+44
                // add up to 80 columns.
                slno++;
                receipt.append(TextFormat.pad(String.valueOf(slno), 3, 'R'));
                receipt.append(TextFormat.blanks(1));
                receipt.append(TextFormat.pad(itemCode, 15, 'R'));
                receipt.append(TextFormat.blanks(1));
                receipt.append(TextFormat.pad(barcode, 15, 'R'));
                receipt.append(TextFormat.blanks(1));
                receipt.append(TextFormat.pad(itemDescription, 44, 'R'));
                receipt.append(lineBreak);
                lineCount++;
                //---- line break ----//
                receipt.append(TextFormat.blanks(4));
                receipt.append(TextFormat.pad(uom, 3, 'R'));
                receipt.append(TextFormat.blanks(1));
                // Commas from formatDecimal are removed so the quantity prints as plain digits in
                // its 10 columns.
                receipt.append(TextFormat.pad(AppSettings.quantityMode == 0 ? TextFormat.formatDecimal(TextFormat.round(itemQty, CurrencySettings.decimalPlaces)).replace(",", "") : String.valueOf((int) itemQty) , 10, 'L'));
                receipt.append(TextFormat.blanks(1));

                String rate = TextFormat.formatDecimal(TextFormat.round(disPer, CurrencySettings.decimalPlaces)).replace(",", "");

                double roundedAmount = TextFormat.round(amount, CurrencySettings.decimalPlaces);

                if (itemRecord.focFlag == 1) {
                    receipt.append(TextFormat.pad("FOC", 9, 'L'));
                    receipt.append(TextFormat.blanks(1));
                } else {
                    if (AppSettings.quantityMode == 0) {
                        // The discount total is the per-unit discount times quantity, taken only
                        // from items not marked free.
                        totalDiscount += itemRecord.discount * itemQty;
                    } else {
                        totalDiscount += itemRecord.discount * itemQty;
                    }
                    receipt.append(TextFormat.pad(rate, 9, 'L'));
                    receipt.append(TextFormat.blanks(1));
                }

                if (itemRecord.focFlag == 1) {
                    // Fixed text, not formatted to CurrencySettings.decimalPlaces.
                    lineTotalText = "0.00";
                } else {
                    lineTotalText = TextFormat.formatDecimal(TextFormat.round(roundedAmount, CurrencySettings.decimalPlaces)).replace(",", "");
                }

                String amt = TextFormat.formatDecimal(TextFormat.round(totAmount, CurrencySettings.decimalPlaces)).replace(",", "");
                if(itemRecord.discountType != null && !itemRecord.discountType.isEmpty() && Integer.parseInt(itemRecord.discountType) == 2){
                    amt = amt + "%";
                }

                // This comes after totalVat and vatAmountByRate were updated, so it only blanks
                // the VAT % and VAT Amt columns of this row.
                if(CustomerInfo.vatEnabled == 0){
                    vatRat = 0;
                    vatAmt = 0;
                }

                receipt.append(TextFormat.pad(amt, 9, 'L'));
                receipt.append(TextFormat.blanks(1));
                receipt.append(TextFormat.pad(TextFormat.formatDecimal(vatRat), 10, 'L'));
                receipt.append(TextFormat.blanks(1));
                receipt.append(TextFormat.pad(TextFormat.formatDecimal(TextFormat.round(vatAmt, CurrencySettings.decimalPlaces)), 13, 'L'));
                receipt.append(TextFormat.blanks(1));
                receipt.append(TextFormat.pad(lineTotalText, 16, 'L'));
                receipt.append(lineBreak);
                lineCount++;

                // The first-page break is written after the item that scheduled it. Padding uses
                // savedLineCount because lineCount was zeroed, then the page number follows, and
                // cntFlag makes the next item print a column header.
                if (pageBreakPending) {
                    receipt.append(TextFormat.repeat(lineBreak, linesPerPage - savedLineCount));
                    pageNumber++;
                    appendPageNumber(receipt);
                    pageBreakPending = false;
                    firstPage = false;
                    lineCount = 0;
                    cntFlag = true;
                }

            }


        } catch (Exception e) {
            // Any exception stops the remaining items; the totals keep whatever was added before
            // it.
            Logger.logException("generateItemTrnDetails", e, InvoicePrinter2.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Appends a blank row, the page number, the letterhead, subtitle, date, salesman, route,
     * customer, tax number, reference and optional ship-to rows, counting each one. If
     * multiUomItems is null, the call stops after the blank row and the catch returns that.
     */
    public final StringBuilder appendOrderHeader(StringBuilder receipt) {
        try {
            String[] splitText;
            int lineNumber = 1;

            Calendar calendar = Calendar.getInstance();
            // The timestamp is the device's current time when the header is built.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String dateTime = simpleDateFormat.format(calendar.getTime());

            receipt.append(lineBreak);
            lineCount++;

            // pageCountAdjust tops the item count up to a multiple of 21, so appendPageNumber's
            // division gives countItemPages' result. For example, 40 items make 3 pages, the
            // adjust is 3×21 − 40 = 23, and (40 + 23) / 21 = 3.
            if(multiUomItems.size() > multiPageThreshold){
                pageCountAdjust = countItemPages(multiUomItems.size()) * 21 - multiUomItems.size();
            }
            appendPageNumber(receipt);

            // A non-blank companyProfile switches to the CompanyInfo name and address; otherwise
            // the fixed letterhead fields are printed.
            if (!AppSettings.companyProfile.trim().equals("")) {
                companyName = CompanyInfo.companyName;
                if (companyName != null && !companyName.isEmpty()) {
                    // The width is the text length plus half of what is left of 80 columns, so a
                    // 20-character name pads to 20 + 30 = 50.
                    int len = companyName.length() + (int) (80 - companyName.length()) / 2;

                    receipt.append(TextFormat.pad(companyName, len, 'L'));
                    receipt.append(lineBreak);
                    lineCount++;
                }

                if (CompanyInfo.companyAddress != null && !(CompanyInfo.companyAddress.isEmpty())) {
                    // Splits on CRLF, CR or LF, so each address line gets its own row and its own
                    // count.
                    splitText = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    for (String line : splitText) {
                        int length = line.length() + (int) (80 - line.length()) / 2;
                        if (lineNumber == splitText.length) {
                            receipt.append(TextFormat.pad(line, length, 'L'));
                            receipt.append(lineBreak);
                        } else {
                            receipt.append(TextFormat.pad(line, length, 'L'));
                            receipt.append(lineBreak);
                        }
                        lineCount++;
                        lineNumber++;
                    }
                }
            } else {
                int companyLen = companyName.length() + (int) (80 - companyName.length()) / 2;

                int poBoxLen = poBoxLine.length() + (int) (80 - poBoxLine.length()) / 2;

                int regOfflen = regOfficeLine.length() + (int) (80 - regOfficeLine.length()) / 2;

                // The TIN is appended to the cityLine field itself, so the text grows with each
                // fallback header built by the same instance.
                cityLine += "TIN:" + TextFormat.formatTin(AppSettings.companyTin);
                int cityLen = cityLine.length() + (int) (80 - cityLine.length()) / 2;


                receipt.append(TextFormat.pad(companyName, companyLen, 'L'));
                receipt.append(lineBreak);
                lineCount++;

                receipt.append(TextFormat.pad(poBoxLine, poBoxLen, 'L'));
                receipt.append(lineBreak);
                lineCount++;

                receipt.append(TextFormat.pad(regOfficeLine, regOfflen, 'L'));
                receipt.append(lineBreak);
                lineCount++;

                receipt.append(TextFormat.pad(cityLine, cityLen, 'L'));
                receipt.append(lineBreak);
                lineCount++;
            }


            // Uses the same width rule as the letterhead rows.
            int subTitleLen = subtitle.length() + (int) (80 - subtitle.length()) / 2;

            receipt.append(TextFormat.pad(subtitle, subTitleLen, 'L'));
            receipt.append(lineBreak);
            lineCount++;

            // Labels take 12 columns and values 68, making 80.
            receipt.append(TextFormat.pad("DATE      : ", 12, 'R'));
            receipt.append(TextFormat.pad("" + dateTime, 68, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.pad("SALESMAN  : ", 12, 'R'));
            // The 68 value columns are split into 49 for code and name, one space, and 17 for the
            // phone.
            receipt.append(TextFormat.pad(SalesmanInfo.salesmanCode + "," + SalesmanInfo.getName(), 49, 'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Ph: " + TextFormat.formatPhone(SalesmanInfo.phone), 17, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.pad("ROUTE     : ", 12, 'R'));
            receipt.append(TextFormat.pad(RouteInfo.routeCode + "," + RouteInfo.routeName, 68, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.pad("CUSTOMER  : ", 12, 'R'));
            String customername = TextFormat.cleanText(CustomerInfo.customerName);
            receipt.append(TextFormat.pad(customername, 68, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.repeat(" ", 12));
            receipt.append(TextFormat.pad(CustomerInfo.address1 + "," + CustomerInfo.address2 + " " + CustomerInfo.address3 + " " + CustomerInfo.addressLine4, 68, 'R'));
            receipt.append(lineBreak);
            lineCount++;


            receipt.append(TextFormat.pad("CUST TRN  : ", 12, 'R'));
            receipt.append(TextFormat.pad(TaxInfo.taxNumber, 68, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.pad("Reference : ", 11, 'R'));
            receipt.append(TextFormat.pad(referenceNo, 68, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(lineBreak);
            lineCount++;
            // A null or empty list adds no rows.
            if(shipToLines != null && shipToLines.size() > 0){
                for(int i = 0; i < shipToLines.size(); i++){
                    if(i == 0){
                        receipt.append(TextFormat.pad("Ship To:" + shipToLines.get(i), 80, 'R'));
                        receipt.append(lineBreak);
                        lineCount++;
                    } else {
                        receipt.append(TextFormat.pad(shipToLines.get(i), 80, 'R'));
                        receipt.append(lineBreak);
                        lineCount++;
                    }
                }
            }


        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, InvoicePrinter2.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Prints the totals accumulated by appendItemDetails, one VAT breakup row per rate, and
     * signature blocks, then pads the last page to linesPerPage rows.
     */
    public final StringBuilder appendFooter(StringBuilder receipt) {
        try {

            receipt.append(TextFormat.repeat("-", 80));
            receipt.append(lineBreak);
            lineCount++;
            // The rounded net total is added to the unrounded totalVat for Total Value, and that
            // sum is rounded again.
            double roundedNetTotal = TextFormat.round(netTotal, CurrencySettings.decimalPlaces);
            // Sub Total shows the quantity sum: decimal in mode 0, whole otherwise.
            String subTotalText = AppSettings.quantityMode == 0 ? TextFormat.formatDecimal(TextFormat.round(subTotal, CurrencySettings.decimalPlaces)).replace(",","") : String.valueOf(totalQuantity);
            String discountText = TextFormat.formatDecimal(TextFormat.round(totalDiscount, CurrencySettings.decimalPlaces)).replace(",","");
            String netTotalText = TextFormat.formatDecimal(TextFormat.round(roundedNetTotal, CurrencySettings.decimalPlaces)).replace(",","");
            String totVatAmt = TextFormat.formatDecimal(TextFormat.round(totalVat, CurrencySettings.decimalPlaces)).replace(",","");
            String totVal = TextFormat.formatDecimal(TextFormat.round((roundedNetTotal + totalVat), CurrencySettings.decimalPlaces)).replace(",", "");

            receipt.append(TextFormat.repeat(" ", 4));
            receipt.append(TextFormat.pad("Sub Total:", 9, 'R'));
            receipt.append(TextFormat.repeat(" ", 1));
            receipt.append(TextFormat.pad(subTotalText, 4, 'L'));
            receipt.append(TextFormat.repeat(" ", 11));
            receipt.append(TextFormat.pad(discountText, 9, 'L'));
            receipt.append(TextFormat.spaces(27));
            receipt.append(TextFormat.pad(netTotalText, 15, 'L'));
            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;
            // Rows are collected separately and appended after the "VAT Breakup: " label, so the
            // first rate shares the label's row.
            StringBuilder vatBreakup = new StringBuilder();
            String vatLabel, vatTaxRate, vatTaxAmount;
            for (double d : vatAmountByRate.keySet()){
                vatLabel = vatLabelByRate.get(d);
                vatTaxRate = TextFormat.formatDecimal(d);
                vatTaxAmount = TextFormat.formatDecimal(TextFormat.round(vatAmountByRate.get(d), CurrencySettings.decimalPlaces));

                vatBreakup.append(TextFormat.repeat(" ", 8));
                vatBreakup.append(TextFormat.pad(vatLabel, 12, 'R'));
                vatBreakup.append(TextFormat.repeat(" ", 10));
                vatBreakup.append(TextFormat.pad(vatTaxRate, 12, 'R'));
                vatBreakup.append(TextFormat.repeat(" ", 10));
                vatBreakup.append(TextFormat.pad(vatTaxAmount, 7, 'L'));
                vatBreakup.append(lineBreak);
                // The 21 spaces indent the next rate row; after the last rate they start a row
                // that the final line break below closes and counts.
                vatBreakup.append(TextFormat.repeat(" ", 21));
                lineCount++;
            }
            // When VAT is disabled for the customer, a zero row is added alongside any rows from
            // vatAmountByRate, which appendItemDetails fills before blanking per-row VAT.
            if (CustomerInfo.vatEnabled == 0){
                vatLabel = " ";
                vatTaxRate = TextFormat.formatDecimal(0.0);
                vatTaxAmount = TextFormat.formatDecimal(TextFormat.round(0.0, CurrencySettings.decimalPlaces));

                vatBreakup.append(TextFormat.repeat(" ", 8));
                vatBreakup.append(TextFormat.pad(vatLabel, 12, 'R'));
                vatBreakup.append(TextFormat.repeat(" ", 10));
                vatBreakup.append(TextFormat.pad(vatTaxRate, 12, 'R'));
                vatBreakup.append(TextFormat.repeat(" ", 10));
                vatBreakup.append(TextFormat.pad(vatTaxAmount, 7, 'L'));
                vatBreakup.append(lineBreak);
                vatBreakup.append(TextFormat.repeat(" ", 21));
                lineCount++;
            }

            receipt.append(TextFormat.repeat(" ", 10));
            receipt.append(TextFormat.pad("VAT Breakup: ", 11, 'R'));
            receipt.append(vatBreakup);
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.repeat(" ", 51));
            receipt.append(TextFormat.pad("Total VAT", 10, 'R'));
            receipt.append(TextFormat.repeat(" ", 12));
            receipt.append(TextFormat.pad(totVatAmt, 7, 'L'));
            receipt.append(lineBreak);
            lineCount++;
//            //-------------//
            receipt.append(TextFormat.repeat(" ", 40));
            receipt.append(TextFormat.pad("Total Value", 20, 'L'));
            receipt.append(TextFormat.repeat(" ", 13));
            receipt.append(TextFormat.pad(totVal, 7, 'L'));
            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;


            receipt.append(TextFormat.pad("Salesman Signature", 18, 'R'));
            receipt.append(TextFormat.spaces(44));
            receipt.append(TextFormat.pad("Customer Signature", 18, 'L'));
            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.repeat("_", 18));
            receipt.append(TextFormat.spaces(25));
            receipt.append(TextFormat.pad("Receiver's Name", 18, 'L'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.repeat("_", 18));
            receipt.append(lineBreak);
            lineCount++;
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.repeat(" ", 63));
            receipt.append(TextFormat.pad("Customer Seal", 18, 'R'));
            receipt.append(lineBreak);
            lineCount++;

            // Pads to linesPerPage from the current count; for example, 40 rows used gives 25 line
            // breaks.
            receipt.append(TextFormat.repeat(lineBreak, linesPerPage - lineCount));

        } catch (Exception e) {
            Logger.logException("getFooterData", e, InvoicePrinter2.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Replaces multiUomItems with one record per unit of measure that has a positive quantity, for
     * each order line. Quantity, price, discount and unit VAT come from the UOM record. Code,
     * description, barcode, VAT rate, free flag, discount type, sort order and extra charge come
     * from the order line. A failure is logged and keeps the records collected so far.
     */
    public final void loadMultipleUomItems() {
        multiUomItems = new ArrayList<>();
        try {
            for (int i = 0; i < items.size(); i++) {
                OrderDetails.OrderRecord orderRec = items.get(i);
                ArrayList<OrderDetails.OrderRecord> multipleUOMDataArr = DocumentInfo.getMultipleUomData(context, orderRec);
                for (OrderDetails.OrderRecord mulItmRec : multipleUOMDataArr) {
                    double qty = mulItmRec.quantity;
                    // Zero or negative quantities are skipped, so those units print no row and do
                    // not count toward the page total.
                    if(qty > 0) {
                        OrderDetails orderDetails = new OrderDetails();
                        // OrderRecord is an inner class, so a fresh OrderDetails supplies its
                        // enclosing instance.
                        OrderDetails.OrderRecord orderRecord = orderDetails.new OrderRecord();

                        orderRecord.uom = mulItmRec.uom;
                        orderRecord.uomId = mulItmRec.uomId;
                        orderRecord.quantity = qty;
                        orderRecord.conversionFactor = mulItmRec.conversionFactor;
                        orderRecord.rate = mulItmRec.rate;
                        orderRecord.discount = mulItmRec.discount;
                        orderRecord.unitVat = mulItmRec.unitVat;
                        orderRecord.uomPrice = mulItmRec.uomPrice;

                        orderRecord.itemCode = orderRec.itemCode;
                        orderRecord.description = orderRec.description;
                        orderRecord.barcode = orderRec.barcode;

                        orderRecord.vatRate = orderRec.vatRate;
                        orderRecord.focFlag = orderRec.focFlag;
                        orderRecord.discountType = orderRec.discountType;

                        orderRecord.sortOrder = orderRec.sortOrder;
                        orderRecord.extraCharge = orderRec.extraCharge;
                        multiUomItems.add(orderRecord);
                    }
                }
            }
        } catch (Exception e){
            Logger.logException("getMultipleUOMData", e, InvoicePrinter2.class.getSimpleName());
        }
    }

    /**
     * Appends a rule, two title rows with the same widths as the item rows, and a closing rule:
     * four counted rows in all.
     */
    public final StringBuilder appendColumnHeader(StringBuilder receipt) {
        try {
            receipt.append(TextFormat.repeat("-", 80));
            receipt.append(lineBreak);
            lineCount++;

            receipt.append(TextFormat.pad("S.#", 3, 'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Item Code", 15, 'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("BarCode", 15, 'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Item Description", 44, 'R'));
            receipt.append(lineBreak);
            receipt.append(TextFormat.spaces(4));
            receipt.append(TextFormat.pad("UOM", 3, 'R'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Qty", 10, 'L'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Rate", 9, 'L'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("Disc", 9, 'L'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("VAT %", 10, 'L'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("VAT Amt", 13, 'L'));
            receipt.append(TextFormat.spaces(1));
            receipt.append(TextFormat.pad("LineTotal", 16, 'L'));
            receipt.append(lineBreak);
            receipt.append(TextFormat.repeat("-", 80));
            receipt.append(lineBreak);
            // These three increments cover the two title rows and the closing rule, whose breaks
            // were appended without counting.
            lineCount++;
            lineCount++;
            lineCount++;

        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, InvoicePrinter2.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Appends one row of 70 spaces followed by "Page :n/total" in 10 columns. The total is 1 below
     * multiPageThreshold items, and otherwise the ceiling of (size + pageCountAdjust) / 21.
     */
    public final StringBuilder appendPageNumber(StringBuilder receipt) {
        try {
            receipt.append(TextFormat.spaces(70));
            StringBuilder pageNoString = new StringBuilder().append("Page :").append(pageNumber).append("/");

            // If multiUomItems is null, the outer catch logs the failure after the 70 spaces were
            // written, and no line break or count is added.
            int size = multiUomItems.size();
            int totalNo;
            try {
                if(size >= multiPageThreshold){
                    // With the adjust from appendOrderHeader this division is exact; without it,
                    // 40 items would give 40 / 21 = 1 plus 1 for the remainder, so 2. At exactly 8
                    // items no adjust is set, and the remainder lifts 0 to 1.
                    totalNo = ((size + pageCountAdjust)/21);
                    int remainder = ((size + pageCountAdjust) % 21);
                    if(remainder > 0) {
                        totalNo = totalNo + 1;
                        if(remainder > 21) {
                            totalNo = totalNo + 1;
                        }
                    }
                } else {
                    totalNo = 1;
                }
            } catch (Exception e) {
                Logger.logException("getTotalPageCount", e, InvoicePrinter2.class.getSimpleName());
                // If the computation fails, 0 is printed as the total.
                totalNo = 0;
            }

            pageNoString.append(totalNo);
            receipt.append(TextFormat.pad(pageNoString.toString(), 10, 'L'));
            receipt.append(lineBreak);
            lineCount++;

        } catch (Exception e) {
            Logger.logException("printPageNo", e, InvoicePrinter2.class.getSimpleName());
        }
        return receipt;
    }

    /**
     * Replays appendItemDetails' break rules over size items and returns the page count, starting
     * at 1. For example, 12 items give 2, because the first-page break falls on item 12.
     */
    private int countItemPages(int size) {
        int pages = 1, count = 0, left = 0;
        boolean first = true;
        for (int i = 0; i < size; i++) {
            count++;
            if (first) {
                // Math.min reproduces the clamping that appendItemDetails applies to
                // firstPageItemLimit, without changing the field.
                if (size > multiPageThreshold && count == Math.min(firstPageItemLimit, size)) {
                    pages++;
                    first = false;
                    left = size - count;
                    count = 0;
                }
            } else if (left > 14 && (left > 21 ? count > 21 : count == left)) {
                pages++;
                // Like tot_no, left is reset to size minus this page's count.
                left = size - count;
                count = 0;
            }
        }
        return pages;
    }

    /**
     * Used only when AppSettings.sortItems is 1, together with a reverse at the call site.
     */
    public class ItemOrderComparator implements Comparator<OrderDetails.OrderRecord> {
        @Override
        public int compare(OrderDetails.OrderRecord o1, OrderDetails.OrderRecord o2) {
            // Orders by descending sortOrder; the reverse at the call site leaves ascending order.
            return Integer.compare(o2.sortOrder, o1.sortOrder);
        }
    }
}
