/*
 * Builds a van stock report as text from a list of stock items, writes it to VanStock.txt and
 * returns it. The origin code picks the title, then a header with print date, route and salesman
 * is followed by one row per item, a quantity total and signature lines. Rows are drawn with
 * formatText and feedLine from ReportBase; any exception ends the build with null and no file.
 */
package app.print.report;

import app.receipt.ReportBase;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockReport9 extends ReportBase {

    public String buildStockReport(int origin, ArrayList<StockItem> stockItems) {

        StringBuilder stockBody = null;

        double totalQty = 0;

        try {
            String title;

            // Origins 0 to 3 choose a title; any other value leaves it empty while the rest of the
            // report is still built.
            switch (origin) {
                case 0:
                    title = "VAN STOCK REPORT";
                    break;
                case 1:
                    title = "VAN DAMAGES STOCK REPORT";
                    break;
                case 2:
                    title = "VAN SPOILS STOCK REPORT";
                    break;
                case 3:
                    title = "VAN GIFT STOCK REPORT";
                    break;
                default:
                    title = "";
                    break;
            }

            stockBody = new StringBuilder();
            feedLine();
            feedLine();
            feedLine();
            feedLine();

            stockBody.append(formatText(title,5,-1,true,true));
            stockBody.append(formatText(TextFormat.repeatString("-", 46),5,-1,true,true));
            stockBody.append(formatText("Print Date:"+ TextFormat.formatNow("dd/MM/yyyy h:mm a"),5,-1,true,true));
            stockBody.append(formatText("Route      :"+RouteInfo.routeCode + " - " + RouteInfo.routeName,5,-1,true,true));
            stockBody.append(formatText("Salesman:"+SalesmanInfo.salesmanCode +" - " + SalesmanInfo.getSalesmanName(),5,-1,true,true));
            feedLine();

            // Each row uses position arguments 10, 180, 650 and 730, and only its last call passes
            // true as the final argument; item rows reuse these values so columns match.
            stockBody.append(formatText("Item",10,-1,true,false)+
                    formatText("Description",180,-1,true,false)+
                    formatText("UOM",650,-1,true,false)+formatText("QTY",730,-1,true,true));
            stockBody.append(formatText(TextFormat.repeatString("-", 20),10,-1,true,false)+
                    formatText(TextFormat.repeatString("-", 65),180,-1,true,false)+
                    formatText(TextFormat.repeatString("-", 10),650,-1,true,false)+
                    formatText(TextFormat.repeatString("-", 15),730,-1,true,true));

            String totalQtyText = "";
            // An empty list runs no iterations, so totalQtyText stays empty and the Total Qty line
            // shows no number; a null list throws and leads to the null return.
            for (int i = 0; i < stockItems.size(); i++) {
                String itemCode, itemDescription, uom, qty;

                StockItem si = stockItems.get(i);

                itemCode = si.itemCode;
                itemDescription = si.description;
                uom = si.uom;
                double quantity = si.quantity;
                // After quantities 2 and 3.5 the running total, and its text, read 5.5.
                totalQty += quantity;

                // Descriptions longer than 45 characters keep their first 45; shorter ones pass
                // unchanged through Math.min.
                itemDescription = itemDescription.substring(0, Math.min(itemDescription.length(), 45));
                qty = String.valueOf(quantity);
                totalQtyText = String.valueOf(totalQty);

                // ============================== Item ========================================
                stockBody.append(
                        formatText(itemCode,10,-1,true,false)+
                        formatText(itemDescription,180,-1,true,false)+
                        formatText(uom,650,-1,true,false)+
                        formatText(qty,730,-1,true,true)
                );
            }
            stockBody.append(formatText(TextFormat.repeatString("-", 32),600,-1,true,true));
            stockBody.append(formatText("Total Qty",600,-1,true,false)+formatText(totalQtyText,730,-1,true,true));

            stockBody.append(formatText(TextFormat.repeatString("=", 30),600,-1,true,true));

            stockBody.append(formatText("SalesMan  : ______________________________",5,-1,true,true));
            stockBody.append(formatText("Supervisor : ______________________________",5,-1,true,true));
            feedLine();
            feedLine();
            feedLine();

        } catch (Exception e) {
            // Exceptions are logged and no text is returned, so a partial report is neither
            // printed nor written (the print job skips a null text).
            Logger.logException("printVanStockBody", e, VanStockReport9.class.getSimpleName());
            return null;
        }
        // Reached only when the try block completes, so a failed build never writes VanStock.txt.
        String toTextFile = stockBody.toString();
        TextFormat.writeTextFile(toTextFile, "VanStock.txt");
        return toTextFile;
    }

}
