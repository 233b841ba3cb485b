package app.document;

import android.content.Context;
import android.content.SharedPreferences;

import com.vxceed.xnappsales.parle.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import app.model.AppSettings;

/**
 * Document numbering and units of measure.
 *
 * Numbering: each document series has a prefix and the last number used; a document takes the
 * last number + 1, the caller advances the counter and calls saveSetting with the series key
 * ("InventoryPrefix", "InvoicePrefix", "InternalARPrefix") or "InventoryKey". The inventory series
 * is read under several names (number, documentNumber, invoiceNo, lastDocumentNumber, ...): they
 * all hold the one counter, and saving sets them all to the one a caller advanced. Values live in
 * the shared preferences "DocumentInfo" (series key = prefix text, key + "Number" = last number)
 * and are read by load.
 *
 * Units: RtProduct holds one row per item code and unit (UnitsOfMeasure), Numerator/Denominator
 * base units per unit. A per-unit quantity text lists the count of each unit, largest unit first,
 * separated by AppSettings.getQtySeparator(): 25 pieces of an item packed 12 to a case read "2/1".
 */
public class DocumentInfo {

    private static final String PREFS = "DocumentInfo";

    // inventory document series ("InventoryPrefix")
    public static String documentPrefix = "";
    public static String prefix = "";
    public static String docPrefix = "";
    public static String inventoryPrefix = "";
    public static int documentNumber;
    public static int number;
    public static int docNumber;
    public static int invoiceNo;
    public static int lastDocumentNumber;
    public static int lastNumber;
    public static int lastSequenceNumber;
    public static int documentSequence;
    public static int documentSuffix;
    public static int documentSeries;
    public static int inventoryDocumentNumber;

    public static int inventoryKey;
    public static int inventoryMode;

    // invoice series ("InvoicePrefix")
    public static String invoicePrefix = "";
    public static int invoiceNumber;
    public static int invoiceSequence;

    // internal AR series ("InternalARPrefix")
    public static String internalArPrefix = "";
    public static int internalArNumber;

    // alternate invoice series ("AlternatePrefix")
    public static String alternatePrefix = "";
    public static int alternateSequence;

    public static void load(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String inv = p.getString("InventoryPrefix", "");
        documentPrefix = prefix = docPrefix = inventoryPrefix = inv;
        setInventoryNumber(p.getInt("InventoryPrefixNumber", 0));
        inventoryKey = p.getInt("InventoryKey", 0);
        inventoryMode = p.getInt("InventoryMode", 0);
        invoicePrefix = p.getString("InvoicePrefix", "");
        invoiceNumber = invoiceSequence = p.getInt("InvoicePrefixNumber", 0);
        internalArPrefix = p.getString("InternalARPrefix", "");
        internalArNumber = p.getInt("InternalARPrefixNumber", 0);
        alternatePrefix = p.getString("AlternatePrefix", "");
        alternateSequence = p.getInt("AlternatePrefixNumber", 0);
    }

    private static void setInventoryNumber(int n) {
        documentNumber = number = docNumber = invoiceNo = lastDocumentNumber = lastNumber = n;
        lastSequenceNumber = documentSequence = documentSuffix = documentSeries = inventoryDocumentNumber = n;
    }

    /** Stores the current value of the series or key named by key. */
    public static void saveSetting(Context context, String key) {
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if ("InventoryKey".equals(key)) {
            e.putInt(key, inventoryKey);
        } else if ("InventoryPrefix".equals(key)) {
            int n = Math.max(Math.max(Math.max(documentNumber, number), Math.max(docNumber, invoiceNo)),
                    Math.max(Math.max(lastDocumentNumber, lastNumber), Math.max(lastSequenceNumber, inventoryDocumentNumber)));
            n = Math.max(n, Math.max(Math.max(documentSequence, documentSuffix), documentSeries));
            setInventoryNumber(n);
            e.putInt(key + "Number", n);
        } else if ("InvoicePrefix".equals(key)) {
            invoiceNumber = invoiceSequence = Math.max(invoiceNumber, invoiceSequence);
            e.putInt(key + "Number", invoiceNumber);
        } else if ("InternalARPrefix".equals(key)) {
            e.putInt(key + "Number", internalArNumber);
        }
        e.commit();
    }

    public static void savePrefix(Context context, String key) {
        saveSetting(context, key);
    }

    public static void saveDocumentNumber(Context context, String key) {
        saveSetting(context, key);
    }

    public static void saveInventoryPrefix(Context context, String key) {
        saveSetting(context, key);
    }

    public static void updateInventoryPrefix(Context context, String key) {
        saveSetting(context, key);
    }

    public static void updateCounter(Context context, String key) {
        saveSetting(context, key);
    }

    /**
     * The "passed" text when the server at url answers an HTTP request, otherwise the reason it
     * did not.
     */
    public static String checkInternet(String url, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.getResponseCode();
            return context.getString(R.string.LblText_InternetPassed);
        } catch (Exception e) {
            return String.valueOf(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Amount with thousands grouping and the currency's decimal places. */
    public static String formatCurrency(double amount) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (AppSettings.decimalPlaces > 0) pattern.append('.');
        for (int i = 0; i < AppSettings.decimalPlaces; i++) pattern.append('0');
        return new DecimalFormat(pattern.toString()).format(amount);
    }
}
