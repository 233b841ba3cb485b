/*
 * Reads and writes the physical inventory count data for the current route and inventory key, both
 * taken from shared static state. Two query methods return cursors, or null when the query fails.
 * updatePhysicalInventory first inserts a transaction header through InventoryTransactionControl,
 * then advances and saves the inventory document number, and then writes one detail row for each
 * counted item under the new detail key.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.document.DocumentInfo;
import app.model.RouteControlManager;
import app.orders.OrderDetails;
import app.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhysicalInventoryCheck {

    /**
     * This is a non-static inner class, so each item must be created through a
     * PhysicalInventoryCheck instance.
     */
    public class PhysicalInventoryItem {
        public String itemCode;
        public String itemDescription;
        public String itemNameLocal;
        public int itemNumber;
        public String unitOfMeasure;
        public double systemQty;
        public double countedQty;
        public String batchNumber;
        public String remarks;
        public ArrayList<OrderDetails.OrderLineDetail> batches;

        /**
         * Only the four strings are set; itemNameLocal, remarks and batches stay null, and the
         * numbers start at zero.
         */
        public PhysicalInventoryItem() {
        itemCode = "";
        itemDescription = "";
        unitOfMeasure = "";
        batchNumber = "";
        }
    }

    public int detailKey;
    /**
     * Every detail row written by updatePhysicalInventory carries this code, whatever
     * transactionType is passed in.
     */
    public byte transactionTypeCode = 13;
    public Context context;
    public XnappPreSalesMain app;

    public PhysicalInventoryCheck(Context mContext) {
        context = mContext;
        app = ((XnappPreSalesMain) context.getApplicationContext());
    }

    public Cursor getPIReportDetails() {
        String sqlQuery;
        Cursor cursor = null;
        try {
            // The expected stock is load + added - cut + net transfers - net sales + end stock -
            // spoils. For example, 10+2-1+(3-0)-(5-1)+(0-0) gives 10. COALESCE turns a missing
            // route-inventory match into 0. The filter on P.IsBUOM also drops detail rows that
            // have no product match, because P's columns are null for those rows.
            sqlQuery = "SELECT P.ItemCode, P.ItemDescription, P.ItemDescriptionA, "
                    + "COALESCE(RI.LoadQty + RI.LoadAddQty - RI.LoadCutQty + (RI.TransferIn - RI.TransferOut)"
                    + "- (RI.SaleQty - RI.ReturnQty) + (RI.EndStockQty - RI.VanSpoilsQty), 0) "
                    + "AS EndStockQty, ITD.ActualQuantity AS PICheckQty "
                    + "FROM RtInventoryTransactionControl AS ITC "
                    + "INNER JOIN RtInventoryTransactionDetail AS ITD ON ITC.DetailKey = ITD.DetailKey "
                    + "AND ITC.TransactionType = 7 "
                    + "LEFT OUTER JOIN RtProduct AS P ON P.ItemNumber = ITD.ItemNumber "
                    + "LEFT OUTER JOIN RtRouteInventory AS RI ON P.ItemNumber = RI.ItemNumber "
                    + "AND RI.RouteKey = " + RouteControlManager.routeKey + " "
                    + "AND RI.InventoryKey =  " + DocumentInfo.inventoryKey + " "
                    + "WHERE P.IsBUOM = 1 ORDER BY ItemCode";


            cursor = app.dbHelper.rawQuery(sqlQuery, null);

        } catch (Exception ex) {
            Logger.logException("getPIReportDetails", ex, PhysicalInventoryCheck.class.getSimpleName());
        }
        // The result is null if the query threw an exception, so callers must check for null and
        // close the cursor themselves.
        return cursor;
    }

    public Cursor getPIStockList() {
        String sqlQuery;
        Cursor cursor = null;
        Map<String, String> mappingMapData = new LinkedHashMap<String, String>();
        try {
            mappingMapData.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            // The parameter keys are written with an escaped question mark, which is the form
            // constructQuery is given for its placeholders.
            mappingMapData.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));

            sqlQuery = app.dbHelper.constructQuery("clsInventoryCheck_getPIStockList", mappingMapData);
            // An empty or null query leaves the cursor null instead of running anything.
            if (null != sqlQuery && !sqlQuery.equals("")) {
                cursor = app.dbHelper.rawQuery(sqlQuery, null);
            }
        } catch (Exception ex) {
            Logger.logException("getPIStockList", ex, PhysicalInventoryCheck.class.getSimpleName());
        }
        return cursor;
    }

    public void updatePhysicalInventory(ArrayList<PhysicalInventoryItem> items, byte transactionType) {
        InventoryTransactionControl transactionControl;
        Double actualQuantity;
        transactionControl = new InventoryTransactionControl(context);
        transactionControl.transactionType = transactionType;

        transactionControl.documentNumber = (DocumentInfo.inventoryDocumentNumber + 1);
        transactionControl.documentPrefix = DocumentInfo.inventoryPrefix;
        transactionControl.inventoryKey = DocumentInfo.inventoryKey;
        // The header is inserted first so its detail key can tag every row written in the loop.
        detailKey = transactionControl.insertInventoryControl();

        // The counter advances and is saved once for each call, even when the insert returned 0.
        DocumentInfo.inventoryDocumentNumber++;
        DocumentInfo.saveDocumentNumber(context, "InventoryPrefix");

        LinkedHashMap<String, String> mappingMapData = new LinkedHashMap<String, String>();
        try {
            for (PhysicalInventoryItem item : items) {
                // Items with a counted quantity of zero or less get no detail row.
                if (item.countedQty > 0) {
                    if (transactionType == 6) {
                        // Type 6 stores the difference: counted 12 against system 15 stores -3.0.
                        actualQuantity = item.countedQty - item.systemQty;
                    } else {
                        actualQuantity = item.countedQty;
                    }

                    mappingMapData.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                    mappingMapData.put("\\?DetailKey", Integer.toString(detailKey));
                    mappingMapData.put("\\?TransactionTypeCode", Byte.toString(transactionTypeCode));
                    mappingMapData.put("\\?ItemNumber", Integer.toString(item.itemNumber));
                    mappingMapData.put("\\?ActualQuantity", Double.toString(actualQuantity));
                    mappingMapData.put("\\?VanSpoilReason", "0");
                    // runs the stored query with the parameters above
                    app.dbHelper.executeQuery("clsInventoryCheck_subUpdatePhysicalInventory", mappingMapData);

                    // The map is cleared so the next item starts with a fresh set of parameters.
                    // An exception inside the loop stops the remaining items, but rows already
                    // written are kept.
                    mappingMapData.clear();
                }
            }
        } catch (Exception ex) {
            Logger.logException("subUpdatePhysicalInventory", ex, PhysicalInventoryCheck.class.getSimpleName());
        }
    }
}
