/*
 * Draws a load out report onto an Android PdfDocument and saves it as LoadSheet.pdf in external
 * storage, returning the path or null. createLoadOutPdf sets up three 19-point paints that share
 * the Oswald asset typeface, then draws a header, one row per item and a totals block before
 * writing the file. The vertical position lives in yPos and moves in 20-point steps through
 * advanceLine and advanceYBy, which call startNewPage when the bottom of the 840-point page is
 * reached. The helpers rely on pdfDocument, page and pageInfo being set by createLoadOutPdf, so
 * they work only during that call.
 */
package app.print.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadSheetPdfWriter {

    public Context context;
    /**
     * Left-aligned paint for most text; rightPaint anchors the weight column at its right edge,
     * and centerPaint is set up the same way with centred alignment.
     */
    public Paint textPaint = new Paint();
    public Paint centerPaint = new Paint();
    public Paint rightPaint = new Paint();
    public PdfDocument pdfDocument;
    public Canvas canvas;
    public PdfDocument.PageInfo pageInfo;
    public PdfDocument.Page page;
    public Typeface typeface;

    public String filePath;
    /**
     * Baseline of the next line in points. createLoadOutPdf adds to it without resetting it, so on
     * a new instance the first text lands at 40 after advanceYBy(2).
     */
    public float yPos = 0;

    public String createLoadOutPdf(Context context, ArrayList<HashMap<String, String>> list){

        this.context = context;
        pdfDocument = new PdfDocument();
        typeface = Typeface.createFromAsset(this.context.getAssets(), "Oswald.ttf");
        // 595 by 840 points with page number 1; every later page reuses this same PageInfo.
        pageInfo = new PdfDocument.PageInfo.Builder(595, 840, 1).create();
        // A4
        rightPaint.setColor(Color.BLACK);
        rightPaint.setTextSize(19);
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        rightPaint.setTypeface(typeface);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(19);
        textPaint.setLetterSpacing(0);
        textPaint.setTypeface(typeface);

        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(19);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTypeface(typeface);

        page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
        try {
            advanceYBy(2);

            String documentPrefix = DocumentInfo.documentPrefix;
            // Shows one more than the stored counter, as LoadOutReportFormatter does.
            int documentNumber = DocumentInfo.documentNumber + 1;

            canvas.drawText("LOAD OUT REPORT", 10, yPos, textPaint);
            advanceLine();
            canvas.drawText(TextFormat.repeat("-",50), 10, yPos, textPaint);
            advanceLine();
            canvas.drawText("Print Date", 10, yPos, textPaint);
            canvas.drawText( ":  " +TextFormat.currentDateTime("dd/MM/yyyy h:mm a")
                    , 100, yPos, textPaint);
            advanceLine();
            canvas.drawText("Salesman", 10, yPos, textPaint);
            canvas.drawText( ":  " +
                    (new StringBuilder()
                            .append(SalesmanInfo.salesmanCode).append(" - ")
                            .append(SalesmanInfo.getName())
                    ).toString()
                    , 100, yPos, textPaint);
            advanceLine();
            canvas.drawText("Route", 10, yPos, textPaint);
            canvas.drawText( ":  " +
                    new StringBuilder()
                            .append(RouteInfo.routeCode).append(" - ")
                            .append(RouteInfo.routeName)
                            .toString()
                    , 100, yPos, textPaint);
            advanceLine();
            canvas.drawText("Document", 10, yPos, textPaint);
            canvas.drawText( ":  " +documentPrefix + "-" + documentNumber
                    , 100, yPos, textPaint);
            advanceYBy(2);
            canvas.drawText("Item", 10, yPos, textPaint);
            canvas.drawText("Description", 100, yPos, textPaint);
            canvas.drawText("Qty", 400, yPos, textPaint);
            // Weight is right-aligned at x 590, 5 points inside the 595-point page width, so its
            // right edge lines up with the values drawn below it.
            canvas.drawText("Weight", 590, yPos, rightPaint);
            advanceLine();
            canvas.drawText(TextFormat.repeat("-",100), 10, yPos, textPaint);
            advanceLine();

            double totalQty = 0;
            double totalWeight = 0;
            for(int i=0; i< list.size(); i++) {
                HashMap<String, String> item = list.get(i);

                String code = item.get("ItemCode");
                String desc = item.get("Desc");
                // Rows are read by the keys ItemCode, Desc, LoadQuantity and AlternativeQty; every
                // row is drawn, including rows with zero quantity.
                double qty = TextFormat.toDouble(item.get("LoadQuantity"));
                double weight = TextFormat.toDouble(item.get("AlternativeQty"));
                totalQty += qty;
                totalWeight += weight;

                // Descriptions longer than 36 characters are cut so they end before the Qty column
                // at x 400. A row with no Desc throws here, which sends control to the catch
                // below.
                int l = desc.length();
                if(l > 36) l = 36;
                desc = desc.substring(0, l);
                canvas.drawText(code, 10, yPos, textPaint);
                canvas.drawText(desc, 100, yPos, textPaint);
                canvas.drawText(TextFormat.formatQuantity(qty), 400, yPos, textPaint);
                canvas.drawText(TextFormat.formatQuantity(weight), 590, yPos, rightPaint);
                advanceLine();
            }

            canvas.drawText(TextFormat.repeat("-",50), 330, yPos, textPaint);
            advanceLine();
            canvas.drawText("Total", 330, yPos, textPaint);
            canvas.drawText(TextFormat.formatQuantity(totalQty), 400, yPos, textPaint);
            canvas.drawText(TextFormat.formatQuantity(totalWeight), 590, yPos, rightPaint);
            advanceLine();

            canvas.drawText(TextFormat.repeat("=",50), 330, yPos, textPaint);
            advanceYBy(3);

            String lbl = "SalesMan:" + TextFormat.repeat("_",25);
            canvas.drawText(lbl, 10, yPos, textPaint);
            advanceYBy(2);
            lbl = "Supervisor:" + TextFormat.repeat("_",25);
            canvas.drawText(lbl, 10, yPos, textPaint);

            advanceYBy(4);
        }
        catch (Exception e)
        {
            // On failure the current page is finished and the document is closed without writing,
            // and the null return tells the caller nothing was saved.
            Logger.logException("printLoadSheetBody", e, LoadSheetPdfWriter.class.getSimpleName());
            pdfDocument.finishPage(page);
            pdfDocument.close();
            return null;
        }

        pdfDocument.finishPage(page);
        // Overwrites any earlier LoadSheet.pdf at the root of external storage; an IOException
        // while creating or writing the file makes the returned path null.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/LoadSheet.pdf";
        File myFile = new File(filePath);
        try {
            // An existing file is deleted first, and FileOutputStream creates it again when it is
            // opened.
            if (myFile.exists()) myFile.delete();
            else myFile.createNewFile();

            try (FileOutputStream out = new FileOutputStream(myFile)) {
                pdfDocument.writeTo(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            filePath = null;
        }
        // The document is closed on both the success path and the IOException path.
        pdfDocument.close();
        return filePath;
    }

    /**
     * Finishes the current page, opens a new one with the same PageInfo and moves yPos to 20, so
     * drawing continues just below the top edge.
     */
    public final void startNewPage(){
        pdfDocument.finishPage(page);
        yPos = 20;
        page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
    }

    /**
     * Moves down lines times 20 points and breaks the page once yPos reaches or passes 840; for
     * example, advanceYBy(3) from 820 goes to 880 and starts a new page at 20.
     */
    public final void advanceYBy(int lines){
        yPos += (lines * 20);
        if(yPos >= 840) startNewPage();
    }

    /**
     * Tests for exactly 840. Every step in this class is a multiple of 20, starting from 0 or 20,
     * so one line from 820 lands on 840 and breaks the page.
     */
    public final void advanceLine(){
        yPos += 20;
        if(yPos == 840) startNewPage();
    }
}
