/*
 * Builds the text of a van stock report. buildHeader writes a title chosen by a stock-type code,
 * then the print date, salesman and route, the column heads and a dashed separator. buildBody
 * writes one block per stock item and ends with signature lines. Each block comes from the static
 * buildLineItem, which reads the item's units of measure from RtProduct through the application's
 * dbHelper. It then prints either one line or the quantity split over several units. The header
 * and body are built separately; neither method calls the other.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.model.SalesmanInfo;
import app.model.RouteInfo;
import app.common.io.PrinterStringUtils;
import app.util.Logger;
import app.util.TextFormat;
import app.ui.handlers.stock.StockItem;

import java.util.ArrayList;
import java.util.HashMap;

public class VanStockPrinter {
    public String newline="\r\n";
    public Context context;
    /**
     * Set by the constructor from the application context; buildBody passes its dbHelper holder to
     * buildLineItem.
     */
    public XnappPreSalesMain main;

    /**
     * Reads every unit of measure row for the item code, largest Numerator/Denominator first, then prints
     * either one row or a split over the units. An item code with no product row gives an empty
     * string. Any exception is logged and the text built so far is returned.
     */
    public static String buildLineItem(String itemcode, double qty, int idx, XnappPreSalesMain main,
            String newline, Context context) {
        String output="";
        Cursor cursor = null;
        try {
            String cmd="";
            String itemDescription="";
            ArrayList<HashMap<String,String>> arrUOM = new ArrayList();
            
            // Multiplying by 1.0 makes SQLite divide as a real number, so units sort by true size;
            // this order is what lets the split below take the largest unit first.
            cmd = "SELECT ItemCode, ItemDescription, UnitsOfMeasure, Numerator, Denominator FROM RtProduct WHERE ITEMCODE = ? ORDER BY Numerator * 1.0 / Denominator DESC, Numerator DESC, Denominator";
            // String.valueOf turns a null item code into the text "null" instead of binding null.
            cursor =  main.dbHelper.query(cmd, new String[]{String.valueOf(itemcode)});
            if(cursor != null){
                if (cursor.moveToFirst()){
                    do {
                        HashMap uomitem = new HashMap<>();
                        uomitem.put("ItemCode",cursor.getString(cursor.getColumnIndex("ItemCode")));
                        uomitem.put("ItemDescription",cursor.getString(cursor.getColumnIndex("ItemDescription")));
                        uomitem.put("UnitsOfMeasure",cursor.getString(cursor.getColumnIndex("UnitsOfMeasure")));
                        uomitem.put("Numerator",cursor.getString(cursor.getColumnIndex("Numerator")));
                        uomitem.put("Denominator",cursor.getString(cursor.getColumnIndex("Denominator")));
                        arrUOM.add(uomitem);
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }

            if(arrUOM.size() == 1){
                // Only in the single-unit case is the description cut to 33 characters, one short
                // of its 34-wide field.
                itemDescription = arrUOM.get(0).get("ItemDescription").substring(0, Math.min(arrUOM.get(0).get("ItemDescription").length(), 33));

                    String col1 = "", col2 = "", col3 = "", col4 = "", col5 = "";

                    // SR NUMBER
                    col1 = TextFormat.padField(String.valueOf(idx), 4, 'R');
                    col1 += TextFormat.padField("", 2, 'R');

                    // ITEM CODE
                    col2 = TextFormat.padField(arrUOM.get(0).get("ItemCode"), 14, 'R');
                    col2 += TextFormat.padField("", 2, 'R');

                    // ITEM DESCRIPTION
                    col3 = TextFormat.padField(itemDescription, 34, 'R');
                    col3 += TextFormat.padField("", 2, 'R');

                    // ITEM UOM
                    col4 = TextFormat.padField(arrUOM.get(0).get("UnitsOfMeasure"), 6, 'L');
                    col4 += TextFormat.padField("", 2, 'R');

                    // ITEM QUANTITY
                    col5 = TextFormat.padField(String.valueOf(qty), 10, 'L');

                    output += col1 + col2 + col3 + col4 + col5 + newline;
            }else if(arrUOM.size() > 1){
                boolean isFirst = true;
                double tmpqty=0;

                // split the quantity over the units of measure, largest first
                for(int d=0; d<arrUOM.size(); d++){
                    // Greedy split by the ratio Numerator/Denominator. For units of 24/1, 6/1 and
                    // 1/1 and qty 53, the first gives floor(53/24) = 2 with a remainder of 5, the
                    // second 0, and the third 5.
                    tmpqty = Math.floor(qty/(TextFormat.parseAmount(arrUOM.get(d).get("Numerator"))/TextFormat.parseAmount(arrUOM.get(d).get("Denominator"))));
                    // The remainder, rounded, becomes the quantity left for the next smaller unit;
                    // a remainder below the last unit's ratio is never printed.
                    qty = Math.round(qty%(TextFormat.parseAmount(arrUOM.get(d).get("Numerator"))/TextFormat.parseAmount(arrUOM.get(d).get("Denominator"))));
                    // Units with a zero count get no line, and only the first printed line carries
                    // the serial number.
                    if(tmpqty > 0){
                        String col1 = "", col2 = "", col3 = "", col4 = "", col5 = "";

                        // SR NUMBER
                        col1 = TextFormat.padField(isFirst ? String.valueOf(idx) : "", 4, 'R');
                        col1 += TextFormat.padField("", 2, 'R');

                        // ITEM CODE
                        col2 = TextFormat.padField(arrUOM.get(d).get("ItemCode"), 14, 'R');
                        col2 += TextFormat.padField("", 2, 'R');

                        // ITEM DESCRIPTION
                        col3 = TextFormat.padField(arrUOM.get(d).get("ItemDescription"), 34, 'R');
                        col3 += TextFormat.padField("", 2, 'R');

                        // ITEM UOM
                        col4 = TextFormat.padField(arrUOM.get(d).get("UnitsOfMeasure"), 6, 'L');
                        col4 += TextFormat.padField("", 2, 'R');

                        // ITEM QUANTITY
                        col5 = TextFormat.padField(String.valueOf(tmpqty), 10, 'L');

                        output += col1 + col2 + col3 + col4 + col5 + newline;

                        isFirst = false;
                    }
                }
            }
        } catch (Exception e) {
            PrinterStringUtils.logContextError(context,"displayLineItem", e);
        }

        return output;
    }

    /**
     * Serial numbers are the list index, so the first item prints as 0. An item can produce zero,
     * one or several lines, and a failure returns the text built so far.
     */
    public final String buildBody(ArrayList<StockItem> source){
        int i=0, icount=0;
        String output="";

        try{
            //body
            icount = source.size();
            for(i=0; i<icount; ++i){
                StockItem item = source.get(i);
                String itemCode=item.itemCode;
                double qty = item.quantity;
                output+=buildLineItem(itemCode, qty, i, main, newline, context);
            }

            //footer
            output+=newline + newline;

            // Signature lines use 25 underscores after an 11-wide label.
            output+=newline + TextFormat.padField("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;
            output+=TextFormat.padField("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline;
            output+=TextFormat.padField(" ", 100, 'R');
        }catch(Exception e){
            Logger.logException("printVanStockBody", e, VanStockPrinter.class.getSimpleName());
        }

        return output;
    }

    /**
     * Codes 0 to 3 pick the title; any other code gives an empty title line followed by the same
     * rows.
     */
    public final String buildHeader(int stocktype){
        String output="";

        try{
            //header
            String title = "";
            if(stocktype==0) title = "VAN STOCK REPORT";
            else if(stocktype==1) title = "VAN DAMAGES STOCK REPORT";
            else if(stocktype==2) title = "VAN SPOILS STOCK REPORT";
            else if(stocktype==3) title = "VAN GIFT STOCK REPORT";
            output = title + newline;
            output+= TextFormat.repeat("-",46) + newline;

            // row1
            String col1_1="", col1_2="", col1_3="", col1_4="";
            col1_1 = TextFormat.padField("Print Date", 11, 'R');
            col1_2 = TextFormat.padField(":", 2, 'R');
            col1_3 = TextFormat.formatNow("dd/MM/yyyy h:mm a");
            col1_4 = TextFormat.padField("PAGE# 1", 7, 'R');
            // The page marker is always "PAGE# 1", after 37 spaces following the date.
            output += col1_1 + col1_2 + col1_3 + TextFormat.spaces(37)+ col1_4 + newline;

            // row2
            String col2_1="", col2_2="", col2_3="";
            col2_1 = TextFormat.padField("Salesman  ", 11, 'R');
            col2_2 = TextFormat.padField(":", 2, 'R');
            col2_3 = TextFormat.padField(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R');
            output += col2_1 + col2_2 + col2_3 + newline;

            // row3
            String col3_1="", col3_2="", col3_3="";
            col3_1 = TextFormat.padField("Route     ", 11, 'R');
            col3_2 = TextFormat.padField(":", 2, 'R');
            col3_3 = TextFormat.padField(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R');
            output += col3_1 + col3_2 + col3_3 + newline + newline;

            // header of details
            String col4_sr="", col4_code="", col4_descr="", col4_uom="", col4_qty="";
            col4_sr = TextFormat.padField("Sr", 2, 'R');
            col4_sr += TextFormat.padField("", 1, 'R');

            col4_code = TextFormat.padField("Item", 8, 'R');
            col4_code += TextFormat.padField("", 1, 'R');

            col4_descr = TextFormat.padField("Description", 15, 'R');
            col4_descr += TextFormat.padField("", 1, 'R');

            col4_uom = TextFormat.padField("UOM", 3, 'R');
            col4_uom += TextFormat.padField("", 1, 'R');

            col4_qty = TextFormat.padField("Qty", 5, 'L');
            col4_qty += TextFormat.padField("", 1, 'R');

            output += col4_sr + col4_code + col4_descr + col4_uom + col4_qty + newline;

            // header line
            String col5_sr = "", col5_code = "", col5_descr = "", col5_uom = "", col5_qty = "";
            // Separator segments have the same widths as the columns buildLineItem writes. No
            // newline follows the last segment.
            col5_sr = TextFormat.repeat("-",4); col5_sr += TextFormat.padField("", 2, 'R');
            col5_code = TextFormat.repeat("-",14); col5_code += TextFormat.padField("", 2, 'R');
            col5_descr = TextFormat.repeat("-",34); col5_descr += TextFormat.padField("", 2, 'R');
            col5_uom = TextFormat.repeat("-",6); col5_uom += TextFormat.padField("", 2, 'R');
            col5_qty = TextFormat.repeat("-",10);
            output += col5_sr + col5_code + col5_descr + col5_uom + col5_qty;
        }catch(Exception e){
            Logger.logException("printVanstockHeader", e, VanStockPrinter.class.getSimpleName());
        }

        return output;
    }

    /**
     * The application context must be XnappPreSalesMain or the cast throws.
     */
    public VanStockPrinter(Context context){
        this.context = context;
        main = (XnappPreSalesMain)this.context.getApplicationContext();
    }

}
