package app.document;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.model.AppSettings;
import app.orders.OrderDetails;
import app.orders.ReportData;
import app.util.TextFormat;
import app.ui.handlers.stock.StockItem;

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
        return TextFormat.formatAmount(amount, AppSettings.decimalPlaces);
    }

    // ----- units of measure -----

    /** One unit row of an item: its item number, unit name and base units per unit. */
    private static class Unit {
        int itemNumber;
        String uom;
        String description;
        double factor;
    }

    private static ArrayList<Unit> units(Context context, String itemCode) {
        ArrayList<Unit> list = new ArrayList<>();
        if (itemCode == null) return list;
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        Cursor c = app.dbAdapter.getRecordsWithRawQuery("SELECT ItemNumber, UnitsOfMeasure, ItemDescription,"
                + " Numerator, Denominator FROM RtProduct WHERE ItemCode = ? ORDER BY Numerator DESC, Denominator",
                new String[]{itemCode});
        if (c == null) return list;
        try {
            while (c.moveToNext()) {
                Unit u = new Unit();
                u.itemNumber = c.getInt(0);
                u.uom = c.getString(1);
                u.description = c.getString(2);
                double num = c.getDouble(3), den = c.getDouble(4);
                u.factor = den == 0 ? num : num / den;
                if (u.factor <= 0) u.factor = 1;
                list.add(u);
            }
        } finally {
            c.close();
        }
        Collections.sort(list, new Comparator<Unit>() {
            @Override
            public int compare(Unit a, Unit b) {
                return Double.compare(b.factor, a.factor);
            }
        });
        return list;
    }

    /** Base units in the item's largest unit (a case); 1 when the item has no unit rows. */
    public static double getConversionFactor(Context context, String itemCode) {
        ArrayList<Unit> list = units(context, itemCode);
        return list.isEmpty() ? 1 : list.get(0).factor;
    }

    public static double getUnitFactor(Context context, String itemCode) {
        return getConversionFactor(context, itemCode);
    }

    public static double getPackSize(Context context, String itemCode) {
        return getConversionFactor(context, itemCode);
    }

    public static double getCartonFactor(Context context, String itemCode) {
        return getConversionFactor(context, itemCode);
    }

    /** Counts of each unit, largest first, for a quantity in base units; the last unit takes the rest. */
    private static double[] breakDown(ArrayList<Unit> list, double quantity) {
        double[] parts = new double[list.size()];
        double rest = quantity;
        for (int i = 0; i < parts.length; i++) {
            if (i == parts.length - 1) {
                parts[i] = rest / list.get(i).factor;
            } else {
                parts[i] = Math.floor(rest / list.get(i).factor);
                rest -= parts[i] * list.get(i).factor;
            }
        }
        return parts;
    }

    private static String text(double value) {
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * The per-unit quantity text of a quantity in base units. allUnits keeps a part for every unit
     * ("0/5"); otherwise leading zero parts are left out ("5"). An item with no unit rows gives
     * fallback, or the plain quantity when fallback is empty.
     */
    public static String toDisplayQuantity(Context context, String itemCode, double quantity, boolean allUnits, String fallback) {
        ArrayList<Unit> list = units(context, itemCode);
        if (list.isEmpty()) return fallback != null && fallback.length() > 0 ? fallback : text(quantity);
        double[] parts = breakDown(list, quantity);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (sb.length() == 0 && !allUnits && parts[i] == 0 && i < parts.length - 1) continue;
            if (sb.length() > 0) sb.append(AppSettings.getQtySeparator());
            sb.append(text(parts[i]));
        }
        return sb.toString();
    }

    public static String formatItemQuantity(Context context, String itemCode, double quantity, boolean allUnits, String fallback) {
        return toDisplayQuantity(context, itemCode, quantity, allUnits, fallback);
    }

    public static String formatAmount(Context context, String itemCode, double quantity, boolean allUnits, String fallback) {
        return toDisplayQuantity(context, itemCode, quantity, allUnits, fallback);
    }

    public static String formatQuantity(Context context, String itemCode, double quantity, boolean allUnits, String fallback) {
        return toDisplayQuantity(context, itemCode, quantity, allUnits, fallback);
    }

    /**
     * The count of each unit read from a per-unit quantity text, the parts lined up with the last
     * (smallest) unit; null when the text is missing or not numbers.
     */
    private static double[] parse(String quantityText, int unitCount) {
        if (quantityText == null || quantityText.trim().length() == 0) return null;
        String[] parts = quantityText.trim().split("[" + AppSettings.getQtySeparator() + "]");
        double[] counts = new double[unitCount];
        try {
            for (int i = 0; i < parts.length; i++) {
                int unit = unitCount - parts.length + i;
                if (unit >= 0) counts[unit] = Double.parseDouble(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return counts;
    }

    private static String codeOf(StockItem item) {
        return item.itemCode != null ? item.itemCode : item.item_code != null ? item.item_code : item.code;
    }

    /**
     * One line per unit of the item, largest unit first, with the count of that unit taken from
     * quantityText (the item's quantity in base units is broken down when the text is missing).
     * Prices are per that unit.
     */
    public static ArrayList<StockItem> splitByUom(Context context, String quantityText, StockItem item) {
        ArrayList<StockItem> result = new ArrayList<>();
        String code = codeOf(item);
        ArrayList<Unit> list = units(context, code);
        double[] counts = parse(quantityText, list.size());
        if (counts == null) counts = breakDown(list, item.quantity);
        for (int i = 0; i < list.size(); i++) {
            Unit u = list.get(i);
            StockItem line = new StockItem();
            line.itemNumber = line.number = line.itemId = u.itemNumber;
            line.itemCode = line.code = line.item_code = code;
            line.description = line.itemDescription = line.itemName = line.name = line.desc_eng =
                    item.description != null ? item.description : u.description;
            line.desc_lang = line.altDescription = item.altDescription != null ? item.altDescription : item.desc_lang;
            line.uom = line.unitOfMeasure = line.uomCode = line.qty_uom = u.uom;
            line.quantity = line.qty = line.loadQuantity = line.stockQty = counts[i];
            line.price = item.price * u.factor;
            line.itemPrice = item.itemPrice * u.factor;
            result.add(line);
        }
        return result;
    }

    public static ArrayList<StockItem> getUomDetails(Context context, String quantityText, StockItem item) {
        return splitByUom(context, quantityText, item);
    }

    public static ArrayList<StockItem> getUomBreakdown(Context context, String quantityText, StockItem item) {
        return splitByUom(context, quantityText, item);
    }

    public static ArrayList<StockItem> splitItemByUom(Context context, String quantityText, StockItem item) {
        return splitByUom(context, quantityText, item);
    }

    public static ArrayList<StockItem> getItemUoms(Context context, String quantityText, StockItem item) {
        return splitByUom(context, quantityText, item);
    }

    public static ArrayList<StockItem> getRelatedItems(Context context, String quantityText, StockItem item) {
        return splitByUom(context, quantityText, item);
    }

    public static ArrayList<StockItem> getRequestDetails(Context context, String quantityText, StockItem item) {
        return splitByUom(context, quantityText, item);
    }

    /**
     * One tax line per unit of the row's item, the row's taxable and tax amounts shared by the base
     * units each unit's count stands for.
     */
    public static ArrayList<ReportData.ReportRow> splitTaxByUom(Context context, String quantityText, ReportData.ReportRow row) {
        ArrayList<ReportData.ReportRow> result = new ArrayList<>();
        ArrayList<Unit> list = units(context, row.itemCode);
        double[] counts = parse(quantityText, list.size());
        if (counts == null) counts = breakDown(list, row.quantity);
        ReportData data = new ReportData();
        for (int i = 0; i < list.size(); i++) {
            Unit u = list.get(i);
            double share = row.quantity == 0 ? 0 : counts[i] * u.factor / row.quantity;
            ReportData.ReportRow line = data.new ReportRow();
            line.itemCode = row.itemCode;
            line.itemNumber = u.itemNumber;
            line.taxCode = row.taxCode;
            line.quantity = counts[i];
            line.taxableAmount = row.taxableAmount * share;
            line.taxAmount = row.taxAmount * share;
            result.add(line);
        }
        return result;
    }

    /**
     * One record per unit of the order line, largest first: the count of that unit (from
     * quantityText, else the base quantity broken down) and the per-unit rate, discount, VAT and
     * price scaled by the unit's size.
     */
    public static ArrayList<OrderDetails.OrderRecord> getMultipleUomData(Context context, OrderDetails.OrderRecord record) {
        ArrayList<OrderDetails.OrderRecord> result = new ArrayList<>();
        ArrayList<Unit> list = units(context, record.itemCode);
        double[] counts = parse(record.quantityText, list.size());
        if (counts == null) counts = breakDown(list, record.quantity);
        OrderDetails details = new OrderDetails();
        for (int i = 0; i < list.size(); i++) {
            Unit u = list.get(i);
            OrderDetails.OrderRecord line = details.new OrderRecord();
            line.itemCode = record.itemCode;
            line.uom = u.uom;
            line.uomId = u.itemNumber;
            line.quantity = counts[i];
            line.conversionFactor = u.factor;
            line.rate = record.rate * u.factor;
            line.discount = record.discount * u.factor;
            line.unitVat = record.unitVat * u.factor;
            line.uomPrice = record.price * u.factor;
            result.add(line);
        }
        return result;
    }

    /**
     * Shows the active filters (those not "ALL") in the filter bar, one label each; a multi-select filter shows
     * its checked choices. Clicking a label broadcasts its removal (FilterRemoveListener, MultiFilterRemoveListener).
     */
    public static void updateFilterLabels(Context context, android.view.ViewGroup filterBar,
            ArrayList<com.vxceed.xnappsales.structures.FilterResponse> filters) {
        filterBar.removeAllViews();
        for (com.vxceed.xnappsales.structures.FilterResponse filter : filters) {
            if ("ALL".equals(filter.code)) continue;
            if (filter.multiFilters == null) {
                filterBar.addView(filterLabel(context, filter, filter.label,
                        new app.util.FilterRemoveListener(context)));
                continue;
            }
            for (com.vxceed.xnappsales.common.MultiFilter choice : filter.multiFilters) {
                if (choice.checked) filterBar.addView(filterLabel(context, filter, choice.label,
                        new app.util.MultiFilterRemoveListener(choice, context)));
            }
        }
    }

    private static android.widget.TextView filterLabel(Context context, Object tag, String text,
            android.view.View.OnClickListener onRemove) {
        android.widget.TextView label = new android.widget.TextView(context);
        label.setText(text + " \u2715");
        label.setTag(tag);
        label.setOnClickListener(onRemove);
        return label;
    }
}
