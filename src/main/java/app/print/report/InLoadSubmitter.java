/*
 * Closes a van load-in by posting an inventory transaction header, adding each counted stock item
 * to route inventory with a matching detail row, recalculating end stock through stored
 * procedures, and storing application state 4 with the program version in RtSessionControl. The
 * detailKey field links the steps: setTransactionControl sets it, and
 * setITDAndUpdateRouteInventory tags every detail row with it, so the header must be posted first.
 * Every query uses the static RouteControlManager.routeKey and DocumentInfo.inventoryKey as
 * parameters. Exceptions are logged and not rethrown, so callers get no failure signal apart from
 * a null cursor or a zero detailKey.
 */
package app.print.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.inventory.Load_PI_Check;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.AppState;
import app.model.RouteControlManager;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;

import java.util.LinkedHashMap;

public class InLoadSubmitter {
    public XnappPreSalesMain app;
    public Context context;
    /**
     * Key returned by insertInventoryControl for the most recent header; 0 before any post.
     */
    public int detailKey = 0;

    public InLoadSubmitter(Context context) {
        // The cast throws ClassCastException during construction if the application object is not
        // an XnappPreSalesMain.
        this.app = (XnappPreSalesMain) context.getApplicationContext();
        this.context = context;
    }

    /**
     * Posts only the header and the end-stock calculation, with no detail rows and no detailKey
     * check, so state 4 is stored even when the header key comes back as 0.
     */
    public void automaticLoadIn() {
        try {
            calculateEndStock();
            setTransactionControl();
            // The in-memory state is set before the database write, so if the update below fails
            // the process holds 4 while the stored row keeps its old value.
            AppState.applicationState = 4;
            XnappPreSalesMain applicationContext = (XnappPreSalesMain) this.context.getApplicationContext();
            // Store the new application state together with the installed program version
            try {
                ContentValues values = new ContentValues();
                values.put("ApplicationState", AppState.applicationState);
                values.put("ProgramVersion",
                        this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName);
                // The null where clause makes the update apply to every row in RtSessionControl.
                applicationContext.dbHelper.update(values, "RtSessionControl", null, null);
            } catch (Exception ex) {
                Logger.logException("updateApplicationState", ex, AppState.class.getSimpleName());
            }
        } catch (Exception ex) {
            Logger.logException("automaticLoadIn", ex, InLoadSubmitter.class.getSimpleName());
        }
    }

    public void calculateEndStock() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        try {
            hashMap.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            hashMap.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
            app.dbHelper.runProcedure("clsInLoad_calculateEndStock", hashMap);
            // The rounding procedure runs after the base calculation with the same parameters, and
            // only when roundQuantity is exactly 1.
            if (AppSettings.roundQuantity == 1) {
                app.dbHelper.runProcedure("clsInLoad_calculateEndStock_RoundQty", hashMap);
            }
        } catch (Exception ex) {
            Logger.logException("calculateEndStock", ex, InLoadSubmitter.class.getSimpleName());
        }
    }

    /**
     * Returns null when the built query is empty or any step throws; a returned cursor is not
     * closed here, so the caller owns it.
     */
    public Cursor getDamageDetailsDamages() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        String query;
        Cursor cursor = null;
        try {
            hashMap.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            hashMap.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
            query = app.dbHelper.buildProcedureQuery("clsInLoad_getDamageDetailsDamages", hashMap);
            if (query != null && !query.equals("")) {
                cursor = app.dbHelper.rawQuery(query, null);
            }
        } catch (Exception ex) {
            Logger.logException("getDamageDetailsDamages", ex, InLoadSubmitter.class.getSimpleName());
        }
        return cursor;
    }

    public Cursor getDamageDetailsVanSpoils() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        String query;
        Cursor cursor = null;
        try {
            hashMap.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            hashMap.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
            query = app.dbHelper.buildProcedureQuery("clsInLoad_getDamageDetailsVanSpoils", hashMap);
            if (query != null && !query.equals("")) {
                cursor = app.dbHelper.rawQuery(query, null);
            }
        } catch (Exception ex) {
            Logger.logException("getDamageDetailsVanSpoils", ex, InLoadSubmitter.class.getSimpleName());
        }
        return cursor;
    }

    public Cursor getInLoadInfo() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        String query;
        Cursor cursor = null;
        try {
            hashMap.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            hashMap.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
            query = app.dbHelper.buildProcedureQuery("clsInLoad_getInLoadInfo", hashMap);
            if (query != null && !query.equals("")) {
                // The filter and ORDER BY are plain string appends, so they only parse if the
                // built query ends inside its WHERE clause; for route type 7, rows whose
                // IsBatchManaged is 2 are dropped.
                if (RouteControlManager.routeType == 7) {
                    query += " AND B.IsBatchManaged <> 2";
                }
                // Ordering is added last so it follows the optional filter.
                query += " ORDER BY B.ItemCode";
                cursor = app.dbHelper.rawQuery(query, null);
            }
        } catch (Exception ex) {
            Logger.logException("getInLoadInfo", ex, InLoadSubmitter.class.getSimpleName());
        }
        return cursor;
    }

    public void setTransactionControl() {
        try {
            InventoryTransactionControl control = new InventoryTransactionControl(context);
            // Type 3 marks the header, while the detail rows written later carry their own type
            // code (6 from submitCheckerLoadIn).
            control.transactionType = 3;
            control.inventoryKey = DocumentInfo.inventoryKey;
            // Document number is the next counter value; with invoiceNo 41 the header gets 42, and
            // the increment below leaves the counter at 42, saved under InventoryPrefix.
            control.documentNumber = DocumentInfo.invoiceNo + 1;
            control.documentPrefix = DocumentInfo.documentPrefix;
            control.userId = LoginChecker.userId;
            detailKey = control.insertInventoryControl();
            // Reached only if the insert did not throw, so a header insert that returns 0 still
            // consumes a number.
            DocumentInfo.invoiceNo++;
            DocumentInfo.saveSetting(context, "InventoryPrefix");
        } catch (Exception ex) {
            Logger.logException("setTransactionControl", ex, InLoadSubmitter.class.getSimpleName());
        }
    }

    public void submitCheckerLoadIn() {
        try {
            // Reset so a key left from an earlier call is not reused if setTransactionControl
            // throws before assigning it.
            detailKey = 0;
            setTransactionControl();
            // insertInventoryControl returns 0 when the header insert (or its key lookup) fails:
            // no detail rows under key 0 and no state 4 then.
            if (detailKey == 0) {
                return;
            }
            setITDAndUpdateRouteInventory((byte) 6, "LIPICount <> 0", "LIPICount");
            // End stock is computed after route inventory has received the LIPI counts, so the new
            // counts are included.
            calculateEndStock();
            AppState.applicationState = 4;
            XnappPreSalesMain applicationContext = (XnappPreSalesMain) this.context.getApplicationContext();
            // Store the new application state together with the installed program version
            try {
                ContentValues values = new ContentValues();
                values.put("ApplicationState", AppState.applicationState);
                values.put("ProgramVersion",
                        this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName);
                applicationContext.dbHelper.update(values, "RtSessionControl", null, null);
            } catch (Exception ex) {
                Logger.logException("updateApplicationState", ex, AppState.class.getSimpleName());
            }
        } catch (Exception ex) {
            Logger.logException("submitCheckerLoadIn", ex, InLoadSubmitter.class.getSimpleName());
        }
    }

    /**
     * Only four condition and column pairs select a quantity field; any other pair leaves every
     * quantity at 0, so nothing is written. Items come from the static Load_PI_Check.stockItems
     * list, and items whose selected quantity is 0 are skipped.
     */
    public void setITDAndUpdateRouteInventory(byte type, String condition, String column) {
        try {
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            for (int i = 0; i < Load_PI_Check.stockItems.size(); i++) {
                double actualQuantity = 0;
                StockItem stockItem = Load_PI_Check.stockItems.get(i);
                if (condition.equals("LIPICount <> 0") && column.equals("LIPICount"))
                    actualQuantity = stockItem.lipiCount;
                else if (condition.equals("UnloadQty <> 0") && column.equals("UnloadQty"))
                    actualQuantity = stockItem.unloadQty;
                else if (condition.equals("DamagedUnloadQty <> 0") && column.equals("DamagedUnloadQty"))
                    actualQuantity = stockItem.damagedUnloadQty;
                else if (condition.equals("VanSpoilReturnsQty <> 0") && column.equals("VanSpoilReturnsQty"))
                    actualQuantity = stockItem.vanSpoilReturnsQty;
                // Cleared for each item so parameters from the previous item never carry over.
                hashMap.clear();

                if (actualQuantity != 0) {
                    // Built as an expression so the procedure adds to the stored value: for
                    // LIPICount and a count of 5.0 the value is "LIPICount + 5.0".
                    String columnValue = column + " + " + actualQuantity;
                    hashMap.put("\\?ColumnName", column);
                    hashMap.put("\\?ColumnValue", columnValue);
                    hashMap.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                    hashMap.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
                    hashMap.put("\\?ItemNumber", Integer.toString(stockItem.itemNumber));
                    // Route inventory is updated before the detail row is inserted; an exception
                    // stops the loop, keeping updates already made for earlier items.
                    app.dbHelper.runProcedure("clsInLoad_Update_RouteInventory", hashMap);

                    ContentValues values = new ContentValues();
                    values.put("RouteKey", RouteControlManager.routeKey);
                    values.put("DetailKey", detailKey);
                    values.put("TransactionTypeCode", type);
                    values.put("ItemNumber", stockItem.itemNumber);
                    values.put("ActualQuantity", actualQuantity);
                    app.dbHelper.insert(values, "RtInventoryTransactionDetail", null);
                }
            }
        } catch (Exception ex) {
            Logger.logException("setITDAndUpdateRouteInventory", ex, InLoadSubmitter.class.getSimpleName());
        }
    }
}
