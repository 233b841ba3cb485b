/*
 * Renders a stock list as an A4-sized PDF with Android's PdfDocument and saves it as EndStock.pdf
 * under TextFormat.exportPath. printEndStock sets up the paints and fonts and decides whether rows
 * come straight from the given items or from the per-unit expansion in getRequestDetailsUoM. It
 * then loops over pages: page one gets printHeader, each page draws rows through printItems, and
 * the last page gets printFooter. The fields canvas, yPos, rowCount, longReport and totalQty are
 * state that these methods share and advance, so they only work inside printEndStock's page loop.
 */
package app.print.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.sales.core.data.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;
import app.document.DocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class EndStockPdfReport2 {

    /**
     * Set by printEndStock; getRequestDetailsUoM passes it to DocumentInfo.getUomDetails, so it
     * must be set before that runs.
     */
    public Context context;
    public PdfDocument pdfDocument;
    /**
     * Canvas of the page currently open; replaced at the start of every page.
     */
    public Canvas canvas;

    public Typeface regularFont;
    public Typeface boldFont;

    public Paint textPaint = new Paint();
    public float lineHeight = 15;
    /**
     * Baseline of the next text line, in points from the page top; reset to 0 per page and moved
     * in steps of lineHeight.
     */
    public float yPos = 0;

    /**
     * Right-aligned paint: header labels end at x=80 and row quantities end at x=520.
     */
    public Paint rightPaint = new Paint();

    public float colItemX = 20;
    public float colDescX = 100;
    public float colUomX = 400;
    public float colQtyX = 500;

    /**
     * Index of the next row to draw; it persists across pages so each page resumes where the
     * previous one stopped.
     */
    public int rowCount = 0;
    /**
     * When true, printItems stops after 40 rows per call; when false, it draws every remaining row
     * in one call.
     */
    public boolean longReport = false;

    /**
     * Three fixed decimals, e.g. 2.5 prints as "2.500".
     */
    public DecimalFormat quantityFormat = new DecimalFormat("0.000");

    /**
     * Running sum of the quantity of every row drawn on any page, printed by printFooter.
     */
    public double totalQty = 0;

    /**
     * Expands every item with a positive quantity into one row per unit of measure that has a
     * positive quantity. Each row copies id, code and description from its parent item. If the
     * unit lookup throws for an item, that item is kept as given; if anything else throws, the
     * rows gathered up to that point are still returned.
     */
    public final ArrayList getRequestDetailsUoM(ArrayList<StockItem> stockItemArray) {

        ArrayList<StockItem> stockItemArrayList = new ArrayList<>();

        try {

            for (StockItem item : stockItemArray) {

                if (item.quantity > 0) {

                    ArrayList<StockItem> stockItems;
                    try {
                        stockItems = DocumentInfo.getUomDetails(context, item.detailKey, item);
                    } catch (Exception ex) {
                        Logger.logException("getRequestDetailsUOM", ex, EndStockPdfReport2.class.getSimpleName());
                        stockItemArrayList.add(item);
                        continue;
                    }
                    for (StockItem uomStockItem : stockItems) {
                        if (uomStockItem.quantity > 0) {
                            // Only id, code, description, uom and quantity are set on the new row;
                            // its other fields keep StockItem's defaults.
                            StockItem stockItem = new StockItem();
                            stockItem.id = item.id;
                            stockItem.code = item.code;
                            stockItem.description = item.description;
                            stockItem.uom = uomStockItem.uom;
                            stockItem.quantity = uomStockItem.quantity;
                            stockItemArrayList.add(stockItem);
                        }

                    }

                }
            }
        } catch (Exception ex) {
            Logger.logException("getRequestDetailsUOM", ex, EndStockPdfReport2.class.getSimpleName());
        }

        return stockItemArrayList;
    }

    /**
     * Counts items with quantity above zero; on any exception the count reached so far is logged
     * and returned. Rows from getRequestDetailsUoM all have quantity above zero, so for them the
     * count equals the list size.
     */
    public final int countLines(ArrayList<StockItem> items) {

        int count = 0;

        try {

            for (int i = 0; i < items.size(); i++) {
                StockItem item = items.get(i);
                if (item.quantity > 0) {
                    count++;
                }
            }
        } catch (Exception ex) {
            Logger.logException("getTotalLinesCount", ex, EndStockPdfReport2.class.getSimpleName());
        }

        return count;
    }

    /**
     * Example with longReport and 95 rows: the first call draws indexes 0–39; at i=40 itemCount
     * becomes 41 and the loop breaks before rowCount moves, so the second call starts at 40 and
     * the third draws 80–94. Rows with zero quantity are drawn too.
     */
    public final void printItems(ArrayList<StockItem> items) {

        int itemCount = 0;

        for (int i = rowCount; i < items.size(); i++) {

            itemCount++;

            if (longReport && itemCount > 40)
                break;

            rowCount++;

            StockItem item = items.get(i);
            String code = item.code;
            String uom = item.uom;
            String desc = item.description;
            double qty = item.quantity;

            // Summed here rather than in the footer so the total covers every page, not only the
            // last.
            totalQty += qty;

            // Descriptions are cut to 46 characters so they stay left of the UOM column at x=400.
            if (desc.length() > 46)
                desc = desc.substring(0, 46);

            canvas.drawText(code, colItemX, yPos, textPaint);
            canvas.drawText(desc, colDescX, yPos, textPaint);
            canvas.drawText(uom, colUomX, yPos, textPaint);
            // Right-aligned to x=520, so decimals line up under the Qty heading that starts at
            // 500.
            canvas.drawText(quantityFormat.format(qty), colQtyX + 20, yPos, rightPaint);

            advanceLine();
        }
    }

    /**
     * Starting from yPos=0, the title lands at 75, print date at 105, route 120, van 135, salesman
     * 150 and the column headings at 180, leaving yPos at 195 for the first row; an exception is
     * logged and the rest of the header is skipped.
     */
    public final void printHeader() {
        try {
            // Only textPaint switches to bold; it is set back to regular at the end so the rows
            // draw in the regular face.
            textPaint.setTypeface(boldFont);
            advanceLines(5);
            canvas.drawText("END STOCK REPORT", 297, yPos, textPaint);

            textPaint.setTypeface(regularFont);
            advanceLines(2);
            canvas.drawText("Print Date: ", 80, yPos, rightPaint);
            canvas.drawText(TextFormat.currentDateTime("dd/MM/yyyy HH:mm:ss"), 90, yPos, textPaint);

            advanceLine();
            canvas.drawText("Route: ", 80, yPos, rightPaint);
            canvas.drawText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 90, yPos, textPaint);

            advanceLine();
            canvas.drawText("Van Code: ", 80, yPos, rightPaint);
            canvas.drawText(VanInfo.vanCode + " - " + VanInfo.vanName, 90, yPos, textPaint);

            advanceLine();
            canvas.drawText("Salesman: ", 80, yPos, rightPaint);
            canvas.drawText(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 90, yPos, textPaint);

            advanceLines(2);
            textPaint.setTypeface(boldFont);
            canvas.drawText("Item", colItemX, yPos, textPaint);
            canvas.drawText("Description", colDescX, yPos, textPaint);
            canvas.drawText("UOM", colUomX, yPos, textPaint);
            canvas.drawText("Qty", colQtyX, yPos, textPaint);

            advanceLine();
            textPaint.setTypeface(regularFont);
        } catch (Exception ex) {
            Logger.logException("printHeader", ex, EndStockPdfReport2.class.getSimpleName());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void printEndStock(Context context, ArrayList<StockItem> items) {

        this.context = context;
        try {

            pdfDocument = new PdfDocument();

            // 595 by 842 points is A4; the same PageInfo, with page number 1, is reused for every
            // page.
            PdfDocument.PageInfo pageInfo =
                    new PdfDocument.PageInfo.Builder(595, 842, 1).create();

            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9);
            regularFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");
            textPaint.setTypeface(regularFont);

            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(9);
            rightPaint.setTextAlign(Paint.Align.RIGHT);
            rightPaint.setTypeface(regularFont);

            int pageNo = 1;
            // Rows to print: the raw items when uomExpansionMode is 0, otherwise the expanded
            // per-unit rows.
            int lines = AppSettings.uomExpansionMode == 0
                    ? items.size()
                    : countLines(getRequestDetailsUoM(items));

            // Reports of more than 40 lines print 40 rows per page
            if (lines > 40)
                longReport = true;

            // At least one page, so an empty list still produces a page with the header and
            // footer.
            int pages = Math.max(1, TextFormat.pageCount(lines, 40));

            do {

                yPos = 0;

                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();

                if (pageNo == 1)
                    printHeader();
                else
                    advanceLines(5);

                if (AppSettings.uomExpansionMode == 0)
                    printItems(items);
                else {
                    // The expanded list is rebuilt on every page while rowCount indexes into it,
                    // so pages continue correctly only if getRequestDetailsUoM returns the same
                    // rows in the same order each time.
                    ArrayList<StockItem> stockArrayList = getRequestDetailsUoM(items);
                    printItems(stockArrayList);
                }

                // The footer is drawn only after the last page's rows, when totalQty is complete.
                if (pageNo == pages)
                    printFooter();

                pdfDocument.finishPage(page);
                pageNo++;

            } while (pageNo <= pages);


            // Try-with-resources closes the stream before the finally block closes the document;
            // only IOException is caught, and other exceptions leave the method after that close.
            try (FileOutputStream out = new FileOutputStream(TextFormat.exportPath("EndStock.pdf"))) {
                pdfDocument.writeTo(out);
            }

        } catch (IOException ex) {
            Logger.logException("printEndStock", ex, getClass().getSimpleName());
        } finally {
            pdfDocument.close();
        }
    }

    public final void advanceLine() {
        yPos += lineHeight;
    }

    public final void advanceLines(int count) {
        yPos += count * lineHeight;
    }

    /**
     * Draws the total one line below the last row, then the salesman and supervisor labels two
     * lines apart; an exception is logged and stops the rest.
     */
    public final void printFooter() {

        try {
            advanceLine();
            canvas.drawText("Total Qty", colUomX, yPos, textPaint);
            // The total is left-aligned from x=500, unlike the row quantities, which are
            // right-aligned to 520.
            canvas.drawText(quantityFormat.format(totalQty), colQtyX, yPos, textPaint);

            advanceLines(2);
            canvas.drawText("SalesMan:", colItemX, yPos, textPaint);

            advanceLines(2);
            canvas.drawText("Supervisor:", colItemX, yPos, textPaint);

        } catch (Exception ex) {
            Logger.logException("printFooter", ex, EndStockPdfReport2.class.getSimpleName());
        }
    }
}
