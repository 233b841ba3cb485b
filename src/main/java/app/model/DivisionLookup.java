package app.model;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.document.DocumentInfo;
import app.util.Logger;

/**
 * Lookups the documents and reports make in the database:
 * divisions (RtDivision: DivisionID, DivisionName, FooterText) - loadDivision makes one the
 * current division (CompanyInfo.divisionId), whose name and footer the documents print;
 * code lists (RtListMaster: ListIDCode, Code, Description, ListTypeCode);
 * the sign-on URLs of an inventory transaction, van stock, cash collected, warehouse, document
 * memo and settlement.
 */
public class DivisionLookup {

    private static XnappPreSalesMain app(Context context) {
        return (XnappPreSalesMain) context.getApplicationContext();
    }

    private static Cursor rows(Context context, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++)
            values[i] = String.valueOf(args[i]);
        return app(context).dbAdapter.getRecordsWithRawQuery(sql, values);
    }

    /** The first column of the first row as text, "" when there is none. */
    private static String text(Context context, String sql, Object... args) {
        String value = "";
        Cursor cursor = null;
        try {
            cursor = rows(context, sql, args);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                value = cursor.getString(0);
        } catch (Exception ex) {
            Logger.logException("lookup", ex, DivisionLookup.class.getSimpleName());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    /** The first column of the first row as a number, 0 when there is none. */
    private static double number(Context context, String sql, Object... args) {
        double value = 0;
        Cursor cursor = null;
        try {
            cursor = rows(context, sql, args);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                value = cursor.getDouble(0);
        } catch (Exception ex) {
            Logger.logException("lookup", ex, DivisionLookup.class.getSimpleName());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    // ----- divisions -----

    public static String getDivisionName(Context context, int divisionId) {
        return text(context, "SELECT DivisionName FROM RtDivision WHERE DivisionID = ?", divisionId);
    }

    public static String divisionName(Context context, int divisionId) {
        return getDivisionName(context, divisionId);
    }

    public static String getName(Context context, int divisionId) {
        return getDivisionName(context, divisionId);
    }

    /** The name of the current division. */
    public static String getDivisionName(Context context) {
        return getDivisionName(context, CompanyInfo.divisionId);
    }

    /** Makes the division current; returns its name. */
    public static String loadDivision(Context context, int divisionId) {
        CompanyInfo.divisionId = divisionId;
        return getDivisionName(context, divisionId);
    }

    /** Sets CompanyInfo.division to the customer's division. */
    public static void load(int customerId, Context context) {
        CompanyInfo.division = (int) number(context, "SELECT DivisionID FROM RtCustomer WHERE CustomerID = ?", customerId);
    }

    /** The current division's footer text. */
    public static String getFooterText(Context context) {
        return text(context, "SELECT FooterText FROM RtDivision WHERE DivisionID = ?", CompanyInfo.divisionId);
    }

    public static String getFooter(Context context) {
        return getFooterText(context);
    }

    public static String getPrintFooter(Context context) {
        return getFooterText(context);
    }

    public static String getReceiptFooter(Context context) {
        return getFooterText(context);
    }

    public static String footerNote(Context context) {
        return getFooterText(context);
    }

    public static String getCompanyFooter(Context context) {
        return getFooterText(context);
    }

    public static String getDivisionDetails(Context context) {
        return getFooterText(context);
    }

    /** The product condition that limits van stock lists to the current division; none without one. */
    public static String getDivisionFilter(Context context) {
        return CompanyInfo.divisionId == 0 ? "" : " AND P.DivisionID = " + CompanyInfo.divisionId;
    }

    // ----- code lists -----

    public static Cursor getListItems(Context context, int listTypeCode) {
        return rows(context, "SELECT ListIDCode, Code, Description, ListTypeCode FROM RtListMaster"
                + " WHERE ListTypeCode = ? ORDER BY ListIDCode", listTypeCode);
    }

    /** The description of a code in a list. */
    public static String getName(Context context, String code, int listTypeCode) {
        return text(context, "SELECT Description FROM RtListMaster WHERE Code = ? AND ListTypeCode = ?", code, listTypeCode);
    }

    public static String lookupName(Context context, String code, int listTypeCode) {
        return getName(context, code, listTypeCode);
    }

    /** The note text of a list (its first entry). */
    public static String getFooterNote(Context context, int listTypeCode) {
        return text(context, "SELECT Description FROM RtListMaster WHERE ListTypeCode = ? ORDER BY ListIDCode", listTypeCode);
    }

    // ----- inventory, cash and documents -----

    /** CheckerSignOnURL, GatekeeperSignOnURL and SalesmanSignOnURL of an inventory transaction. */
    public static Cursor getSignOnCursor(Context context, int detailKey) {
        return rows(context, "SELECT CheckerSignOnURL, GatekeeperSignOnURL, SalesmanSignOnURL"
                + " FROM RtInventoryTransactionControl WHERE DetailKey = ?", detailKey);
    }

    public static Cursor getSignOnUrls(Context context, int detailKey) {
        return getSignOnCursor(context, detailKey);
    }

    public static Cursor getSignatureCursor(Context context, int detailKey) {
        return getSignOnCursor(context, detailKey);
    }

    public static Cursor getLoadOutCursor(Context context, int detailKey) {
        return getSignOnCursor(context, detailKey);
    }

    public static Cursor query(Context context, int detailKey) {
        return getSignOnCursor(context, detailKey);
    }

    /**
     * Van stock of an item (by item number) in the current inventory: load + (add - cut) +
     * (in - out) - (sale - return) + (end stock - spoils), all batches.
     */
    public static double getVanStock(Context context, String itemNumber) {
        return number(context, "SELECT SUM(LoadQty + (LoadAddQty - LoadCutQty) + (TransferIn - TransferOut)"
                + " - (SaleQty - ReturnQty) + (EndStockQty - VanSpoilsQty)) FROM RtRouteInventory"
                + " WHERE RouteKey = ? AND InventoryKey = ? AND ItemNumber = ?",
                RouteControlManager.routeKey, DocumentInfo.inventoryKey, itemNumber);
    }

    public static double getStockQty(Context context, String itemNumber) {
        return getVanStock(context, itemNumber);
    }

    /** Cash (payment type 1) collected on the route. */
    public static double getTotalCash(Context context) {
        return number(context, "SELECT SUM(Amount) FROM RtCCD WHERE RouteKey = ? AND TypeCode = 1", RouteControlManager.routeKey);
    }

    /** The active warehouse. */
    public static int getWarehouseId(Context context) {
        return (int) number(context, "SELECT WarehouseID FROM RtWarehouse WHERE IsActive = 1", new Object[0]);
    }

    /** The memo saved with a document. */
    public static String getMemo(Context context, String routeKey, String visitKey, String documentPrefix, int documentNumber) {
        return text(context, "SELECT Memo FROM RtCstTrnHeader WHERE RouteKey = ? AND VisitKey = ? AND DocumentPrefix = ?"
                + " AND DocumentNumber = ?", routeKey, visitKey, documentPrefix, documentNumber);
    }

    /** True when no balance stays open on the invoice. */
    public static boolean isDocumentSettled(Context context, int invoiceNumber, String invoicePrefix) {
        return number(context, "SELECT COUNT(*) FROM RtPendingInvoice WHERE InvoicePrefix = ? AND InvoiceNumber = ?"
                + " AND BalanceAmount > 0", invoicePrefix, invoiceNumber) == 0
                && number(context, "SELECT COUNT(*) FROM RtCstTrnHeader AS I WHERE I.DocumentPrefix = ? AND I.DocumentNumber = ?"
                + " AND I.VoidIndicator = 0 AND I.BalanceDueAmount - COALESCE((SELECT SUM(A.AmountPaid) FROM RtARDetail AS A"
                + " WHERE A.InvoicePrefix = I.DocumentPrefix AND A.InvoiceNumber = I.DocumentNumber), 0) > 0.005",
                invoicePrefix, invoiceNumber) == 0;
    }
}
