package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.util.Logger;

/**
 * A customer visit of the route (RtCstOpControl). visitKey is the visit the transactions being
 * saved belong to.
 */
public class CustomerVisit {

    public static int visitKey;

    public int customerId;
    private final Context context;

    public CustomerVisit(Context context) {
        this.context = context;
    }

    /**
     * Opens a new visit on the route: the next visit key of the route, stored with the customer
     * (NULL for customer 0), and made the current visitKey.
     */
    public void createVisit() {
        Cursor cursor = null;
        try {
            XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
            String routeKey = String.valueOf(RouteControlManager.routeKey);
            cursor = app.dbAdapter.getRecordsWithRawQuery(
                    "SELECT COALESCE(MAX(VisitKey), 0) + 1 FROM RtCstOpControl WHERE RouteKey = ?", new String[]{routeKey});
            int key = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 1;
            ContentValues values = new ContentValues();
            values.put("RouteKey", RouteControlManager.routeKey);
            values.put("VisitKey", key);
            if (customerId != 0)
                values.put("CustomerID", customerId);
            else
                values.putNull("CustomerID");
            app.dbAdapter.insertData(values, "RtCstOpControl", null);
            visitKey = key;
        } catch (Exception ex) {
            Logger.logException("createVisit", ex, CustomerVisit.class.getSimpleName());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
