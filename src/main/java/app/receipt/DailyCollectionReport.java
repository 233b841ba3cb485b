/*
 * Builds an 80-column, fixed-width text report of a day's collected receipts and returns it as one
 * CRLF-separated string. buildReport stores the row maps in mobjOrder and then writes, in order:
 * the report header, the column headings, one line per receipt with page breaks, a paid-total
 * footer, and a second page with the same header followed by a cash/cheque summary and an empty
 * denomination grid. All append methods write into one shared StringBuilder and share instance
 * state. lineCount tracks lines on the current page so the footer can pad to pageLength, and
 * pageCount feeds every "Page :n/total" line. The cash, CDC, PDC and paid totals are filled only
 * while rows are written, so the footer and summary must come after the rows. Every method logs
 * and swallows its own exceptions and returns what it has produced so far.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * All totals, page counters and layout flags live on the instance and nothing resets them, so one
 * instance holds the state of one report run; a second buildReport call continues from the first
 * run's values.
 */
public class DailyCollectionReport {
    /**
     * Every line break in the output, including the blank-line padding built with
     * TextFormat.repeat, is this CRLF pair.
     */
    public String newLine = "\r\n";
    /**
     * Used only to centre the header and title lines; the receipt rows have fixed column widths
     * that add up to 79 characters independently of this value.
     */
    public int lineWidth = 80;
    /**
     * These three header lines are printed only when AppSettings.companyCode is blank; otherwise
     * companyName is overwritten with CompanyInfo.companyName.
     */
    public String companyName = "IFFCO DISTRIBUTION SERVICES";
    public String brandName = "BMW";
    public String cityName = "Sharjah";
    public String reportTitle = "DAILY COLLECTION REPORT";
    /**
     * Cash, CDC and PDC totals are added per row by payment mode and feed only the summary page;
     * paidTotal takes every row's AmountPaid and feeds the footer.
     */
    public double cashTotal = 0;
    public double cdcTotal = 0;
    public double pdcTotal = 0;
    public double paidTotal = 0;

    /**
     * Lines per printed page: the footer pads up to this count, and a forced break pads pageLength
     * - pageBreakOffset lines.
     */
    public int pageLength = 65;
    /**
     * Lines written on the current page, reset to 0 at each page break and after the footer.
     */
    public int lineCount = 0;
    /**
     * True until the first forced page break in appendOrderRows, then false for good. While true,
     * the first-page branches apply; after that only the later-page branch runs.
     */
    public boolean pageLayoutFlag = true;
    /**
     * Starts at 1 for the first page and is incremented before each later page's number is
     * printed.
     */
    public int pageCount = 1;
    /**
     * getTotalPageCount returns 1 below this value, but both callers pass mobjOrder.size() + 43,
     * so that branch is never taken from them.
     */
    public int detailLimit = 32;
    public int pageNoAdjust = 5;
    /**
     * Row number after which the first page is broken when there are more than 33 rows;
     * appendOrderRows lowers it to the row count when fewer than 38 rows exist, and the lowered
     * value stays on the instance.
     */
    public int pageBreakPosition = 38;
    /**
     * Each map is one receipt line; appendOrderRows reads keys such as DocumentPrefix,
     * DocumentNumber, customerName, mode, mode1, BankDetails, CheckNumber, CheckDate, CheckDate1,
     * InvoicePrefix, InvoiceNumber, AmountPaid and RecieptAmount.
     */
    public ArrayList<HashMap<String, String>> mobjOrder = new ArrayList<>();

    // Subtracted from pageLength to size the blank padding after a forced page break
    public int pageBreakOffset;
    /**
     * Set on the row after which a forced page break must happen; the break is written after that
     * row and the flag is then cleared.
     */
    public boolean pageBreakFlag = false;

    // =============================================================================================
    public final int getTotalPageCount(int AiNoOfOrders) {
        // Returns 1 when the count is below detailLimit; otherwise it returns the ceiling of
        // (count + pageNoAdjust) / 44. Both callers pass mobjOrder.size() + 43. With 10 rows that
        // gives 53 + 5 = 58, so 58 / 44 = 1 with remainder 14, giving 2 pages. With 0 rows it
        // gives 48, still 2 pages. With 41 rows it gives 89, so 2 with remainder 1, giving 3
        // pages.
        int liPageCount = 0;
        try {

            if (AiNoOfOrders < detailLimit) {
                liPageCount = 1;
            } else {
                int lilineperpage = 44;

                // The adjustment is added before dividing, so it shifts the point at which an
                // extra page is counted; e.g. 83 becomes 88, which divides evenly into 2 pages.
                AiNoOfOrders += pageNoAdjust;
                liPageCount = AiNoOfOrders / lilineperpage;
                int mod = AiNoOfOrders % lilineperpage;
                // Any remainder adds a page, making the division round up.
                if (mod > 0) {
                    liPageCount += 1;
                    if (mod > 44)
                        liPageCount += 1;
                }
            }
        } catch (Exception e) {
            // On failure the count reached so far (possibly 0) is returned, so the page line can
            // show a total of 0.
            Logger.logException("getTotalPageCount", e, DailyCollectionReport.class.getSimpleName());
            return liPageCount;
        }
        return liPageCount;
    }

    // =============================================================================================
    // appendOrderRows :
    // =============================================================================================
    public final StringBuilder appendOrderRows(StringBuilder output) {
        // Writes one line per entry of mobjOrder, adds each amount to the running totals, and
        // inserts page breaks, page numbers and repeated column headings. buildReport has already
        // written the first page's headings, so the first page never repeats them. Page breaks
        // depend on the total row count and on counters carried from page to page.
        try {

            String IfcDailyReceiptNo;
            String IfcCustomerName;
            String Ifcinvoicenumber;
            String mode = "";
            String mode1 = "";
            String checknumber = "";
            String bank = "";
            String checkDate = "";
            String checkDate1 = "";
            String receiptAmount = "";

            // pageBreakLine counts rows on the current page; pageNum != 0 requests a page number
            // before the next row; pageBreakLineQty holds the count computed at the last break;
            // isWriteHeader queues the column headings.
            int pageBreakLine = 0;
            int pageNum = 0;
            int pageBreakLineQty = 0;
            boolean isWriteHeader = true;
            for (int i = 0; i < mobjOrder.size(); i++) {

                // The counter is advanced before the checks, so the first row of the first page is
                // 1. After a forced break it restarts from -1 and after a 19-line break from 0.
                pageBreakLine++;

                int nol = mobjOrder.size();
                // With 33 rows or fewer on the first pass, no break is ever inserted: all rows go
                // on the first page. Headings are suppressed because buildReport already wrote
                // them.
                if (pageLayoutFlag && (nol <= 33)) {
                    isWriteHeader = false;
                } else if (pageLayoutFlag && nol > 33) {
                    // For 34 to 37 rows the break position becomes the row count, so the break
                    // comes after the last row. For 35 rows, pageBreakOffset is 38 - 35 = 3, so 62
                    // blank lines follow the last row and the footer lands on the next page.
                    if (mobjOrder.size() < pageBreakPosition)
                        pageBreakPosition = mobjOrder.size();

                    // For 50 rows the position stays 38: after row 38 the offset is 0 and
                    // pageBreakLineQty is 50 - 38 = 12. Because 12 is not above 38, the remaining
                    // 12 rows then run on the second page without another break.
                    if (pageBreakLine == pageBreakPosition) {
                        pageBreakOffset = 38 - pageBreakPosition;
                        pageBreakFlag = true;
                        lineCount = 0;
                        pageBreakLineQty = mobjOrder.size() - pageBreakLine;
                        // -1 so that the increment at the top of the next iteration gives 0 for
                        // the first row of the new page.
                        pageBreakLine = -1;
                    }
                    isWriteHeader = false;
                } else if (pageBreakLineQty > 38) {
                    // When more than 44 remain, the equality test below breaks after the row whose
                    // counter is 44 and restarts the counter at -1. pageBreakLineQty is not
                    // recalculated there, so every later page uses this same rule.
                    if (pageBreakLineQty > 44) {
                        if (pageBreakLine > 44) {
                            // Ends the page before the current row with 19 blank lines, then
                            // requests a page number and headings so they come before the row.
                            output.append(TextFormat.repeat(newLine, 19));
                            lineCount = 0;
                            pageBreakLineQty = mobjOrder.size() - pageBreakLine;
                            pageBreakLine = 0;
                            isWriteHeader = true;
                            pageNum = 1;
                        }
                        if (pageBreakLine == 44) {
                            pageBreakOffset = 1;
                            pageBreakFlag = true;
                            lineCount = 0;
                            pageBreakLine = -1;
                        }
                    } else if (pageBreakLine == pageBreakLineQty) {
                        output.append(TextFormat.repeat(newLine, 19));
                        lineCount = 0;
                        pageBreakLineQty = mobjOrder.size() - pageBreakLine;
                        pageBreakLine = 0;
                        isWriteHeader = true;
                        pageNum = 1;
                    }
                }

                // Continue to next page
                if (pageNum != 0) {
                    pageCount++;

                    //PrintPageNo
                    appendPageNumber(output);
                    pageNum = 0;
                }

                // Runs after any page number, so the headings sit under it; the flag is cleared so
                // they appear once per page.
                if (isWriteHeader) {
                    appendColumnHeaders(output);
                    isWriteHeader = false;
                }

                HashMap<String, String> orderHeader = mobjOrder.get(i);

                // A prefix or number of "0" is treated as absent, and the receipt number is prefix
                // followed by number: prefix "0" with number "123" prints "123". A missing key
                // makes equals throw, and the catch below then ends the whole loop.
                if (!orderHeader.get("DocumentPrefix").equals("0"))

                    IfcDailyReceiptNo = orderHeader.get("DocumentPrefix");
                else
                    IfcDailyReceiptNo = "";
                if (!orderHeader.get("DocumentNumber").equals("0"))
                    IfcDailyReceiptNo += orderHeader.get("DocumentNumber");
                IfcCustomerName = orderHeader.get("customerName");
                mode = orderHeader.get("mode");
                mode1 = orderHeader.get("mode1");
                bank = orderHeader.get("BankDetails");
                checknumber = orderHeader.get("CheckNumber");

                // Invoice number is built the same way as the receipt number, from InvoicePrefix
                // and InvoiceNumber with "0" dropped.
                if (!orderHeader.get("InvoicePrefix").equals("0"))

                    Ifcinvoicenumber = orderHeader.get("InvoicePrefix");
                else
                    Ifcinvoicenumber = "";
                if (!orderHeader.get("InvoiceNumber").equals("0"))
                    Ifcinvoicenumber += orderHeader.get("InvoiceNumber");
                String liInvAmnt = orderHeader.get("AmountPaid");
                // Thousands separators are stripped before parsing, so "1,250.00" becomes 1250.0.
                // paidTotal receives every row whatever its payment mode.
                liInvAmnt = liInvAmnt.replace(",", "");
                paidTotal += Double.parseDouble(liInvAmnt);
                // mode1 is compared case-insensitively. Cash and Adv Cash rows go to cashTotal and
                // print no cheque date.
                if (mode1.equalsIgnoreCase("Cash") || mode1.equalsIgnoreCase("Adv Cash")) {
                    cashTotal += Double.parseDouble(liInvAmnt);
                    checkDate = "";
                } else if (mode1.equalsIgnoreCase("Chq") || mode1.equalsIgnoreCase("Adv Chq")) {

                    // CheckDate1 decides the bucket, and CheckDate is only displayed. Both
                    // CheckDate1 and today are parsed as yyyy-MM-dd at midnight, so a cheque dated
                    // today is not after today and counts as D.
                    checkDate = orderHeader.get("CheckDate");
                    checkDate1 = orderHeader.get("CheckDate1");
                    String currentDate = TextFormat.formatNow("yyyy-MM-dd");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = null;
                    Date d2 = null;

                    d1 = simpleDateFormat.parse(checkDate1);
                    d2 = simpleDateFormat.parse(currentDate);

                    // Strictly later than today selects P and pdcTotal; today or earlier selects D
                    // and cdcTotal. The letter replaces mode only when mode is non-blank,
                    // otherwise the M column is left empty. A CheckDate1 that fails to parse
                    // throws and ends the loop.
                    if (d1.after(d2)) {
                        mode = (mode != null && !mode.trim().equalsIgnoreCase("")) ? "P" : "";
                        pdcTotal += Double.parseDouble(liInvAmnt);
                    } else {
                        mode = (mode != null && !mode.trim().equalsIgnoreCase("")) ? "D" : "";
                        cdcTotal += Double.parseDouble(liInvAmnt);
                    }
                    // Converts yyyy-MM-dd to dd-MM-yy, which is exactly 8 characters and fills the
                    // Chq.Date column; a blank date is printed as is.
                    if (checkDate != null && !checkDate.trim().equalsIgnoreCase("")) {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = simpleDateFormat1.parse(checkDate);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yy");
                        checkDate = simpleDateFormat2.format(date);
                    }
                } else {
                    // Any other mode1 value adds only to paidTotal, so the summary's Total Amount
                    // Collected can be lower than the footer TOTAL.
                    checkDate = "";
                }
                // The key is read as spelled. A null or empty value prints a blank Rcpt Amt
                // column; otherwise commas are stripped and the number is formatted with
                // CurrencySettings.decimalPlaces.
                receiptAmount = orderHeader.get("RecieptAmount");
                if (receiptAmount != null)
                    receiptAmount = receiptAmount.replace(",", "");
                if (receiptAmount != null && !receiptAmount.equals("")) {
                    receiptAmount = TextFormat.formatAmount(CurrencySettings.decimalPlaces, Double.parseDouble(receiptAmount));
                } else {
                    receiptAmount = "";
                }
                // Column widths 11, 14, 1, 3, 6, 8, 9, 10 and 9 with single spaces between them
                // make a 79-character line. The same widths are used in appendColumnHeaders, so
                // any change must be made in both places.
                output.append(TextFormat.pad(IfcDailyReceiptNo, 11, 'R') + TextFormat.spaces(1));
                IfcCustomerName = TextFormat.formatName(IfcCustomerName);
                output.append(TextFormat.pad(IfcCustomerName, 14, 'R') + TextFormat.spaces(1));
                output.append(TextFormat.pad(mode, 1, 'R') + TextFormat.spaces(1));
                output.append(TextFormat.pad(bank, 3, 'R') + TextFormat.spaces(1));
                output.append(TextFormat.pad(checknumber, 6, 'L') + TextFormat.spaces(1));
                output.append(TextFormat.pad(checkDate, 8, 'R') + TextFormat.spaces(1));
                output.append(TextFormat.pad(receiptAmount, 9, 'L') + TextFormat.spaces(1));
                output.append(TextFormat.pad(Ifcinvoicenumber, 10, 'R') + TextFormat.spaces(1));
                // The paid amount is formatted from the comma-stripped string already parsed
                // above.
                liInvAmnt = TextFormat.formatAmount(CurrencySettings.decimalPlaces, Double.parseDouble(liInvAmnt));
                output.append(TextFormat.pad(liInvAmnt, 9, 'L') + newLine);
                // Counts the row toward the current page's lines.
                lineCount += 1;


                // Completes a forced break after the row that set the flag. It pads pageLength -
                // pageBreakOffset blank lines, prints the next page number and queues headings.
                // Clearing pageLayoutFlag here means the first-page branches never run again on
                // this instance.
                if (pageBreakFlag) {
                    output.append(TextFormat.repeat(newLine, pageLength - pageBreakOffset));
                    ++pageCount;
                    appendPageNumber(output);
                    pageBreakFlag = false;
                    pageLayoutFlag = false;
                    lineCount = 0;
                    isWriteHeader = true;
                }
            }
        } catch (Exception e) {
            // Any exception ends the remaining rows, but the totals keep the amounts of rows
            // already processed.
            Logger.logException("generateOrderHeader", e, DailyCollectionReport.class.getSimpleName());
        }
        return output;
    }

    // =============================================================================================
    // appendReportHeader :
    // =============================================================================================
    public final StringBuilder appendReportHeader(StringBuilder output) {
        try {
            // Print date in dd/MM/yyyy form, 10 characters, which fills the width-10 field below.
            String printDate = TextFormat.formatNow("dd/MM/yyyy");
            int startindex;
            // Each line is centred by giving it a field of its length plus half the spare columns.
            // cityName has 7 characters, so (80 - 7) / 2 = 36 and the field width is 43.
            if (AppSettings.companyCode.trim().equals("")) {
                startindex = (lineWidth - companyName.length()) / 2;
                int f_len = startindex + companyName.length();
                output.append(TextFormat.pad(companyName, f_len, 'L'));
                output.append(newLine);
                lineCount += 1;

                startindex = (lineWidth - this.brandName.length()) / 2;
                f_len = startindex + this.brandName.length();
                output.append(TextFormat.pad(brandName, f_len, 'L'));
                output.append(newLine);
                lineCount += 1;

                startindex = (lineWidth - this.cityName.length()) / 2;
                f_len = startindex + this.cityName.length();
                output.append(TextFormat.pad(cityName, f_len, 'L'));
                output.append(newLine);
                lineCount += 1;
            } else {
                // Replaces the default companyName field, so the value persists for later calls.
                companyName = CompanyInfo.companyName;
                if (companyName != null && !companyName.isEmpty()) {
                    startindex = (lineWidth - companyName.length()) / 2;
                    int f_len = startindex + companyName.length();
                    output.append(TextFormat.pad(companyName, f_len, 'L'));
                    output.append(newLine);
                    lineCount += 1;
                }
                if (CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
                    // The address may use CRLF, CR or LF breaks; each piece is centred on its own
                    // line and counted in lineCount.
                    String[] Address = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    for (String line : Address) {
                        startindex = (lineWidth - line.length()) / 2;
                        int f_len = startindex + line.length();
                        output.append(TextFormat.pad(line, f_len, 'L'));
                        output.append(newLine);
                        lineCount += 1;
                    }
                }
            }
            output.append(newLine);
            lineCount += 1;
            // 70 spaces plus a width-10 field place the page text in the last ten of the 80
            // columns. With 10 rows the total shows as 2.
            output.append(TextFormat.repeat(" ", 70));
            output.append(TextFormat.pad("Page :" + (pageCount) + "/" + getTotalPageCount(mobjOrder.size() + 43), 10, 'R'));
            output.append(newLine);
            lineCount += 1;
            // Same centring as above: the 23-character title leaves (80 - 23) / 2 = 28 spare
            // columns, so its field is 51 wide.
            int columns = (lineWidth - reportTitle.length()) / 2;
            int reportTitleLength = reportTitle.length();
            reportTitleLength = columns + reportTitleLength;
            output.append(TextFormat.pad(reportTitle, reportTitleLength, 'L'));

            output.append(newLine + newLine);
            lineCount += 2;

            output.append(TextFormat.pad("Salesman  :", 12, 'R'));
            // Label 12, code and name 45, and phone 20 give a 77-character line.
            output.append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 45, 'R'));
            output.append(TextFormat.pad("Ph: " + TextFormat.formatPhone(SalesmanInfo.phone), 20, 'R'));
            output.append(newLine);
            lineCount += 1;

            output.append(TextFormat.pad("Route     :", 12, 'R'));
            // With no route name, the line still prints with just its label, keeping the line
            // count the same.
            if (RouteInfo.routeName != null) {
                output.append(TextFormat.pad(RouteInfo.routeName, 60, 'R'));
            }
            output.append(newLine);
            lineCount += 1;

            output.append(TextFormat.pad("Print Date:", 12, 'R'));
            output.append(TextFormat.pad(printDate, 10, 'R'));
            output.append(newLine);
            lineCount += 1;
            output.append(newLine);
            lineCount += 1;

            // Two blank lines end the header before the column headings.
            output.append(newLine);
            lineCount += 1;
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, DailyCollectionReport.class.getSimpleName());
        }
        return output;
    }

    // =============================================================================================
    public final StringBuilder appendFooterTotal(StringBuilder output) {
        // Writes an 18-dash rule and the paid TOTAL under the last two columns, then pads blank
        // lines to the end of the page using lineCount.
        try {
            // Starting at column 61, the 18 dashes run through column 78 and cover the Inv. No and
            // Paid Amt columns.
            output.append(TextFormat.repeat(" ", 61));
            output.append(TextFormat.repeat("-", 18));
            output.append(newLine);
            lineCount += 1;

            output.append(TextFormat.repeat(" ", 61));
            // "TOTAL" plus 4 spaces is 9 characters, so the amount starts at column 70, where the
            // Paid Amt column starts.
            output.append(TextFormat.pad("TOTAL", 5, 'R') + TextFormat.spaces(4));
            output.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, paidTotal), 9, 'L'));
            output.append(newLine);
            lineCount += 1;

            // With 33 rows on one page: 12 header lines + 2 heading lines + 33 rows + 2 footer
            // lines = 49, so 16 blank lines fill the 65-line page. lineCount is then reset for the
            // summary page.
            output.append(TextFormat.repeat(newLine, pageLength - lineCount));
            lineCount = 0;
        } catch (Exception e) {
            Logger.logException("getFooterTotal", e, DailyCollectionReport.class.getSimpleName());
        }

        return output;
    }

    // =============================================================================================
    // buildReport
    // =============================================================================================
    public String buildReport(Context context, ArrayList<HashMap<String, String>> detailsList) {
        // Runs the whole report in fixed order: header, headings, rows, footer, then a second
        // header and the summary. The rows must run before the footer and summary because they
        // fill the totals. Returns null only if an exception occurs before the builder is created.
        StringBuilder output = null;
        try {

            // The caller's list itself is kept, not a copy, and appendPageNumber and
            // appendReportHeader read its size again later.
            mobjOrder = detailsList;
            output = new StringBuilder();

            appendReportHeader(output);
            appendColumnHeaders(output);
            appendOrderRows(output);
            appendFooterTotal(output);

            // The summary page gets the next page number in its header.
            pageCount++;

            appendReportHeader(output);
            appendSummaryPage(output);

        } catch (Exception e) {
            Logger.logException("generateOrderReport", e, DailyCollectionReport.class.getSimpleName());
        }

        return output != null ? output.toString() : null;
    }

    // =============================================================================================
    // generateReportDetailsPage2
    // =============================================================================================
    public final StringBuilder appendSummaryPage(StringBuilder output) {
        // Writes the summary page: Cash, CDC and PDC totals and their sum on the left, and an
        // empty denomination grid on the right. It ends with signature lines and a generation
        // timestamp. lineCount is not updated here.
        try {

            // Left label 23 wide plus amount 18 wide plus 3 spaces puts the grid at column 44, the
            // same as the 44-space indent used on the later grid rows.
            output.append(TextFormat.pad("C) Collection as Cash ", 23, 'R'));
            // Summary amounts use CurrencySettings.getAmountFormat(), while rows and footer use
            // CurrencySettings.decimalPlaces.
            output.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getAmountFormat(), cashTotal), 18, 'L'));
            output.append(TextFormat.spaces(3));
            output.append(TextFormat.pad("DENOMINATIONS", 27, 'R'));
            output.append(newLine);
            // The first four left-column lines share their lines with the top of the grid; the
            // remaining grid rows stand alone.
            output.append(TextFormat.pad("D) Collection as CDC ", 23, 'R'));
            output.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getAmountFormat(), cdcTotal), 18, 'L'));
            output.append(TextFormat.spaces(3));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append(TextFormat.pad("P) Collection as PDC ", 23, 'R'));
            output.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getAmountFormat(), pdcTotal), 18, 'L'));
            output.append(TextFormat.spaces(3));
            // Each grid row is a 6-character label, a bar, 9 spaces, a bar, 9 spaces and a bar: 27
            // characters, with bars at columns 50, 60 and 70.
            output.append(TextFormat.pad("1000* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append(TextFormat.pad("Total Amount Collected", 23, 'R'));
            // Sum of the three mode totals only, so rows of any other mode are absent here while
            // present in the footer TOTAL.
            output.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.getAmountFormat(), cashTotal + cdcTotal + pdcTotal), 18, 'L'));
            output.append(TextFormat.spaces(3));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            // Indent of 44 keeps the standalone grid rows under the ones that share lines with the
            // left column.
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad(" 500* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad(" 200* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad(" 100* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("  50* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("  20* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("  10* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("   5* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("   1* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("0.50* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("0.25* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("0.20* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("0.10* ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.pad("COINS ", 6, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            output.append(TextFormat.repeat(" ", 6));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append((TextFormat.repeat(" ", 44)));
            // 27 dashes match the 27-character grid rows.
            output.append(TextFormat.repeat("-", 27));
            output.append(newLine);
            // 51 spaces plus the 9-character "TOTAL    " put this row's two bars at columns 60 and
            // 70, under the grid's last two bars.
            output.append((TextFormat.repeat(" ", 51)));
            output.append(TextFormat.pad("TOTAL    ", 9, 'R'));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(TextFormat.repeat(" ", 9));
            output.append(TextFormat.pad("|", 1, 'R'));
            output.append(newLine);
            output.append(newLine);
            // Three 12-character signature rules start at columns 0, 23 and 61; the captions below
            // use the same widths and gaps.
            output.append(TextFormat.repeat("_", 12));
            output.append(TextFormat.repeat(" ", 11));
            output.append(TextFormat.repeat("_", 12));
            output.append(TextFormat.repeat(" ", 26));
            output.append(TextFormat.repeat("_", 12));
            output.append(newLine);
            output.append(TextFormat.pad("Salesman", 12, 'R'));
            output.append(TextFormat.repeat(" ", 11));
            output.append(TextFormat.pad("Supervisor", 12, 'R'));
            output.append(TextFormat.repeat(" ", 26));
            output.append(TextFormat.pad("Cashier", 12, 'R'));
            output.append(newLine);
            String currentDate = TextFormat.formatNow("dd/MM/yyyy");
            // 12-hour time with a marker, such as "hh:mm" followed by AM or PM, which fits the
            // width-8 field.
            String currentTime = TextFormat.formatNow("hh:mm aa");
            output.append(TextFormat.pad("Computer generated document on", 31, 'R'));
            output.append(TextFormat.pad(currentDate, 10, 'R'));
            output.append(TextFormat.pad(" at ", 4, 'R'));
            output.append(TextFormat.pad(currentTime, 8, 'R'));
            output.append(newLine);
            // Trailing blank lines after the timestamp; this count is fixed rather than computed
            // from lineCount.
            output.append(TextFormat.repeat(newLine, 21));
        } catch (Exception e) {
            Logger.logException("generateReportDetailsPage2", e, DailyCollectionReport.class.getSimpleName());
        }
        return output;
    }

    // =============================================================================================
    // appendColumnHeaders
    // =============================================================================================
    public final StringBuilder appendColumnHeaders(StringBuilder output) {
        // Writes the heading line and its dash underline, two lines in all, using the same widths
        // and spacing as each receipt row.
        try {

            // Widths 11, 14, 1, 3, 6, 8, 9, 10 and 9 must match the row layout in appendOrderRows.
            output.append(TextFormat.pad("Rcpt No", 11, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("CUSTOMER NAME", 14, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("M", 1, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("BNK", 3, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("Chq.", 6, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("Chq.Date", 8, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("Rcpt Amt", 9, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("Inv. No", 10, 'R') + TextFormat.spaces(1));
            output.append(TextFormat.pad("Paid Amt", 9, 'R'));
            output.append(newLine);
            lineCount += 1;

            // Each dash run has the width of the column above it, so the underline is also 79
            // characters.
            output.append(TextFormat.repeat("-", 11) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 14) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 1) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 3) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 6) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 8) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 9) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 10) + TextFormat.spaces(1));
            output.append(TextFormat.repeat("-", 9));
            output.append(newLine);
            lineCount += 1;
        } catch (Exception e) {
            Logger.logException("getHeaderLabels", e, DailyCollectionReport.class.getSimpleName());
        }
        return output;
    }

    // =============================================================================================
    public final StringBuilder appendPageNumber(StringBuilder output) {
        // Writes one right-side page-number line and counts it; the total is recomputed from the
        // current row count each time.
        try {
            // Prints pageCount as already advanced by the caller.
            output.append(TextFormat.spaces(70));
            // Uses the same mobjOrder.size() + 43 input as appendReportHeader so both show the
            // same total.
            output.append(TextFormat.pad("Page :" + (pageCount) + "/" + getTotalPageCount(mobjOrder.size() + 43), 10, 'L'));
            output.append(newLine);
            lineCount += 1;
        } catch (Exception e) {
            Logger.logException("printPageNo", e, DailyCollectionReport.class.getSimpleName());
        }
        return output;
    }
}
