/*
 * Builds database cursors over end-of-stock rows for the current route, in a plain and a batch
 * form. Each method runs two named queries in turn through the application's dbAdapter. The first
 * resolves an inventory key for the route. That key is added to the same argument map and fed into
 * the stock query. DocumentInfo.inventoryMode picks the query variant at both steps, and either
 * method returns null when a query text is empty or an exception is thrown.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.document.DocumentInfo;
import app.model.RouteControlManager;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper class to retrieve End Stock report data
 */
public class EndStockCursors {

    /**
     * Application object whose dbAdapter supplies the named query texts and runs them; set once in
     * the constructor.
     */
    public XnappPreSalesMain app;

    public EndStockCursors(Context context) {
        // The application context must be an XnappPreSalesMain, otherwise the cast throws at
        // construction.
        this.app = (XnappPreSalesMain) context.getApplicationContext();
    }

    public Cursor getEndStockCursor() {
        Cursor endStockCursor = null;
        // One map serves both queries, so the stock query receives RouteKey as well as the
        // InventoryKey added later.
        Map<String, String> selectionArguments = new LinkedHashMap<>();
        try {
            selectionArguments.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            String query;
            // Mode 0 selects the variant-1 queries; any other value selects variant 2.
            if (DocumentInfo.inventoryMode == 0) {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetLastInventoryKey1", selectionArguments);
            } else {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetLastInventoryKey2", selectionArguments);
            }

            // Stays 0 when no key query text is available, so the stock query then runs with
            // InventoryKey 0.
            int id = 0;
            if (query != null && !query.equals("")) {
                id = TextFormat.toInt(app.dbAdapter.getStringValue(query));
            }
            selectionArguments.put("\\?InventoryKey", Integer.toString(id));
            if (DocumentInfo.inventoryMode == 0) {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetEndStock1", selectionArguments);
            } else {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetEndStock2", selectionArguments);
            }
            // The cursor is only opened for a non-empty query; otherwise null is returned.
            if (query != null && !query.equals("")) {
                endStockCursor =
                    app.dbAdapter.getRecordsWithRawQuery(query, null);
            }

        } catch (Exception e) {
            // Failures are logged and swallowed, so callers must handle a null result rather than
            // an exception.
            Logger.logException("getEndStock", e, EndStockCursors.class.getSimpleName());
        }

        // The caller owns the returned cursor and must close it.
        return endStockCursor;
    }

    /**
     * Same two-step lookup as getEndStockCursor, but the second step uses the batch query
     * variants.
     */
    public Cursor getEndStockBatchCursor() {
        Cursor endStockCursor = null;
        Map<String, String> selectionArguments = new LinkedHashMap<>();
        try {
            selectionArguments.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
            String query ;

            if (DocumentInfo.inventoryMode == 0) {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetLastInventoryKey1", selectionArguments);
            } else {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetLastInventoryKey2", selectionArguments);
            }
            int id = 0;
            if (query != null && !query.equals("")) {
                id = TextFormat.toInt(app.dbAdapter.getStringValue(query));
            }
            selectionArguments.put("\\?InventoryKey", Integer.toString(id));

            if (DocumentInfo.inventoryMode == 0) {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetEndStockBatch1", selectionArguments);
            } else {
                query =
                    app.dbAdapter.getQueryWithParams("clsEndStock_GetEndStockBatch2", selectionArguments);
            }

            if (query != null && !query.equals("")) {
                endStockCursor =
                    app.dbAdapter.getRecordsWithRawQuery(query, null);
            }

        } catch (Exception e) {
            Logger.logException("getEndStock", e, EndStockCursors.class.getSimpleName());
        }

        return endStockCursor;
    }
}
