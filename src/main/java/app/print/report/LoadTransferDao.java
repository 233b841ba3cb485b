/*
 * Reads and writes load transfer data in the local database through app.sqlClient, using named
 * procedure queries filled with parameters, or literal SQL. The getters return Cursors or counts
 * scoped by RouteControlManager.routeKey and DocumentInfo.inventoryKey. commitTransfer saves a
 * transfer: it inserts an inventory control record, keeps its key in detailKey and advances the
 * document counter. It then writes per-item transaction details, route inventory increments and
 * batch adjustments from the item lists held statically in LoadTransferMainV1. Each method catches
 * and logs its own exceptions instead of throwing, and lookups then return false, 0 or null.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.model.RouteControlManager;
import app.util.Logger;
import app.util.TextFormat;

import app.document.DocumentInfo;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.inventory.LoadTransferMainV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoadTransferDao {

    //region fields
    public XnappPreSalesMain app;
    public Context context;
    /**
     * Key returned by insertInventoryControl in commitTransfer; updateTransactionDetails and
     * updateItemBatchAdjustments write it into every row, so they must run after it is set,
     * otherwise they use the default 0.
     */
    public int detailKey;
    //endregion

    //region constructors
    public LoadTransferDao(Context context) {
        this.context = context;
        // sqlClient, used by every query here, comes from the application object, so the context's
        // application must be XnappPreSalesMain or this cast throws.
        app = (XnappPreSalesMain) context.getApplicationContext();
    }
    //endregion

    public final boolean checkItemExistInRouteInventory(int pItemNumber) {
        // Stays false when the query text is empty, when the count is zero or when anything
        // throws, so a failure reads as the item being absent and leads updateRouteInventory to
        // insert a row.
        boolean result = false;
        String procedureQuery;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        int itemCount = 0;
        try {
            parameters.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            parameters.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
            parameters.put("\\?ItemNumber", Integer.toString(pItemNumber));

            procedureQuery = app.sqlClient.getProcedureQuery("clsLoadSheet_CheckItemExist_InRouteInventory", parameters);
            if (procedureQuery != null && !procedureQuery.equals(""))
                itemCount = (int) app.sqlClient.executeScalarNumber(procedureQuery);
            if (itemCount > 0)
                result = true;
        } catch (Exception ex) {
            Logger.logException("CheckItemExistInRouteInventory", ex, LoadTransferDao.class.getSimpleName());
        }

        return result;
    }

    /**
     * Order matters: the control record is inserted first so detailKey exists for the detail and
     * batch rows, and the counter is advanced and saved right after. One try covers all steps, so
     * an exception stops the remaining ones, and steps already run are not undone here.
     */
    public void commitTransfer(int transferLocation, byte locationType) {
        try {

            InventoryTransactionControl inventoryTransactionControl = new InventoryTransactionControl(context);
            // This is the same last-plus-one number that LoadNotePrinter prints on the note, so
            // the note and the record agree as long as nothing advances the counter in between.
            int documentNo = DocumentInfo.lastDocumentNumber + 1;

            inventoryTransactionControl.transferLocation = transferLocation;
            inventoryTransactionControl.transactionType = 2;
            inventoryTransactionControl.locationType = locationType;
            inventoryTransactionControl.inventoryKey = DocumentInfo.inventoryKey;
            inventoryTransactionControl.documentNumber = documentNo;
            inventoryTransactionControl.documentPrefix = DocumentInfo.documentPrefix;

            detailKey = inventoryTransactionControl.insertInventoryControl();
            DocumentInfo.lastDocumentNumber = DocumentInfo.lastDocumentNumber + 1;
            DocumentInfo.updateCounter(context, "InventoryPrefix");

            // Each list is written with its own type code: transfer-in 3, transfer-out 2, damaged
            // 4, van spoil returns 12.
            updateTransactionDetails((byte) 3, LoadTransferMainV1.transferInItems);

            updateTransactionDetails((byte) 2, LoadTransferMainV1.transferOutItems);

            updateTransactionDetails((byte) 4, LoadTransferMainV1.damagedItems);

            updateTransactionDetails((byte) 12, LoadTransferMainV1.vanSpoilReturnItems);

            // The same four lists, each adding its entered quantities to the route inventory
            // column named here.
            updateRouteInventory("TransferIn", LoadTransferMainV1.transferInItems);

            updateRouteInventory("TransferOut", LoadTransferMainV1.transferOutItems);

            updateRouteInventory("DamagedCutQty", LoadTransferMainV1.damagedItems);

            updateRouteInventory("VanSpoilReturnsQty", LoadTransferMainV1.vanSpoilReturnItems);

            updateItemBatchAdjustments();

        } catch (Exception ex) {
            Logger.logException("commitTransfer", ex, LoadTransferDao.class.getSimpleName());
        }
    }

    public Cursor getLTAddOnAddItems() {
        // Stays null when the query text is empty or the call fails; a non-null Cursor is the
        // caller's to close.
        Cursor result = null;
        String procedureQuery;
        try {
            procedureQuery = app.sqlClient.getProcedureQuery("clsLoadTransfer_getLTAddOnAddItem");
            if (procedureQuery != null && !procedureQuery.equals(""))
                result = app.sqlClient.getCursor(procedureQuery, null);
        } catch (Exception ex) {
            Logger.logException("getLTAddOnAddItem", ex, LoadTransferDao.class.getSimpleName());
        }
        return result;
    }

    public Cursor getLTDamageAddItem() {
        Cursor result = null;
        String procedureQuery;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        try {
            parameters.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            // Scoped to the current route and inventory keys, unlike getLTAddOnAddItems, which
            // passes no parameters.
            parameters.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));

            procedureQuery = app.sqlClient.getProcedureQuery("clsLoadTransfer_getLTDamageAddItem", parameters);
            if (procedureQuery != null && !procedureQuery.equals(""))
                result = app.sqlClient.getCursor(procedureQuery, null);
        } catch (Exception ex) {
            Logger.logException("getLTDamageAddItem", ex, LoadTransferDao.class.getSimpleName());
        }
        return result;
    }

    public Cursor getLTOffLoadAddItem() {
        Cursor result = null;
        String procedureQuery;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        try {
            parameters.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            parameters.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));

            procedureQuery = app.sqlClient.getProcedureQuery("clsLoadTransfer_getLTOffLoadAddItem", parameters);
            if (procedureQuery != null && !procedureQuery.equals(""))
                result = app.sqlClient.getCursor(procedureQuery, null);
        } catch (Exception ex) {
            Logger.logException("getLTOffLoadAddItem", ex, LoadTransferDao.class.getSimpleName());
        }
        return result;
    }

    public Cursor getLTSpoilsAddItem() {
        Cursor result = null;
        String procedureQuery;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        try {
            parameters.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            parameters.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));

            procedureQuery = app.sqlClient.getProcedureQuery("clsLoadTransfer_getLTSpoilsAddItem", parameters);
            if (procedureQuery != null && !procedureQuery.equals(""))
                result = app.sqlClient.getCursor(procedureQuery, null);
        } catch (Exception ex) {
            Logger.logException("getLTSpoilsAddItem", ex, LoadTransferDao.class.getSimpleName());
        }
        return result;
    }

    public Cursor getWarehouseStockBatchCodes() {
        Cursor result = null;
        String procedureQuery;
        try {
            procedureQuery = app.sqlClient.getProcedureQuery("clsLoadTransfer_getWarehouseStockBatchCodes");
            if (procedureQuery != null && !procedureQuery.equals(""))
                result = app.sqlClient.getCursor(procedureQuery, null);
        } catch (Exception ex) {
            Logger.logException("getWarehouseStockBatchCodes", ex, LoadTransferDao.class.getSimpleName());
        }
        return result;
    }

    /**
     * Returns a count, not a flag: the number of warehouse rows for the item whose ManufactureCode
     * is neither NULL nor empty, or 0 on failure.
     */
    public int isBatchCodeExists(int pItemnumber) {
        int iResult = 0;
        String pQuery = "SELECT COUNT(ManufactureCode) FROM RtWarehouseInventory WHERE ItemNumber = " + pItemnumber + " AND ManufactureCode IS NOT NULL AND ManufactureCode <> '' ";
        double dTotCount;
        try {
            if (pQuery != null && !pQuery.equals("")) {
                dTotCount = app.sqlClient.executeScalarNumber(pQuery);
                iResult = (int) dTotCount;
            }
        } catch (Exception ex) {
            Logger.logException("isBatchCodeExists", ex, LoadTransferDao.class.getSimpleName());
        }
        return iResult;
    }

    /**
     * For each entry with a positive EnteredQty, adds that quantity to fieldName in the existing
     * route inventory row, or inserts a new row. fieldName is concatenated into the SQL as a
     * column name, and the insert branch only knows TransferIn, TransferOut, DamagedCutQty and
     * VanSpoilReturnsQty.
     */
    public void updateRouteInventory(String fieldName, ArrayList<HashMap<String, String>> pMArrayList) {
        try {

            HashMap<String, String> hm;
            String pQuery;
            for (int i = 0; i < pMArrayList.size(); i++) {
                hm = pMArrayList.get(i);
                if (TextFormat.toDouble(hm.get("EnteredQty")) > 0.0) {
                    // A non-integer ItemNumber throws here, and the outer catch then ends the
                    // loop, so later entries in the list are not written.
                    if (checkItemExistInRouteInventory(Integer.valueOf(hm.get("ItemNumber")))) {
                        // Adds to the stored value rather than replacing it, so committing the
                        // same list twice doubles the change.
                        pQuery = "UPDATE RtRouteInventory SET " + fieldName + " = " + fieldName + " + " + TextFormat.toDouble(hm.get("EnteredQty")) + " WHERE RouteKey = " + RouteControlManager.routeKey + " AND InventoryKey = " + DocumentInfo.inventoryKey + " AND ItemNumber = " + TextFormat.quoteSql(hm.get("ItemNumber"));
                    } else {
                        String columnValues = "";
                        if (fieldName.equals("TransferIn")) {
                            // The four values line up with the last four insert columns; for
                            // example, EnteredQty 5 under TransferOut gives 0,5,0,0.
                            columnValues = hm.get("EnteredQty") + ",0,0,0";
                        }
                        if (fieldName.equals("TransferOut")) {
                            columnValues = "0," + hm.get("EnteredQty") + ",0,0";
                        }
                        if (fieldName.equals("DamagedCutQty")) {
                            columnValues = "0,0," + hm.get("EnteredQty") + ",0";
                        }
                        if (fieldName.equals("VanSpoilReturnsQty")) {
                            columnValues = "0,0,0," + hm.get("EnteredQty");
                        }
                        // The new row gets batch 'X', zero in every column between BatchNumber and
                        // ItemCodeInv, and the entry's ItemCode as ItemCodeInv.
                        pQuery = "INSERT INTO RtRouteInventory ( RouteKey, InventoryKey, ItemNumber, BatchNumber, LoadQty, LoadAddQty, LoadCutQty, LoadReqQty, SaleQty, ReturnQty, DamagedAddQty, EndStockQty, UnloadQty, DamagedUnloadQty, EndDamageQty, VanSpoilsQty, StockVarianceQty, EndVanSpoilsQty, PrevStockQty, LOPICount, LIPICount, LoadWeight, LoadAddWeight, LoadCutWeight, TransferInWeight, TransferOutWeight, SaleWeight, ReturnWeight, DamagedAddWeight, DamagedCutWeight, EndStockWeight, UnLoadWeight, DamagedUnloadWeight, EndDamageWeight, VanSpoilsWeight, StockVarianceWeight, VanSpoilReturnsWeight, EndVanSpoilsWeight, CheckInUser, CheckOutUser, ItemCodeInv, TransferIn, TransferOut, DamagedCutQty, VanSpoilReturnsQty ) VALUES (" + RouteControlManager.routeKey + "," + DocumentInfo.inventoryKey + "," + TextFormat.quoteSql(hm.get("ItemNumber")) + ",'X',0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + TextFormat.toSqlString(hm.get("ItemCode")) + "," + columnValues + ")";
                    }
                    app.sqlClient.executeUpdate(pQuery);
                }
            }

        } catch (Exception ex) {
            Logger.logException("updateRouteInventory", ex, LoadTransferDao.class.getSimpleName());
        }
    }

    /**
     * Writes one batch detail row per batchAdjustmentItems entry with a positive EnteredQty,
     * linked to detailKey; unlike updateTransactionDetails, the type code comes from each entry
     * rather than from a parameter.
     */
    public void updateItemBatchAdjustments() {
        try {
            HashMap<String, String> hm = new HashMap<>();
            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

            for (int i = 0; i < LoadTransferMainV1.batchAdjustmentItems.size(); i++) {
                // Cleared for each entry so values from one item never carry into the next call.
                parameters.clear();
                hm = LoadTransferMainV1.batchAdjustmentItems.get(i);
                if (TextFormat.toDouble(hm.get("EnteredQty")) > 0.0) {
                    parameters.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                    parameters.put("\\?DetailKey", Integer.toString(detailKey));
                    // A missing ItemNumber makes this throw, and the outer catch ends the loop for
                    // the remaining entries.
                    parameters.put("\\?ItemNumber", hm.get("ItemNumber").toString());
                    parameters.put("\\?TransactionTypeCode", hm.get("TransactionTypeCode"));
                    parameters.put("\\?Quantity", hm.get("EnteredQty"));
                    // The batch code is passed through toSqlString, while the other values go in
                    // as given.
                    parameters.put("\\?BatchNumber", TextFormat.toSqlString(hm.get("BatchCode")));
                    app.sqlClient.executeUpdate(app.sqlClient.getProcedureQuery("clsLoadTransfer_insertInventoryBatchDetails", parameters));
                }
            }

        } catch (Exception ex) {
            Logger.logException("updateItemBatchAdjustments", ex, LoadTransferDao.class.getSimpleName());
        }
    }

    /**
     * Makes one procedure call per entry with a positive EnteredQty, carrying the route,
     * detailKey, the caller's type code, the item and the quantity; entries at or below zero are
     * skipped.
     */
    public void updateTransactionDetails(byte transactionTypeCode, ArrayList<HashMap<String, String>> pMArrayList) {
        try {
            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();
            HashMap<String, String> hm = new HashMap<>();

            for (int i = 0; i < pMArrayList.size(); i++) {
                parameters.clear();
                hm = pMArrayList.get(i);
                if (TextFormat.toDouble(hm.get("EnteredQty")) > 0.0) {
                    parameters.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                    parameters.put("\\?DetailKey", Integer.toString(detailKey));
                    parameters.put("\\?TransactionTypeCode", Integer.toString(transactionTypeCode));
                    parameters.put("\\?ItemNumber", hm.get("ItemNumber"));
                    parameters.put("\\?ActualQuantity", hm.get("EnteredQty"));
                    app.sqlClient.executeUpdate(app.sqlClient.getProcedureQuery("clsLoadTransfer_updateTransactionDetails", parameters));
                }
            }
        } catch (Exception ex) {
            Logger.logException("updateTransactionDetails", ex, LoadTransferDao.class.getSimpleName());
        }
    }
}
