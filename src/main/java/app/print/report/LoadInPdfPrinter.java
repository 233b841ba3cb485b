/*
 * Draws a load-in report as a PDF from stock items and writes it to external storage. createPdf
 * sets up the document, three paints sharing one asset typeface and the first page, then calls
 * drawReport. drawReport writes the header, one line per item with its PI and regular quantities,
 * their totals, and up to three signature images. It shares yPosition, canvas and page with
 * nextLine, advance and newPage, which finish the current page and start another once the vertical
 * position reaches the 840-point page height. The signature image paths come from DivisionLookup,
 * keyed by the value getDetailKey reads from the database.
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

import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;
import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LoadInPdfPrinter {
    public PdfDocument document;
    public PdfDocument.PageInfo pageInfo;
    public PdfDocument.Page page;
    public Canvas canvas;
    public Paint textPaint, centerPaint, rightPaint;
    /**
     * Baseline y of the next line. It starts at 0, moves only in steps of 20, and newPage resets
     * it to 20.
     */
    public float yPosition;
    public String filePath;
    public Context context;
    public Typeface typeface;
    public XnappPreSalesMain main;
    /**
     * Filled only when the lookup in drawReport returns a row, so on a reused instance they keep
     * the previous report's paths if no row is found.
     */
    public String checkerSignUrl="", gatekeeperSignUrl="", salesmanSignUrl="";
    /**
     * drawReport resets this to 0, so each report totals only its own PI quantities. totalqty is
     * local and restarts each time.
     */
    public double totalPiQty=0;

    /**
     * The application context must be XnappPreSalesMain or the cast throws; main supplies the
     * dbHelper used by getDetailKey.
     */
    public LoadInPdfPrinter(Context context){
        this.textPaint = new Paint();
        this.centerPaint = new Paint();
        this.rightPaint = new Paint();
        this.yPosition = 0;
        this.main = (XnappPreSalesMain)context.getApplicationContext();
        this.context = context;
    }

    /**
     * Returns the file path. If an exception happens before the path is set, this returns whatever
     * filePath held, which is null on a new instance. An IOException while writing prints a stack
     * trace and returns null.
     */
    public String createPdf(ArrayList<StockItem> source){
        try {
            this.document = new PdfDocument();
            // The typeface asset is loaded on every call; if it cannot be loaded, the outer catch
            // handles the failure and no file is written.
            typeface = Typeface.createFromAsset(this.context.getAssets(),"Oswald.ttf");

            // Create a page description
            this.pageInfo = new PdfDocument.PageInfo.Builder(595, 840, 1).create();

            //paint
            this.rightPaint.setColor(Color.BLACK); // Text color
            this.rightPaint.setTextSize(19); // Text size
            this.rightPaint.setTextAlign(Paint.Align.RIGHT); // Text alignment
            this.rightPaint.setTypeface(typeface);

            this.textPaint.setColor(Color.BLACK); // Text color
            this.textPaint.setTextSize(19); // Text size
            this.textPaint.setLetterSpacing(0);
            this.textPaint.setTypeface(typeface);

            this.centerPaint.setColor(Color.BLACK); // Text color
            this.centerPaint.setTextSize(19); // Text size
            this.centerPaint.setTextAlign(Paint.Align.CENTER); // Text alignment
            this.centerPaint.setTypeface(typeface);

            // The first page must exist before drawReport, because drawReport draws straight onto
            // the canvas field.
            this.page = this.document.startPage(pageInfo);
            canvas = this.page.getCanvas();

            //draw report
            this.drawReport(source);

            // Finish the page
            this.document.finishPage(this.page);

            // Every call targets the same fixed file in the external storage root.
            filePath = Environment.getExternalStorageDirectory().getPath();
            filePath = filePath + "/LoadInPiCheck.pdf";

            File file = new File(filePath);
            try {
                // An existing file is removed first so the stream below starts from an empty file.
                if(file.exists()) file.delete();
                else file.createNewFile();

                // The stream is closed even if writeTo throws; an IOException then nulls filePath,
                // so callers get null.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    this.document.writeTo(out);
                }
            } catch(IOException e) {
                e.printStackTrace();
                filePath = null;
            }

            // close the document
            this.document.close();
        } catch (Exception e) {
            Logger.logException("printLoadInDetails", e, LoadInPdfPrinter.class.getSimpleName());
            if (this.document != null) {
                try {
                    // The page may already be finished or never started here, so any exception is
                    // ignored and close still runs.
                    this.document.finishPage(this.page);
                } catch (Exception ignored) {
                }
                try {
                    this.document.close();
                } catch (Exception ignored) {
                }
            }
        }

        return this.filePath;
    }

    /**
     * Replaces canvas with the new page's canvas, so all drawing afterwards must go through the
     * field rather than a saved reference.
     */
    public final void newPage(){
        this.document.finishPage(this.page);
        this.yPosition = 20;
        this.page = this.document.startPage(pageInfo);
        canvas = this.page.getCanvas();
    }

    /**
     * Equality works because every move in this class is a multiple of 20; for example 820 becomes
     * 840, and a new page starts at 20.
     */
    public final void nextLine(){
        this.yPosition += 20;
        if(this.yPosition == 840){ this.newPage(); }
    }

    /**
     * Uses >= so a jump past the bottom also breaks the page. For example y 800 plus advance(3)
     * gives 860, and drawing resumes at 20 on the next page.
     */
    public final void advance(int lines){
        lines = lines * 20;
        this.yPosition += lines;
        if(this.yPosition >= 840){ this.newPage(); }
    }

    /**
     * Runs a stored query through dbHelper and casts the scalar to int; any failure is logged and
     * 0 is returned.
     */
    public final int getDetailKey(){
        int output = 0;

        try{
            String query = main.dbHelper.getStoredQuery("clsInventoryTransactionControl_GetDetailKey");
            output = (int)main.dbHelper.executeScalar(query);
        }catch(Exception e){
            Logger.logException("getDetailKey", e, LoadInPdfPrinter.class.getSimpleName());
            output = 0;
        }

        return output;
    }

    /**
     * Requires the document, page and canvas set up by createPdf. It totals PI quantities into the
     * field and regular quantities locally.
     */
    public final void drawReport(ArrayList<StockItem> source){
        // On the first page this moves y from 0 to 60 before the title is drawn.
        this.advance(3); //spacer
        int i=0, icount=0;
        double totalqty=0;
        this.totalPiQty = 0;
        // Prints the next document number rather than the stored one, for example stored 41 prints
        // as 42.
        int docnumber = DocumentInfo.documentNumber + 1;
        String docprefix = DocumentInfo.documentPrefix;

        //header1
        canvas.drawText("LOAD IN REPORT", 10, this.yPosition, textPaint);
        this.nextLine();
        canvas.drawText(TextFormat.repeat("-", 28), 10, this.yPosition, textPaint);
        this.nextLine();
        canvas.drawText("Document : " + docprefix + "-" + docnumber, 10, this.yPosition, textPaint);
        this.nextLine();
        canvas.drawText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a"), 10, this.yPosition, textPaint);
        this.nextLine();
        canvas.drawText("Salesman : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 10, this.yPosition, textPaint);
        this.nextLine();
        canvas.drawText("Route : " + RouteInfo.routeCode + " - " + RouteInfo.routeName, 10, this.yPosition, textPaint);

        //header2
        this.advance(2);
        canvas.drawText("ITEM", 10, this.yPosition, textPaint);
        canvas.drawText("DESCRIPTION", 100, this.yPosition, textPaint);
        canvas.drawText("PIQTY", 440, this.yPosition, textPaint);
        // QTY uses the right-aligned paint at x 590, so its right edge lines up with the
        // quantities drawn below it.
        canvas.drawText("QTY", 590, this.yPosition, rightPaint);

        //header line
        this.nextLine(); canvas.drawText(TextFormat.repeat("-", 100), 10, this.yPosition, textPaint);

        //line item
        this.nextLine();
        icount = source.size();
        for(i=0; i<icount; ++i){
            double piqty=0, qty=0;
            String itemcode="", description="";

            StockItem item = source.get(i);
            itemcode = item.itemCode;
            description = item.description;
            piqty = item.piQty;
            qty = item.qty;
            // Regular quantities come from item.qty and PI quantities from item.piQty, two
            // separate fields.
            totalqty += qty;
            this.totalPiQty += piqty;

            canvas.drawText(itemcode, 10, this.yPosition, textPaint);
            canvas.drawText(description, 100, this.yPosition, textPaint);
            canvas.drawText(TextFormat.formatAmount(piqty), 440, this.yPosition, textPaint);
            canvas.drawText(TextFormat.formatAmount(qty), 590, this.yPosition, rightPaint);

            this.nextLine();
        }

        canvas.drawText(TextFormat.repeat("-", 50), 350, this.yPosition, textPaint);
        this.nextLine();
        canvas.drawText("Total :", 350, this.yPosition, textPaint);
        canvas.drawText(TextFormat.formatAmount(this.totalPiQty), 440, this.yPosition, textPaint);
        canvas.drawText(TextFormat.formatAmount(totalqty), 590, this.yPosition, rightPaint);
        this.nextLine();
        canvas.drawText(TextFormat.repeat("=", 50), 350, this.yPosition, textPaint);

        this.advance(2);

        //get image url
        Cursor c = null;
        try{
            // When several rows come back, the loop keeps the values of the last row.
            c = DivisionLookup.query(this.context, this.getDetailKey());
            if(c != null) {
                if (c.moveToFirst()) {
                    do {
                        this.checkerSignUrl = c.getString(c.getColumnIndex("CheckerSignOnURL"));
                        this.gatekeeperSignUrl = c.getString(c.getColumnIndex("GatekeeperSignOnURL"));
                        this.salesmanSignUrl = c.getString(c.getColumnIndex("SalesmanSignOnURL"));
                    } while (c.moveToNext());
                }
            }
        }catch(Exception ex){
            Logger.logException("getImageURL", ex, this.getClass().getSimpleName());
        }finally{
            // Closing in finally releases the cursor even when reading a column throws.
            if(c != null) c.close();
        }

        //div sign
        if((this.yPosition + 120) >= 840){ this.newPage(); }

        // The label is drawn whenever the path is non-blank, but the image only when that file
        // exists.
        if(this.checkerSignUrl != null && this.checkerSignUrl.length() > 0 && !this.checkerSignUrl.trim().equals("")){
            canvas.drawText("Checker", 10, this.yPosition, textPaint);
            if (new File(this.checkerSignUrl).exists()) {
                Paint mPaint = new Paint();
                Bitmap bitmap = TextFormat.loadScaledBitmap(this.checkerSignUrl, 90, 90);
                // The checker image sits at x 20 while its label is at 10; the other two images
                // share their labels' x.
                canvas.drawBitmap(bitmap, 20, this.yPosition+40, mPaint);
            }
        }

        //div sign
        if(this.gatekeeperSignUrl != null && this.gatekeeperSignUrl.length() > 0 && !this.gatekeeperSignUrl.trim().equals("")){
            canvas.drawText("Gate keeper", 260, this.yPosition, textPaint);
            if (new File(this.gatekeeperSignUrl).exists()) {
                Paint mPaint = new Paint();
                Bitmap bitmap = TextFormat.loadScaledBitmap(this.gatekeeperSignUrl, 90, 90);
                canvas.drawBitmap(bitmap, 260, this.yPosition+40, mPaint);
            }
        }

        //div sign
        if(this.salesmanSignUrl != null && this.salesmanSignUrl.length() > 0 && !this.salesmanSignUrl.trim().equals("")){
            canvas.drawText("Salesman", 470, this.yPosition, textPaint);
            if (new File(this.salesmanSignUrl).exists()) {
                Paint mPaint = new Paint();
                Bitmap bitmap = TextFormat.loadScaledBitmap(this.salesmanSignUrl, 90, 90);
                canvas.drawBitmap(bitmap, 470, this.yPosition+40, mPaint);
            }
        }

        // Moves past the signature row; the images extend below yPosition, so this spacing does
        // not cover their full height.
        this.advance(2);
    }
}
