/*
 * Renders a list of collection records, each a map of string fields, into an A4 PDF report and
 * writes it to an export file. generateReport runs a page loop. Row pages call drawRows, which
 * resumes at the shared rowIndex and adds each row's amount to running totals. The last row page
 * also gets drawFooter's grand total, and the final page gets drawHeader and drawSummary, which
 * print the cash, CDC and PDC totals those rows built up. All drawing goes through the shared
 * canvas, the two paints and yPosition, which advanceLines and nextLine move down in 15-point
 * steps, so the order of calls fixes where each line lands.
 */
package app.receipt;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Keeps all layout state in public fields shared by the drawing methods. One instance carries
 * totals and rowIndex across the pages of a report, and generateReport does not reset them.
 * Exceptions are logged rather than thrown: a failing row is skipped, and elsewhere the rest of
 * the failing method is skipped.
 */
public class CollectionReportPdf {

    /**
     * Created anew by each generateReport call and closed in its finally block.
     */
    public android.graphics.pdf.PdfDocument pdfDocument;

    public Context context=null;
    /**
     * Printed as-is when AppSettings.companyCode is blank; otherwise drawHeader overwrites it with
     * CompanyInfo.companyName.
     */
    public String companyName="SAMPLE TRADING COMPANY";
    /**
     * Running sums filled by drawRows: Cash and Adv Cash rows go to cashTotal, and cheque rows go
     * to cdcTotal or pdcTotal by cheque date.
     */
    public double cashTotal = 0.0;
    public double cdcTotal = 0.0;
    public double pdcTotal = 0.0;
    /**
     * Takes every parsed row of any mode, so it can exceed cashTotal+cdcTotal+pdcTotal, which
     * drawSummary prints as the collected total.
     */
    public double grandTotal=0.0;

    /**
     * Left- or centre-aligned paint for labels and text; drawHeader switches it to centre and
     * back, and drawColumnTitles switches it to bold and back.
     */
    public Paint textPaint= new Paint();
    /**
     * Vertical step in PDF points (1/72 inch) used by nextLine and advanceLines.
     */
    public float lineSpacing=15;
    /**
     * Text baseline of the next line, reset to 0 at the top of each page.
     */
    public float yPosition=0;
    /**
     * Right-aligned, so the x passed with it is where the text ends; used for amounts and for
     * labels that sit just left of their values.
     */
    public Paint amountPaint = new Paint();
    /**
     * Left edges of the table columns in points. Amounts are drawn right-aligned at
     * receiptColumnX+40 and paidColumnX+40, so figures end near the right side of their titles.
     */
    public  float leftColumnX=20;
    public float nameColumnX=90;
    public  float modeColumnX=180;
    public  float bankColumnX=210;
    public  float checkColumnX=260;
    public  float dateColumnX=310;
    public  float receiptColumnX=390;
    public  float invoiceColumnX=450;
    public  float paidColumnX=520;
    public Canvas canvas;
    /**
     * Index of the next printList row to draw; it carries over between pages so each drawRows call
     * resumes where the previous page stopped.
     */
    public int rowIndex=0;
    /**
     * Set from the Garuda font assets by generateReport, which must run before any drawing method.
     */
    public Typeface regularFont;
    public Typeface boldFont;
    /**
     * Set only when there are more than 40 rows. While false, drawRows caps rows per page only by
     * the page height.
     */
    public boolean rowLimitReached = false;

    /**
     * Builds the whole report and writes it to ReportsCollection.pdf at the path from
     * TextFormat.getExportFilePath. Nothing is returned, any failure is only logged, and the
     * document is closed in every case.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void generateReport(Context  mContext, ArrayList<HashMap<String, String>> printList) {
        try {
            context = mContext;
            pdfDocument = new android.graphics.pdf.PdfDocument();

            // A4 size: 595x842
            int pageHeight = 842;
            // The 1 passed below is the page number given to every page, since the same PageInfo
            // is reused for each startPage.
            int pageWidth = 595;

            // Create a page info
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();

            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9);
           // Both typefaces are loaded from app assets by file name; a missing asset throws, which
           // the outer catch logs before any page is made.
           regularFont = Typeface.createFromAsset(context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(context.getAssets(), "Garuda-Bold.ttf");

           textPaint.setTypeface(regularFont);

            amountPaint.setColor(Color.BLACK);
            amountPaint.setTextSize(9);
            amountPaint.setTextAlign(Paint.Align.RIGHT);
            amountPaint.setTypeface(regularFont);

            // Counting by loop gives printList.size(); a null list throws here, is logged and
            // leaves totalLines at 0.
            int totalLines=0;
            try {
                for (int i = 0; i < printList.size(); i++) {
                    totalLines++;}
            }
            catch(Exception ex){
                Logger.logException("getTotalLinesCount",  ex, CollectionReportPdf.class.getSimpleName());
            }
            if(totalLines>40)
                rowLimitReached = true;
            // 40 rows per page; the last page holds the summary
            int totalPages=TextFormat.divide(totalLines,40);
            // The added page is reserved for drawHeader and drawSummary; every page before it is a
            // row page.
            totalPages+=1;
            int currentPage = 0;

            // Each pass makes one page. totalPages can grow inside the loop and the while test
            // reads it after the pass, so an added row page is always followed by another pass.
            do {
                yPosition = 0;
                currentPage++;

                PdfDocument.Page myPage = pdfDocument.startPage(pageInfo);
                // Get Canvas and Draw all contents in Canvas
                canvas = myPage.getCanvas();
                // Only the first page of a multi-page report gets the header and column titles.
                // Every page starts 75 points down.
                if(currentPage ==1 && totalPages > 1)
                {
                    advanceLines(5);
                    drawHeader();
                    drawColumnTitles();
                }
                else
                {
                    // Row pages after the first carry no header or column titles; the summary
                    // page's header is drawn by the last branch below.
                    advanceLines(5);
                }

                // Every page but the last draws rows; when totalPages is 1 the only page skips
                // drawRows and shows just the header and summary.
                if(currentPage != totalPages) {

                    drawRows(printList);
                    // Rows cut short by the page height need one more row page before the summary.
                    if(currentPage == (totalPages-1) && rowIndex < printList.size())
                        totalPages++;
                }
                // Checked after any increment above, so a page that just added a row page gets no
                // footer; the footer lands only on the last row page, below its final row.
                if(currentPage == (totalPages-1)) {

                    drawFooter();
                }
                if(currentPage == (totalPages)) {

                    // The summary page repeats the header, then prints the totals that drawRows
                    // accumulated on all earlier pages.
                    drawHeader();
                    drawSummary();
                }

                pdfDocument.finishPage(myPage);

            } while (currentPage < totalPages);


            // Write document content
            try (FileOutputStream outputStream = new FileOutputStream(TextFormat.getExportFilePath("ReportsCollection.pdf"))) {
                // try-with-resources closes the stream even if writeTo throws; that exception then
                // reaches the outer catch.
                pdfDocument.writeTo(outputStream);
            }


        } catch (Exception ex) {
            Logger.logException("generateOrderReport", ex, getClass().getSimpleName());

        } finally {
            pdfDocument.close();
        }

    }
    /**
     * Draws the company block centred at x=297, about half the 595-point width, then the salesman,
     * route and print-date lines, leaving yPosition two lines below the last one.
     */
    public final void drawHeader() {
        try {
            String printDate=TextFormat.getCurrentDate("dd/MM/yyyy");

            // Draw the table header
            textPaint.setTextAlign(Paint.Align.CENTER);

            // A null companyCode throws here, so the whole header is skipped and only logged.
            if(!AppSettings.companyCode.trim().equals("")) {
                companyName =   CompanyInfo.companyName;
                canvas.drawText(companyName, 297, yPosition, textPaint);
                nextLine();
                if ((CompanyInfo.companyAddress != null) && !CompanyInfo.companyAddress.isEmpty()) {
                    // Splits on CRLF, CR or LF, so each address line gets its own centred line
                    // whatever the line ending; CRLF is tried first so it is not split into two
                    // breaks.
                    String[] lines = CompanyInfo.companyAddress.split("\r\n|\r|\n");
                    for (String line : lines) {
                        canvas.drawText(line, 297, yPosition, textPaint);
                        nextLine();
                    }
                }

            }
            else
            {
                canvas.drawText(companyName, 297, yPosition, textPaint);
                nextLine();
                canvas.drawText("MAIN BRANCH", 297, yPosition, textPaint);
                nextLine();
                canvas.drawText("Sharjah" , 297, yPosition, textPaint);
                nextLine();
                canvas.drawText("DAILY COLLECTION REPORT", 297, yPosition, textPaint);
                nextLine();

            }
            // Restored to left before the detail lines, which rows and column titles also expect.
            textPaint.setTextAlign(Paint.Align.LEFT);

            advanceLines(2);
            // Each label is drawn right-aligned with amountPaint to end at x=110 (or 450), and its
            // value starts 10 points further right with textPaint.
            canvas.drawText("Salesman: ", 110, yPosition, amountPaint);
            canvas.drawText(SalesmanInfo.salesmanCode +" - "+ SalesmanInfo.getName() , 120, yPosition, textPaint);
            canvas.drawText("Ph: ", 450, yPosition, amountPaint);

            canvas.drawText(TextFormat.formatPhone(SalesmanInfo.phone), 460, yPosition, textPaint);

            nextLine();

            canvas.drawText("Route: ", 110, yPosition, amountPaint);
            // A null route name leaves the value blank, but the label and the line spacing stay.
            if(RouteInfo.routeName!=null) {
                canvas.drawText(RouteInfo.routeName, 120, yPosition, textPaint);
            }
            nextLine();
            canvas.drawText("Print Date: ", 110, yPosition, amountPaint);
            canvas.drawText(printDate, 120, yPosition, textPaint);
            advanceLines(2);
        }
        catch(Exception ex){
            Logger.logException("generateOrderHeader",  ex, CollectionReportPdf.class.getSimpleName());
        }

    }


    /**
     * Moves down one line from the last row and prints grandTotal right-aligned at paidColumnX+40
     * (560), under the Paid Amt column, with CurrencySettings.decimalPlaces decimals.
     */
    public final void drawFooter() {

        try {
            nextLine();
            canvas.drawText("TOTAL", invoiceColumnX, yPosition, textPaint);
            canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, grandTotal), paidColumnX+40, yPosition, amountPaint);

        } catch (Exception ex) {
            Logger.logException("printFooter", ex, CollectionReportPdf.class.getSimpleName());
        }
    }

    /**
     * Draws rows from rowIndex onward, up to 40 when rowLimitReached is set and only as far as the
     * page height leaves room for the footer, and adds each row's amount to the totals. An
     * exception skips only the row that raised it.
     */
    public final void drawRows(ArrayList<HashMap<String, String>> printList) {
        try {

            HashMap<String, String> mapEntry;
            // Counts rows tried on this page, including the one that trips a break, so the 40
            // check passes rows 1 to 40 and stops on the 41st.
            int rowCount = 0;

            // With the fixed four-line header, first-page rows start at y=240 and the height check
            // stops after the row at 810 (825+30 exceeds 842), giving 39 rows. Later pages start
            // at 75 and reach the 40-row cap first when it is set.
            for (int i = rowIndex; i < printList.size(); i++) {

                rowCount++;
                if (rowLimitReached && rowCount > 40)
                    break; // Limit to 40 rows
                // Keep one line free below the row for the footer.
                if (yPosition + 2 * lineSpacing > canvas.getHeight())
                    break;

                // Advanced before the row is read, so a row whose parsing throws counts as done
                // and is not retried on the next page.
                rowIndex++;
                mapEntry = printList.get(i);
                try {

                String rctNo = "";
                String custName = "";
                String mode = "";
                String bankDetails = "";
                String checkNo = "";
                String date = "";
                String balanceAmt = "";
                String invoiceNo = "";
                String payAmt = "";

                String receiptPrefix = mapEntry.get("DocumentPrefix");
                String receiptNumber = mapEntry.get("DocumentNumber");
                // A "0" prefix or number is treated as absent: prefix "RC" with number "0" prints
                // "RC", and prefix "0" with number "125" prints "125". A null in either field
                // throws and skips the row.
                rctNo = (receiptPrefix.equals("0") ? "" : receiptPrefix)
                        + (receiptNumber.equals("0") ? "" : receiptNumber);

                custName = mapEntry.get("customerName");
                mode = mapEntry.get("mode");
                bankDetails = mapEntry.get("BankDetails");
                checkNo = mapEntry.get("CheckNumber");
                // Thousands separators are stripped before parsing, so "1,250.00" parses as
                // 1250.0.
                balanceAmt = mapEntry.get("BalanceDueAmount").replace(",", "");

                String invPrefix = mapEntry.get("InvoicePrefix");
                String invNumber = mapEntry.get("InvoiceNumber");
                invoiceNo = (invPrefix.equals("0") ? "" : invPrefix)
                        + (invNumber.equals("0") ? "" : invNumber);

                payAmt = mapEntry.get("AmountPaid").replace(",", "");
                // Only the branches below feed the per-mode totals, so rows of other modes appear
                // in the footer total but not in the summary lines.
                grandTotal += Double.parseDouble(payAmt);

                // Cash rows keep their mode text as drawn and leave the cheque date column blank.
                if (mode.equalsIgnoreCase("Cash") || mode.equalsIgnoreCase("Adv Cash")) {
                    cashTotal += Double.parseDouble(payAmt);
                } else if (mode.equalsIgnoreCase("Chq") || mode.equalsIgnoreCase("Adv Chq")) {
                    // Both dates are parsed at day precision, so a cheque dated today is not after
                    // today and counts as D.
                    String collectionDate = mapEntry.get("CheckDate");
                    String currentDate = TextFormat.getCurrentDate("yyyy-MM-dd");

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = dateFormat.parse(collectionDate);
                    Date d2 = dateFormat.parse(currentDate);
                    // Post-dated cheques count as PDC, the rest as CDC
                    if (d1.after(d2)) {
                        // The mode column then shows P or D instead of the cheque mode text.
                        mode = "P";
                        pdcTotal += Double.parseDouble(payAmt);
                    } else {
                        mode = "D";
                        cdcTotal += Double.parseDouble(payAmt);
                    }

                    // Reformats the same yyyy-MM-dd cheque date as dd-MM-yy for the Chq.Date
                    // column; an unparsable date throws above and skips the rest of the row.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = inputFormat.parse(collectionDate);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yy");
                    date = outputFormat.format(date1);
                }

                // Missing bank, cheque, date or invoice text draws a blank. Customer name and mode
                // are used without a null check, so a null there throws partway through the row.
                canvas.drawText(rctNo.length() > 0 ? rctNo : "", leftColumnX, yPosition, textPaint);
                canvas.drawText(custName.length() > 0 ? custName : "", nameColumnX, yPosition, textPaint);
                canvas.drawText(mode, modeColumnX, yPosition, textPaint);
                canvas.drawText(bankDetails != null && bankDetails.length() > 0 && !bankDetails.trim().equals("") ? bankDetails : " ", bankColumnX,
                        yPosition, textPaint);
                canvas.drawText(checkNo != null && checkNo.length() > 0 && !checkNo.trim().equals("") ? checkNo : " ", checkColumnX, yPosition,
                        textPaint);
                canvas.drawText(date != null && date.length() > 0 && !date.trim().equals("") ? date : "", dateColumnX, yPosition, textPaint);
                // The column titled Rcpt Amt shows BalanceDueAmount, right-aligned to end at 430.
                canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, Double.parseDouble(balanceAmt)),
                        (receiptColumnX + 40), yPosition, amountPaint);
                canvas.drawText(invoiceNo != null && invoiceNo.length() > 0 && !invoiceNo.trim().equals("") ? invoiceNo : "", invoiceColumnX, yPosition,
                        textPaint);
                canvas.drawText(TextFormat.formatAmount(CurrencySettings.decimalPlaces, Double.parseDouble(payAmt)), (paidColumnX + 40), yPosition, amountPaint);
                // One line per drawn row; the height check and the footer position depend on
                // yPosition advancing here.
                nextLine();
                } catch (Exception ex) {
                    Logger.logException("drawRows", ex, CollectionReportPdf.class.getSimpleName());
                }
            }
        }
        catch(Exception ex){
            // Reached only by failures outside a single row, such as a null printList.
            Logger.logException("generateOrderHeader",  ex, CollectionReportPdf.class.getSimpleName());
        }

         }

    /**
     * Prints the three per-mode totals and their sum right-aligned at x=200, beside a denomination
     * grid to be filled by hand. Each denomination label ends at x=300 with bars at the date,
     * receipt and invoice columns, and a bars-only line separates denominations. Signature lines
     * and a generation timestamp follow. With the fixed header the summary starts at y=225 and its
     * last line lands at 735; no height check is made.
     */
    public final void drawSummary()
    {
        try {
        canvas.drawText("C) Collection as Cash", leftColumnX, yPosition, textPaint);
        canvas.drawText(TextFormat.formatAmount(CurrencySettings.getDecimals(), cashTotal), modeColumnX+20, yPosition, amountPaint);
        canvas.drawText( "DENOMINATIONS", checkColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("D) Collection as CDC ", leftColumnX, yPosition, textPaint);
        canvas.drawText(TextFormat.formatAmount(CurrencySettings.getDecimals(), cdcTotal), modeColumnX+20, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("P) Collection as PDC ", leftColumnX, yPosition, textPaint);
        canvas.drawText(TextFormat.formatAmount(CurrencySettings.getDecimals(), pdcTotal), modeColumnX+20, yPosition, amountPaint);
        canvas.drawText("1000*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        // Shares the bars-only line that follows the PDC row.
        canvas.drawText("Total Amount Collected", leftColumnX, yPosition, textPaint);
        // Sum of the three mode totals rather than grandTotal, so rows of other modes are left out
        // here.
        canvas.drawText(TextFormat.formatAmount(CurrencySettings.getDecimals(), cashTotal+cdcTotal+pdcTotal), modeColumnX+20, yPosition, amountPaint);

        nextLine();
        canvas.drawText("500*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("200*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("100*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("50*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("20*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("10*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("5*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("1*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("0.50*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("0.25*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("0.20*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("0.10*", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("COINS", dateColumnX-10, yPosition, amountPaint);
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("|", dateColumnX, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("Total", dateColumnX+10, yPosition, textPaint);
        canvas.drawText("|", receiptColumnX, yPosition, textPaint);
        canvas.drawText("|", invoiceColumnX, yPosition, textPaint);


        advanceLines(2);
        // Twelve underscores at each of three columns form signature lines for the labels drawn on
        // the next line.
        canvas.drawText(TextFormat.repeat("_",12), leftColumnX, yPosition, textPaint);
        canvas.drawText(TextFormat.repeat("_",12), checkColumnX, yPosition, textPaint);
        canvas.drawText(TextFormat.repeat("_",12), invoiceColumnX, yPosition, textPaint);

        nextLine();
        canvas.drawText("Salesman", leftColumnX, yPosition, textPaint);
        canvas.drawText("Supervisor", checkColumnX, yPosition, textPaint);
        canvas.drawText("Cashier", invoiceColumnX, yPosition, textPaint);
        String currentDate=TextFormat.getCurrentDate("dd/MM/yyyy");
        // hh:mm aa is a 12-hour pattern with an AM/PM marker.
        String currentTime=TextFormat.getCurrentDate("hh:mm aa");

        nextLine();
        canvas.drawText("Computer generated document on "+ currentDate +" at " + currentTime, leftColumnX, yPosition, textPaint);
        }
        catch(Exception ex){
            Logger.logException("generateOrderHeader",  ex, CollectionReportPdf.class.getSimpleName());
        }

    }

    /**
     * Moves down by whole lines; advanceLines(5) at the top of each page gives the 75-point top
     * margin.
     */
    public final void advanceLines(int lines){
        yPosition+=lines*lineSpacing;
    }
    public final void nextLine()
    {
        yPosition+=lineSpacing;
    }

    /**
     * Draws bold titles left-aligned at each column's x, then restores the regular face and moves
     * one line down so the first row sits below them.
     */
    public final void drawColumnTitles() {
        try {

            textPaint.setTypeface(boldFont);
            canvas.drawText("Rcpt No", leftColumnX, yPosition, textPaint);
            canvas.drawText("CUSTOMER NAME",nameColumnX, yPosition, textPaint);
            canvas.drawText("M", modeColumnX, yPosition, textPaint);
            canvas.drawText("BNK", bankColumnX, yPosition, textPaint);
            canvas.drawText("Chq.", checkColumnX, yPosition, textPaint);
            canvas.drawText("Chq.Date", dateColumnX, yPosition, textPaint);
            canvas.drawText("Rcpt Amt",receiptColumnX, yPosition, textPaint);
            canvas.drawText("Inv. No",invoiceColumnX, yPosition, textPaint);
            canvas.drawText("Paid Amt", paidColumnX, yPosition, textPaint);

            textPaint.setTypeface(regularFont);
            nextLine();

        }
        catch(Exception ex){
            Logger.logException("printHeaderTags",  ex, CollectionReportPdf.class.getSimpleName());
        }
    }

}
