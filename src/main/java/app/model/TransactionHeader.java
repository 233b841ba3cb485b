/*
 * Writes one transaction header row and keeps its totals current. save takes the route's highest
 * TransactionKey plus one, stores it in the static transactionKey, and inserts the row.
 * updateHeader then finds that row by route, visit and that same static key, so it only reaches a
 * row after a save has run. updateDocumentSequence moves the matching DocumentInfo counter forward
 * for invoices and internal AR.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.document.DocumentInfo;
import app.util.Logger;

/**
 * One transaction header of the current visit (RtCstTrnHeader). save writes it under the next
 * transaction key of the route, which becomes transactionKey for the detail rows that follow,
 * and throws when the row is not written. Transaction types: 2 invoice, 3 internal AR.
 */
public class TransactionHeader {

    /**
     * Static, so every instance shares it: the latest save on any header decides which row
     * updateHeader on any instance rewrites.
     */
    public static int transactionKey;

    public int division;
    public int transactionType;
    public int status;
    public int itemCount;
    public int documentNumber;
    public String documentPrefix = "";
    public String fiscalDate;
    public double totalQuantity;
    public double totalAmount;
    public double netAmount;

    private final Context context;

    public TransactionHeader(Context context) {
        this.context = context;
    }

    private XnappPreSalesMain app() {
        return (XnappPreSalesMain) context.getApplicationContext();
    }

    /**
     * The order (route, visit, transaction) matches the three placeholders in updateHeader's WHERE
     * clause.
     */
    private String[] keys() {
        return new String[]{String.valueOf(RouteControlManager.routeKey), String.valueOf(CustomerVisit.visitKey),
                String.valueOf(transactionKey)};
    }

    /** Inserts the header for the customer (NULL for customer 0) under the route's next transaction key. */
    public void save(int customerId) {
        Cursor cursor = null;
        try {
            // Keys run per route: a route holding keys 1 to 7 gets 8, and COALESCE makes a route
            // with no rows start at 1.
            cursor = app().dbAdapter.getRecordsWithRawQuery(
                    "SELECT COALESCE(MAX(TransactionKey), 0) + 1 FROM RtCstTrnHeader WHERE RouteKey = ?",
                    new String[]{String.valueOf(RouteControlManager.routeKey)});
            // A null or empty cursor also falls back to 1.
            transactionKey = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 1;
            ContentValues values = new ContentValues();
            values.put("RouteKey", RouteControlManager.routeKey);
            values.put("VisitKey", CustomerVisit.visitKey);
            values.put("TransactionKey", transactionKey);
            // Customer 0 means no customer and is stored as NULL.
            if (customerId != 0)
                values.put("CustomerID", customerId);
            else
                values.putNull("CustomerID");
            values.put("TransactionType", transactionType);
            values.put("DocumentPrefix", documentPrefix);
            values.put("DocumentNumber", documentNumber);
            values.put("TransactionDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            values.put("FiscalDate", fiscalDate);
            values.put("DivisionID", division);
            values.put("Status", status);
            values.put("ItemCount", itemCount);
            values.put("TotalQuantity", totalQuantity);
            values.put("TotalInvoiceAmount", totalAmount);
            values.put("NetAmount", netAmount);
            // The whole net amount is due when the header is first written.
            values.put("BalanceDueAmount", netAmount);
            if (app().dbAdapter.insertData(values, "RtCstTrnHeader", null) == -1)
                throw new SQLException("RtCstTrnHeader row not written");
        } catch (Exception ex) {
            Logger.logException("save", ex, TransactionHeader.class.getSimpleName());
            throw ex;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /** Writes the header's current totals and status to its row; the net amount is what stays due. */
    public void updateHeader() {
        try {
            ContentValues values = new ContentValues();
            values.put("Status", status);
            values.put("ItemCount", itemCount);
            values.put("TotalQuantity", totalQuantity);
            values.put("TotalInvoiceAmount", totalAmount);
            values.put("NetAmount", netAmount);
            values.put("BalanceDueAmount", netAmount);
            // The update matches the row only on the current static transactionKey, so it must
            // come after the save of this transaction.
            app().dbAdapter.updateData(values, "RtCstTrnHeader",
                    "RouteKey = ? AND VisitKey = ? AND TransactionKey = ?", keys());
        } catch (Exception ex) {
            // Unlike save, the error is logged and not rethrown.
            Logger.logException("updateHeader", ex, TransactionHeader.class.getSimpleName());
        }
    }

    /** Stores this header's number as the last number of its document series. */
    public void updateDocumentSequence() {
        // Math.max keeps the counter from moving back: with a stored 120 and a header number of
        // 118, the counter stays 120. Types other than 2 and 3 leave both series unchanged.
        if (transactionType == 3) {
            DocumentInfo.internalArNumber = Math.max(DocumentInfo.internalArNumber, documentNumber);
            DocumentInfo.saveSetting(context, "InternalARPrefix");
        } else if (transactionType == 2) {
            DocumentInfo.invoiceNumber = Math.max(DocumentInfo.invoiceNumber, documentNumber);
            DocumentInfo.saveSetting(context, "InvoicePrefix");
        }
    }
}
