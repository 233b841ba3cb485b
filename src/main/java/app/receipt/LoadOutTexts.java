package app.receipt;

import android.content.Context;


import java.util.ArrayList;
import java.util.HashMap;

import app.model.RouteControlManager;
import app.print.bluetooth.PrintJobs;
import app.ui.handlers.stock.StockItem;
import app.util.TextFormat;

/**
 * The van-loading texts: the load sheet (RtLoadControl) as LoadSheetReport's load out report, and
 * the stock loaded on the route (RtRouteInventory) as LoadOutReport's. The reports write
 * LoadOutSheet.txt and LoadOut.txt; both texts are printed on the print server's printer.
 */
public class LoadOutTexts {

    public static Thread print(Context context) {
        String sheet = new LoadSheetReport().buildLoadSheet(PrintJobs.rows(context, PrintJobs.LOAD_SHEET));
        String route = Integer.toString(RouteControlManager.routeKey);
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        for (HashMap<String, String> row : PrintJobs.rows(context, PrintJobs.VAN_STOCK, route, Integer.toString(app.document.DocumentInfo.inventoryKey))) {
            StockItem item = PrintJobs.item(row);
            item.quantity = TextFormat.toDouble(row.get("LoadQty"));
            item.weight = TextFormat.toDouble(row.get("LoadWeight"));
            items.add(item);
        }
        Thread thread = new Thread(PrintJobs.texts(context, sheet, new LoadOutReport().buildLoadOutText(items)), "LoadOutTexts");
        thread.start();
        return thread;
    }
}
