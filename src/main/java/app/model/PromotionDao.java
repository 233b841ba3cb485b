/*
 * Joins each promotion line (RtPromoDetail) to the transaction header it belongs to on both
 * VisitKey and TransactionKey, then selects the headers by document prefix and number. The LEFT
 * JOIN to RtPromotionControl keeps lines whose plan has no control row, with a null description.
 * The cursor overload hands the open cursor back, and getOrderPromotions just forwards to it. The
 * route-and-visit overload also filters on route and visit, computes each line's amount in SQL,
 * and copies the rows into maps.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

/**
 * Promotions given on a saved document: one row per promotion line of the document's transaction
 * (RtPromoDetail), with the promotion's description (RtPromotionControl). Columns:
 * PromotionDescription, PromotionPlanNumber, PromotionAmount, PromotionQuantity.
 */
public class PromotionDao {

    /**
     * Rows come ordered by plan number, and the returned cursor stays open for the caller to
     * close.
     */
    public static Cursor getPromotions(Context context, int documentNumber, String documentPrefix) {
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        return app.dbAdapter.getRecordsWithRawQuery("SELECT C.PromotionDescription AS PromotionDescription,"
                + " D.PromotionPlanNumber AS PromotionPlanNumber, D.PromotionAmount AS PromotionAmount,"
                + " D.PromotionQuantity AS PromotionQuantity"
                + " FROM RtPromoDetail AS D"
                + " INNER JOIN RtCstTrnHeader AS H ON H.VisitKey = D.VisitKey AND H.TransactionKey = D.TransactionKey"
                + " LEFT JOIN RtPromotionControl AS C ON C.PromotionPlanNumber = D.PromotionPlanNumber"
                + " WHERE H.DocumentPrefix = ? AND H.DocumentNumber = ?"
                + " ORDER BY D.PromotionPlanNumber",
                new String[]{documentPrefix, String.valueOf(documentNumber)});
    }

    public static Cursor getOrderPromotions(Context context, int documentNumber, String documentPrefix) {
        return getPromotions(context, documentNumber, documentPrefix);
    }

    /**
     * The promotions of the document of this route and visit as rows: PromotionDescription and
     * PromotionAmount (the amount times the quantity when a quantity is given).
     */
    public static ArrayList<HashMap<String, String>> getPromotions(Context context, String routeKey, String visitKey,
                                                                   String documentPrefix, int documentNumber) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        // The CASE multiplies only when the quantity is above zero: amount 2.5 with quantity 4
        // gives 10, while quantity 0 or NULL keeps 2.5.
        Cursor cursor = app.dbAdapter.getRecordsWithRawQuery("SELECT C.PromotionDescription AS PromotionDescription,"
                + " CASE WHEN D.PromotionQuantity > 0 THEN D.PromotionAmount * D.PromotionQuantity"
                + " ELSE D.PromotionAmount END AS PromotionAmount"
                + " FROM RtPromoDetail AS D"
                + " INNER JOIN RtCstTrnHeader AS H ON H.VisitKey = D.VisitKey AND H.TransactionKey = D.TransactionKey"
                + " LEFT JOIN RtPromotionControl AS C ON C.PromotionPlanNumber = D.PromotionPlanNumber"
                + " WHERE H.RouteKey = ? AND H.VisitKey = ? AND H.DocumentPrefix = ? AND H.DocumentNumber = ?"
                + " ORDER BY D.PromotionPlanNumber",
                new String[]{routeKey, visitKey, documentPrefix, String.valueOf(documentNumber)});
        if (cursor != null) {
            // moveToNext from the starting position reads the first row, so an empty result leaves
            // the list empty.
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                // Both values are read as text, so the amount comes back as a string, and the
                // description is null when no control row matched.
                row.put("PromotionDescription", cursor.getString(0));
                row.put("PromotionAmount", cursor.getString(1));
                rows.add(row);
            }
            // The cursor is closed here because only the copied maps leave this method.
            cursor.close();
        }
        // The list is empty when the query returned no cursor or no rows.
        return rows;
    }
}
