/*
 * Renders a list of order notes as a PDF with Android's PdfDocument and writes it to
 * DailySalesReport.pdf in the report directory. generatePdf styles the paints and loads the fonts,
 * then loops page by page. The first page gets the company header and column titles, later pages
 * start five lines down, and drawItemRows continues from rowIndex until the page's row cap or
 * space runs out. yPosition, rowIndex and the three totals are instance fields shared by all draw
 * methods, so pages are drawn in order and the totals footer goes only on the last page. Each draw
 * method logs its own exceptions and carries on.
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

/**
 * Draws the daily sales list onto A4 pages of 595 × 842 points, at 15 points per line and up to 40
 * rows per page, as many as leave room for the footer below them.
 */
public class SalesReportPdf {

    /**
     * Created fresh in each generatePdf call and closed in its finally block.
     */
    public PdfDocument pdfDocument;
    public Context context = null;
    /**
     * Canvas of the page currently open. It is replaced for each new page, and every draw method
     * writes to it.
     */
    public Canvas canvas;
    /**
     * Per-row scratch values filled by drawItemRows; several hold data other than what their names
     * say.
     */
    public String itemDescription, customerCode, customerName;
    public Paint textPaint, rightAlignPaint;
    public Typeface regularFont, boldFont;
    public int quantity, itemType, invoiceNumber;
    public double rate, value, amount;
    /**
     * Running totals by transaction type. drawItemRows adds to them as rows are drawn and
     * drawFooter prints them. They start at zero only on a new instance.
     */
    public double salesTotal = 0.00, returnsTotal = 0.00, damagesTotal = 0.00;

    /**
     * yPosition is the baseline of the next text line, in points down from the top of the page. It
     * is reset to 0 for each page.
     */
    public float lineHeight = 15f, yPosition = 0.00f;
    /**
     * Index of the next note to draw. It is advanced only for rows actually drawn, so the next
     * page resumes there.
     */
    public int rowIndex = 0;
    public String docPrefix;

    /**
     * Set when there are more than 40 notes, which turns on the per-page row cap.
     */
    public boolean multiPage = false;

    //Column Width Adjustments
    public float codeColumnX = 20f,
            descriptionColumnX = codeColumnX + 70,
            uomColumnX = descriptionColumnX + 110,
            qtyColumnX = uomColumnX + 100,
            rateColumnX = qtyColumnX + 60,
            discountColumnX = rateColumnX + 50,
            netColumnX = discountColumnX + 70,
            valueColumnX = netColumnX + 70;


    /**
     * Paints are only created here. Their colour, size, alignment and font are set in generatePdf,
     * so the draw methods rely on it having run.
     */
    public SalesReportPdf() {
        textPaint = new Paint();
        rightAlignPaint = new Paint();
    }

    /**
     * Builds the whole document and writes it over any existing file. Every failure is logged, and
     * the document is closed in finally.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void generatePdf(Context context ,
                            ArrayList<OrderDetails.OrderNote> mArrayList
    ) {


        try {
            this.context = context;

            pdfDocument = new PdfDocument();

            //A4 Dimensions
            PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();

            // 9-point black text. The right-aligned paint serves labels and numbers that must end
            // at their x coordinate.
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9f);

            // Both typefaces load from the app's assets; drawColumnTitles switches textPaint to
            // bold and back.
            regularFont = Typeface.createFromAsset(this.context.getAssets(),
                    String.format("%s", "Garuda.ttf"));

            boldFont = Typeface.createFromAsset(this.context.getAssets(),
                    String.format("%s", "Garuda-Bold.ttf"));

            textPaint.setTypeface(regularFont);

            rightAlignPaint.setColor(Color.BLACK);
            rightAlignPaint.setTextSize(9f);
            rightAlignPaint.setTextAlign(Paint.Align.RIGHT);
            rightAlignPaint.setTypeface(regularFont);

            // totalLines ends up equal to the list size, one line per note.
            int totalLines = 0;
            try {

                for (int i = 0; i < mArrayList.size(); i++) {
                    totalLines += 1;

                }

            } catch (Exception ex) {
                Logger.logException("getTotalLinesCount", ex,
                        SalesReportPdf.class.getSimpleName());
            }

            // Only in multi-page mode does drawItemRows stop after 40 rows. With 40 or fewer rows,
            // only the page height limits them.
            if (totalLines > 40) {
                multiPage = true;
            }

            // At least one page, so an empty list still yields a page with the header, titles and
            // a footer of zero totals.
            int pageCount = Math.max(1, TextFormat.pageCount(totalLines, 40));
            int pageNumber = 0;

            do {

                yPosition = 0.00f;

                pageNumber += 1;

                PdfDocument.Page mypage = pdfDocument.startPage(mypageInfo);

                canvas = mypage.getCanvas();

                // Later pages start 5 lines (75 points) down and have no header or titles.
                if (pageNumber == 1) {

                    drawHeader();

                    drawColumnTitles();

                } else {
                    advanceLines(5);


                }

                //Draw Item Details
                drawItemRows(mArrayList);
                // Rows cut short by the page height need one more page, which then takes the footer.
                if (pageNumber == pageCount && rowIndex < mArrayList.size()) {
                    pageCount++;
                }

                // The footer follows the rows on the final page only, so its totals include every
                // drawn row.
                if (pageNumber == pageCount) {
                    drawFooter();
                }

                // Each page must be finished before the next startPage call and before writeTo.
                pdfDocument.finishPage(mypage);

            } while (pageNumber < pageCount);

            String path = AppConstants.reportDirectory + "/DailySalesReport.pdf";

            File filePath = new File(path);

            // Any earlier report at this path is deleted first. The try-with-resources block
            // closes the stream even if writing fails.
            if (filePath.exists()) {
                filePath.delete();
            }

            try (FileOutputStream outputStream = new FileOutputStream (filePath)) {
                pdfDocument.writeTo(outputStream);
            }

        } catch (Exception ex) {
            Logger.logException("generateOrderReport", ex, this.getClass().getSimpleName());
        } finally {
            pdfDocument.close();
        }

    }

    /**
     * Draws the centred company block and title at x 297, about half the 595-point width. Then it
     * draws salesman, route and date rows, with labels ending at x 80 and values starting at x 90.
     * Starting from 0, the title lands at y 120 and yPosition ends at 240.
     */
    public final void drawHeader() {

        try {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String currentDateAndTime = sdf.format(calendar.getTime());

            textPaint.setTextAlign(Paint.Align.CENTER);

            advanceLines(4);

            canvas.drawText("SAMPLE TRADING COMPANY", 297, yPosition, textPaint);

            advanceLine();

            canvas.drawText("PO Box: 1000, PH: 00-0000000, Fax:00-0000001", 297, yPosition, textPaint);

            advanceLine();

            canvas.drawText("Reg off : PO Box 2000, PH 00-0000002 Fax :00-0000003/0000004", 297, yPosition, textPaint);

            advanceLine();

            canvas.drawText("Example City", 297, yPosition, textPaint);


            advanceLine();

            canvas.drawText("DAILY SALES REPORT", 297, yPosition,
                    textPaint);


            // Alignment goes back to left because textPaint is shared with the column titles and
            // rows drawn next.
            textPaint.setTextAlign(Paint.Align.LEFT);

            advanceLines(3);

            canvas.drawText("SALESMAN: ", 80 , yPosition,rightAlignPaint);



            canvas.drawText(SalesmanInfo.salesmanCode + " - " +  SalesmanInfo.getName(), 90 , yPosition,
                    textPaint);

            advanceLine();

            canvas.drawText("ROUTE: ", 80, yPosition,rightAlignPaint);

            canvas.drawText( RouteInfo.routeCode + " - " + RouteInfo.routeName , 90, yPosition,
                    textPaint);

            advanceLine();
            canvas.drawText("DATE: ", 80 , yPosition,rightAlignPaint);
            canvas.drawText( currentDateAndTime , 90 , yPosition, textPaint);

            advanceLines(3);

        } catch (Exception ex) {
            Logger.logException("generateOrderHeader", ex,
                    SalesReportPdf.class.getSimpleName());
        }

    }

    /**
     * Draws the sales, returns and damages totals, with labels at x 420 and values ending at x
     * 560. Then it adds a generation stamp, using seven lines in all.
     */
    public final void drawFooter() {

        try {
            // Commas are removed from the formatted totals. Returns and damages also lose any
            // minus sign, so they print as plain amounts.
            String totalSum = TextFormat.formatWithCommas(TextFormat.roundTo(salesTotal,
                    CurrencySettings.decimalPlaces)).replace(",","");

            String totalReturn = TextFormat.formatWithCommas(TextFormat.roundTo(returnsTotal,
                    CurrencySettings.decimalPlaces)).replace(",","");

            String totalDamage = TextFormat.formatWithCommas(TextFormat.roundTo(damagesTotal,
                    CurrencySettings.decimalPlaces)).replace(",","") ;

            advanceLines(2);

            canvas.drawText("Sales", discountColumnX + 10, yPosition, textPaint);
            canvas.drawText(totalSum, valueColumnX + 10, yPosition, rightAlignPaint);

            advanceLine();

            canvas.drawText("Returns", discountColumnX + 10, yPosition, textPaint);
            canvas.drawText(totalReturn.replace("-",""), valueColumnX + 10, yPosition, rightAlignPaint);
            advanceLine();

            canvas.drawText("Damages", discountColumnX + 10, yPosition, textPaint);
            canvas.drawText(totalDamage.replace("-",""), valueColumnX + 10, yPosition, rightAlignPaint);
            advanceLine();

            String printDate = TextFormat.currentDate("dd/MM/yyyy");
            String printTime = TextFormat.currentDate("hh:mm aa");

            advanceLines(2);
            canvas.drawText("Computer generated document on " + printDate + " at " +
                    printTime, codeColumnX, yPosition, textPaint);

        } catch (Exception ex) {
            Logger.logException("printFooter", ex,
                    SalesReportPdf.class.getSimpleName());
        }

    }

    /**
     * Draws rows from rowIndex on, one per 15-point line. It stops when the list ends, when 40
     * rows are done in multi-page mode, or when the page is full. On page one the rows start at y
     * 285, after the header and titles; later pages start at y 75.
     */
    public final void drawItemRows(ArrayList<OrderDetails.OrderNote> mArrayList) {

        try {

            int rowNumber = 0;

            for (int i = rowIndex; i < mArrayList.size(); i++) {
                rowNumber += 1;

                if (multiPage && rowNumber > 40) {
                    break;
                }
                // Keep room below the row for the footer's 7 lines.
                if (yPosition + 8 * lineHeight > canvas.getHeight()) {
                    // On an 842-point-high canvas, a row fits only while yPosition is at most 722.
                    // That gives 30 rows from y 285 on page one and 44 from y 75 on later pages,
                    // unless the 40-row cap stops it first.
                    break;
                }

                // Advanced before drawing, so the resume point already counts this row.
                rowIndex += 1;

                OrderDetails.OrderNote detailsModel = mArrayList.get(i);

                // Fields are reused under other names. customerCode holds the customer name,
                // customerName the item description, itemDescription the UOM, and value the
                // discount amount, each drawn under the matching caption.
                invoiceNumber =  detailsModel.documentNumber;
                docPrefix =  detailsModel.documentPrefix;
                customerCode = detailsModel.customerName;
                customerName = detailsModel.itemDescription;
                itemDescription = detailsModel.uom;
                quantity = detailsModel.quantity;
                rate = detailsModel.rate;
                value = detailsModel.discountAmount;
                itemType = detailsModel.transactionType;
                amount = detailsModel.netAmount;

                // type 3 counts as damages, type 2 as returns, anything else as sales; rows flagged "1" are not counted
                if (itemType == 3 && !detailsModel.freeFlag.equals("1"))
                    damagesTotal += amount;

                else if (itemType == 2 && !detailsModel.freeFlag.equals("1"))
                    returnsTotal += amount;

                else if (!detailsModel.freeFlag.equals("1"))
                    salesTotal += amount;

                // Each amount is rounded, formatted and stripped of commas. value fills the Disc
                // column.
                String formattedNet = TextFormat.formatWithCommas(TextFormat.roundTo(value,
                        CurrencySettings.decimalPlaces)).replace(",","");

                String formattedAmount = TextFormat.formatWithCommas(TextFormat.roundTo(amount,
                        CurrencySettings.decimalPlaces)).replace(",","");

                String formattedRate = TextFormat.formatWithCommas(TextFormat.roundTo(rate,
                        CurrencySettings.decimalPlaces)).replace(",","");

                // The minus sign is added only to the printed text; the totals above add amount
                // unchanged.
                if (itemType == 2 || itemType == 3) {
                    formattedAmount = "-"+formattedAmount;

                }

                // Free rows still print their quantity, but every money column shows 0.00.
                if (detailsModel.freeFlag.equals("1")) {
                    formattedNet = "0.00";
                    formattedAmount = "0.00";
                    formattedRate = "0.00";
                }

                // Customer names longer than 15 characters are cut to 15. Item descriptions stay
                // whole up to 16 characters and are cut to 15 only when longer.
                if (customerCode.length() > 15)
                    customerCode = customerCode.substring(0, 15);

                if (customerName.length() > 16)
                    customerName = customerName.substring(0, 15);

                // Text columns start at their x. The four numeric columns end 10 or 20 points past
                // theirs; for example, the net amount ends at x 570.
                canvas.drawText( docPrefix+"-"+invoiceNumber , codeColumnX, yPosition, textPaint);
                canvas.drawText( customerCode , descriptionColumnX, yPosition, textPaint);
                canvas.drawText( customerName , uomColumnX, yPosition, textPaint);
                canvas.drawText( itemDescription , qtyColumnX, yPosition, textPaint);
                canvas.drawText(String.valueOf(quantity), rateColumnX + 10, yPosition, rightAlignPaint);
                canvas.drawText(formattedRate, discountColumnX + 20, yPosition, rightAlignPaint);
                canvas.drawText(formattedNet, netColumnX + 20, yPosition, rightAlignPaint);
                canvas.drawText(formattedAmount, valueColumnX + 20, yPosition, rightAlignPaint);

                advanceLine();

            }

        } catch (Exception ex) {
            Logger.logException("generateItemTrnDetails", ex,
                    SalesReportPdf.class.getSimpleName());
        }

    }

    /**
     * Draws the list title, then, two lines lower, bold captions at x 20, 90, 200, 300, 360, 410,
     * 480 and 550, and leaves yPosition one line below them. Route type 4 switches the title and
     * first caption to order wording.
     */
    public final void drawColumnTitles() {

        try {

            String reportName, orderColumnLabel;

            if (RouteControlManager.routeType == 4) {
                reportName = "ORDER LIST";
                orderColumnLabel = "Order No.";

            } else {
                reportName = "INVOICE LIST";
                orderColumnLabel = "Invoice No.";
            }

            textPaint.setTypeface(boldFont);

            canvas.drawText(reportName, codeColumnX, yPosition, textPaint);

            advanceLines(2);

            canvas.drawText( orderColumnLabel , codeColumnX, yPosition, textPaint);

            canvas.drawText("Customer Name" , descriptionColumnX, yPosition, textPaint);


            canvas.drawText("Item Description" , uomColumnX, yPosition, textPaint);

            canvas.drawText("UOM" , qtyColumnX, yPosition, textPaint);

            canvas.drawText("Qty" , rateColumnX, yPosition, textPaint);


            canvas.drawText("Rate" , discountColumnX, yPosition, textPaint);

            canvas.drawText("Disc" , netColumnX, yPosition, textPaint);

            canvas.drawText("Net" , valueColumnX, yPosition, textPaint);

            advanceLine();

            // Without this reset the bold typeface would stay on the shared paint and carry into
            // the rows.
            textPaint.setTypeface(regularFont);

        } catch (Exception ex) {
            Logger.logException("generateReportDetailsPage", ex,
                    SalesReportPdf.class.getSimpleName());
        }

    }

    /**
     * Moves the baseline down by whole lines; for example, 3 lines add 45 points.
     */
    public final void advanceLines(int numberOfLines) {
        yPosition += numberOfLines * lineHeight;
    }

    public final void advanceLine() {
        yPosition += lineHeight;
    }

}
