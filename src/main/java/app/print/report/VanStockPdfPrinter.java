/*
 * Renders the van stock list as an A4-sized PDF (595 by 842 points) and saves it as VanStock.pdf
 * under AppConstants.folderPath. It reads each item's quantity field, splits items into one row
 * per unit of measure through expandByUom when AppSettings.printMode is not 0, and draws up to 40
 * rows per page. yPosition, printedRows and lineNumber are shared by the drawing helpers so rows
 * and serials continue from page to page. The header is drawn on the first page and the signature
 * footer on the last; failures are logged, not thrown.
 */
package app.print.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class VanStockPdfPrinter {
    public Canvas canvas;
    public PdfDocument document;

    /**
     * Serial of the next row, continuous across pages; like printedRows and limitRows it is not
     * reset at the start of generatePdf.
     */
    public int lineNumber=1;
    public Paint textPaint=new Paint();

    /**
     * One line step in points; yPosition is the baseline for the next drawText call.
     */
    public float lineHeight=15;
    public float yPosition=0;
    /**
     * Right-aligned paint for serials and quantities, so the x passed with it marks the right edge
     * of the text.
     */
    public Paint numberPaint=new Paint();

    public float xSerial=40;
    public float xItem=80;
    public float xDescription=170;
    public float xUom=450;
    public float xQty=530;
    public Context context;
    public Typeface regularFont,boldFont;
    /**
     * Index where the next page's printRows call resumes in the row list.
     */
    public int printedRows=0;
    public boolean limitRows=false;
    @TargetApi(19)
    public void generatePdf(Context context,ArrayList<StockItem> itemList) {
        // Stored before drawing so expandByUom can pass it to DocumentInfo.getUomDetails.
        this.context=context;
        try {

            document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9);
            regularFont =Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");
            textPaint.setTypeface(regularFont);
            numberPaint.setColor(Color.BLACK);
            numberPaint.setTextSize(9);
            numberPaint.setTextAlign(Paint.Align.RIGHT);
            numberPaint.setTypeface(regularFont);

            // Every expanded row has a positive quantity, so its size already equals the number of
            // lines to draw; unexpanded items still need countLines to skip zero quantities.
            int totalLines = AppSettings.printMode==0 ? countLines(itemList) : expandByUom(itemList).size();
            int totalPages;
            // Row limiting is on only when more than 40 rows are to be drawn. With 40 or fewer, the
            // single page draws every row.
            if(totalLines>40){
                limitRows=true;
            }
            // Never fewer than one page, so an empty list still prints the header and footer.
            totalPages = Math.max(1, TextFormat.pagesNeeded(totalLines,40));
            int pageNumber = 0;
            do {
                // The baseline returns to the top of each page; later pages skip 5 lines, 75
                // points, in place of the header.
                yPosition = 0;
                pageNumber++;
                PdfDocument.Page page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                if (pageNumber == 1) {
                    printHeader();
                } else {
                    skipLines(5);
                }
                //report body
                if(AppSettings.printMode==0) {
                    //without uom
                    printRows(itemList);
                }else{
                    //expand with uom
                    ArrayList<StockItem> uomItemList = expandByUom(itemList);
                    // The list is rebuilt for each page and printedRows indexes into it, so each
                    // rebuild must give the same entries in the same order.
                    printRows(uomItemList);
                }
                if (pageNumber == totalPages) {
                    printFooter();
                }

                document.finishPage(page);
            } while (pageNumber < totalPages);

            // The output path is the same on every run; an existing file is deleted so it is
            // replaced.
            String targetPdf = AppConstants.folderPath+"/VanStock.pdf";
            File filePath = new File(targetPdf);
            if (filePath.exists()) {
                filePath.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(filePath);
            try {
                document.writeTo(outputStream);
            } finally {
                // Closing in finally releases the file handle even if writeTo throws.
                outputStream.close();
            }
        } catch (Exception e) {
            Logger.logException("printVSDetails", e, getClass().getSimpleName());
        }finally{
            // Runs after success or failure so the document releases its pages.
            document.close();
        }
    }

    /**
     * Splits each item with a positive quantity into per-unit items using
     * DocumentInfo.getUomDetails on its loadQuantityDisplay; unit entries with zero or less are
     * dropped. Each kept entry copies the source's number, code and description and stores the
     * unit quantity in quantity, the field printRows reads.
     */
    public final ArrayList<StockItem> expandByUom (ArrayList<StockItem> itemDetails){
        ArrayList<StockItem> uomItemList = new ArrayList<>();
        try {
            StockItem itemData = null;
            StockItem uomItemData = null;
            double stockQuantity;
            String loadQuantityDisplay=null;
            for (int i = 0; i < itemDetails.size(); i++) {
                itemData = itemDetails.get(i);
                if (itemData.quantity > 0) {
                    loadQuantityDisplay=itemData.loadQuantityDisplay;
                    ArrayList<StockItem> itemList = DocumentInfo.getUomDetails(context,loadQuantityDisplay,itemData);
                    for (int j = 0; j < itemList.size(); j++){
                        uomItemData = itemList.get(j);
                        stockQuantity = uomItemData.quantity;
                        if (stockQuantity > 0) {
                            StockItem uomItem = new StockItem();
                            uomItem.itemNumber=itemData.itemNumber;
                            uomItem.itemCode=itemData.itemCode;
                            uomItem.description=itemData.description;
                            uomItem.uom=uomItemData.uom;
                            uomItem.quantity=stockQuantity;
                            uomItemList.add(uomItem);
                        }
                    }
                }
            }

        }catch (Exception e){
            // With the catch outside the loop, one failing item ends the expansion and only the
            // items added before it are returned.
            Logger.logException("getRequestDetailsUOM", e, VanStockPdfPrinter.class.getSimpleName());
        }
        return uomItemList;
    }
    /**
     * Counts source items with positive quantity; the page count is taken from this figure when
     * printing without units.
     */
    public final int countLines(ArrayList<StockItem> itemDetails){
        int count=0;
        try{
            for(int i=0;i<itemDetails.size();i++){
                StockItem itemData = itemDetails.get(i);
                double quantity = itemData.quantity;
                if (quantity > 0) {
                    count=count+1;
                }
            }
        }catch (Exception e){
            // On failure the count reached so far is returned.
            Logger.logException("getTotalLinesCount", e, VanStockPdfPrinter.class.getSimpleName());
        }
        return count;
    }

    /**
     * Draws the next run of rows at yPosition, passing over entries whose quantity is zero or less
     * without using a serial number.
     */
    public final void printRows(ArrayList<StockItem> uomItemList){
        try {
            int rows=0;
            int i;
            // Starts at printedRows, which persists across pages, so each page resumes where the
            // last one stopped. rows counts only entries with positive quantity, so a page draws
            // at most 40 lines.
            for ( i = printedRows; i < uomItemList.size(); i++) {
                // The count rises before the limit check, so on the 41st positive entry the loop
                // breaks before printedRows passes it, and that entry opens the next page. With 95
                // positive rows, successive calls draw serials 1 to 40, 41 to 80 and 81 to 95.
                if (uomItemList.get(i).quantity > 0) {
                    rows++;
                }
                if(limitRows){
                    if(rows>40){
                        break;
                    }
                }
                printedRows++;
                StockItem itemData = uomItemList.get(i);
                double quantity = itemData.quantity;
                if (quantity > 0) {
                    String itemCode = itemData.itemCode;
                    String description = itemData.description;
                    String uom = itemData.uom;
                    // Descriptions longer than 45 characters are cut to their first 45 before
                    // drawing.
                    if(description.length()>45){
                        description = description.substring(0,45);
                    }
                    canvas.drawText(String.valueOf(lineNumber),xSerial+10,yPosition,numberPaint);
                    canvas.drawText(itemCode,xItem,yPosition,textPaint);
                    canvas.drawText(description, xDescription,yPosition,textPaint);
                    canvas.drawText(uom,xUom,yPosition,textPaint);
                    // The quantity is scaled and rounded with CurrencySettings.decimalPlaces and
                    // drawn right-aligned to end at x 550.
                    canvas.drawText(String.valueOf(TextFormat.roundValue(TextFormat.scaleValue(quantity, CurrencySettings.decimalPlaces))), xQty+20, yPosition, numberPaint);
                    newLine();//goes to next line
                    lineNumber = lineNumber + 1;//increases the lineNumber
                }
            }
        }catch (Exception e) {
            Logger.logException("printLRBody", e, VanStockPdfPrinter.class.getSimpleName());
        }
    }
    /**
     * Draws the first-page header: bold title at y 60, then the print date at 90, route at 105,
     * salesman at 120 and van at 135, and bold headings at 165, leaving yPosition at 180 for the
     * first row. Labels end at x 110 and values begin at x 120.
     */
    public final void printHeader(){
        try {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String formattedDate = df.format(c.getTime());
             textPaint.setTypeface(boldFont);
            skipLines(4);
            canvas.drawText("Van Stock Report",297,yPosition,textPaint);
            skipLines(2);
            textPaint.setTypeface(regularFont);
            //adds print date
            canvas.drawText("Print Date: ",110,yPosition,numberPaint);
            canvas.drawText(formattedDate,120,yPosition,textPaint);
            newLine();
            //adds route name
            canvas.drawText("Route: ",110,yPosition,numberPaint);
            canvas.drawText(RouteInfo.routeCode +" - "+RouteInfo.routeName,120,yPosition,textPaint);
            newLine();
            //adds salesman name
            canvas.drawText("Salesman: ",110,yPosition,numberPaint);
            canvas.drawText(SalesmanInfo.salesmanCode +" - "+ SalesmanInfo.getName(),120,yPosition,textPaint);
            newLine();
            //add van code and van name
            canvas.drawText("Van Code: ",110,yPosition,numberPaint);
            canvas.drawText(VanInfo.vanCode +" - "+VanInfo.vanName,120,yPosition,textPaint);
            skipLines(2);
            textPaint.setTypeface(boldFont);

            canvas.drawText("S.No",xSerial,yPosition,textPaint);
            canvas.drawText("Item",xItem,yPosition,textPaint);
            canvas.drawText("Description",xDescription,yPosition,textPaint);
            canvas.drawText("UOM",xUom,yPosition,textPaint);
            // The Qty heading starts 5 points right of xQty, while quantities end at xQty+20
            // because they are right-aligned.
            canvas.drawText("Qty",xQty+5,yPosition,textPaint);
            newLine();
            // Restores the regular face, since rows are drawn with the same textPaint.
            textPaint.setTypeface(regularFont);
        }catch(Exception e){
            Logger.logException("printHeader", e, VanStockPdfPrinter.class.getSimpleName());
        }
    }

    public final void newLine(){
        yPosition=yPosition+lineHeight;
    }

    public final void skipLines(int lines){
        yPosition=yPosition+(lines*lineHeight);
    }

    /**
     * Leaves two blank lines after the last row, draws the salesman signature line, then three
     * lines further down the supervisor line, both starting at x 40.
     */
    public final void printFooter(){
        try {
            skipLines(2);
            canvas.drawText("SalesMan: "+ TextFormat.repeat("_",25),xSerial,yPosition,textPaint);
            skipLines(3);
            canvas.drawText("Supervisor: "+ TextFormat.repeat("_",25),xSerial,yPosition,textPaint);
        }catch (Exception e){
            Logger.logException("printFooter", e, VanStockPdfPrinter.class.getSimpleName());
        }
    }

}
