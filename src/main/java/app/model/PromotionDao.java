package app.model;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

/**
 * Promotions given on a saved document: one row per promotion line of the document's transaction
 * (RtPromoDetail), with the promotion's description (RtPromotionControl). Columns:
 * PromotionDescription, PromotionPlanNumber, PromotionAmount, PromotionQuantity.
 */
public class PromotionDao {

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
}
