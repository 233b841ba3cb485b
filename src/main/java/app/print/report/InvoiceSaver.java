/*
 * Turns the route's leftover stock into a saved sale for one customer. A query takes the latest
 * inventory snapshot and keeps rows whose EndStockQty minus LIPICount is positive. Those rows are
 * matched by item number to the caller's StockItem list. The code then finds or creates the
 * customer's visit and saves a header numbered from the invoice sequence (type 2). For each
 * matched item it inserts detail rows, including per-UOM rows when the UOM level is above zero,
 * and moves the quantity from end stock to sale quantity. Tax detail rows come from the static
 * taxList, and a second header numbered from the InternalAR sequence (type 3) is saved last.
 * Static fields on CustomerVisit, TransactionHeader, DocumentInfo and RouteControlManager carry
 * keys between these steps, so the visit and header must be saved before detail and tax rows are
 * written.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CustomerVisit;
import app.model.DivisionLookup;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.TaxSettings;
import app.model.TransactionHeader;
import app.model.VisitKeyHelper;
import app.orders.ReportData;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class InvoiceSaver {
    public Context context;
    public XnappPreSalesMain salesMain;
    /**
     * Static list shared by all instances, read only by setTrnTaxDetail. It must hold the tax rows
     * before that method runs, and that method empties it in its finally block even when a write
     * fails.
     */
    public static ArrayList<ReportData.ReportRow> taxList=new ArrayList<>();
    public InvoiceSaver(Context context) {
        // Casts the application context, so a ClassCastException is thrown if the application
        // object is of another type.
        salesMain=(XnappPreSalesMain)context.getApplicationContext();
        this.context=context;
    }

    /**
     * Returns true when there are no shortage rows, because there is nothing to save. When rows
     * exist it returns saveInvoiceDetails' result, and it returns false if the query throws.
     * Example: EndStockQty 10 and LIPICount 7 give ITEMQUANTITY 3; at price 2.5 that makes
     * TOTALSALESAMT 7.5. The InventoryKey filter takes the MAX over the whole table, not per
     * route.
     */
    public boolean loadInventoryShortage(int parentCusID,ArrayList<StockItem> stocks) {
        Cursor c = null;
        boolean result=false;

        try {
            //  Load Inventory Shortage.
            String sql=" SELECT (INV.EndStockQty - INV.LIPICount) AS ITEMQUANTITY, INV.ITEMNUMBER, P.DefaultDebitPrice AS ITEMPRICE, " +
                    "(INV.EndStockQty - INV.LIPICount) * P.DefaultDebitPrice AS TOTALSALESAMT, P.ItemCode, P.UnitCost, P.TaxID, " +
                    "P.TaxID1 AS TaxID1, P.MRP AS MRP, P.TaxGroupCode AS TaxGroupCode " +
                    "FROM  RtRouteInventory AS INV " +
                    "INNER JOIN  RtProduct AS P ON INV.ItemNumber = P.ItemNumber " +
                    "WHERE RouteKey = "+ RouteControlManager.routeKey+" AND (INV.EndStockQty - INV.LIPICount) > 0 " +
                    "AND  INV.InventoryKey IN (SELECT MAX(InventoryKey) FROM RtRouteInventory)  ";

            // The SQL is a non-empty literal, so this guard always runs the query.
            c = (sql != null && !sql.equals("")) ? salesMain.db.rawQuery(sql, null) : null;

            // write to invoice transaction table...
            if (c != null && c.getCount() > 0) {
                // Returning inside the try still runs the finally block, so the cursor is closed
                // only after saveInvoiceDetails has read all of it.
                return saveInvoiceDetails(parentCusID, c, stocks);
            } else
                result=true;
        } catch (Exception e) {
            // The result stays false here, so the caller sees a query failure as an unsaved
            // invoice.
            Logger.logException("getInventoryShortageList", e, InvoiceSaver.class.getSimpleName());
        } finally {
            if (c != null)
                c.close();
        }
        return result;
    }

    /**
     * Returns false only when an exception reaches the outer catch, including one rethrown by
     * saveTransactionHeader. Rows with no matching StockItem still count toward the header totals
     * but get no detail row.
     */
    public final boolean saveInvoiceDetails(int parentCusID, Cursor c, ArrayList<StockItem> stocks) {
        try {
            double orderTotalAmt = 0.0, totalQuantity = 0.0;
            int totalItems = 0;
            ArrayList<StockItem> alInvShortage = new ArrayList<>();

            // Find the latest visit of the customer, or create a new visit
            VisitKeyHelper.context = context;
            // These static helper fields are set before the visit lookup, which reads the database
            // through them.
            VisitKeyHelper.salesMain = (XnappPreSalesMain) context.getApplicationContext();
            int maxVisitKey;
            try {
                String visitSql;
                // A parentCusID of 0 means no customer, so the lookup matches visits whose
                // CustomerID is NULL.
                if (parentCusID != 0) {
                    visitSql = "SELECT  COALESCE(MAX(VisitKey), 0) AS VisitKey  FROM RtCstOpControl WHERE RouteKey = "
                            + RouteControlManager.routeKey + " AND CustomerID = " + parentCusID;
                } else {
                    visitSql = "SELECT  COALESCE(MAX(VisitKey), 0) AS VisitKey  FROM RtCstOpControl WHERE RouteKey = "
                            + RouteControlManager.routeKey + " AND CustomerID IS NULL";
                }
                if (visitSql != null && !visitSql.equals("")) {
                    // COALESCE returns 0 when the route has no visit for this customer, and 0
                    // leads to a new visit below.
                    maxVisitKey = TextFormat.toInt(VisitKeyHelper.salesMain.db.getScalar(visitSql));
                } else {
                    maxVisitKey = 0;
                }
            } catch (Exception e) {
                Logger.logException("getMaxVisitKeyByCustomer", e, VisitKeyHelper.class.getSimpleName());
                // A failed lookup also falls back to 0, which makes a new visit instead of
                // aborting the save.
                maxVisitKey = 0;
            }
            // When a visit exists, its key is written into the static CustomerVisit.visitKey,
            // which the detail and tax inserts read later.
            if (maxVisitKey == 0) {
                CustomerVisit visit = new CustomerVisit(context);
                visit.customerId = parentCusID;
                visit.createVisit();
            } else {
                CustomerVisit.visitKey = maxVisitKey;
            }

            // moveToFirst returns false for an empty cursor, so nothing is added and the totals
            // stay 0.
            if (c != null && c.moveToFirst()) {
                do {
                    totalQuantity += c.getDouble(c.getColumnIndex("ITEMQUANTITY"));
                    orderTotalAmt += c.getDouble(c.getColumnIndex("TOTALSALESAMT"));
                    totalItems++;

                    double dblITEMNUMBER = c.getDouble(c.getColumnIndex("ItemNumber"));
                    double dblITEMQUANTITY = c.getDouble(c.getColumnIndex("ITEMQUANTITY"));
                    double dblITEMPRICE = c.getDouble(c.getColumnIndex("ITEMPRICE"));
                    double dblUNITCOST = c.getDouble(c.getColumnIndex("UnitCost"));
                    double dblMRP = c.getDouble(c.getColumnIndex("MRP"));
                    String strItemCode = c.getString(c.getColumnIndex("ItemCode"));
                    int taxID = c.getInt(c.getColumnIndex("TaxID"));
                    int taxID1 = c.getInt(c.getColumnIndex("TaxID1"));

                    // Every StockItem with an equal itemNumber is updated and added. Duplicates in
                    // stocks therefore produce several detail rows for one shortage row.
                    for (int j = 0; j < stocks.size(); j++) {
                        StockItem d = stocks.get(j);
                        if (d.itemNumber == dblITEMNUMBER) {
                            d.itemPrice = dblITEMPRICE;
                            // saleQuantity is set to the shortage quantity; it drives the detail
                            // insert and the inventory update below.
                            d.saleQuantity = dblITEMQUANTITY;
                            d.itemCode = strItemCode;
                            d.unitCost = dblUNITCOST;
                            d.taxId = taxID;
                            d.taxId1 = taxID1;
                            d.mrp = dblMRP;
                            alInvShortage.add(d);
                        }
                    }
                } while (c.moveToNext());
            }
            // Do calculation to include tax
            if (RouteInfo.taxEnabled != 0)
                orderTotalAmt += TaxSettings.getInstance(context).calculateTax(alInvShortage);

            // Loaded before the header below copies CompanyInfo.division.
            DivisionLookup.load(parentCusID, context);
            // Save Order Header
            TransactionHeader order = new TransactionHeader(context);
            Logger.logTrace("saveInvoiceDetails : division val : " + CompanyInfo.division, this.getClass().getName(), 4);
            order.division = CompanyInfo.division;
            order.totalQuantity = totalQuantity;
            order.totalAmount = orderTotalAmt;
            // Net amount equals total amount, tax included when tax is enabled.
            order.netAmount = orderTotalAmt;
            order.fiscalDate = RouteControlManager.fiscalDate;
            order.itemCount = totalItems;
            // false selects the invoice-sequence branch of saveTransactionHeader.
            saveTransactionHeader(false, order, parentCusID);

            // Save Order Detail
            for (int index = 0; index < alInvShortage.size(); index++) {
                StockItem inventoryShortage = alInvShortage.get(index);
                saveOrderDetail(inventoryShortage);

                // Updating Van Stock
                String strSql = " UPDATE RTROUTEINVENTORY " +
                        " SET SALEQTY = SALEQTY + " + inventoryShortage.saleQuantity + ", " +
                        "ENDSTOCKQTY = ENDSTOCKQTY - " + inventoryShortage.saleQuantity + " " +
                        "WHERE ITEMNUMBER = " + inventoryShortage.itemNumber + "\tAND ROUTEKEY = " + RouteControlManager.routeKey +
                        " AND INVENTORYKEY = " + DocumentInfo.inventoryKey;
                // Moves the quantity between columns of the row for DocumentInfo.inventoryKey.
                // Example: saleQuantity 3 turns SALEQTY 4 into 7 and ENDSTOCKQTY 10 into 7.
                salesMain.db.execSQL(strSql);
            }

            // Runs after the detail rows and before the second header; it uses the visit and
            // transaction keys as they stand at this point.
            setTrnTaxDetail();

            // Saves the same order object again with status true, which renumbers it, retypes it
            // and zeroes its amount.
            saveTransactionHeader(true, order, parentCusID);
            // A header that is not saved returns false. saveOrderDetail and setTrnTaxDetail catch
            // their own exceptions, so true is returned even if one of those writes failed.
            return true;
        } catch (Exception e) {
            Logger.logException("saveInvoiceDetails", e, InvoiceSaver.class.getSimpleName());
        }
        return false;
    }

    /**
     * Save Order detail
     *
     * @param d the stock item
     */
    public final void saveOrderDetail(StockItem d) {
        try {
            // Converts the numeric sale quantity into the display form stored with the row and
            // used for the UOM split.
            d.displayQuantity = DocumentInfo.toDisplayQuantity(context, d.itemCode, d.saleQuantity, false, d.displayQuantity);
            // When total tax is positive, the value is total tax minus tax1; otherwise it is total
            // tax unchanged. Example: 1.2 − 0.8 = 0.4.
            double dblItemDeposit = d.totalTaxAmount > 0.0 ? d.totalTaxAmount - d.itemTaxAmount1 : d.totalTaxAmount;

            String strSql = "INSERT INTO RtCstTrnDetail ( LocationID, RouteKey, VisitKey, TransactionKey," +
                    "TransactionType, ItemNumber, ItemQuantity, AlternativeQty, UnitCost, ItemPrice, ItemDeposit," +
                    "ItemTotalPromotion, ItemExciseTax, PriceChgIndicator, IsFreeGood, DisplayItemQuantity, " +
                    "ItemTaxAmount1, MRP) " +
                    "VALUES ( " + RouteControlManager.locationId + ", " + RouteControlManager.routeKey + ", " +
                    CustomerVisit.visitKey + ", " + TransactionHeader.transactionKey + ", " + "1," +
                    d.itemNumber + "," + d.saleQuantity + "," + "0," + "0," + d.itemPrice + ", " +
                    "0," + "0," + dblItemDeposit + "," + "0," + "0, " +
                    "'" + d.displayQuantity + "', " + d.itemTaxAmount1 + ", " + d.mrp + ")";
            // Transaction type is 1. The value computed above goes into the ItemExciseTax column,
            // while ItemDeposit, UnitCost and AlternativeQty get 0.
            salesMain.db.execSQL(strSql);

            // With UOM levels on, one extra row is inserted per positive split quantity. Each
            // copies the parent's display quantity, tax1 and MRP, with every tax and deposit
            // column set to 0.
            if (AppSettings.uomLevel > 0) {
                ArrayList<StockItem> itemsUOM = DocumentInfo.splitItemByUom(context, d.displayQuantity, d);

                for (int j = 0; j < itemsUOM.size(); j++) {
                    StockItem itemUOM = itemsUOM.get(j);
                    double itemQuantity = itemUOM.quantity;
                    if (itemQuantity > 0.0) {
                        strSql = "INSERT INTO RtCstTrnDetailUOM " +
                                "( LocationID, RouteKey, VisitKey, TransactionKey," +
                                "TransactionType, ItemNumber, ItemQuantity, AlternativeQty, " +
                                "UnitCost, ItemPrice, ItemDeposit, ItemTotalPromotion, ItemExciseTax, " +
                                "PriceChgIndicator, IsFreeGood, DisplayItemQuantity, ItemTaxAmount1, " +
                                "MRP) " + "VALUES ( " + RouteControlManager.locationId + ", " + RouteControlManager.routeKey + ", " +
                                CustomerVisit.visitKey + ", " + TransactionHeader.transactionKey + ", " + "1, " +
                                itemUOM.itemNumber + ", " + itemQuantity + ", " + "0, " + "0, " +
                                itemUOM.itemPrice + ", " + "0 , " + "0, " + "0, " + "0, " + "0, " +
                                "'" + d.displayQuantity + "', " + d.itemTaxAmount1 + ", " + d.mrp + ")";

                        salesMain.db.execSQL(strSql);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller carries on with the next item.
            Logger.logException("saveOrderDetail", e, InvoiceSaver.class.getSimpleName());
        }
    }

    // Save Transaction Header
    public final void saveTransactionHeader(boolean status, TransactionHeader order, int parentcusID) {
        try {
            // Every call assigns the next number and advances the counter. Example:
            // internalArNumber 41 gives document 42 and leaves the counter at 42.
            if (status) {
                order.status = 1;
                order.transactionType = 3;
                order.documentNumber = DocumentInfo.internalArNumber + 1;
                order.documentPrefix = DocumentInfo.internalArPrefix;
                DocumentInfo.internalArNumber++;
                // Zeroed only on this second save; the earlier invoice save already stored the
                // real total.
                order.totalAmount = 0.0;

                // Save Prefix
                DocumentInfo.savePrefix(context, "InternalARPrefix");
                order.save(parentcusID);

                // Update transaction header
                order.updateHeader();
                // Header update and sequence update run only in this branch, after save.
                order.updateDocumentSequence();

            } else {
                // Invoice branch: next invoiceNumber, invoice prefix, then save.
                order.transactionType = 2;
                order.documentNumber = DocumentInfo.invoiceNumber + 1;
                order.documentPrefix = DocumentInfo.invoicePrefix;
                DocumentInfo.invoiceNumber++;

                // Save Prefix
                DocumentInfo.savePrefix(context, "InvoicePrefix");
                order.save(parentcusID);
            }
        } catch (Exception e) {
            Logger.logException("saveTransactionHeader", e, InvoiceSaver.class.getSimpleName());
            // Rethrown so the caller's catch returns false. It compiles without a throws clause
            // because the try body throws only unchecked exceptions.
            throw e;
        }
    }

    /**
     * Each tax row is written through a named query and, with UOM levels on, also to
     * RtTrnTaxDetailUOM. An exception stops the remaining rows, and the list is cleared either
     * way.
     */
    public final void setTrnTaxDetail(){
        String strSql;
        // LinkedHashMap keeps insertion order; the same map is cleared and refilled for each row.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try{
            for (ReportData.ReportRow row : taxList){
                params.clear();
                params.put("\\?RouteKey", String.valueOf(RouteControlManager.routeKey));
                params.put("\\?VisitKey", String.valueOf(CustomerVisit.visitKey));
                params.put("\\?TransactionKey", String.valueOf(TransactionHeader.transactionKey));
                params.put("\\?TaxCode", String.valueOf(row.taxCode));
                params.put("\\?TaxableAmount", String.valueOf(row.taxableAmount));
                params.put("\\?TaxAmount", String.valueOf(row.taxAmount));
                // Item number 0 is passed as the literal text "null".
                params.put("\\?ItemNumber", row.itemNumber == 0 ? "null" : String.valueOf(row.itemNumber));
                salesMain.db.execNamedQuery("clsOrderTransaction_SetTrnTaxDetail",params);
                if (AppSettings.uomLevel > 0) {
                    // A positive quantity is split per UOM and each positive part is inserted.
                    // Otherwise one UOM row is written with a null item number and the row's own
                    // amounts.
                    if (row.quantity > 0) {
                        String displayQuantity = DocumentInfo.toDisplayQuantity(context, row.itemCode, row.quantity, true, "");
                        ArrayList<ReportData.ReportRow> taxUOMList = DocumentInfo.splitTaxByUom(context, displayQuantity, row);

                        for (ReportData.ReportRow taxUOM : taxUOMList){
                            if (taxUOM.quantity > 0) {
                                strSql = "INSERT INTO RtTrnTaxDetailUOM "+
                                        "(RouteKey, VisitKey, TransactionKey, ItemNumber, TaxCode, TaxableAmount, TaxAmount)"+
                                        " VALUES ( "+RouteControlManager.routeKey+","+ CustomerVisit.visitKey+","+
                                        TransactionHeader.transactionKey+","+taxUOM.itemNumber+","+row.taxCode+","+taxUOM.taxableAmount
                                        +","+taxUOM.taxAmount+")";

                                salesMain.db.execSQL(strSql);
                            }
                        }
                    } else {
                        strSql = "INSERT INTO RtTrnTaxDetailUOM "+
                                "(RouteKey, VisitKey, TransactionKey, ItemNumber, TaxCode, TaxableAmount, TaxAmount)"+
                                " VALUES ( "+RouteControlManager.routeKey+","+ CustomerVisit.visitKey+","+
                                TransactionHeader.transactionKey+",null,"+row.taxCode+","+row.taxableAmount
                                +","+row.taxAmount+")";
                        salesMain.db.execSQL(strSql);
                    }
                }
            }
        }catch (Exception e){
            Logger.logException("setTrnTaxDetail", e, this.getClass().getSimpleName());
        } finally {
            params.clear();
            // Clearing here means a second call writes nothing until the list is filled again.
            taxList.clear();
        }
    }
}
