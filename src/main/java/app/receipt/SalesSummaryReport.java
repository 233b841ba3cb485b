/*
 * Draws a sales summary into an A4-sized PDF (595 by 842 points) using Android's PdfDocument, and
 * writes it to a file. generateReport runs the page loop: the first page gets the header and table
 * header, drawItemRows resumes from processedRows on each page, and the last page gets drawFooter.
 * The yPos field is a shared vertical cursor that is reset on each page and moved only through
 * advanceY and advanceLine. drawItemRows adds to the totals that drawFooter prints, so these
 * instance fields carry state between the two methods.
 */
package app.receipt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SalesSummaryReport {

    /**
     * Assigned in generateReport and used there to load the fonts from the app assets.
     */
    public Context context = null;

    /**
     * Holds the payment label of the row being drawn. The totals below are added to only in
     * drawItemRows and are printed by drawFooter.
     */
    public String paymentType = "";
    public double salesTotal = 0.00;
    public double returnsTotal = 0.00;
    public double damagesTotal = 0.00;
    public double cashTotal = 0.00;
    public double creditTotal = 0.00;

    /**
     * textPaint draws left-aligned text. rightPaint is right-aligned, so the x it is given marks
     * where an amount ends.
     */
    public Paint textPaint, rightPaint;
    public float lineHeight = 15;
    /**
     * Baseline of the next line on the current page. It is reset to 0 when a page starts.
     */
    public float yPos = 0;

    /**
     * Column x positions in points. Some draw calls add 10 or 20 to them.
     */
    public float leftX = 20;
    public float dateX = 100;
    public float codeX = 150;
    public float nameX = 250;
    public float netX = 370;
    public float typeX = 420;
    public float trxTypeX = 490;
    /**
     * Count of rows already drawn across pages. drawItemRows starts its loop from this index.
     */
    public int processedRows = 0;
    /**
     * Set only when there are more than 40 rows. While false, drawItemRows draws the remaining
     * rows as far as the page height leaves room for the footer.
     */
    public boolean multiPage = false;
    /**
     * Created for each report. canvas always belongs to the page that is currently open.
     */
    public PdfDocument document;
    public Canvas canvas;
    public Typeface regularFont;
    public Typeface boldFont;


    /**
     * The paints are only created here. Color, size, alignment and font are set in generateReport.
     */
    public SalesSummaryReport() {
        super();

        textPaint = new Paint();
        rightPaint = new Paint();
    }

    @SuppressLint("NewApi")
    public void generateReport(Context context, ArrayList<HashMap<String, String>> orderItems) {
        try {
            this.context = context;
            document = new PdfDocument();
            // Every page uses this A4 page info in points.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9);
            regularFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");
            textPaint.setTypeface(regularFont);
            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(9);
            rightPaint.setTextAlign(Align.RIGHT);
            rightPaint.setTypeface(regularFont);

            int pageNumber = 0;
            int numberOfLinesPerPage = 40;

            // Ends up equal to orderItems.size().
            int lines_number = 0;
            try {
                for (int i = 0; i < orderItems.size(); i++) {
                    lines_number++;
                }
            } catch (Exception e) {
                Logger.logException("getTotalLinesCount", e, SalesSummaryReport.class.getSimpleName());
            }

            if (lines_number > numberOfLinesPerPage) {
                multiPage = true;
            }

            // Page count is rows divided by 40, rounded up, with a minimum of 1. For example, 85
            // rows give 3 pages and 0 rows give 1.
            int numberOfPages = Math.max(1, TextFormat.divideRoundUp(lines_number, numberOfLinesPerPage));

            do {
                yPos = 0;
                pageNumber++;
                PdfDocument.Page page = document.startPage(pageInfo);
                canvas = page.getCanvas();

                // Later pages skip the header and start 5 lines (75 points) down.
                if (pageNumber == 1) {
                    drawHeader();
                    drawTableHeader();
                } else {
                    advanceY(5);
                }

                drawItemRows(orderItems);
                // Rows cut short by the page height need one more page, which then takes the footer.
                if (pageNumber == numberOfPages && processedRows < orderItems.size()) {
                    numberOfPages++;
                }

                // Only the last page gets the footer, which is why an extra page is added above
                // when rows are left over.
                if (pageNumber == numberOfPages) {
                    drawFooter();
                }

                // PdfDocument allows only one open page, so each page is finished before the next
                // startPage.
                document.finishPage(page);
            } while (pageNumber < numberOfPages);

            // try-with-resources closes the file stream after the document is written.
            try (FileOutputStream out = new FileOutputStream(TextFormat.getFilePath("SalesSummary_Report.pdf"))) {
                document.writeTo(out);
            }
        } catch (Exception e) {
            Logger.logException("generateSummaryReport", e, this.getClass().getSimpleName());
        } finally {
            document.close();
        }
    }

    /**
     * Centers the title lines at x 297, which is half the page width. It then prints right-aligned
     * labels ending at x 80, with their values starting at x 90.
     */
    public final void drawHeader() {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String printDate = sdf.format(cal.getTime());

            textPaint.setTextAlign(Align.CENTER);
            advanceY(4);
            canvas.drawText("ACME TRADING CO", 297, yPos, textPaint);
            advanceLine();
            canvas.drawText("PO Box: 1000, PH: 01-2345678, Fax:01-2345679", 297, yPos, textPaint);
            advanceLine();
            canvas.drawText("Reg off : PO Box 2000, PH 01-2345670 Fax :01-2345671/2345672", 297, yPos, textPaint);
            advanceLine();
            canvas.drawText("Example City", 297, yPos, textPaint);
            advanceLine();
            canvas.drawText("SALES SUMMARY REPORT", 297, yPos, textPaint);
            advanceY(3);
            // Alignment is set back to LEFT because textPaint is reused for the table rows.
            textPaint.setTextAlign(Align.LEFT);
            canvas.drawText("SALESMAN: ", 80, yPos, rightPaint);
            canvas.drawText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 90, yPos, textPaint);
            advanceLine();
            canvas.drawText("ROUTE: ", 80, yPos, rightPaint);
            canvas.drawText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 90, yPos, textPaint);
            advanceLine();
            canvas.drawText("DATE: ", 80, yPos, rightPaint);
            canvas.drawText(printDate, 90, yPos, textPaint);
            advanceY(2);
        } catch (Exception e) {
            Logger.logException("generateOrderHeader", e, SalesSummaryReport.class.getSimpleName());
        }
    }

    public final void drawTableHeader() {
        try {
            textPaint.setTypeface(boldFont);
            // A routeType of 4 titles the list "ORDER LIST", and any other value titles it
            // "INVOICE LIST".
            if (RouteControlManager.routeType == 4) {
                canvas.drawText("ORDER LIST", leftX, yPos, textPaint);
            } else
                canvas.drawText("INVOICE LIST", leftX, yPos, textPaint);

            advanceY(2);
            canvas.drawText("Document No.", leftX, yPos, textPaint);
            canvas.drawText("Date", dateX, yPos, textPaint);
            canvas.drawText("Code", codeX + 10, yPos, textPaint);
            canvas.drawText("Customer Name", nameX, yPos, textPaint);
            canvas.drawText("Net", netX, yPos, textPaint);
            canvas.drawText("Type", typeX + 20, yPos, textPaint);
            canvas.drawText("Trx Type", trxTypeX + 20, yPos, textPaint);
            advanceLine();
            // Switches back to the regular font so the rows are not drawn in bold.
            textPaint.setTypeface(regularFont);
        } catch (Exception e) {
            Logger.logException("generateReportDetailsPage", e, SalesSummaryReport.class.getSimpleName());
        }
    }

    /**
     * Draws rows from processedRows onward until the list ends, until the 40-row cap when
     * multiPage is set, or until the page runs short of height. Each row also adds to the running
     * totals.
     */
    public final void drawItemRows(ArrayList<HashMap<String, String>> orderItems) {
        try {

            int rowsDrawn = 0;
            int numberOfLinesPerPage = 40;
            // Continues from the first row not yet drawn on an earlier page
            for (int i = processedRows; i < orderItems.size(); i++) {
                rowsDrawn++;
                if (multiPage) {
                    if (rowsDrawn > numberOfLinesPerPage) {
                        break;
                    }
                }
                // Keep room below the row for the footer's 10 lines.
                if (yPos + 11 * lineHeight > canvas.getHeight()) {
                    break;
                }
                processedRows++;

                String prefix = orderItems.get(i).get("DocumentPrefix");
                int number = TextFormat.toInt(orderItems.get(i).get("DocumentNumber"));
                String trxDate = TextFormat.formatDate(orderItems.get(i).get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yy", new Locale("en")));
                String customerName = orderItems.get(i).get("CustomerName");
                double trxAmount = TextFormat.toDouble(orderItems.get(i).get("BalanceDueAmount"));
                String customerCode = orderItems.get(i).get("CustomerCode");
                String trxType = "";
                // TransactionType "3" is counted as a damage and "2" as a return. Any other value
                // is counted as a sale.
                if (orderItems.get(i).get("TransactionType").equalsIgnoreCase(String.valueOf(3))) {
                    trxType = "DAMAGE";
                    damagesTotal += trxAmount;
                } else if (orderItems.get(i).get("TransactionType").equalsIgnoreCase(String.valueOf(2))) {
                    trxType = "RETURN";
                    returnsTotal += trxAmount;
                } else {
                    trxType = "SALES";
                    salesTotal += trxAmount;
                }

                int payType = Integer.parseInt(orderItems.get(i).get("PaymentType"));
                paymentType = "";

                // PaymentType 1 is labelled CREDIT and 0 CASH, and any other value gets a blank
                // label. Cash and credit totals include SALES rows only.
                if (payType == 1) {
                    paymentType = "CREDIT";
                    if (trxType.equals("SALES"))
                        creditTotal += trxAmount;
                } else if (payType == 0) {
                    paymentType = "CASH";
                    if (trxType.equals("SALES"))
                        cashTotal += trxAmount;
                }

                canvas.drawText(prefix + "-" + number, leftX, yPos, textPaint);
                canvas.drawText(trxDate, dateX, yPos, textPaint);

                canvas.drawText(customerCode, codeX + 10, yPos, textPaint);
                canvas.drawText(customerName, nameX, yPos, textPaint);
                String netAmtStr = TextFormat.formatNumber(TextFormat.formatDecimal(trxAmount, CurrencySettings.decimalPlaces));
                // The amount is right-aligned to end at netX + 20, which is x 390.
                canvas.drawText(netAmtStr, netX + 20, yPos, rightPaint);
                canvas.drawText(paymentType, typeX + 20, yPos, textPaint);
                canvas.drawText(trxType, trxTypeX + 20, yPos, textPaint);

                advanceLine();
            }
        } catch (Exception e) {
            Logger.logException("generateItemTrnDetails", e, SalesSummaryReport.class.getSimpleName());
        }
    }

    /**
     * Prints five total lines with amounts right-aligned at x 550, followed by a generation
     * timestamp. Minus signs are removed from every total except sales, so a returns total of
     * -25.500 shows as 25.500.
     */
    public final void drawFooter() {
        try {
            advanceY(3);
            canvas.drawText("Sales", typeX, yPos, textPaint);
            String salesNetAmtStr = TextFormat.formatNumber(TextFormat.formatDecimal(salesTotal, CurrencySettings.decimalPlaces));
            canvas.drawText(salesNetAmtStr, 550, yPos, rightPaint);
            advanceLine();
            canvas.drawText("Returns", typeX, yPos, textPaint);
            String returnsAmtStr = TextFormat.formatNumber(TextFormat.formatDecimal(returnsTotal, CurrencySettings.decimalPlaces)).replace("-", "");
            canvas.drawText(returnsAmtStr, 550, yPos, rightPaint);
            advanceLine();
            canvas.drawText("Damages", typeX, yPos, textPaint);
            String damagesAmtStr = TextFormat.formatNumber(TextFormat.formatDecimal(damagesTotal, CurrencySettings.decimalPlaces)).replace("-", "");
            canvas.drawText(damagesAmtStr, 550, yPos, rightPaint);
            advanceLine();
            canvas.drawText("Cash", typeX, yPos, textPaint);
            String cashAmtStr = TextFormat.formatNumber(TextFormat.formatDecimal(cashTotal, CurrencySettings.decimalPlaces)).replace("-", "");
            canvas.drawText(cashAmtStr, 550, yPos, rightPaint);
            advanceLine();
            canvas.drawText("Credit", typeX, yPos, textPaint);
            String creditAmtStr = TextFormat.formatNumber(TextFormat.formatDecimal(creditTotal, CurrencySettings.decimalPlaces)).replace("-", "");
            canvas.drawText(creditAmtStr, 550, yPos, rightPaint);
            advanceLine();

            String currentDate = TextFormat.currentDateTime("dd/MM/yyyy");
            String currentTime = TextFormat.currentDateTime("hh:mm aa");
            advanceY(2);
            canvas.drawText("Computer generated document on " + currentDate + " at " + currentTime, leftX, yPos, textPaint);
        } catch (Exception e) {
            Logger.logException("printFooter", e, SalesSummaryReport.class.getSimpleName());
        }
    }

    /**
     * Moves the cursor down by whole lines, so advanceY(3) adds 45 points.
     */
    public final void advanceY(int numberOfLines) {
        yPos += (lineHeight * numberOfLines);
    }

    public final void advanceLine() {
        yPos += lineHeight;
    }
}
