/*
 * Stores and updates header records in the RtInventoryTransactionControl table. A caller creates
 * an instance, sets the public fields (transactionType is not set by the constructor), and calls
 * insertInventoryControl, which returns the new record's detail key. That key is then used with
 * updateInventoryControl or the static updateInventoryImageUrl. The three static sign-on URLs are
 * shared by all instances; the next insert writes them and then clears them.
 */
package app.print.report;

import android.content.ContentValues;
import android.content.Context;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.common.io.PrinterStringUtils;
import app.model.RouteControlManager;
import app.util.Logger;
import app.util.TextFormat;

public class InventoryTransactionControl {

    public byte transactionType;
    public String documentPrefix;
    public byte locationType;
    public byte transmitIndicator;
    public byte voidIndicator;
    public double geoCodeX;
    public double geoCodeY;
    public String invoiceNo;
    public int userId;
    public int documentNumber;
    public int transferLocation;
    public int inventoryKey;
    public XnappPreSalesMain app;
    /**
     * These are static, so a value set here is picked up by whichever instance inserts next, not
     * only by the one that set it.
     */
    public static String gatekeeperSignOnUrl;
    public static String salesmanSignOnUrl;
    public static String checkerSignOnUrl;
    public Context context;

    /**
     * Every field except transactionType, the context and the app gets a neutral default here;
     * transactionType keeps the byte default of 0 until the caller sets it.
     */
    public InventoryTransactionControl(Context mContext) {
        context = mContext;
        app = ((XnappPreSalesMain) context.getApplicationContext());
        locationType = 0;
        documentNumber = 0;
        documentPrefix = "";
        transferLocation = 0;
        transmitIndicator = 0;
        voidIndicator = 0;
        inventoryKey = 0;
        geoCodeX = 0;
        geoCodeY = 0;
        userId = 0;
        invoiceNo = "";
    }

    /**
     * Numeric fields are joined into the SQL as they are, and string fields go through
     * toSqlString. The row time comes from SQLite's DATETIME('NOW', 'LOCALTIME'), not from the
     * device clock in Java.
     */
    public int insertInventoryControl() {
        String sqlQuery;
        int detailKey = 0;
        try {
            sqlQuery = "INSERT INTO RtInventoryTransactionControl(LocationID, RouteKey, TransactionType,"
                    + " TransactionDateTime, DocumentPrefix, DocumentNumber, TransferLocation"
                    + ", LocationType, TransmitIndicator, VoidIndicator, InventoryKey, GeoCodeX"
                    + ", GeoCodeY, UserID, InvoiceNo, CheckerSignOnURL, GatekeeperSignOnURL, SalesmanSignOnURL)"
                    + "VALUES (" + RouteControlManager.locationId + "," + RouteControlManager.routeKey + ","
                    + transactionType + ",DATETIME('NOW', 'LOCALTIME'),"
                    + TextFormat.toSqlString(documentPrefix) + "," + documentNumber + "," + transferLocation + ","
                    + locationType + "," + transmitIndicator + "," + voidIndicator + ","
                    + inventoryKey + "," + geoCodeX + "," + geoCodeY + ","
                    + userId + "," + TextFormat.toSqlString(invoiceNo) + ","
                    + TextFormat.toSqlString(checkerSignOnUrl) + ","
                    + TextFormat.toSqlString(gatekeeperSignOnUrl) + ","
                    + TextFormat.toSqlString(salesmanSignOnUrl) + ")";

            // If this statement throws, control goes to the outer catch, which skips the URL reset
            // below and returns 0.
            app.dbHelper.execSQL(sqlQuery);

            // Get Detail Key
            try {
                sqlQuery = app.dbHelper.getQuery("clsInventoryTransactionControl_GetDetailKey");
                // The key is read by a stored query straight after the insert. If that read fails,
                // the error is logged, the URLs are still cleared, and 0 is returned.
                detailKey = (int) app.dbHelper.executeScalar(sqlQuery);
            } catch (Exception ex) {
                Logger.logException("getDetailKey", ex, InventoryTransactionControl.class
                        .getSimpleName());
            }
            // Reset the sign on URL
            checkerSignOnUrl = "";
            gatekeeperSignOnUrl = "";
            salesmanSignOnUrl = "";

        } catch (Exception ex) {
            Logger.logException("getInsertITCRecord", ex, InventoryTransactionControl.class
                    .getSimpleName());
        }
        // A return of 0 means the insert or the key read failed, so callers cannot tell these two
        // failures apart.
        return detailKey;
    }

    /**
     * The column name is joined into the SQL as given. Because String.valueOf turns a null URL
     * into the text "null", a null URL stores that word rather than NULL.
     */
    public static void updateInventoryImageUrl(Context context,
                                               int routeKey, int detailKey, String signOnURL,
                                               String columnName) {
        String sqlQuery;

        XnappPreSalesMain app = ((XnappPreSalesMain) context.getApplicationContext());
        try {
            // single quotes in the value are doubled so they stay inside the SQL literal
            sqlQuery = "UPDATE RtInventoryTransactionControl SET " + columnName
                    + " = '" + String.valueOf(signOnURL).replace("'", "''") + "' WHERE RouteKey="
                    + routeKey + " AND DetailKey=" + detailKey;
            app.dbHelper.execSQL(sqlQuery);
        } catch (Exception e) {
            PrinterStringUtils.logContextError(context, "updateInventoryImageURL", e);
        }
    }

    /**
     * The row must match both the detail key and the current transactionType, so this instance's
     * type must equal the one used at insert, or no row is changed.
     */
    public void updateInventoryControl(int detailKey) {
        try {
            String whereClause = "DetailKey = " + String.valueOf(detailKey)
                    + " AND TransactionType = " + Byte.toString(transactionType);

            ContentValues values = new ContentValues();
            values.put("LocationType", Byte.toString(locationType));
            values.put("TransferLocation", Integer.toString(transferLocation));
            app.dbHelper.update(values, "RtInventoryTransactionControl", whereClause, null);

        } catch (Exception ex) {
            Logger.logException("updateITCRecord", ex, InventoryTransactionControl.class
                    .getSimpleName());
        }
    }
}
