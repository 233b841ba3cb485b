/*
 * Renders a load sheet as an A4-sized PDF (595 by 842 points) and saves it as LoadSheetDetails.pdf
 * under AppConstants.folderPath. generatePdf turns raw key-value maps into StockItem objects with
 * parseDetails, splits them into one row per unit of measure with expandByUom when
 * AppSettings.printMode is not 0, and draws pages of up to 40 rows. The drawing helpers share
 * fields: yPosition is the baseline of the next line, printedRows is where the next page resumes,
 * and lineNumber is the running serial. printHeader runs on the first page only and printFooter on
 * the last; errors are logged, not thrown.
 */
package app.print.report;

import android.annotation.SuppressLint;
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
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class LoadSheetPdfPrinter {
    /**
     * Canvas of the page currently open; it is replaced at each startPage, so the drawing helpers
     * only work while a page is open.
     */
    public Canvas canvas;
    public PdfDocument document;

    /**
     * Serial of the next drawn row; it keeps counting across pages and, like printedRows and
     * limitRows, is not reset by generatePdf, so values carry over if the same instance is used
     * again.
     */
    public int lineNumber=1;
    public Paint textPaint=new Paint();
    /**
     * One line step in points; newLine adds one step and skipLines adds n steps to yPosition.
     */
    public float lineHeight=15;
    public float yPosition=0;
    /**
     * Right-aligned, so an x given with this paint marks where the text ends: serials end at
     * xSerial+10 = 50 and quantities at xQty+20 = 550.
     */
    public Paint numberPaint=new Paint();

    /**
     * Left edges of the columns in points; headings and rows share them so the columns line up.
     */
    public float xSerial=40;
    public float xItem=80;
    public float xDescription=170;
    public float xUom=450;
    public float xQty=530;
    /**
     * Index in the row list where the next page starts; printRows advances it for each entry it
     * passes, whether drawn or not.
     */
    public int printedRows=0;
    /**
     * Set only when more than 40 rows are counted; while false, printRows draws the whole list on
     * one page.
     */
    public boolean limitRows=false;
    public Context context;
    public Typeface regularFont,boldFont;

    @SuppressLint("NewApi")
    public void generatePdf(Context context,ArrayList<HashMap<String, String>> itemDetails) {
        this.context=context;
        try {

            // context has already been stored so that expandByUom can pass it to
            // DocumentInfo.getUomDetails.
            ArrayList<StockItem> itemList = parseDetails(itemDetails);
            document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(9);
            // A missing font asset throws here; the outer catch logs it and no PDF is written.
            regularFont =Typeface.createFromAsset(this.context.getAssets(), "Garuda.ttf");
            boldFont = Typeface.createFromAsset(this.context.getAssets(), "Garuda-Bold.ttf");
            textPaint.setTypeface(regularFont);
            numberPaint.setColor(Color.BLACK);
            numberPaint.setTextSize(9);
            numberPaint.setTextAlign(Paint.Align.RIGHT);
            numberPaint.setTypeface(regularFont);
            // Counts positive-quantity rows in the same list that will be printed, so the page
            // count matches the row source chosen by printMode.
            int totalLines = countLines(AppSettings.printMode==0 ? itemList : expandByUom(itemList));
            int totalPages;
            if(totalLines>40){
                limitRows=true;
            }
            // At least one page is produced, so an empty list still yields a page with header and
            // footer.
            totalPages= Math.max(1, TextFormat.pagesNeeded(totalLines,40));
            int pageNumber = 0;
            do {
                // Each page starts at the top; later pages leave 5 lines (75 points) blank where
                // the header would be.
                yPosition = 0;
                pageNumber++;
                PdfDocument.Page page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                if (pageNumber == 1) {
                    printHeader();
                } else {
                    skipLines(5);
                }
                //load request  body
                if(AppSettings.printMode==0) {
                    //without uom
                    printRows(itemList);
                }else{
                    //expand with uom
                	 ArrayList<StockItem> uomItemList = expandByUom(itemList);
                    // The expanded list is rebuilt on every page and printedRows indexes into it,
                    // so each rebuild must give the same entries in the same order.
                    printRows(uomItemList);
                }
                // The footer goes only on the last page, below its last drawn row.
                if (pageNumber == totalPages) {
                    printFooter();
                }

                // A page must be finished before the next startPage call and before writeTo.
                document.finishPage(page);
            } while (pageNumber < totalPages);


            String targetPdf = AppConstants.folderPath+"/LoadSheetDetails.pdf";
            File filePath = new File(targetPdf);
            // Any earlier file at this path is deleted first so the new output replaces it.
            if (filePath.exists()) {
                filePath.delete();
            }
            // try-with-resources closes the stream even when writeTo throws.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                document.writeTo(out);
            }
        } catch (Exception e) {
            Logger.logException("printLSDetails", e, getClass().getSimpleName());
        }finally{
            // Runs after success or failure so the document releases its pages.
            document.close();
        }
    }
    /**
     * Converts each map to a StockItem using the keys ItemNumber, ItemCode, LoadQuantity, Desc,
     * UnitsOfMeasure and LoadQuantityDisplay. Successfully parsed entries are returned in their
     * input order; an empty input gives an empty list.
     */
    public final ArrayList<StockItem> parseDetails(ArrayList<HashMap<String, String>> itemDetails){
        ArrayList<StockItem> itemArrayList = new ArrayList<>();
        try {
            HashMap<String, String> details = null;
            StockItem itemData;
            for (int j = 0; j < itemDetails.size(); j++) {
                try {
                details = itemDetails.get(j);
                itemData=new StockItem();
                // parseInt and parseDouble throw on a missing or non-numeric value. The catch sits
                // inside the loop, so a bad entry is skipped and parsing continues with the
                // next entry.
                itemData.itemNumber = Integer.parseInt(details.get("ItemNumber"));
                itemData.itemCode=details.get("ItemCode");
                itemData.loadQuantity=Double.parseDouble(details.get("LoadQuantity"));
                itemData.description=details.get("Desc");
                itemData.uom=details.get("UnitsOfMeasure");
                itemData.loadQuantityDisplay=details.get("LoadQuantityDisplay");
                itemArrayList.add(itemData);
                } catch (Exception e) {
                    Logger.logException("getDetailsArrayList", e, LoadSheetPdfPrinter.class.getSimpleName());
                }

            }
        }catch (Exception e){
            // Reached only by a failure outside a single entry, such as a null list; the items
            // parsed so far are still returned.
            Logger.logException("getDetailsArrayList", e, LoadSheetPdfPrinter.class.getSimpleName());
        }
        return itemArrayList;
    }

    /**
     * Splits each item with a positive load quantity into one item per unit, using the breakdown
     * DocumentInfo.getUomDetails derives from its loadQuantityDisplay. Each new item copies
     * number, code and description from its source and takes the unit and its quantity, stored in
     * loadQuantity; units with zero or less are dropped. context must be set first.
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
                if (itemData.loadQuantity > 0) {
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
                            uomItem.loadQuantity=stockQuantity;
                            uomItemList.add(uomItem);
                        }
                    }
                }
            }

        }catch (Exception e){
            // With the catch outside the loop, a failure on one item stops the expansion and only
            // the items built before it are returned.
            Logger.logException("getRequestDetailsUOM", e, LoadSheetPdfPrinter.class.getSimpleName());
        }
        return uomItemList;
    }

    /**
     * Counts items with positive load quantity in the given list; pages are sized from this
     * figure.
     */
    public final int countLines(ArrayList<StockItem> itemDetails){
        int count=0;
        try{
            for(int i=0;i<itemDetails.size();i++){
                StockItem itemData = itemDetails.get(i);
                double quantity = itemData.loadQuantity;
                if (quantity > 0) {
                    count=count+1;
                }
            }
        }catch (Exception e){
            // On failure the count reached so far is returned.
            Logger.logException("getTotalLinesCount", e, LoadSheetPdfPrinter.class.getSimpleName());
        }
        return count;
    }
    /**
     * Draws rows from printedRows onward at yPosition, one line per positive-quantity entry;
     * entries with zero or less are passed over without a line or a serial number.
     */
    public final void printRows(ArrayList<StockItem> uomItemList){
        try {
            int rows=0;
            int i;
            // Starts at printedRows, which persists across pages, so each page resumes where the
            // previous one stopped. rows counts only entries with a positive quantity, so a page
            // covers at most 40 drawn lines.
            for ( i = printedRows; i < uomItemList.size(); i++) {
                // The count rises before the limit check, so the 41st positive entry makes rows 41
                // and breaks before printedRows moves past it; that entry opens the next page.
                // With 45 positive rows, page one draws serials 1 to 40 and page two 41 to 45.
                if(uomItemList.get(i).loadQuantity>0){ rows++; }
                if(limitRows){
                    if(rows>40){
                        break;
                    }
                }
                printedRows++;
                StockItem itemData = uomItemList.get(i);
                double quantity = itemData.loadQuantity;
                if (quantity > 0) {
                    String itemCode = itemData.itemCode;
                    String description = itemData.description;
                    String uom = itemData.uom;
                    canvas.drawText(String.valueOf(lineNumber),xSerial+10,yPosition,numberPaint);
                    canvas.drawText(itemCode,xItem,yPosition,textPaint);
                    canvas.drawText(description, xDescription,yPosition,textPaint);
                    canvas.drawText(uom,xUom,yPosition,textPaint);
                    // The quantity is scaled and rounded with CurrencySettings.decimalPlaces, then
                    // right-aligned to end at x 550.
                    canvas.drawText(String.valueOf(TextFormat.roundValue(TextFormat.scaleValue(quantity, CurrencySettings.decimalPlaces))), xQty+20, yPosition, numberPaint);
                    newLine();//goes to next line
                    lineNumber = lineNumber + 1;//increases the lineNumber
                }
            }
        }catch (Exception e) {
            Logger.logException("printLRBody", e, LoadSheetPdfPrinter.class.getSimpleName());
        }
    }
    /**
     * Draws the first-page header: bold title at y 60, print date, salesman, route and document
     * lines at 75 to 120, then bold column headings at 135, leaving yPosition at 150 for the first
     * row. Labels use numberPaint so they end at x 110; values start at x 120.
     */
    public final void printHeader(){
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String formattedDate = df.format(c.getTime());
             // Title and headings switch the shared textPaint to bold, and each switch is undone
             // afterwards because rows are drawn with the same paint.
             textPaint.setTypeface(boldFont);
            skipLines(4);
            canvas.drawText("Stock Replenishment Report",297,yPosition,textPaint);
            newLine();
             textPaint.setTypeface(regularFont);
            //adds Print Date
            canvas.drawText("Print Date: ",110,yPosition,numberPaint);
            canvas.drawText(formattedDate,120,yPosition,textPaint);
            newLine();
            //adds salesman name
            canvas.drawText("Salesman: ",110,yPosition,numberPaint);
            canvas.drawText(SalesmanInfo.salesmanCode+" - "+ SalesmanInfo.getName(),120,yPosition,textPaint);
            newLine();
            //adds route
            canvas.drawText("Route: ",110,yPosition,numberPaint);
            canvas.drawText(RouteInfo.routeCode+" - "+ RouteInfo.routeName,120,yPosition,textPaint);
            newLine();
            //adds document number
            canvas.drawText("Document: ",110,yPosition,numberPaint);
            canvas.drawText(DocumentInfo.documentPrefix+"-"+DocumentInfo.documentNumber,120,yPosition,textPaint);
            newLine();
            textPaint.setTypeface(boldFont);

            canvas.drawText("S.No",xSerial,yPosition,textPaint);
            canvas.drawText("Item",xItem,yPosition,textPaint);
            canvas.drawText("Description",xDescription,yPosition,textPaint);
            canvas.drawText("UOM",xUom,yPosition,textPaint);
            canvas.drawText("Qty",xQty,yPosition,textPaint);
            newLine();
             textPaint.setTypeface(regularFont);
        }catch(Exception e){
            Logger.logException("printHeader", e, LoadSheetPdfPrinter.class.getSimpleName());
        }
    }

    public final void newLine(){
        yPosition=yPosition+lineHeight;
    }

    public final void skipLines(int lines){
        yPosition=yPosition+(lines*lineHeight);
    }

    /**
     * Leaves two blank lines after the last row for the salesman signature line, then three more
     * for the supervisor line; after 40 rows on the first page these land at y 780 and 825.
     */
    public final void printFooter(){
        try {
            skipLines(2);
            canvas.drawText("SalesMan: "+ TextFormat.repeat("_",25),xSerial,yPosition,textPaint);
            skipLines(3);
            canvas.drawText("Supervisor: "+ TextFormat.repeat("_",25),xSerial,yPosition,textPaint);
        }catch (Exception e){
            Logger.logException("printFooter", e, LoadSheetPdfPrinter.class.getSimpleName());
        }
    }

}
