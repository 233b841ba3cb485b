package app.receipt;

import android.content.Context;


import java.util.ArrayList;
import java.util.HashMap;

import app.model.RouteControlManager;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.ui.handlers.stock.StockItem;
import app.util.TextFormat;

/**
 * The van-loading texts: the load sheet (RtLoadControl) as LoadSheetReport's load out report, and
 * the stock loaded on the route (RtRouteInventory) as LoadOutReport's. The reports write
 * LoadOutSheet.txt and LoadOut.txt; both texts are printed on the print server's printer.
 */
public class LoadOutTexts {

    static final String LOAD_SHEET = "SELECT P.ItemCode, P.ItemDescription AS \"Desc\", P.UnitsOfMeasure, L.LoadQuantity,"
            + " L.AlternativeQty FROM RtLoadControl AS L INNER JOIN RtProduct AS P ON P.ItemNumber = L.ItemNumber"
            + " AND P.IsBUOM = 1 ORDER BY P.ItemCode";
    static final String LOADED = "SELECT P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, RI.LoadQty, RI.LoadWeight"
            + " FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1"
            + " WHERE RI.RouteKey = ? AND RI.InventoryKey = (SELECT MAX(InventoryKey) FROM RtRouteInventory WHERE RouteKey = ?)"
            + " ORDER BY P.ItemCode";

    public static Thread print(Context context) {
        final String sheet = new LoadSheetReport().buildLoadSheet(app.print.bluetooth.PrintJobs.rows(context, LOAD_SHEET));
        String route = Integer.toString(RouteControlManager.routeKey);
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        for (HashMap<String, String> row : app.print.bluetooth.PrintJobs.rows(context, LOADED, route, route)) {
            StockItem item = new StockItem();
            item.itemCode = row.get("ItemCode");
            item.description = row.get("ItemDescription");
            item.uom = row.get("UnitsOfMeasure");
            item.quantity = TextFormat.toDouble(row.get("LoadQty"));
            item.weight = TextFormat.toDouble(row.get("LoadWeight"));
            items.add(item);
        }
        final String loadOut = new LoadOutReport().buildLoadOutText(items);
        final PrinterCommand2 printer = new PrinterCommand2();
        printer.serverUrl = "http://LocalHost:4444/";
        ServerInstaller.installFromAssets(context);
        ServerInstaller.startServer(context);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                printer.printText(sheet);
                printer.printText(loadOut);
            }
        }, "LoadOutTexts");
        thread.start();
        return thread;
    }
}
