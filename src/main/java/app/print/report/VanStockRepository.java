/*
 * Reads and records one van route's inventory through the database object of the application. Each
 * list method joins RtProduct with RtRouteInventory for the current route key and inventory key,
 * then appends the division filter text. It returns a cursor, or null after logging an error.
 * setTransactionControl inserts an inventory control record and keeps its key in detailKey.
 * itemExistsInTransactionDetail uses that key with transactionTypeCode to count detail rows.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.model.DivisionLookup;
import app.model.RouteControlManager;
import app.util.Logger;
import app.document.DocumentInfo;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.LinkedHashMap;
import java.util.Map;

public class VanStockRepository {

    public Context context;
    /**
     * Application object cast from the context; its database runs every query in this class, and
     * the cast throws if the application is of another class.
     */
    public XnappPreSalesMain salesApp;
    /**
     * Used only as the TransactionTypeCode placeholder value in itemExistsInTransactionDetail;
     * separate from the transactionType of 3 set in setTransactionControl.
     */
    public int transactionTypeCode = 11;
    /**
     * Key returned by insertInventoryControl; holds the int default 0 until setTransactionControl
     * succeeds.
     */
    public int detailKey;

    public VanStockRepository(Context context) {
        this.context = context;
        salesApp = (XnappPreSalesMain) this.context.getApplicationContext();
    }

    /**
     * Fills the placeholders of the named SQL text from buildSql with route, detailKey, type, item
     * and reason values, runs it as a scalar count, and returns true only when the count is above
     * 0. Empty SQL text or any exception returns false.
     */
    public final boolean itemExistsInTransactionDetail(int itemNumber, int damageCode) {
        boolean itemExists = false;
        int itemCount = 0;
        String sqlText;
        // LinkedHashMap keeps the placeholders in the order they are put when passed to buildSql.
        Map<String, String> queryValues = new LinkedHashMap<>();

        try {
            queryValues.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            queryValues.put("\\?DetailKey", Integer.toString(detailKey));
            queryValues.put("\\?TransactionTypeCode", Integer.toString(transactionTypeCode));
            queryValues.put("\\?ItemNumber", Integer.toString(itemNumber));
            queryValues.put("\\?VanSpoilReason", Integer.toString(damageCode));

            sqlText = salesApp.database.buildSql("clsVanStock_subUpdateVanSpoilsBatch_CheckItemExist_InventoryTransactionDetail", queryValues);

            if (sqlText != null && !sqlText.equals("")) {
                // The scalar result is narrowed with an int cast; a result of 0 leaves itemExists
                // false.
                itemCount = (int) salesApp.database.executeScalar(sqlText);
            }

            if (itemCount > 0) {
                itemExists = true;
            }
        } catch (Exception e) {
            Logger.logException("CheckItemExistInInventoryTransactionDetail", e, VanStockRepository.class.getSimpleName());
        }

        return itemExists;
    }

    /**
     * Lists base-unit products (IsBUOM = 1) of item types 1 and 2 that have a positive SaleQty on
     * this route, with Qty being SaleQty alone. The caller owns the returned cursor and must close
     * it; the method returns null if building or running the query throws.
     */
    public Cursor getVanSoldStock() {
        String querySql;
        Cursor cursor = null;

        try {
            // Route and inventory keys are concatenated into the SQL text. The division filter
            // text is appended as-is after the last condition, so it must continue the WHERE
            // clause.
            querySql = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " B.SaleQty AS Qty,"
                    + " P.ItemTypeCode,"
                    + " P.DefaultDebitPrice,"
                    + " P.ShortDescription"
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + " RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " WHERE P.IsBUOM = 1"
                    + " AND P.ItemTypeCode IN (1,2) "
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND  B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.SaleQty > 0 "
                    + DivisionLookup.getDivisionFilter(context);
            // No selection arguments are passed, because every value is already embedded in the
            // text.
            cursor = salesApp.database.rawQuery(querySql, (String[]) null);
        } catch (Exception e) {
            Logger.logException("getVanSoldStock", e, VanStockRepository.class.getSimpleName());
        }

        return cursor;
    }

    /**
     * Lists base-unit items of types 1 and 2 whose on-hand quantity is nonzero, negative values
     * included. On hand = Load + (LoadAdd − LoadCut) + (TransferIn − TransferOut) − (Sale −
     * Return) + (EndStock − VanSpoils); for example 10 + (2 − 1) + (0 − 3) − (5 − 1) + (0 − 1) =
     * 3. Qty is rounded to 3 places, but the filter tests the unrounded sum.
     */
    public Cursor getVanStockList() {
        String sqlQuery;
        Cursor vanStockCursor = null;
        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " Round(B.LoadQty + (B.LoadAddQty - B.LoadCutQty) + "
                    + " (B.TransferIn - B.TransferOut) - (B.SaleQty - B.ReturnQty)"
                    + " + (B.EndStockQty - B.VanSpoilsQty),3) AS Qty,"
                    + " P.ItemTypeCode,"
                    + " P.DefaultDebitPrice,"
                    + " P.ShortDescription"
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + " RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " WHERE P.IsBUOM = 1"
                    + " AND P.ItemTypeCode IN (1,2) "
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND  B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.LoadQty + (B.LoadAddQty - B.LoadCutQty) + (B.TransferIn - B.TransferOut) "
                    + "- (B.SaleQty - B.ReturnQty) + (B.EndStockQty - B.VanSpoilsQty) <> 0 "
                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                vanStockCursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanStockList", e, VanStockRepository.class.getSimpleName());
        }

        return vanStockCursor;
    }

    /**
     * Uses the same on-hand formula and filters as getVanStockList, adds B.BatchNumber, leaves Qty
     * unrounded and omits the price and short-description columns.
     */
    public Cursor getVanStockListBatch() {
        String sqlQuery;
        Cursor cursor = null;
        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " B.BatchNumber,"
                    + " B.LoadQty + (B.LoadAddQty - B.LoadCutQty) +"
                    + " (B.TransferIn - B.TransferOut) - (B.SaleQty - B.ReturnQty)"
                    + " + (B.EndStockQty - B.VanSpoilsQty) AS Qty,"
                    + " P.ItemTypeCode"
                    + " FROM RtProduct AS P"
                    + " INNER JOIN"
                    + " RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " WHERE P.IsBUOM = 1 "
                    + " AND P.ItemTypeCode IN (1,2) "
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.LoadQty + (B.LoadAddQty - B.LoadCutQty) +"
                    + " (B.TransferIn - B.TransferOut) - (B.SaleQty - B.ReturnQty)"
                    + " + (B.EndStockQty - B.VanSpoilsQty) <> 0 "
                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                cursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanStockListBatch", e, VanStockRepository.class.getSimpleName());
        }

        return cursor;
    }

    /**
     * Qty is DamagedAddQty − DamagedCutQty, and only nonzero rows are returned, with BatchNumber.
     * The key and quantity tests sit in the ON clause of the INNER JOIN, which filters rows just
     * as WHERE would. There is no base-unit or item-type condition, and the appended division
     * filter extends the ON clause.
     */
    public Cursor getVanStockListBatchDamages() {
        String sqlQuery;
        Cursor cursor = null;
        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " B.BatchNumber,"
                    + " B.DamagedAddQty - B.DamagedCutQty AS Qty,"
                    + "P.ItemTypeCode "
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + "RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " AND B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND B.DamagedAddQty - B.DamagedCutQty <> 0 "

                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                cursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanStockListBatchCurrentDamages", e, VanStockRepository.class.getSimpleName());
        }

        return cursor;
    }

    /**
     * Qty is VanSpoilsQty − VanSpoilReturnsQty per batch row, nonzero only; for example 5 spoiled
     * and 2 returned gives 3. It uses the same ON-clause filtering, with no item-type condition,
     * as getVanStockListBatchDamages.
     */
    public Cursor getVanStockListBatchVanSpoils() {
        String sqlQuery;
        Cursor vanSpoilCursor = null;
        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " B.BatchNumber,"
                    + " B.VanSpoilsQty - B.VanSpoilReturnsQty AS Qty, "
                    + "P.ItemTypeCode "
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + "RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " AND B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " "

                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND (B.VanSpoilsQty - B.VanSpoilReturnsQty <> 0) "
                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                vanSpoilCursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanStockListBatchCurrentVanSpoils", e, VanStockRepository.class.getSimpleName());
        }

        return vanSpoilCursor;
    }

    /**
     * Same rows as getVanStockListBatchDamages without BatchNumber, with Qty rounded to 3 places
     * while the filter tests the unrounded difference.
     */
    public Cursor getVanStockListDamages() {
        String sqlQuery;
        Cursor damagesCursor = null;
        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " Round(B.DamagedAddQty - B.DamagedCutQty,3) AS Qty,"
                    + "P.ItemTypeCode "
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + "RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " AND B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND B.DamagedAddQty - B.DamagedCutQty <> 0 "

                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                damagesCursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanStockListCurrentDamages", e, VanStockRepository.class.getSimpleName());
        }

        return damagesCursor;
    }

    /**
     * Same rows as getVanStockListBatchVanSpoils without BatchNumber, with Qty rounded to 3 places
     * while the filter tests the unrounded difference.
     */
    public Cursor getVanStockListVanSpoils() {
        String sqlQuery;
        Cursor vanSpoilsCursor = null;

        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode,"
                    + " P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure,"
                    + " Round(B.VanSpoilsQty - B.VanSpoilReturnsQty,3) AS Qty,"
                    + " P.ItemTypeCode"
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + "RtRouteInventory AS B ON P.ItemNumber = B.ItemNumber"
                    + " AND B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND (B.VanSpoilsQty - B.VanSpoilReturnsQty <> 0) "

                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                vanSpoilsCursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanStockListCurrentVanSpoils", e, VanStockRepository.class.getSimpleName());
        }

        return vanSpoilsCursor;
    }

    // Inserts a new inventory control record and advances the document number.
    public final void setTransactionControl() {
        InventoryTransactionControl inventoryTransactionControl;
        try {
            inventoryTransactionControl = new InventoryTransactionControl(context);
            inventoryTransactionControl.transactionType = 3;
            // The record takes the next document number, the one the load sheet prints. For
            // example, with invoiceNo at 41 the record gets 42, invoiceNo ends at 42 and the next
            // call uses 43.
            inventoryTransactionControl.documentNumber = DocumentInfo.invoiceNo + 1;
            inventoryTransactionControl.documentPrefix = DocumentInfo.documentPrefix;
            inventoryTransactionControl.inventoryKey = DocumentInfo.inventoryKey;
            // The new record's key becomes detailKey, which later filters
            // itemExistsInTransactionDetail.
            detailKey = inventoryTransactionControl.insertInventoryControl();
            // Incremented only after the insert returns; if the insert throws, the catch skips
            // this step and invoiceNo is unchanged.
            DocumentInfo.invoiceNo++;
            DocumentInfo.updateInventoryPrefix(context, "InventoryPrefix");
        } catch (Exception e) {
            Logger.logException("setTransactionControl", e, VanStockRepository.class.getSimpleName());
        }

    }

    /**
     * Lists base-unit gift items of types 3, 4 and 5 whose on-hand sum, by the getVanStockList
     * formula, is above 0; COALESCE turns a null sum into 0, so those rows drop out. The key and
     * quantity tests are in the ON clause, the item tests are in WHERE, and the division filter
     * follows the WHERE conditions.
     */
    public Cursor getVanGiftList() {
        Cursor giftCursor = null;
        String sqlQuery;
        try {
            sqlQuery = "SELECT P.ItemNumber,"
                    + " P.ItemCode, "
                    + "P.ItemDescription,"
                    + " P.ItemDescriptionA,"
                    + " P.EANNumber,"
                    + " P.UnitsOfMeasure, "
                    + " Round(B.LoadQty + (B.LoadAddQty - B.LoadCutQty)"
                    + " + (B.TransferIn - B.TransferOut) - (B.SaleQty - B.ReturnQty) + (B.EndStockQty - B.VanSpoilsQty),3) AS Qty,"
                    + " P.ItemTypeCode "
                    + " FROM RtProduct AS P"
                    + " INNER JOIN "
                    + "RtRouteInventory AS B ON"
                    + " P.ItemNumber = B.ItemNumber"
                    + " AND B.InventoryKey = " + DocumentInfo.inventoryKey
                    + " AND B.RouteKey = " + RouteControlManager.routeKey
                    + " AND (COALESCE(((B.LoadQty + B.LoadAddQty - B.LoadCutQty + B.TransferIn - B.TransferOut) - (B.SaleQty - B.ReturnQty))"
                    + " + (B.EndStockQty - B.VanSpoilsQty),0) > 0) "
                    + "WHERE P.IsBUOM = 1"
                    + " AND P.ItemTypecode IN (3,4,5)"
                    + DivisionLookup.getDivisionFilter(context);
            if (sqlQuery != null && !sqlQuery.equals("")) {
                giftCursor = salesApp.database.rawQuery(sqlQuery, (String[]) null);
            }
        } catch (Exception e) {
            Logger.logException("getVanGiftList", e, VanStockRepository.class.getSimpleName());
        }

        return giftCursor;
    }
}
