/*
 * Tests DocumentInfo's static document counters, which load from and save to the application's
 * settings, and its unit-of-measure helpers, which read unit rows inserted into RtProduct for an
 * item code. The counter test reloads after saving to show the value was stored. The unit tests
 * compare display strings and split lines against factors traced from the inserted rows.
 */
package app.document;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.ui.handlers.stock.StockItem;

/**
 * Document numbering and the unit-of-measure split the stock and invoice reports rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentInfoTest {

    @Test
    public void inventoryCounterAdvancedUnderOneNameIsStoredForAllNames() {
        Context context = RuntimeEnvironment.getApplication();
        DocumentInfo.load(context);
        int before = DocumentInfo.lastDocumentNumber;

        // a load-in advances the counter under invoiceNo, a load transfer reads lastDocumentNumber
        DocumentInfo.invoiceNo++;
        // Saving under the inventory prefix copies the advanced counter into lastDocumentNumber as
        // well.
        DocumentInfo.saveSetting(context, "InventoryPrefix");
        assertEquals(before + 1, DocumentInfo.lastDocumentNumber);

        // Zeroing documentNumber before reloading shows that load sets it from the stored value,
        // not from what was left in memory.
        DocumentInfo.documentNumber = 0;
        DocumentInfo.load(context);
        assertEquals(before + 1, DocumentInfo.documentNumber);
        assertEquals(before + 1, DocumentInfo.inventoryDocumentNumber);
    }

    @Test
    public void quantityIsShownAndSplitPerUnitLargestFirst() {
        XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        addUnit(app, 101, "CS", 12);
        addUnit(app, 102, "PC", 1);

        // The factor is that of the largest unit, the case of 12 pieces.
        assertEquals(12, DocumentInfo.getConversionFactor(app, "ITM1"), 0);
        // 25 pieces make 2 cases and 1 piece, shown largest unit first. With the fourth argument
        // false, a quantity under one case shows as the bare number 5; with true it shows as 0/5.
        assertEquals("2/1", DocumentInfo.toDisplayQuantity(app, "ITM1", 25, false, ""));
        assertEquals("0/5", DocumentInfo.toDisplayQuantity(app, "ITM1", 5, true, ""));
        assertEquals("5", DocumentInfo.toDisplayQuantity(app, "ITM1", 5, false, ""));

        StockItem item = new StockItem();
        item.itemCode = "ITM1";
        item.itemPrice = 2.0;
        // Splitting 3 pieces gives one line per unit, case first. The case line has quantity 0 and
        // a price of 2.0 × 12 = 24.0, and the piece line, item number 102, carries all 3.
        ArrayList<StockItem> lines = DocumentInfo.splitByUom(app, "3", item);
        assertEquals(2, lines.size());
        assertEquals("CS", lines.get(0).uom);
        assertEquals(0, lines.get(0).quantity, 0);
        assertEquals(102, lines.get(1).itemNumber);
        assertEquals(3, lines.get(1).quantity, 0);
        assertEquals(24.0, lines.get(0).itemPrice, 0);
    }

    @Test
    public void largestUnitIsTheOneWithTheMostBaseUnitsNotTheLargestNumerator() {
        XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        // a case of 12 pieces and a pack of 6 pieces entered as 18/3
        addUnit(app, "ITM2", 201, "CS", 12, 1);
        // 18/3 gives 6 base units per pack, so the case of 12 stays the largest unit although 18
        // is the largest numerator. 25 = 2 × 12 + 0 × 6 + 1 therefore shows as 2/0/1.
        addUnit(app, "ITM2", 202, "PK", 18, 3);
        addUnit(app, "ITM2", 203, "PC", 1, 1);

        assertEquals(12, DocumentInfo.getConversionFactor(app, "ITM2"), 0);
        assertEquals("2/0/1", DocumentInfo.toDisplayQuantity(app, "ITM2", 25, true, ""));
    }

    private static void addUnit(XnappPreSalesMain app, int itemNumber, String uom, double factor) {
        addUnit(app, "ITM1", itemNumber, uom, factor, 1);
    }

    /**
     * Inserts one RtProduct row per unit; a unit's count of base units is its numerator divided by
     * its denominator, as in 18/3 = 6.
     */
    private static void addUnit(XnappPreSalesMain app, String itemCode, int itemNumber, String uom, double numerator, double denominator) {
        ContentValues values = new ContentValues();
        values.put("ItemNumber", itemNumber);
        values.put("ItemCode", itemCode);
        values.put("ItemDescription", "Test item");
        values.put("UnitsOfMeasure", uom);
        values.put("Numerator", numerator);
        values.put("Denominator", denominator);
        app.dbAdapter.insertData(values, "RtProduct", null);
    }
}
