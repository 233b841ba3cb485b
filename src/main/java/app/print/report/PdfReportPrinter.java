/*
 * Draws a load request onto an Android PdfDocument canvas, keeping the vertical pen position in
 * yPosition and moving it down by multiples of lineHeight. A caller sets context, canvas, the
 * fonts and the paints, then calls printHeader, printBody and printFooter on the same instance, so
 * each section continues below the last. splitByUom can first expand request lines into one row
 * per unit of measure, and countLines counts the rows that would be drawn. printBody keeps
 * itemIndex and itemNumber between calls, so with limited set a long list can be drawn over
 * several calls, 40 rows at a time.
 */
package app.print.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PdfReportPrinter {
    public Context context;
    public PdfDocument document;
    public Canvas canvas;
    public Typeface normalFont;
    public Typeface boldFont;
    /**
     * Serial number shown in the S.No column; it rises only for drawn rows and printBody never
     * resets it.
     */
    public int itemNumber = 1;
    public Paint textPaint = new Paint();
    /**
     * Vertical step in canvas units; every advance of yPosition in this class is a multiple of it.
     */
    public float lineHeight = 15;
    public float yPosition = 0;
    public Paint labelPaint = new Paint();
    /**
     * Horizontal start positions of the table columns, shared by the header titles and the item
     * rows.
     */
    public float colSerialX = 40;
    public float colItemX = 80;
    public float colDescriptionX = 170;
    public float colUomX = 450;
    public float colQtyX = 530;
    /**
     * Position in the list where the next printBody call resumes; it moves past every row visited,
     * whether drawn or not.
     */
    public int itemIndex = 0;
    public boolean limited = false;

    /**
     * Each input item with a positive quantity is looked up through DocumentInfo.getRequestDetails
     * by its batch. Every returned row with a positive quantity becomes a new item with the
     * parent's id, code and description and the row's own uom and quantity. On an exception the
     * rows gathered so far are returned.
     */
    public ArrayList splitByUom(ArrayList<StockItem> resultantItems) {
        ArrayList<StockItem> expandedItems = new ArrayList<>();
        try {
            for (StockItem item : resultantItems) {
                if (item.quantity > 0) {
                    ArrayList<StockItem> uomItems = DocumentInfo.getRequestDetails(context, item.batch, item);
                    for (StockItem uomItem : uomItems) {
                        if (uomItem.quantity > 0) {
                            StockItem newItem = new StockItem();
                            newItem.id = item.id;
                            newItem.itemCode = item.itemCode;
                            newItem.description = item.description;
                            newItem.uom = uomItem.uom;
                            newItem.quantity = uomItem.quantity;
                            expandedItems.add(newItem);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("getRequestDetailsUOM", ex, PdfReportPrinter.class.getSimpleName());
        }
        return expandedItems;
    }

    /**
     * Uses the same positive-quantity test printBody uses to draw a row; a failure while counting,
     * such as a null list, is logged and the count reached so far is returned.
     */
    public int countLines(ArrayList<StockItem> lines) {
        int totalItems = 0;
        try {
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).quantity > 0) {
                    totalItems++;
                }
            }
        } catch (Exception ex) {
            Logger.logException("getTotalLinesCount", ex, PdfReportPrinter.class.getSimpleName());
        }
        return totalItems;
    }

    public void printHeader() {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String printDate = sdf.format(cal.getTime());
            textPaint.setTypeface(boldFont);
            // Starting from yPosition 0, the four-line skip puts the title at 60 and the document
            // line two lines lower at 90.
            skipLines(4);
            canvas.drawText("LOAD REQUEST", 297, yPosition, textPaint);
            skipLines(2);
            textPaint.setTypeface(normalFont);

            canvas.drawText("Document: ", 110, yPosition, labelPaint);
            canvas.drawText(DocumentInfo.prefix + "-" + DocumentInfo.number, 120, yPosition, textPaint);
            nextLine();
            canvas.drawText("Print Date: ", 110, yPosition, labelPaint);
            canvas.drawText(printDate, 120, yPosition, textPaint);
            nextLine();
            canvas.drawText("Route: ", 110, yPosition, labelPaint);
            canvas.drawText(RouteInfo.routeCode + " - " + RouteInfo.routeName, 120, yPosition, textPaint);
            nextLine();
            canvas.drawText("Salesman: ", 110, yPosition, labelPaint);
            canvas.drawText(SalesmanInfo.salesmanName + " - " + SalesmanInfo.getDescription(), 120, yPosition, textPaint);
            nextLine();
            canvas.drawText("Van Code: ", 110, yPosition, labelPaint);
            canvas.drawText(VanInfo.vanCode + " - " + VanInfo.vanName, 120, yPosition, textPaint);
            // Three lines of space separate the van line from the column headings.
            skipLines(3);
            textPaint.setTypeface(boldFont);
            canvas.drawText("S.No", colSerialX, yPosition, textPaint);
            canvas.drawText("Item", colItemX, yPosition, textPaint);
            canvas.drawText("Description", colDescriptionX, yPosition, textPaint);
            canvas.drawText("UOM", colUomX, yPosition, textPaint);
            canvas.drawText("Qty", colQtyX + 5, yPosition, textPaint);
            nextLine();
            textPaint.setTypeface(normalFont);
        } catch (Exception ex) {
            Logger.logException("printHeader", ex, PdfReportPrinter.class.getSimpleName());
        }
    }

    public String printBody(ArrayList<StockItem> lines) {
        try {
            int itemCount = 0;
            // A positive-quantity row is counted before the limit test, so the 41st such row stops
            // the loop before itemIndex moves past it, and the next call begins on that row. Rows
            // of zero quantity advance itemIndex without being drawn.
            for (int i = itemIndex; i < lines.size(); i++) {
                // Only rows with quantity count toward the 40.
                if (lines.get(i).quantity > 0) itemCount++;
                // When limited, at most 40 lines are printed per call
                if (limited && itemCount > 40) {
                    return "";
                }
                itemIndex++;
                StockItem item = lines.get(i);
                if (item.quantity > 0) {
                    String itemCode = item.itemCode;
                    String description = item.description;
                    String uom = item.uom;
                    double quantity = item.quantity;
                    // Descriptions longer than 45 characters are cut to their first 45; shorter
                    // ones are drawn unchanged.
                    if (description.length()>45) {
                        description = description.substring(0, 45);
                    }
                    canvas.drawText(String.valueOf(itemNumber), colSerialX + 10, yPosition, labelPaint);
                    canvas.drawText(itemCode, colItemX, yPosition, textPaint);
                    canvas.drawText(description, colDescriptionX, yPosition, textPaint);
                    canvas.drawText(uom, colUomX, yPosition, textPaint);
                    // The quantity passes through TextFormat.roundAmount and parseAmount at
                    // CurrencySettings.decimalPlaces before being drawn 20 units into the quantity
                    // column.
                    canvas.drawText(String.valueOf(TextFormat.parseAmount(TextFormat.roundAmount(quantity, CurrencySettings.decimalPlaces))), colQtyX + 20, yPosition, labelPaint);
                    nextLine();
                    itemNumber++;
                }
            }
        } catch (Exception ex) {
            Logger.logException("printLRBody", ex, PdfReportPrinter.class.getSimpleName());
            // Every path returns an empty string; how far the list was drawn is read from
            // itemIndex.
            return "";
        }
        return "";
    }

    public void nextLine() {
        yPosition += lineHeight;
    }

    public void skipLines(int v) {
        yPosition += v * lineHeight;
    }

    public void printFooter() {
        try {
            // The signature lines sit two lines below the last item row, with three lines between
            // them, and both start at the serial column.
            skipLines(2);
            canvas.drawText("SalesMan: " + TextFormat.repeat("_", 25), colSerialX, yPosition, textPaint);
            skipLines(3);
            canvas.drawText("Supervisor: " + TextFormat.repeat("_", 25), colSerialX, yPosition, textPaint);
        } catch (Exception ex) {
            Logger.logException("printFooter", ex, PdfReportPrinter.class.getSimpleName());
        }
    }
}
