/*
 * Builds 80-column plain-text sales reports as strings: an item-level order or invoice list from
 * OrderDetails.OrderNote rows, and a per-document summary from string maps. Each public report
 * method appends a banner, a column header, the detail rows and a totals footer to one
 * StringBuilder, in that order. The detail loops add amounts to the total fields and track page
 * breaks in shared fields (isFirstPage, pagecount, line_count, lastpageitem), which the headers
 * and footer read afterwards. Nothing here resets the totals, isFirstPage or pagecount, so one
 * instance serves one report. Every step catches and logs its own exceptions and returns whatever
 * text it had appended.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SalesReportWriter {
    /**
     * Scratch copies of the current row, overwritten on each iteration of generateOrderDetails and
     * read only within that iteration.
     */
    public int documentNumber;
    public String documentPrefix;
    public String customerName;
    public String itemDescription;
    public String uom;
    public double rate;
    public int quantity;
    public int transactionType;
    public double netAmount;
    public double discountamount;
    /**
     * Every line ends with this CR LF pair, and a page break is a block of 18 of them.
     */
    public String newLine = "\r\n";
    /**
     * Page width used to center banner lines: the indent is (80 - length) / 2 and the text is
     * padded with 'L' to indent + length. For example, "DAILY SALES REPORT" has 18 characters,
     * which gives indent 31 and width 49. The detail columns and the page label also add up to 80.
     */
    public int LINE_CHAR = 80 ;
    /**
     * Running totals filled by the detail loops and printed by getFooterData; cash and credit only
     * count sales rows of the summary report.
     */
    public double totalDamages = 0.0;
    public double totalReturns = 0.0;
    public double totalSales = 0.0;
    public double totalCash = 0.0;
    public double totalCredit = 0.0;
    /**
     * Fallback banner lines, printed when AppSettings.companyCode is blank. When a company code is
     * set, COMPNAME is replaced by CompanyInfo.companyName and keeps that value for later calls.
     */
    public String COMPNAME = "ACME TRADING COMPANY";
    public String reportLabel01 = "PO Box: 1000, PH: 00-0000000, Fax:00-0000001";
    public String headingReg_Offc = "Reg off : PO Box 2000, PH 00-0000002 Fax :00-0000003/0000004";
    public String reportLabel = "Example City";
    public String reportLabel02 = "DAILY SALES REPORT";
    public String reportLabel03 = "SALES SUMMARY REPORT";

    /**
     * Lines written on the current page. It is cleared at each page break and used by
     * getFooterData to pad the page out to LINE_COUNT.
     */
    public int line_count = 0;
    public int LINE_COUNT = 65;
    /**
     * Cleared at the first page break. While true, column headers print no page label and the
     * footer pads one extra line.
     */
    public boolean isFirstPage = true;
    /**
     * True only while the 36th row is the last one written on the first page; a 37th row clears
     * it. The footer then emits 18 blank lines so the totals start a fresh page.
     */
    public boolean lastpageitem = false;
    /**
     * Page 1 is the banner page; the column header raises this before printing the label on every
     * later page.
     */
    public int pagecount = 1;

    /**
     * Writes one summary row per map. TransactionType "3" adds BalanceDueAmount to damages, "2"
     * adds it to returns and anything else adds it to sales. PaymentType 1 labels the row CREDIT
     * and 0 labels it CASH, and only sales rows add to totalCash or totalCredit. After each page
     * break, generateReportDetailsPageHeader2 repeats the column header.
     */
    public final StringBuilder generateReportDetailsPage(StringBuilder contents, ArrayList<HashMap<String, String>> orderMapList) {
        try {
            // The first page holds 36 rows. After that, a break happens only while chk_pagefull
            // exceeds 31 and the counter passes 44. With 60 rows, row 37 triggers the break with
            // chk_pagefull 60 - 37 = 23, so rows 37 to 60 all share page 2. With 100 rows,
            // chk_pagefull is 63 and the counter restarts at 0 on row 37, so the next break falls
            // on row 82.
            final int FIRST_IF_RECS		= 36;
            final int NTH_IF_RECS			= 44;
            String ptxt = "";
            int pagecnt = 0;
            // Starts true, but the first-page branch clears it before the check below, so no
            // column header is written here for page 1; the caller writes that one. It turns true
            // again only at a page break.
            boolean flg_empty_space = true;

            int chk_pagefull = 0;
            for (int i = 0; i < orderMapList.size(); i++) {
                pagecnt += 1;
                // the first page holds FIRST_IF_RECS rows, later pages break after NTH_IF_RECS rows
                if (isFirstPage && pagecnt <= FIRST_IF_RECS) {
                    // On the first page pagecnt equals i + 1, so this marks the 36th row.
                    if (i + 1 == FIRST_IF_RECS) {
                        //line_break_count for first page
                        lastpageitem = true;
                    }
                    flg_empty_space = false;
                } else if (isFirstPage && pagecnt > FIRST_IF_RECS) {
                    // Eighteen blank lines push the following text onto the next page. The
                    // counters restart, and the column header is written before this row.
                    String contents_formfeed = TextFormat.repeat(newLine, 18);
                    contents.append(contents_formfeed);
                    line_count = 0;
                    isFirstPage = false;
                    // Set to the list size minus the rows counted on this page; later breaks need
                    // it above 31.
                    chk_pagefull = orderMapList.size()-pagecnt;
                    lastpageitem = false;
                    pagecnt = 0;
                    flg_empty_space = true;
                } else if (chk_pagefull > 31 && pagecnt > NTH_IF_RECS) {
                    String contents_formfeed = TextFormat.repeat(newLine, 18);
                    contents.append(contents_formfeed);
                    line_count = 0;
                    chk_pagefull = orderMapList.size()-pagecnt;
                    lastpageitem = false;
                    pagecnt = 0;
                    flg_empty_space = true;
                }
                if (flg_empty_space){
                    contents = generateReportDetailsPageHeader2(contents, orderMapList);
                    flg_empty_space = false;
                }
                String trnd_prefix = "";
                trnd_prefix = orderMapList.get(i).get("DocumentPrefix");
                int itemTRNID = TextFormat.toInt(orderMapList.get(i).get("DocumentNumber"));
                String strDate = orderMapList.get(i).get("TransactionDateTime");
                SimpleDateFormat formatDatee = new SimpleDateFormat("dd/MM/yy", new Locale("en"));
                strDate = TextFormat.formatDate(strDate, formatDatee);
                String customerName_trnd = orderMapList.get(i).get("CustomerName");
                double amountDue = TextFormat.toDouble(orderMapList.get(i).get("BalanceDueAmount"));
                String customerCode = orderMapList.get(i).get("CustomerCode");
                String trntypetxt;
                String PAYTYPE = orderMapList.get(i).get("PaymentType");
                // A missing TransactionType key makes get return null and this call throw
                // NullPointerException. The catch below then ends the loop and keeps the rows
                // already written.
                if (orderMapList.get(i).get("TransactionType").equalsIgnoreCase(String.valueOf(3))) {
                    trntypetxt = "DAMAGE";
                    totalDamages = totalDamages + amountDue;
                }else if (orderMapList.get(i).get("TransactionType").equalsIgnoreCase(String.valueOf(2))){
                    trntypetxt = "RETURN";
                    totalReturns = totalReturns + amountDue;
                }
                else {
                    totalSales = totalSales + amountDue;
                    trntypetxt = "SALES";
                }

                ptxt = "";
                // parseInt runs after this row's amount was already added to a total. A missing or
                // non-numeric PaymentType therefore leaves the amount in the totals, but the row
                // itself is never written. Values other than 0 and 1 leave the payment column
                // blank.
                int PaymentType = Integer.parseInt(PAYTYPE);
                if (PaymentType == 1) {
                    ptxt = "CREDIT";
                    if (trntypetxt.equals("SALES")) {
                        ptxt = "CREDIT";
                        totalCredit = totalCredit + amountDue;
                    }
                } else if (PaymentType == 0) {
                    ptxt = "CASH";
                    if (trntypetxt.equals("SALES")) {
                        ptxt = "CASH";
                        totalCash = totalCash + amountDue;
                    }
                }

                // Widths 12, 10, 10, 15, 11, 8 and 8 plus six single spaces make 80 characters,
                // matching generateReportDetailsPageHeader2. This amount column keeps
                // formatAmount's commas, unlike the item report.
                contents.append(TextFormat.padText(trnd_prefix + "-" + (itemTRNID + ""), 12, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(strDate, 10, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(customerCode, 10, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(customerName_trnd, 15, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(amountDue, CurrencySettings.decimalPlaces)), 11, 'L'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(ptxt, 8, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(trntypetxt, 8, 'R'));
                contents.append(newLine);
                line_count++;
            }
        } catch (Exception wex) {
            Logger.logException("generateItemTrnDetails", wex, SalesReportWriter.class.getSimpleName());
        }
        return contents;
    }

    /**
     * Writes one item line per OrderNote, using the same page-break rules as
     * generateReportDetailsPage and repeating generateReportDetailsPageHeader after each break.
     * Each row's netAmount goes to damages for transaction type 3, to returns for type 2 and to
     * sales otherwise. Rows whose freeFlag is "1" add to no total and print zero amounts.
     */
    public final StringBuilder generateOrderDetails(StringBuilder contents, ArrayList<OrderDetails.OrderNote> orderMapList) {
        try {
            final int FIRST_IF_RECS		= 36;
            final int NTH_IF_RECS			= 44;
            int pagecnt = 0;
            boolean flg_empty_space = true;

            int chk_pagefull = 0;
            for (int i = 0; i < orderMapList.size(); i++) {
                pagecnt += 1;
                // the first page holds FIRST_IF_RECS rows, later pages break after NTH_IF_RECS rows
                if (isFirstPage && pagecnt <= FIRST_IF_RECS) {
                    if (i + 1 == FIRST_IF_RECS) {
                        //line_break_count for first page
                        lastpageitem = true;
                    }
                    flg_empty_space = false;
                } else if (isFirstPage && pagecnt > FIRST_IF_RECS) {
                    String contents_formfeed = TextFormat.repeat(newLine, 18);
                    contents.append(contents_formfeed);
                    line_count = 0;
                    isFirstPage = false;
                    chk_pagefull = orderMapList.size()-pagecnt;
                    lastpageitem = false;
                    pagecnt = 0;
                    flg_empty_space = true;
                } else if (chk_pagefull > 31 && pagecnt > NTH_IF_RECS) {
                    String contents_formfeed = TextFormat.repeat(newLine, 18);
                    contents.append(contents_formfeed);
                    line_count = 0;
                    chk_pagefull = orderMapList.size()-pagecnt;
                    lastpageitem = false;
                    pagecnt = 0;
                    flg_empty_space = true;
                }
                if (flg_empty_space){
                    contents = generateReportDetailsPageHeader(contents, orderMapList);
                    flg_empty_space = false;
                }
                documentNumber = orderMapList.get(i).documentNumber;
                documentPrefix = orderMapList.get(i).documentPrefix;
                customerName = orderMapList.get(i).customerName;
                itemDescription = orderMapList.get(i).itemDescription;
                uom = orderMapList.get(i).uom;
                quantity = orderMapList.get(i).quantity;
                rate = orderMapList.get(i).rate;
                discountamount = orderMapList.get(i).discount;
                transactionType = orderMapList.get(i).transactionType;
                netAmount = orderMapList.get(i).netAmount;
                // freeFlag is compared as a string, so a null freeFlag throws here and ends the
                // loop. Totals take netAmount with its own sign; the minus added below is only
                // text.
                if (transactionType == 3 && !orderMapList.get(i).freeFlag.equals("1")) {
                    totalDamages = totalDamages + netAmount;
                }else if (transactionType == 2 && !orderMapList.get(i).freeFlag.equals("1")) {
                    totalReturns = totalReturns + netAmount;
                }
                else if(!orderMapList.get(i).freeFlag.equals("1")){
                    totalSales = totalSales + netAmount;
                }

                // Each amount is scaled to CurrencySettings.decimalPlaces, formatted and stripped
                // of commas before being padded into the 6- and 9-character columns.
                String discountText = TextFormat.formatAmount(TextFormat.scaleAmount(discountamount, CurrencySettings.decimalPlaces)).replace(",","");
                String netText = TextFormat.formatAmount(TextFormat.scaleAmount(netAmount, CurrencySettings.decimalPlaces)).replace(",","");
                String rateText = TextFormat.formatAmount(TextFormat.scaleAmount(rate, CurrencySettings.decimalPlaces)).replace(",","");
                // Returns and damages print as negative, so a net text of 12.50 becomes -12.50.
                if(transactionType == 2 || transactionType == 3) {
                    netText = "-" + netText;
                }

                // Applied after the minus sign, so a free return or damage row shows 0.00 in all
                // three amount columns, with no sign.
                if(orderMapList.get(i).freeFlag.equals("1")){
                    discountText = "0.00";
                    netText = "0.00";
                    rateText = "0.00";
                }

                // Widths 11, 15, 16, 3, 7, 6, 6 and 9 plus seven spaces make 80 characters,
                // matching generateReportDetailsPageHeader.
                contents.append(TextFormat.padText(documentPrefix + "-" + String.valueOf(documentNumber), 11, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(TextFormat.cleanText(customerName), 15, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(itemDescription, 16, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(uom, 3, 'R'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(String.valueOf(quantity), 7, 'L'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(rateText, 6, 'L'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(discountText, 6, 'L'));
                contents.append(TextFormat.spaces(1));
                contents.append(TextFormat.padText(netText, 9, 'L'));
                contents.append(newLine);
                line_count++;
            }
            } catch (Exception wex) {
            Logger.logException("generateItemTrnDetails", wex, SalesReportWriter.class.getSimpleName());
        }
        return contents;
    }
    /**
     * Ceiling division of size by recs_pg. For example, 80 rows at 36 per page gives 2 with
     * remainder 8, so the result is 3. A recs_pg of 0 throws ArithmeticException, which is logged,
     * and 0 is returned.
     */
    public final int getPagecount(int size, int recs_pg) {
        int cnt = 0;
        try {
            cnt = size / recs_pg;
            int rem = size % recs_pg;
            if(rem > 0) {
                cnt += 1;
            }
        } catch (Exception e) {
            Logger.logException("getPageCount", e, SalesReportWriter.class.getSimpleName());
        }
        return cnt;
    }
    /**
     * Replays the page-break rules of both detail loops without writing anything, so the "Page
     * :n/total" labels can show the total before the rows are printed. For example, 0 rows give 0
     * pages and 36 rows give 1. 37 rows give 2, and so do 60 rows, because chk_pagefull is then
     * 23. 100 rows give 3, with breaks at rows 37 and 82.
     */
    private int getPrintedPagecount(int size) {
        int pages = size > 0 ? 1 : 0;
        boolean first = true;
        int pagecnt = 0;
        int chk_pagefull = 0;
        for (int i = 0; i < size; i++) {
            pagecnt += 1;
            if (first && pagecnt > 36) {
                first = false;
                chk_pagefull = size - pagecnt;
                pagecnt = 0;
                pages++;
            } else if (!first && chk_pagefull > 31 && pagecnt > 44) {
                chk_pagefull = size - pagecnt;
                pagecnt = 0;
                pages++;
            }
        }
        return pages;
    }
    /**
     * Writes the item column headings with a dashed rule of matching widths under each. On pages
     * after the first, it first raises pagecount and writes a label such as "Page :2/3" as 70
     * spaces plus a 10-character field, which right-aligns it at column 80. The first heading
     * reads "Order No." when RouteControlManager.routeType is 4 and "Invoice No." otherwise. Each
     * line written adds one to line_count.
     */
    public final StringBuilder generateReportDetailsPageHeader(StringBuilder contents, ArrayList<OrderDetails.OrderNote> orderMapList) {
        try {
            if(!isFirstPage){
                pagecount += 1;
                contents.append(TextFormat.spaces(70));
                contents.append(TextFormat.padText("Page :" + pagecount + "/" + getPrintedPagecount(orderMapList.size()), 10, 'L'));
                contents.append(newLine);
                line_count += 1;
            }

            contents.append(TextFormat.padText(RouteControlManager.routeType == 4 ? "Order No." : "Invoice No.", 11, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Customer Name", 15, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Item Description", 16, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("UOM", 3, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Qty", 7, 'L'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Rate", 6, 'L'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Disc", 6, 'L'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Net", 9, 'L'));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.repeat("-", 11));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 15));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 16));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 3));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 7));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 6));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 6));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 9));
            contents.append(newLine);
            line_count += 1;
        } catch (Exception e) {
            Logger.logException("generateReportDetailsPage", e, SalesReportWriter.class.getSimpleName());
        }
        return contents;
    }
    /**
     * Summary counterpart of generateReportDetailsPageHeader, with headings and rules whose widths
     * match the rows written by generateReportDetailsPage.
     */
    public final StringBuilder generateReportDetailsPageHeader2(StringBuilder contents, ArrayList<HashMap<String, String>> jsonArrayList) {
        try {
            if(!isFirstPage){
                pagecount += 1;
                contents.append(TextFormat.spaces(70));
                contents.append(TextFormat.padText("Page :" + pagecount + "/" + getPrintedPagecount(jsonArrayList.size()), 10, 'L'));
                contents.append(newLine);
                line_count += 1;
            }

            contents.append(TextFormat.padText("Document No.", 12, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Date", 10, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Code", 10, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Customer Name", 15, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Net", 11, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Type", 8, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.padText("Trx Type", 8, 'R'));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.repeat("-", 12));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 10));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 10));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 15));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 11));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 8));
            contents.append(TextFormat.spaces(1));
            contents.append(TextFormat.repeat("-", 8));
            contents.append(newLine);
            line_count += 1;
        } catch (Exception e) {
            Logger.logException("generateReportDetailsPage", e, SalesReportWriter.class.getSimpleName());
        }
        return contents;
    }
    /**
     * Writes the order-report banner: company lines, the centered reportLabel02 title, the page
     * label for the current pagecount, salesman, route and the current date and time. It ends with
     * an ORDER LIST or INVOICE LIST caption and a short rule. Every line is added to line_count so
     * getFooterData can pad the page.
     */
    public final StringBuilder generateOrderHeader(StringBuilder contents, ArrayList<OrderDetails.OrderNote> jsonArrayList) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Uses the default locale, unlike the English locale used for summary row dates.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String date = "" + formatter.format(calendar.getTime());

            contents.append(newLine);
            line_count += 1;

            // A null companyCode throws NullPointerException here, leaving only the leading blank
            // line from this method.
            if (!AppSettings.companyCode.trim().equals("")) {
                COMPNAME = CompanyInfo.companyName;
                // A null or empty company name skips the name line, and COMPNAME keeps that value
                // on this instance.
                if (COMPNAME != null && !COMPNAME.isEmpty()) {
                    int indentSpace = (LINE_CHAR - COMPNAME.length()) / 2;
                    contents.append(TextFormat.padText(COMPNAME, indentSpace + COMPNAME.length(), 'L'));
                    contents.append(newLine);
                    line_count += 1;
                }

                //sub heading- address
                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    // The alternation tries \r\n first, so a CR LF pair splits once and leaves no
                    // empty line between; each address line is centered separately.
                    String[] address = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    for (String aAddressText : address) {
                        int indentSpaceAddress = (LINE_CHAR - aAddressText.length()) / 2;
                        contents.append(TextFormat.padText(aAddressText, indentSpaceAddress + aAddressText.length(), 'L'));
                        contents.append(newLine);
                        line_count += 1;
                    }
                }
            }else{
                int indentSpace = (LINE_CHAR - COMPNAME.length()) / 2;
                contents.append(TextFormat.padText(COMPNAME, indentSpace + COMPNAME.length(), 'L'));
                contents.append(newLine);
                line_count += 1;

                int indentSpace01 = (LINE_CHAR - reportLabel01.length()) / 2;
                contents.append(TextFormat.padText(reportLabel01, indentSpace01 + reportLabel01.length(), 'L'));
                contents.append(newLine);
                line_count += 1;

                int indentSpace02 = (LINE_CHAR - headingReg_Offc.length()) / 2;
                contents.append(TextFormat.padText(headingReg_Offc, indentSpace02 + headingReg_Offc.length(), 'L'));
                contents.append(newLine);
                line_count += 1;

                int indentSpace03 = (LINE_CHAR - reportLabel.length()) / 2;
                contents.append(TextFormat.padText(reportLabel, indentSpace03 + reportLabel.length(), 'L'));
                contents.append(newLine);
                line_count += 1;
            }

            //heading02
            int indentSpace03 = (LINE_CHAR - reportLabel02.length()) / 2;
            contents.append(TextFormat.padText(reportLabel02, indentSpace03 + reportLabel02.length(), 'L'));
            contents.append(newLine);

            contents.append(TextFormat.spaces(70));
            contents.append(TextFormat.padText("Page :" + pagecount + "/" + getPrintedPagecount(jsonArrayList.size()), 10, 'L'));
            contents.append(newLine);
            contents.append(newLine);
            // Counts the title line, the page label and the blank line after it.
            line_count += 3;

            //header - data
            contents.append(TextFormat.padText("SALESMAN  : ", 12, 'R'));
            contents.append(TextFormat.padText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 49, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.padText("ROUTE     : ", 12, 'R'));
            contents.append(TextFormat.padText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 68, 'R'));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.padText("DATE      : ", 12, 'R'));
            contents.append(TextFormat.padText(date + "", 40, 'R'));
            contents.append(newLine);

            contents.append(newLine);
            line_count += 2;

            contents.append(TextFormat.padText(RouteControlManager.routeType == 4 ? "ORDER LIST" : "INVOICE LIST", 15, 'R'));
            contents.append(newLine);
            line_count += 1;
            contents.append(TextFormat.repeat("-", 12));
            contents.append(newLine);
            contents.append(newLine);
            line_count += 2;
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, SalesReportWriter.class.getSimpleName());
        }
        return contents;
    }
    /**
     * Same banner as generateOrderHeader, but titled with reportLabel03 and paged over the summary
     * map list; it keeps the ORDER LIST or INVOICE LIST caption.
     */
    public final StringBuilder generateSummaryHeader(StringBuilder contents, ArrayList<HashMap<String, String>> jsonArrayList) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String date = "" + formatter.format(calendar.getTime());

            contents.append(newLine);
            line_count += 1;

            if (!AppSettings.companyCode.trim().equals("")) {
                COMPNAME = CompanyInfo.companyName;
                if (COMPNAME != null && !COMPNAME.isEmpty()) {
                    int indentSpace = (LINE_CHAR - COMPNAME.length()) / 2;
                    contents.append(TextFormat.padText(COMPNAME, indentSpace + COMPNAME.length(), 'L'));
                    contents.append(newLine);
                    line_count += 1;
                }

                //sub heading- address
                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    String[] address = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    for (String aAddressText : address) {
                        int indentSpaceAddress = (LINE_CHAR - aAddressText.length()) / 2;
                        contents.append(TextFormat.padText(aAddressText, indentSpaceAddress + aAddressText.length(), 'L'));
                        contents.append(newLine);
                        line_count += 1;
                    }
                }
            }else{
                int indentSpace = (LINE_CHAR - COMPNAME.length()) / 2;
                contents.append(TextFormat.padText(COMPNAME, indentSpace + COMPNAME.length(), 'L'));
                contents.append(newLine);
                line_count += 1;

                int indentSpace01 = (LINE_CHAR - reportLabel01.length()) / 2;
                contents.append(TextFormat.padText(reportLabel01, indentSpace01 + reportLabel01.length(), 'L'));
                contents.append(newLine);
                line_count += 1;

                int indentSpace02 = (LINE_CHAR - headingReg_Offc.length()) / 2;
                contents.append(TextFormat.padText(headingReg_Offc, indentSpace02 + headingReg_Offc.length(), 'L'));
                contents.append(newLine);
                line_count += 1;

                int indentSpace03 = (LINE_CHAR - reportLabel.length()) / 2;
                contents.append(TextFormat.padText(reportLabel, indentSpace03 + reportLabel.length(), 'L'));
                contents.append(newLine);
                line_count += 1;
            }

            //heading02
            int indentSpace04 = (LINE_CHAR - reportLabel03.length()) / 2;
            contents.append(TextFormat.padText(reportLabel03, indentSpace04 + reportLabel03.length(), 'L'));
            contents.append(newLine);

            contents.append(TextFormat.spaces(70));
            contents.append(TextFormat.padText("Page :" + pagecount + "/" + getPrintedPagecount(jsonArrayList.size()), 10, 'L'));
            contents.append(newLine);
            contents.append(newLine);
            line_count += 3;

            //header - data
            contents.append(TextFormat.padText("SALESMAN  : ", 12, 'R'));
            contents.append(TextFormat.padText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 49, 'R'));
            contents.append(TextFormat.spaces(1));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.padText("ROUTE     : ", 12, 'R'));
            contents.append(TextFormat.padText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 68, 'R'));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.padText("DATE      : ", 12, 'R'));
            contents.append(TextFormat.padText(date + "", 40, 'R'));
            contents.append(newLine);

            contents.append(newLine);
            line_count += 2;

            contents.append(TextFormat.padText(RouteControlManager.routeType == 4 ? "ORDER LIST" : "INVOICE LIST", 15, 'R'));
            contents.append(newLine);
            line_count += 1;
            contents.append(TextFormat.repeat("-", 12));
            contents.append(newLine);
            contents.append(newLine);
            line_count += 2;
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, SalesReportWriter.class.getSimpleName());
        }
        return contents;
    }
    /**
     * Prints the totals right-aligned in columns 54 to 80, as 53 spaces, a 15-character caption
     * and a 12-character amount. It then writes a generation stamp and enough blank lines to fill
     * the page. Cash and credit lines appear only when isCreditIncluded is true. The footer must
     * run after the detail loop, because it reads the totals and the line_count, isFirstPage and
     * lastpageitem that the loop leaves.
     */
    public final StringBuilder getFooterData(StringBuilder contents, boolean isCreditIncluded) {
        try {
            // Formatted like the item amounts, with commas stripped; cash and credit below use
            // roundAmount and keep formatAmount's output unchanged.
            String sales_Amt = TextFormat.formatAmount(TextFormat.scaleAmount(totalSales, CurrencySettings.decimalPlaces)).replace(",","");
            String returns_Amt = TextFormat.formatAmount(TextFormat.scaleAmount(totalReturns, CurrencySettings.decimalPlaces)).replace(",","");
            String damages_Amt = TextFormat.formatAmount(TextFormat.scaleAmount(totalDamages, CurrencySettings.decimalPlaces)).replace(",","");

            // Moves the totals to a new page when the first page ended exactly on its 36th row.
            if (lastpageitem) {
                //line_break_count for last page
                String contents_formfeed = TextFormat.repeat(newLine, 18);
                contents.append(contents_formfeed);
            }

            contents.append(newLine);
            contents.append(newLine);
            line_count += 2;

            contents.append(TextFormat.spaces(53));
            contents.append(TextFormat.padText("Sales", 15, 'R'));
            contents.append(TextFormat.padText(sales_Amt, 12, 'L'));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.spaces(53));
            contents.append(TextFormat.padText("Returns", 15, 'R'));
            // Minus signs are removed, so returns and damages print as magnitudes, while the sales
            // total keeps its sign.
            contents.append(TextFormat.padText(returns_Amt.replace("-", ""), 12, 'L'));
            contents.append(newLine);
            line_count += 1;

            contents.append(TextFormat.spaces(53));
            contents.append(TextFormat.padText("Damages", 15, 'R'));
            contents.append(TextFormat.padText(damages_Amt.replace("-", ""), 12, 'L'));
            contents.append(newLine);
            line_count += 1;

            if (isCreditIncluded) {
                contents.append(TextFormat.spaces(53));
                contents.append(TextFormat.padText("Cash", 15, 'R'));
                contents.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(totalCash, CurrencySettings.decimalPlaces)), 12, 'L'));
                contents.append(newLine);
                line_count += 1;

                contents.append(TextFormat.spaces(53));
                contents.append(TextFormat.padText("Credit", 15, 'R'));
                contents.append(TextFormat.padText(TextFormat.formatAmount(TextFormat.roundAmount(totalCredit, CurrencySettings.decimalPlaces)), 12, 'L'));
                contents.append(newLine);
                line_count += 1;
            }

            String date = TextFormat.formatNow("dd/MM/yyyy");
            String time = TextFormat.formatNow("hh:mm aa");

            contents.append(newLine);
            line_count += 1;
            contents.append(newLine);
            line_count += 1;

            // Stamp fields are 31, 10, 4 and 8 characters wide; the date and time come from
            // TextFormat.formatNow with the given patterns.
            contents.append(TextFormat.padText("Computer generated document on", 31, 'R'));
            contents.append(TextFormat.padText(date, 10, 'R'));
            contents.append(TextFormat.padText(" at ", 4, 'R'));
            contents.append(TextFormat.padText(time, 8, 'R'));
            contents.append(newLine);
            line_count += 1;
            // Pads the page to LINE_COUNT lines. With 60 lines counted, it adds 65 - 60 + 1 = 6
            // blank lines on the first page and 5 on a later page.
            int vCount = (isFirstPage) ? (LINE_COUNT - line_count + 1) : (LINE_COUNT - line_count);
            contents.append(TextFormat.repeat(newLine, vCount));
        } catch (Exception e) {
            Logger.logException("getFooterData", e, SalesReportWriter.class.getSimpleName());
        }

        return contents;
    }

    /**
     * Runs the order steps in order: banner, first column header, item rows (which add later
     * headers and fill the totals) and a footer without cash and credit. Each step catches its own
     * exceptions, so a failure leaves partial text and the following steps still run. null is
     * returned only if creating the StringBuilder fails.
     */
    public String generateOrderReport(Context context, ArrayList<OrderDetails.OrderNote> orderMapList) {
        StringBuilder contents = null;
        try {
            contents = new StringBuilder();
            contents = generateOrderHeader(contents, orderMapList);
            contents = generateReportDetailsPageHeader(contents, orderMapList);
            contents = generateOrderDetails(contents, orderMapList);
            contents = getFooterData(contents, false);
        } catch (Exception wex) {
            Logger.logException("generateOrderReport", wex, SalesReportWriter.class.getSimpleName());
        }
        return contents == null ? null : contents.toString();
    }

    /**
     * Same sequence for the summary report, using the map-based header, column header and rows,
     * with a footer that includes cash and credit.
     */
    public String generateSummaryReport(Context context, ArrayList<HashMap<String, String>> jsonArrayList) {
        StringBuilder contents = null;
        try {
            contents = new StringBuilder();
            contents = generateSummaryHeader(contents, jsonArrayList);
            contents = generateReportDetailsPageHeader2(contents, jsonArrayList);
            contents = generateReportDetailsPage(contents, jsonArrayList);
            contents = getFooterData(contents, true);
        } catch (Exception wex) {
            Logger.logException("generateSummaryReport", wex, SalesReportWriter.class.getSimpleName());
        }
        return contents == null ? null : contents.toString();
    }

}
