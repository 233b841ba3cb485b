/*
 * Draws a load-out sheet into a PdfDocument and saves it as LOADOUTPICheck.pdf in external
 * storage, returning its path. generatePdf sets up the document, the paints and the first page.
 * drawLoadOut then writes the header, one row per item with PI and load quantities, the totals,
 * and up to three signature images whose file paths come from a database cursor. yPos is the
 * shared baseline that advanceLine and advanceY move in 20-point steps. Both call newPage at the
 * 840-point page height, and newPage relies on the pdfDocument, page and pageInfo fields that
 * generatePdf sets first.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;
import app.document.DocumentInfo;

public class LoadOutPdfReport {
    /**
     * The constructor casts getApplicationContext() to this type, so under any other Application
     * class it throws ClassCastException.
     */
    public XnappPreSalesMain app;
    public Context context;
    public Canvas canvas;
    public Paint textPaint = new Paint();
    /**
     * Signature image paths start empty and are overwritten from the cursor, possibly with null.
     */
    public String filePath,checkerUrl ="", gateKeeperUrl = "", salesmanUrl = "";
    public PdfDocument pdfDocument;
    public PdfDocument.Page page;
    public PdfDocument.PageInfo pageInfo;
    public Typeface font;
    public Paint centerPaint = new Paint();
    public Paint rightPaint = new Paint();
    /**
     * Baseline of the next line; it stays a multiple of 20.
     */
    public float yPos = 0;



    public LoadOutPdfReport(Context c) {
        app = (XnappPreSalesMain) c.getApplicationContext();
        context = c;
    }

    /**
     * Finishes the current page and starts another with the same pageInfo, with the next line at
     * y=20; it needs a page already started by generatePdf.
     */
    public final void newPage() {
        pdfDocument.finishPage(page);
        yPos = 20;
        page = pdfDocument.startPage(pageInfo);
        canvas = page.getCanvas();
    }
    /**
     * Worked positions: advanceY(3) puts the title at 60, the header lines from 80 to 160, the
     * column headings at 200 and the first item row at 240.
     */
    public final void drawLoadOut(ArrayList<StockItem> items){

        advanceY(3);
        String documentPrefix = DocumentInfo.prefix;
        // Shows the next document number, one past DocumentInfo.number, without changing the
        // stored value.
        int documentNumber = DocumentInfo.number + 1;
        canvas.drawText("LOAD OUT REPORT", 10, yPos,textPaint);
        advanceLine();
        canvas.drawText(TextFormat.repeatText("-",28), 10, yPos,textPaint);
        advanceLine();
        canvas.drawText("Print Date : " + TextFormat.currentDateTime("dd/MM/yyyy h:mm a") , 10, yPos,textPaint);
        advanceLine();
        canvas.drawText("Route : " + RouteInfo.routeCode + " - " + RouteInfo.routeName, 10, yPos,textPaint);
        advanceLine();
        canvas.drawText("Salesman : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 10, yPos,textPaint);
        advanceLine();
        canvas.drawText("Document : " + documentPrefix + "-" + documentNumber, 10, yPos,textPaint);

        advanceY(2);
        canvas.drawText("ITEM", 10, yPos,textPaint);
        canvas.drawText("DESCRIPTION", 100, yPos,textPaint);
        canvas.drawText("PIQTY", 440, yPos,textPaint);
        // QTY and its values use rightPaint and end at x=590, while PIQTY values start at x=440.
        canvas.drawText("QTY", 590, yPos,rightPaint);


        advanceLine();
        canvas.drawText(TextFormat.repeatText("-",100), 10, yPos,textPaint);
        advanceLine();


        double qty = 0.0;
        double totalQty = 0.0;
        double totalPIQty = 0.0;

        for (int i = 0; i < items.size(); i++) {
            StockItem item = items.get(i);
            // Rows show qty and piQty, and the totals below sum those same two values.
            qty = item.qty;
            double piqty = item.piQty;
            totalQty += qty;

            canvas.drawText(item.code,10,yPos,textPaint);
            canvas.drawText(item.description,100, yPos,textPaint);
            canvas.drawText(TextFormat.formatQuantity(piqty), 440, yPos,textPaint);
            canvas.drawText(TextFormat.formatQuantity(qty),590,yPos,rightPaint);

            advanceLine();

            totalPIQty += piqty;

        }


        canvas.drawText(TextFormat.repeatText("-",50), 350, yPos,textPaint);
        advanceLine();

        canvas.drawText("Total :",350, yPos,textPaint);
        canvas.drawText(TextFormat.formatQuantity(totalPIQty), 440, yPos,textPaint);
        canvas.drawText(TextFormat.formatQuantity(totalQty),590,yPos,rightPaint);
        advanceLine();

        canvas.drawText(TextFormat.repeatText("=",50), 350, yPos,textPaint);

        advanceY(2);

        Cursor cur = null;

        try {
            cur = DivisionLookup.getLoadOutCursor(context, getDetailKey());

            if (cur != null && cur.moveToFirst()) {
                // Each row overwrites all three paths, so with several rows the last row's values
                // are used.
                do {
                    checkerUrl = cur.getString(cur.getColumnIndex("CheckerSignOnURL"));
                    gateKeeperUrl = cur.getString(cur.getColumnIndex("GatekeeperSignOnURL"));
                    salesmanUrl = cur.getString(cur.getColumnIndex("SalesmanSignOnURL"));

                } while(cur.moveToNext());

            }
        } catch (Exception ex){
            Logger.logException("getImageURL", ex, getClass().getSimpleName());
        }
        finally {
            if(cur != null)
            cur.close();

        }

        // Start a new page when the signatures would not fit
        if (yPos + 120 >= 840 ) {
            // Example: at yPos 740, 740 + 120 = 860 ≥ 840, so labels move to y=20 on a new page
            // with images 40 below them.
            newPage();
        }
        // The label is drawn whenever the path is non-blank (paths of only spaces fail the trim
        // check); the image is drawn only if the file exists.
        if (checkerUrl != null && checkerUrl.length() > 0 && !checkerUrl.trim().equals("")) {
            canvas.drawText("Checker", 10, yPos, textPaint);
            File file = new File(checkerUrl);
            if (file.exists()) {

                Paint paint = new Paint();

                final Bitmap bitmap = TextFormat.loadScaledBitmap(checkerUrl, 90, 90);

                // The image sits 40 points below its label; labels at x=10, 260 and 470 form three
                // columns.
                canvas.drawBitmap(bitmap,20,yPos + 40,paint);

            }
        }
        if(gateKeeperUrl != null && gateKeeperUrl.length() > 0 && !gateKeeperUrl.trim().equals("")) {
            canvas.drawText("Gate keeper", 260, yPos, textPaint);
            File file1 = new File(gateKeeperUrl);

            if (file1.exists()) {

                Paint paint = new Paint();

                final Bitmap bitmap = TextFormat.loadScaledBitmap(gateKeeperUrl, 90, 90);
                canvas.drawBitmap(bitmap,260,yPos + 40,paint);
            }
        }
        if(salesmanUrl != null && salesmanUrl.length() > 0 && !salesmanUrl.trim().equals("")) {
            canvas.drawText("Salesman", 470, yPos, textPaint);
            File file2 = new File(salesmanUrl);

            if (file2.exists()) {

                Paint paint = new Paint();

                final Bitmap bitmap = TextFormat.loadScaledBitmap(salesmanUrl, 90, 90);
                canvas.drawBitmap(bitmap,470,yPos + 40,paint);
            }
        }
        advanceY(2);

    }



    /**
     * Moves down count × 20 and starts a new page once yPos reaches or passes 840; from 820,
     * advanceY(2) gives 860, and the overshoot is dropped because newPage resets to 20.
     */
    public final void advanceY(int count) {
        yPos += count * 20;
        if (yPos >= 840)
            newPage();
    }


    /**
     * Fetches SQL text by name with runSqlString and runs it with runSqlNumber; the result is cast
     * to int, and 0 is returned if either call throws.
     */
    public final int getDetailKey() {

        int detailKey = 0;


        try {

            String sql = app.db.runSqlString("clsInventoryTransactionControl_GetDetailKey");
            detailKey = (int) app.db.runSqlNumber(sql);

        } catch (Exception ex) {
            Logger.logException("getDetailKey", ex, LoadOutPdfReport.class.getSimpleName());
        }

        return detailKey;
    }
    /**
     * Equality works here because yPos moves only in multiples of 20 from 0 or 20, so it hits 840
     * exactly: rows from 240 reach 840 after 30 lines, giving 30 rows on the first page.
     */
    public final void advanceLine() {
        yPos += 20;
        if (yPos == 840)
            newPage();
    }

    /**
     * Returns the path of LOADOUTPICheck.pdf in external storage, or null if an exception occurs
     * before the path is set or the file cannot be written.
     */
    public String generatePdf(ArrayList<StockItem> items){
        try {
            pdfDocument = new PdfDocument();
            font = Typeface.createFromAsset(context.getAssets(), "Oswald.ttf");
            // Height 840 matches the page-break limit used by advanceLine and advanceY.
            pageInfo = new PdfDocument.PageInfo.Builder(595,840,1).create();

            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(19);
            rightPaint.setTextAlign(Paint.Align.RIGHT);
            rightPaint.setTypeface(font);

            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(19);
            textPaint.setLetterSpacing(0);
            textPaint.setTypeface(font);

            centerPaint.setColor(Color.BLACK);
            centerPaint.setTextSize(19);
            centerPaint.setTextAlign(Paint.Align.CENTER);
            centerPaint.setTypeface(font);

            page = pdfDocument.startPage(pageInfo);
            canvas = page.getCanvas();
            drawLoadOut(items);
            pdfDocument.finishPage(page);

            // Fixed name in the external storage root, so each run replaces the previous file.
            filePath = Environment.getExternalStorageDirectory().getPath() + "/" + "LOADOUTPICheck" + ".pdf";

            File file = new File(filePath);

            try {

                // In both branches FileOutputStream then creates the file anew before writing.
                if (file.exists()){
                    file.delete();

                } else {
                    file.createNewFile();
                }

                try (FileOutputStream out = new FileOutputStream(file)) {
                    pdfDocument.writeTo(out);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Only a write failure sets the path to null; other exceptions are logged and
                // filePath keeps its current value.
                filePath = null;
            }

        }catch (Exception ex) {
            Logger.logException("printLODetails", ex, LoadOutPdfReport.class.getSimpleName());
        } finally {
            if (pdfDocument != null) {
                try {
                    // Finishes a page left open when drawing threw before it was finished, before
                    // the document is closed.
                    pdfDocument.finishPage(page);
                } catch (RuntimeException ignored) {
                    // The page was already finished.
                }
                pdfDocument.close();
            }
        }
        return filePath;

    }


}
