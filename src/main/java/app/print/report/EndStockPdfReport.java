/*
 * Renders a stock list into a PDF of one or more pages and saves it to external storage. createPdf
 * builds the document, typeface and paints, opens the first page, then calls drawReport, which
 * draws the header, item rows, total and signature lines from top to bottom. The vertical position
 * is kept in yOffset. advanceBy and advanceLine move it in rows of 20 units and call startNewPage
 * to finish the page and open another once it reaches the page height of 840. drawReport and the
 * advance methods use the canvas, page and document fields, so createPdf must set them first.
 */
package app.print.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EndStockPdfReport {

    /**
     * Set by createPdf to the output path and returned from it; set to null when writing the file
     * throws an IOException.
     */
    public String filePath;

    /**
     * Left-aligned paint for labels and most cells; the other two paints get the same colour, size
     * 19 and typeface but change the alignment.
     */
    public Paint textPaint = new Paint();
    public Paint rightAlignPaint = new Paint();
    public Paint centerAlignPaint = new Paint();
    public Typeface typeface;
    public PdfDocument.PageInfo pageInfo;
    public PdfDocument.Page page;
    public Canvas canvas;

    /**
     * Baseline of the next text row in page units. It starts at 0 on a new instance and is set
     * back only by startNewPage, to 20. It stays a multiple of 20 because every advance moves
     * whole 20-unit rows.
     */
    public float yOffset = 0;

    public PdfDocument pdfDocument;
    public Context context = null;

    /**
     * Needs the canvas and paints set up by createPdf. Columns sit at fixed x positions: item at
     * 10, description at 100, UOM at 400, and quantity right-aligned so its text ends at 590, just
     * inside the 595-wide page.
     */
    public final void drawReport(ArrayList<StockItem> details) {
        // Three rows down, so on a fresh instance the title baseline sits at 60.
        advanceBy(3);
        canvas.drawText("END STOCK REPORT", 10, yOffset, textPaint);
        advanceLine();

        canvas.drawText(TextFormat.repeat("-", 50), 10, yOffset, textPaint);
        advanceLine();

        canvas.drawText("Print Date", 10, yOffset, textPaint);
        canvas.drawText(":  " + TextFormat.formatNow("dd/MM/yyyy h:mm a"), 100, yOffset, textPaint);
        advanceLine();

        canvas.drawText("Route", 10, yOffset, textPaint);
        canvas.drawText(":  " + RouteInfo.routeCode + " - " + RouteInfo.routeName, 100, yOffset, textPaint);
        advanceLine();

        canvas.drawText("Salesman", 10, yOffset, textPaint);
        canvas.drawText(":  " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(), 100, yOffset, textPaint);
        advanceBy(2);

        canvas.drawText("Item", 10, yOffset, textPaint);
        canvas.drawText("Description", 100, yOffset, textPaint);

        canvas.drawText("UOM", 400, yOffset, textPaint);
        canvas.drawText("Qty", 590, yOffset, rightAlignPaint);

        advanceLine();
        canvas.drawText(TextFormat.repeat("-", 100), 10, yOffset, textPaint);
        advanceLine();

        // totalQty sums stockQty over every item with no filtering; an empty list prints a total
        // of zero.
        double qty = 0;
        double totalQty = 0;
        StockItem stItem;
        for (int i = 0; i < details.size(); i++) {
            stItem = details.get(i);
            qty = stItem.stockQty;

            totalQty = totalQty + qty;

            canvas.drawText(stItem.itemCode, 10, yOffset, textPaint);
            canvas.drawText(stItem.description, 100, yOffset, textPaint);
            canvas.drawText(stItem.uom, 400, yOffset, textPaint);
            canvas.drawText(TextFormat.formatNumber(qty), 590, yOffset, rightAlignPaint);

            advanceLine();
        }

        canvas.drawText(TextFormat.repeat("-", 50), 330, yOffset, textPaint);
        advanceLine();

        canvas.drawText("Total Qty", 330, yOffset, textPaint);
        canvas.drawText(TextFormat.formatNumber(totalQty), 590, yOffset, rightAlignPaint);
        advanceLine();
        canvas.drawText(TextFormat.repeat("=", 50), 330, yOffset, textPaint);


        advanceBy(4);
        advanceBy(2);

        canvas.drawText("SalesMan", 10, yOffset, textPaint);
        canvas.drawText(":  " + TextFormat.repeat("_", 25), 100, yOffset, textPaint);
        advanceBy(2);

        canvas.drawText("Supervisor", 10, yOffset, textPaint);
        canvas.drawText(":  " + TextFormat.repeat("_", 25), 100, yOffset, textPaint);
        // Moves past the signature block without a page check; nothing is drawn after this.
        yOffset += 6 * 20;
    }

    /**
     * Returns the PDF path, or null when the file could not be written. On a fresh instance it
     * also returns null if a failure happens before the path is set. Exceptions are logged, not
     * thrown.
     */
    public String createPdf(Context receivedContext, ArrayList<StockItem> details) {
        try {
            this.context = receivedContext;

            pdfDocument = new PdfDocument();
            typeface = Typeface.createFromAsset(this.context.getAssets(), "Oswald.ttf");
            // Page is 595 by 840 units; startNewPage reuses this same PageInfo for every later
            // page.
            pageInfo = new PdfDocument.PageInfo.Builder(595, 840, 1).create();

            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(19);
            textPaint.setLetterSpacing(0);
            textPaint.setTypeface(typeface);

            rightAlignPaint.setColor(Color.BLACK);
            rightAlignPaint.setTextSize(19);
            rightAlignPaint.setTextAlign(Paint.Align.RIGHT);
            rightAlignPaint.setTypeface(typeface);

            centerAlignPaint.setColor(Color.BLACK);
            centerAlignPaint.setTextSize(19);
            centerAlignPaint.setTextAlign(Paint.Align.CENTER);
            centerAlignPaint.setTypeface(typeface);

            // The first page must be open before drawReport, which draws on its canvas.
            page = pdfDocument.startPage(pageInfo);
            canvas = page.getCanvas();

            drawReport(details);
            // Only the page still open when drawReport returns is finished here; startNewPage
            // finished the earlier ones.
            pdfDocument.finishPage(page);
            filePath = Environment.getExternalStorageDirectory().getPath() + "/EndStock.pdf";
            File file = new File(filePath);
            try {
                // In either branch the FileOutputStream below creates or truncates the file, so an
                // old PDF is fully replaced.
                if (file.exists()) {
                    file.delete();
                } else {
                    file.createNewFile();
                }

                // try-with-resources closes the stream even when writeTo throws, and that
                // IOException reaches the catch below.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    pdfDocument.writeTo(fos);
                }

            } catch (IOException e) {
                e.printStackTrace();
                filePath = null;
            }

            pdfDocument.close();
        }
        catch (Exception ex)
        {
            Logger.logException("printEndStock", ex, EndStockPdfReport.class.getSimpleName());
        }

        return filePath;
    }


    public final void startNewPage() {
        // Finishing the current page before starting the next keeps only one page open at a time,
        // as PdfDocument requires.
        pdfDocument.finishPage(page);
        // The first row on the new page has its baseline at 20.
        yOffset = 20;

        page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
    }

    public final void advanceBy(int lines) {
        yOffset += lines * 20;

        // Uses >= so a jump of several rows past 840 still breaks the page. For example, 800 +
        // 3*20 = 860 opens a new page, and the row is drawn at 20.
        if (yOffset >= 840) {
            startNewPage();
        }
    }

    public final void advanceLine() {
        yOffset += 20;

        // Tests equality only. Because yOffset stays a multiple of 20 below 840, one row from 820
        // reaches exactly 840 and opens a new page at 20.
        if (yOffset == 840) {
            startNewPage();
        }
    }


}
