/*
 * Posts a load sheet into route inventory. updateRouteInventory reads every base-unit load control
 * row with its product data, copies the rows into memory and closes the cursor. Then, inside one
 * database transaction, it allocates an inventory control record, inserts a transaction detail per
 * row and adds each row's load quantity and weight to route inventory. With batch tracking on,
 * existing rows are matched by item and batch using SQL built here; otherwise they are matched by
 * item through named queries. The detailKey field carries the control record's key from
 * allocateDetailKey into the detail inserts, and every lookup uses the static route and inventory
 * keys.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.RouteControlManager;
import app.util.Logger;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RouteInventoryUpdater {
    public Context context;
    /**
     * Key of the inventory control record made by allocateDetailKey; updateRouteInventory resets
     * it to 0 before allocating and then writes it on every detail row.
     */
    public int detailKey;
    public XnappPreSalesMain salesMain;

    /**
     * The application context must be an XnappPreSalesMain or the cast throws; its preSalesDb is
     * the database every method here uses.
     */
    public RouteInventoryUpdater(Context context) {
        this.context = context;
        salesMain = (XnappPreSalesMain) context.getApplicationContext();
    }

    /**
     * Returns only rows whose product has IsBUOM = 1, ordered by item code, or null if the query
     * throws; the caller closes the cursor.
     */
    public Cursor queryNewLoadSheet() {
        Cursor loadSheetCursor = null;
        String sql = "";
        try {
            sql = "SELECT  A.ItemNumber, B.ItemCode, B.ItemDescription, B.ItemDescriptionA, B.UnitsOfMeasure, B.EANNumber, A.LoadQuantity, A.AlternativeQty, B.ItemTypeCode, A.BatchNumber,B.ShortDescription" +
                    " FROM RtLoadControl AS A INNER JOIN RtProduct AS B ON A.ItemNumber = B.ItemNumber WHERE B.IsBUOM = 1 ORDER BY B.ItemCode";
            loadSheetCursor = salesMain.preSalesDb.getRecordsWithRawQuery(sql, null);
        } catch (Exception ex) {
            Logger.logException("getNewLoadSheet", ex, RouteInventoryUpdater.class.getSimpleName());
        }
        return loadSheetCursor;
    }

    /**
     * Counts route inventory rows for the current route, inventory and item through a named query.
     * A missing or empty query, a zero count or any exception all yield false.
     */
    public final boolean itemExistsInRoute(int itemNumber) {

        boolean isExist = false;
        LinkedHashMap<String, String> itemParams = new LinkedHashMap<>();

        try {
            itemParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            itemParams.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
            itemParams.put("\\?ItemNumber", Integer.toString(itemNumber));

            String countQuery = salesMain.preSalesDb.getQueryWithParams("clsLoadSheet_CheckItemExist_InRouteInventory", itemParams);

            int itemCount = 0;
            if (countQuery != null && !countQuery.equals("")) {
                itemCount = (int) salesMain.preSalesDb.executeScalarLong(countQuery);
            }
            if (itemCount > 0)
                isExist = true;

        } catch (Exception ex) {
            Logger.logException("CheckItemExistInRouteInventory", ex, RouteInventoryUpdater.class.getSimpleName());
        }

        return isExist;
    }

    /**
     * Writes a control record of transaction type 1 numbered one past the current document number,
     * then advances DocumentInfo.documentNumber to match and saves the prefix. With documentNumber
     * 41 the record gets 42, the counter becomes 42 and the next call uses 43.
     */
    public final int allocateDetailKey() {
        InventoryTransactionControl transactionControl = new InventoryTransactionControl(context);
        try {
            transactionControl.transactionType = 1;
            transactionControl.documentNumber = DocumentInfo.documentNumber + 1;
            transactionControl.documentPrefix = DocumentInfo.documentPrefix;
            transactionControl.inventoryKey = DocumentInfo.inventoryKey;
            // The increment and save come after this insert, so if it throws, the counter is left
            // as it was and the returned key is whatever detailKey already held.
            detailKey = transactionControl.insertInventoryControl();

            DocumentInfo.documentNumber++;
            DocumentInfo.saveInventoryPrefix(context, "InventoryPrefix");

        } catch (Exception ex) {
            Logger.logException("setTransactionControl", ex, RouteInventoryUpdater.class.getSimpleName());
        }

        return detailKey;
    }

    /**
     * Returns true only when every row was posted and the transaction committed. On any exception
     * it logs, ends an open transaction without marking it successful and returns false. An empty
     * load sheet still allocates a control record and commits.
     */
    public boolean updateRouteInventory() {
        boolean isUpdated = false;
        Cursor loadSheetCur;
        ArrayList<HashMap<String, String>> loadSheetList = new ArrayList<>();
        LinkedHashMap<String, String> anyParams = new LinkedHashMap<>();
        boolean inTransaction = false;

        try {
            // Rows are copied out and the cursor closed before the transaction starts, so no write
            // below runs while the read cursor is open.
            loadSheetCur = queryNewLoadSheet();
            if (loadSheetCur != null) {
                if (loadSheetCur.moveToFirst()) {
                    do {
                        HashMap<String, String> loadRow = new HashMap<>();
                        loadRow.put("ItemCode", loadSheetCur.getString(loadSheetCur.getColumnIndex("ItemCode")));
                        // Item numbers are kept as strings in the row map and parsed back with
                        // Integer.valueOf where the existence checks need an int.
                        loadRow.put("ItemNumber", Integer.toString(loadSheetCur.getInt(loadSheetCur.getColumnIndex("ItemNumber"))));
                        loadRow.put("LoadQuantity", loadSheetCur.getString(loadSheetCur.getColumnIndex("LoadQuantity")));
                        loadRow.put("AlternativeQty", loadSheetCur.getString(loadSheetCur.getColumnIndex("AlternativeQty")));
                        // A row without a batch number posts under X, the column's no-batch default.
                        String batchNumber = loadSheetCur.getString(loadSheetCur.getColumnIndex("BatchNumber"));
                        loadRow.put("BatchNumber", batchNumber != null ? batchNumber : "X");
                        loadSheetList.add(loadRow);
                    } while (loadSheetCur.moveToNext());
                }
                loadSheetCur.close();
            }

            salesMain.preSalesDb.beginTransaction();
            inTransaction = true;

            // Clearing the field first makes a failed allocation read as 0 here, rather than as an
            // earlier call's key, which aborts the whole post.
            detailKey = 0;
            if (allocateDetailKey() <= 0) {
                throw new Exception("Inventory control insert failed");
            }

            for (HashMap<String, String> itemData : loadSheetList) {
                anyParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                anyParams.put("\\?DetailKey", Integer.toString(detailKey));
                anyParams.put("\\?ItemNumber", itemData.get("ItemNumber").toString());
                anyParams.put("\\?ActualQuantity", itemData.get("LoadQuantity").toString());
                anyParams.put("\\?Weight", itemData.get("AlternativeQty").toString());
                salesMain.preSalesDb.executeInsertOrUpdate("clsLoadSheet_Insert_InventoryTransactionDetail", anyParams);
                // The map is emptied after the detail insert so the route inventory step below
                // fills it from scratch.
                anyParams.clear();
                // A positive batchTracking setting selects the per-batch path.
                if (AppSettings.batchTracking > 0) {
                    boolean bExist = batchExistsInRoute(Integer.valueOf(itemData.get("ItemNumber")), itemData.get("BatchNumber"));
                    String sqlQuery = "";
                    // An existing batch row gets the load quantity added to LoadQty and
                    // AlternativeQty added to LoadWeight. Text values pass through
                    // escapeSqlLiteral, so batch O'1 is written as 'O''1'.
                    if (bExist) {
                        sqlQuery = "UPDATE RtRouteInventory SET LoadQty = LoadQty + " + itemData.get("LoadQuantity").toString() + ", LoadWeight = LoadWeight + " + itemData.get("AlternativeQty").toString() +
                                " WHERE RouteKey = " + RouteControlManager.routeKey +
                                " AND InventoryKey = " + DocumentInfo.inventoryKey +
                                " AND ItemNumber = " + itemData.get("ItemNumber").toString() +
                                " AND BatchNumber = '" + escapeSqlLiteral(itemData.get("BatchNumber").toString()) + "'";

                        salesMain.preSalesDb.executeNonQuery(sqlQuery);
                    } else {
                        anyParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                        anyParams.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
                        anyParams.put("\\?ItemNumber", itemData.get("ItemNumber").toString());
                        anyParams.put("\\?LoadQuantity", itemData.get("LoadQuantity").toString());
                        anyParams.put("\\?AlternativeQty", itemData.get("AlternativeQty").toString());
                        anyParams.put("\\?ItemCode", itemData.get("ItemCode").toString());

                        // A new batch row starts with LoadQty set to the load quantity, LoadWeight
                        // to AlternativeQty and ItemCodeINV to the item code, with every other
                        // listed column at 0.
                        sqlQuery = "INSERT INTO RtRouteInventory ( RouteKey, InventoryKey, ItemNumber, BatchNumber, LoadQty, LoadAddQty, LoadCutQty, LoadReqQty, TransferIn, TransferOut, SaleQty, ReturnQty, DamagedAddQty, DamagedCutQty, EndStockQty, UnLoadQty, DamagedUnloadQty, EndDamageQty, VanSpoilsQty, StockVarianceQty, VanSpoilReturnsQty, EndVanSpoilsQty, " +
                                "PrevStockQty, LOPICount, LIPICount, LoadWeight, LoadAddWeight, LoadCutWeight, TransferInWeight, TransferOutWeight, SaleWeight, ReturnWeight, DamagedAddWeight, DamagedCutWeight, EndStockWeight, UnLoadWeight, DamagedUnLoadWeight, EndDamageWeight, VanSpoilsWeight, StockVarianceWeight, VanSpoilReturnsWeight, EndVanSpoilsWeight, CheckInUser, CheckOutUser, ItemCodeINV )" +
                                " VALUES (" + RouteControlManager.routeKey + "," + DocumentInfo.inventoryKey + "," + itemData.get("ItemNumber").toString() + ",'" + escapeSqlLiteral(itemData.get("BatchNumber").toString()) + "'," + itemData.get("LoadQuantity").toString() + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,"
                                + itemData.get("AlternativeQty").toString() + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'" + escapeSqlLiteral(itemData.get("ItemCode").toString()) + "')";

                        salesMain.preSalesDb.executeNonQuery(sqlQuery);
                    }
                } else {
                    // Without batch tracking, the item-level row for this route and inventory is
                    // updated if present and inserted otherwise, through named queries fed the
                    // same quantities.
                    boolean bExist = itemExistsInRoute(Integer.valueOf(itemData.get("ItemNumber")));
                    String query = "";
                    if (bExist) {
                        anyParams.put("\\?LoadQuantity", itemData.get("LoadQuantity").toString());
                        anyParams.put("\\?AlternativeQty", itemData.get("AlternativeQty").toString());
                        anyParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                        anyParams.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
                        anyParams.put("\\?ItemNumber", itemData.get("ItemNumber").toString());

                        query = "clsLoadSheet_Update_RouteInventory";
                    } else {
                        anyParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                        anyParams.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
                        anyParams.put("\\?ItemNumber", itemData.get("ItemNumber").toString());
                        anyParams.put("\\?LoadQuantity", itemData.get("LoadQuantity").toString());
                        anyParams.put("\\?AlternativeQty", itemData.get("AlternativeQty").toString());
                        anyParams.put("\\?ItemCode", itemData.get("ItemCode").toString());

                        query = "clsLoadSheet_Insert_RouteInventory";
                    }
                    salesMain.preSalesDb.executeInsertOrUpdate(query, anyParams);
                }
            }

            salesMain.preSalesDb.setTransactionSuccessful();
            // The flag is cleared before endTransaction so that, if ending the transaction throws,
            // the catch does not end it a second time.
            inTransaction = false;
            salesMain.preSalesDb.endTransaction();
            isUpdated = true;

        } catch (Exception e) {
            Logger.logException("updateRouteInventory", e, RouteInventoryUpdater.class.getSimpleName());
            // The flag is still set only when a step between beginTransaction and
            // setTransactionSuccessful failed, so the transaction ends unmarked.
            if (inTransaction) {
                salesMain.preSalesDb.endTransaction();
            }
            isUpdated = false;
        }
        return isUpdated;
    }

    /**
     * Counts route inventory rows matching route, inventory, item and batch. A zero count or any
     * exception yields false, which sends the caller to the insert branch.
     */
    public final boolean batchExistsInRoute(int itemNumber, String batchNumber) {
        boolean isExist = false;

        try {

            String countQuery = "SELECT COUNT(ItemNumber) AS TotalCount FROM RtRouteInventory" +
                    " WHERE RouteKey = " + RouteControlManager.routeKey +
                    " AND InventoryKey = " + DocumentInfo.inventoryKey +
                    " AND ItemNumber = " + itemNumber +
                    " AND BatchNumber = '" + escapeSqlLiteral(batchNumber) + "'";

            int itemCount = 0;
            if (countQuery != null && !countQuery.equals("")) {
                itemCount = (int) salesMain.preSalesDb.executeScalarLong(countQuery);
            }
            if (itemCount > 0)
                isExist = true;

        } catch (Exception ex) {
            Logger.logException("CheckItemExistInRouteInventory", ex, RouteInventoryUpdater.class.getSimpleName());
        }

        return isExist;
    }

    // Doubles single quotes so the value is safe inside a SQL string literal
    private static String escapeSqlLiteral(String value) {
        // A null value comes back as null; for example O'Brien becomes O''Brien.
        return value == null ? null : value.replace("'", "''");
    }

}
