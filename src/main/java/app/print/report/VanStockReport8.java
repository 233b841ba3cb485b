/*
 * Produces the van stock report text, saves it to VanStock.txt and returns it. buildVanStockReport
 * chooses the item list by AppSettings.mode. Mode 0 passes the items through as given; any other
 * mode first splits each item with a positive quantity into one item per unit of measure through
 * DocumentInfo.splitByUom. buildVanStockBody then writes the header with salesman, route and van,
 * an 80-column table of the items with positive quantity, and the signature lines, all on a single
 * page with no page breaks.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.AppSettings;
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

public class VanStockReport8 {
    public Context context;
    /**
     * Line separator used throughout the body; the leading newline added in buildVanStockReport
     * uses it too.
     */
    public String newline = "\r\n";

    /**
     * If anything fails, the error is logged and the text built so far is returned, so a cut-short
     * report is still returned and saved.
     */
    public final String buildVanStockBody(ArrayList<StockItem> stockItems) {
        String text = "";

        try {
            //date time
            Calendar c = Calendar.getInstance();
            // The print time comes from the device clock when the text is built, to the second.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String formattedDate = sdf.format(c.getTime());

            //get title
            text += "Van Stock Report" + this.newline;
            text += TextFormat.repeat("-", 24) + this.newline;

            //print date time
            text += TextFormat.padText("Print Date", 11, 'R') + TextFormat.padText(":", 2, 'R') + formattedDate + this.newline;
            text += TextFormat.padText("Salesman  ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(SalesmanInfo.salesmanCode + " - " +
                    SalesmanInfo.salesmanName(), 67, 'R') + this.newline;
            text += TextFormat.padText("Route     ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(RouteInfo.routeCode + " - " +
                    RouteInfo.routeName, 67, 'R') + this.newline;
            text += TextFormat.padText("Van Code  ", 11, 'R') + TextFormat.padText(":", 2, 'R') + TextFormat.padText(VanInfo.vanCode + " - " +
                    VanInfo.vanName, 67, 'R') + this.newline + this.newline;

            //column headers
            text += TextFormat.padText("S.No", 5, 'R') + TextFormat.padText("", 1, 'R'); //1
            text += TextFormat.padText("Item", 16, 'R') + TextFormat.padText("", 1, 'R'); //2
            text += TextFormat.padText("Description", 40, 'R') + TextFormat.padText("", 1, 'R'); //3
            text += TextFormat.padText("UOM", 5, 'L') + TextFormat.padText("", 1, 'R'); //4
            text += TextFormat.padText("Qty", 10, 'L') + this.newline; //5


            //column header lines
            text += TextFormat.repeat("-", 5) + TextFormat.padText("", 1, 'R'); //1
            text += TextFormat.repeat("-", 16) + TextFormat.padText("", 1, 'R'); //2
            text += TextFormat.repeat("-", 40) + TextFormat.padText("", 1, 'R'); //3
            text += TextFormat.repeat("-", 5) + TextFormat.padText("", 1, 'R'); //4
            text += TextFormat.repeat("-", 10) + this.newline; //5


            //item details
            int line_no = 1; //line number
            // A null list throws here, so the body ends after the column headers.
            for (int i = 0; i < stockItems.size(); i++) {
                //get details
                StockItem item = stockItems.get(i);

                //stock details
                double loadQuantity = item.quantity;

                //print if non-zero
                if (loadQuantity > 0) {
                    // Only quantity is read, not loadQuantity, so split items must carry their
                    // amount in quantity.
                    String itemCode = item.itemCode;
                    String description = item.description;
                    String uom = item.unitOfMeasure;

                    //build line
                    text += TextFormat.padText(String.valueOf(line_no), 5, 'R') + TextFormat.padText("", 1, 'R'); //1
                    text += TextFormat.padText(itemCode, 16, 'R') + TextFormat.padText("", 1, 'R'); //2
                    text += TextFormat.padText(description, 40, 'R') + TextFormat.padText("", 1, 'R'); //3
                    text += TextFormat.padText(uom, 5, 'L') + TextFormat.padText("", 1, 'R'); //4
                    // The quantity is formatted to CurrencySettings.decimalPlaces and padded to
                    // the 10-column Qty field.
                    text += TextFormat.padText(String.valueOf(TextFormat.tidy(TextFormat.formatQty(loadQuantity, CurrencySettings.decimalPlaces))), 10, 'L') + this.newline; //5
                    line_no++;
                }
            }

            //print signatures and padding
            text += this.newline + this.newline;
            text += TextFormat.padText("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + this.newline + this.newline;
            text += TextFormat.padText("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + this.newline + this.newline + this.newline + this.newline;
            text += TextFormat.padText(" ", 100, 'R') + this.newline + this.newline;
        } catch (Exception ex) {
            Logger.logException("printLRBody", ex, VanStockReport8.class.getSimpleName());
        }
        return text;
    }

    public String buildVanStockReport(Context context, ArrayList<StockItem> itemDetails) {
        StringBuilder sb = new StringBuilder();
        String text = "";
        // Stored first, because the split below passes this field to DocumentInfo.splitByUom.
        this.context = context;

        // Mode 0 prints one line per item; any other value prints one line per unit of measure.
        if (AppSettings.mode == 0) {
            //single line per item
            sb.append(this.newline);
            text = this.buildVanStockBody(itemDetails);
        } else {
            //each item per line*UOM
            sb.append(this.newline);

            //get items split by uom
            ArrayList<StockItem> stockItems = new ArrayList<StockItem>();
            try {
                for (StockItem item : itemDetails) {
                    // Items with zero or negative quantity are dropped before splitting, and so
                    // are split pieces of zero quantity.
                    if (item.quantity > 0) {
                        //split by uom
                        ArrayList<StockItem> uomItems = DocumentInfo.splitByUom(this.context, item.loadQuantityDisplay, item);

                        //add all items with non zero qty
                        for (StockItem uomItem : uomItems) {
                            if (uomItem.quantity > 0) {
                                //create new item
                                StockItem expItem = new StockItem();
                                expItem.itemNumber = item.itemNumber;
                                expItem.itemCode = item.itemCode;
                                expItem.description = item.description;
                                expItem.unitOfMeasure = uomItem.unitOfMeasure;
                                // The piece quantity goes into quantity, the field that
                                // buildVanStockBody prints.
                                expItem.quantity = uomItem.quantity;

                                //add to list
                                stockItems.add(expItem);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // An exception stops the split, but the items gathered so far are still printed.
                Logger.logException("getRequestDetailsUOM", ex, VanStockReport8.class.getSimpleName());
            }

            text = this.buildVanStockBody(stockItems);
        }

        // The saved file and the returned string are the same: a leading newline followed by the
        // body.
        sb.append(text);

        //save
        TextFormat.saveFile(sb.toString(), "VanStock.txt");

        return sb.toString();
    }
}
