package app.document;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        DocumentInfo.saveSetting(context, "InventoryPrefix");
        assertEquals(before + 1, DocumentInfo.lastDocumentNumber);

        DocumentInfo.documentNumber = 0;
        DocumentInfo.load(context);
        assertEquals(before + 1, DocumentInfo.documentNumber);
        assertEquals(before + 1, DocumentInfo.inventoryDocumentNumber);
    }
}
