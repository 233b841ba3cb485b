/*
 * Draws a load request onto 595 by 840 point PDF pages, saves it as LoadRequest.pdf on external
 * storage and returns that path, or null when writing fails. createPdf sets up the document, three
 * paints and the first page. It then draws the header, item rows, totals and signatures, while
 * nextLine and skipLines move the shared yPosition and call newPage at the page height.
 * AppSettings.companyCode picks both the column titles and the row values: "IBFI" gets quantity,
 * price and amount, and every other code gets van stock from DivisionLookup plus the requested
 * quantity.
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
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LoadRequestPdf {
    public Typeface typeface;
    public String title = "STOCK REQUISITION";
    /**
     * Baseline of the next text line in points. It starts at 0 and only moves in steps of 20.
     */
    public float yPosition = 0;
    public Canvas canvas;
    public Paint textPaint = new Paint();
    public Paint centerPaint = new Paint();
    public Paint rightPaint = new Paint();
    public PdfDocument document;
    public PdfDocument.PageInfo pageInfo;
    public PdfDocument.Page page;

    public Context context;
    public String filePath;

    public String createPdf(Context context,
                            ArrayList<StockItem> lines) {
        this.context = context;
        document = new PdfDocument();
        typeface = Typeface.createFromAsset(context.getAssets(), "Oswald.ttf");
        // The 840 height here is the same number the page helpers compare yPosition with, so
        // changing it means changing both.
        pageInfo = new PdfDocument.PageInfo.Builder(595, 840, 1).create();

        rightPaint.setColor(Color.BLACK);
        rightPaint.setTextSize(19);
        // rightPaint is used only at x 590 so the last column ends on one edge. centerPaint
        // centres the title at x 297, about half the 595 width.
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

        page = document.startPage(pageInfo);
        canvas = page.getCanvas();

        String itemCode;
        String itemName;
        String uom;
        double qty;
        double totalQty = 0.0d;

        double totalStockQty = 0.0d;

        double stockQty;

        try {
            // Drawing starts three lines down, at y 60, because yPosition begins at 0.
            skipLines(3);
            String signatureText;
            String qtyText;
            String priceText;
            String amtText;
            float qtyX;

            float priceX;
            // The company check is case-insensitive. A null companyCode would throw here, and the
            // catch would finish the page with nothing drawn on it.
            if (AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
                title = "LOAD REQUEST";
                qtyText = "Qty";
                priceText = "Price";
                amtText = "Amt";
                signatureText = "Supervisor Signature";
                qtyX = 360f;
                priceX = 450f;
            } else {
                // For other companies the three numeric titles become van stock, requested
                // quantity and out load. The rows leave the out-load column blank.
                qtyText = "VAN STOCK";
                priceText = "LOAD REQUEST";
                amtText = "OUT LOAD";
                signatureText = "Warehouse Signature";
                qtyX = 330f;
                priceX = 420f;
            }
            canvas.drawText(title, 297.0f, yPosition, centerPaint);
            nextLine();

            canvas.drawText(TextFormat.repeat("-", 100), 0.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText("Branch : " + AppSettings.branch, 0.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText("Document No : " + DocumentInfo.prefix + "-" + DocumentInfo.number, 0.0f, yPosition, textPaint);
            canvas.drawText("Date: : " + TextFormat.formatDate("dd/MM/yyyy h:mm a"), 300.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText("Route : " + RouteInfo.routeCode + " - " + RouteInfo.routeName, 0.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText("Salesman : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 0.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText(TextFormat.repeat("-", 100), 0.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText("ITEM#", 0.0f, yPosition, textPaint);
            canvas.drawText("DESCRIPTION", 100.0f, yPosition, textPaint);
            canvas.drawText("UOM", 290.0f, yPosition, textPaint);
            canvas.drawText(qtyText, qtyX, yPosition, textPaint);
            canvas.drawText(priceText, priceX, yPosition, textPaint);
            canvas.drawText(amtText, 590.0f, yPosition, rightPaint);
            nextLine();

            canvas.drawText(TextFormat.repeat("-", 100), 0.0f, yPosition, textPaint);
            nextLine();

            for (int i = 0; i < lines.size(); i++) {

                StockItem item = lines.get(i);
                if (!(item.qty > 0.0d)) {
                    continue;
                }
                qty = item.qty;

                // item code
                itemCode = item.code;

                // item name
                itemName = item.name;
                // Names longer than 20 characters keep their first 20. A null name passes through
                // unchanged.
                if ((itemName != null) && (itemName.length() > 20)) {
                    itemName = itemName.substring(0, 20);
                }

                // UOM
                uom = item.uom;

                // Stock is looked up by the item id as text for every printed row in both modes.
                // Only the non-IBFI branch prints it, but both branches add it to totalStockQty.
                stockQty = DivisionLookup.getStockQty(context, String.valueOf(item.id));
                totalQty += qty;
                totalStockQty += stockQty;

                canvas.drawText(itemCode, 0.0f, yPosition, textPaint);
                canvas.drawText(itemName, 100.0f, yPosition, textPaint);
                canvas.drawText(uom, 300.0f, yPosition, textPaint);
                if (AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
                    // Quantities are rounded to whole numbers for display, so 2.5 prints as 3 and
                    // 2.4 as 2. Price and amount keep CurrencySettings.decimalPlaces.
                    canvas.drawText(String.valueOf(Math.round(qty)), 360.0f, yPosition, textPaint);
                    canvas.drawText(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, item.price), 450.0f, yPosition, textPaint);
                    // The amount uses the unrounded quantity: price 1.5 times quantity 2.4 gives
                    // 3.6, even though the quantity column shows 2.
                    canvas.drawText(TextFormat.formatCurrency(CurrencySettings.decimalPlaces, item.price * qty), 590.0f, yPosition, rightPaint);
                } else {
                    canvas.drawText(String.valueOf(Math.round(stockQty)), 360.0f, yPosition, textPaint);
                    canvas.drawText(String.valueOf(Math.round(qty)), 450.0f, yPosition, textPaint);
                }
                nextLine();
            }

            canvas.drawText(TextFormat.repeat("-", 100), 200.0f, yPosition, textPaint);
            nextLine();

            canvas.drawText("Total  QTY", 0.0f, yPosition, textPaint);
            if (AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
                canvas.drawText(String.valueOf(Math.round(totalQty)), 360.0f, yPosition, textPaint);
            } else {
                canvas.drawText(String.valueOf(Math.round(totalStockQty)), 360.0f, yPosition, textPaint);
                canvas.drawText(String.valueOf(Math.round(totalQty)), 450.0f, yPosition, textPaint);
            }

            nextLine();
            canvas.drawText(TextFormat.repeat("-", 100), 200.0f, yPosition, textPaint);
            // Seven blank lines leave room to sign. If that brings y to 840 or beyond, skipLines
            // opens a new page and the signature dashes go at y 20.
            skipLines(7);
            canvas.drawText(TextFormat.repeat("-", 19), 0.0f, yPosition, textPaint);
            canvas.drawText(TextFormat.repeat("-", 19), 360.0f, yPosition, textPaint);
            nextLine();
            canvas.drawText("Salesman Signature", 0.0f, yPosition, textPaint);
            canvas.drawText(signatureText, 360.0f, yPosition, textPaint);

            nextLine();
        } catch (Exception ex) {
            Logger.logException("printLRBody", ex, LoadRequestPdf.class.getSimpleName());
        }
        document.finishPage(page);

        // The path is fixed, so each call replaces the previous file.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/LoadRequest.pdf";
        File file = new File(filePath);

        try {

            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }


            //write the document content
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }

        } catch (IOException e) {
            e.printStackTrace();
            filePath = null;
        }

        //close the document
        document.close();

        // null when writing failed; the stack trace was printed above.
        return filePath;
    }

    /**
     * Closes the current page and opens another with the same page info. Its first line is drawn
     * at y 20, not at the top edge.
     */
    public final void newPage() {
        document.finishPage(page);
        yPosition = 20;
        page = document.startPage(pageInfo);
        canvas = page.getCanvas();
    }

    /**
     * Moves down lines times 20 points and breaks the page once y reaches or passes 840. For
     * example, from y 780, skipLines(3) gives 840 and a new page.
     */
    public final void skipLines(int lines) {
        yPosition += (lines * 20);
        if (yPosition >= 840) {
            newPage();
        }
    }

    /**
     * The equality test is enough here because y starts at 0 or 20 and only grows in steps of 20,
     * so it lands exactly on 840.
     */
    public final void nextLine() {
        yPosition += (1 * 20);
        if (yPosition == 840) {
            newPage();
        }
    }
}
