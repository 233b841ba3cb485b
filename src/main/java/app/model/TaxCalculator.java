package app.model;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.util.Logger;

/**
 * Tax percentages from RtTAXMaster: a customer's rate through the customer's tax (RtCustomer.TaxID),
 * or a tax code's rate. The last rate looked up is kept in taxPercent (also vatPercent, vatRate)
 * for the screens and documents that print it.
 */
public class TaxCalculator {

    public static double taxPercent;
    public static double vatPercent;
    public static double vatRate;

    private final Context context;

    public TaxCalculator(Context context) {
        this.context = context;
    }

    private double lookup(String sql, Object key) {
        double rate = 0;
        Cursor cursor = null;
        try {
            XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
            cursor = app.dbAdapter.getRecordsWithRawQuery(sql, new String[]{String.valueOf(key)});
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                rate = cursor.getDouble(0);
        } catch (Exception ex) {
            Logger.logException("getTaxPercentage", ex, TaxCalculator.class.getSimpleName());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        taxPercent = vatPercent = vatRate = rate;
        return rate;
    }

    /** The tax percentage of the customer's tax, 0 when the customer has none. */
    public double getTaxPercentage(Integer customerId) {
        return lookup("SELECT T.TaxPercentage FROM RtCustomer AS C INNER JOIN RtTAXMaster AS T ON T.TaxID = C.TaxID"
                + " WHERE C.CustomerID = ?", customerId);
    }

    public double calculate(Integer customerId) {
        return getTaxPercentage(customerId);
    }

    public double calculateTax(Integer customerId) {
        return getTaxPercentage(customerId);
    }

    public double getCustomerRate(Integer customerId) {
        return getTaxPercentage(customerId);
    }

    public double taxPercent(Integer customerId) {
        return getTaxPercentage(customerId);
    }

    /** The percentage of one tax code. */
    public double getRate(int taxCode) {
        return lookup("SELECT TaxPercentage FROM RtTAXMaster WHERE TaxID = ?", taxCode);
    }
}
