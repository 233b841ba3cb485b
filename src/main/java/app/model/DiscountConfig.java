package app.model;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.HashMap;

/**
 * The presold order being taken (presales routes): its note, variance remarks, PO reference and
 * date, transaction date, and its header discounts by discount code (e.g. "DT"). load() totals
 * the discounts and takes them off the gross total.
 */
public class DiscountConfig {

    public static String orderNote = "";
    public static String varianceRemarks = "";
    public static String poDate = "";
    public static String poReference = "";
    public static String transactionDate = "";
    public static double grossTotal = 0;
    public static double discountAmount = 0;
    public static double netTotal = 0;
    /** Header discount amounts of the order by discount code. */
    public static HashMap<String, Double> discounts = new HashMap<String, Double>();

    public Context context;

    public DiscountConfig(Context context) {
        this.context = context;
    }

    public static void load() {
        discountAmount = 0;
        for (Double amount : discounts.values())
            discountAmount += amount;
        netTotal = grossTotal - discountAmount;
    }

    /**
     * The order's discount under the code, or 0; as a positive amount when absolute is true.
     */
    public static double getDiscount(String code, boolean absolute) {
        Double amount = discounts.get(code);
        double value = (amount == null) ? 0 : amount;
        return absolute ? Math.abs(value) : value;
    }

    public static double getRate(String code, boolean absolute) {
        return getDiscount(code, absolute);
    }

    public static double getDiscountAmount() {
        return discountAmount;
    }

    public static double getNetTotal() {
        return netTotal;
    }

    public static String getTransactionDate() {
        return transactionDate;
    }

    /**
     * The presold order an invoice was made from: PresoldOrderPrefix, PresoldOrderNumber and
     * OrderDate of the invoice's header.
     */
    public Cursor getOrderCursor(String documentPrefix, int documentNumber) {
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        return app.dbAdapter.getRecordsWithRawQuery("SELECT PresoldOrderPrefix, PresoldOrderNumber, OrderDate"
                + " FROM RtCstTrnHeader WHERE DocumentPrefix = ? AND DocumentNumber = ?",
                new String[]{documentPrefix, String.valueOf(documentNumber)});
    }
}
