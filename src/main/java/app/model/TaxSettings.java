package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.orders.ReportData;
import app.print.report.InvoiceSaver;
import app.receipt.SalesDataQuery;
import app.ui.handlers.stock.StockItem;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tax settings: integer settings by key (the "AppConfig" preferences that TextFormat.savePreference
 * writes), the GST split between two states, and the tax on a list of items at the rates of
 * RtTAXMaster.
 */
public class TaxSettings {

    /** GST state codes of the union territories without a legislature, which charge UTGST. */
    public static final List<Integer> utgstStateCodes = Arrays.asList(4, 25, 26, 31, 35, 38);

    private static TaxSettings instance;

    public Context context;
    public SharedPreferences preferences;

    private TaxSettings(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    /** The settings of the application that context belongs to. */
    public static synchronized TaxSettings getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new TaxSettings(context);
        return instance;
    }

    /**
     * The saved setting under key (stored as a number or as text), or defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        Object value = preferences.getAll().get(key);
        if (value == null)
            return defaultValue;
        if (value instanceof Integer)
            return (Integer) value;
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * 0 CGST + SGST when both parties are in one state, 1 CGST + UTGST when they are in one union
     * territory without a legislature, 2 IGST between states.
     */
    public int getGstType(String distributorStateCode, String stateCode) {
        if (distributorStateCode == null || stateCode == null
                || !distributorStateCode.trim().equalsIgnoreCase(stateCode.trim()))
            return 2;
        try {
            if (utgstStateCodes.contains(Integer.parseInt(stateCode.trim())))
                return 1;
        } catch (NumberFormatException ex) {
            // A state code that is not a number names a state.
        }
        return 0;
    }

    /**
     * Tax on the items: price times quantity at the rates of both tax ids (RtTAXMaster), each item's tax (itemTaxAmount1
     * at the first rate, totalTaxAmount at both) rounded to the currency's places, and a row in InvoiceSaver.taxList
     * for each of its tax ids that has a rate, with that tax's own rounded amount; returns the items' sum.
     */
    public double calculateTax(ArrayList<StockItem> items) {
        double tax = 0;
        SalesDataQuery taxRates = new SalesDataQuery(context);
        for (StockItem item : items) {
            double amount = item.itemPrice * item.saleQuantity;
            item.itemTaxAmount1 = TextFormat.round(amount * taxRates.getTaxPercentage(item.taxId) / 100, CurrencySettings.decimalPlaces);
            item.totalTaxAmount = TextFormat.round(item.itemTaxAmount1 + amount * taxRates.getTaxPercentage(item.taxId1) / 100,
                    CurrencySettings.decimalPlaces);
            for (int taxId : new int[]{item.taxId, item.taxId1}) {
                double rate = taxRates.getTaxPercentage(taxId);
                if (rate != 0) {
                    ReportData.ReportRow row = new ReportData().new ReportRow();
                    row.itemNumber = item.itemNumber;
                    row.itemCode = item.itemCode;
                    row.quantity = item.saleQuantity;
                    row.taxCode = taxId;
                    row.taxableAmount = TextFormat.round(amount, CurrencySettings.decimalPlaces);
                    row.taxAmount = TextFormat.round(amount * rate / 100, CurrencySettings.decimalPlaces);
                    InvoiceSaver.taxList.add(row);
                }
            }
            tax += item.totalTaxAmount;
        }
        return TextFormat.round(tax, CurrencySettings.decimalPlaces);
    }
}
