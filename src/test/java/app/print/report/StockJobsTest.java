/*
 * Drives the app's inventory jobs end to end under Robolectric: every test seeds a recreated app
 * database with raw SQL, opens a main-menu entry, lets any screen it starts run, then reads the
 * latest dialog's message and queries the tables the job changed. emptyStock sets the static route
 * key 7 and inventory key 2 that the seeded RtRouteInventory rows use. open, fill and signOn chain
 * the menu click, the dialog's edit fields and its positive button. Static switches such as
 * AppSettings.batchTracking and RouteInfo.autoCalculateLoadOut are set around one open and set
 * back to 0 before any assertion, so a failing test does not leave them on for later ones.
 */
package app.print.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.document.DocumentInfo;
import app.jobs.Entries;
import app.model.AppSettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.util.AppConstants;

/** The inventory jobs from their main-menu entries, on user-made stock rows. */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {

    /**
     * The application under test; freshDatabase assigns it again before each test.
     */
    private XnappPreSalesMain app;

    /** A new, empty app database with route 7's inventory key 2 current (the stock tests' rows go there). */
    public static XnappPreSalesMain emptyStock() {
        // The cast relies on the Robolectric application being the app's own XnappPreSalesMain
        // class.
        XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        // The adapter is closed before its file is deleted and reopened after, so later statements
        // go to the recreated file rather than to a handle on the removed one.
        app.dbAdapter.close();
        new File(AppConstants.PRESALES_DB_PATH).delete();
        app.dbAdapter.openDatabase();
        // The jobs read these static keys, so the rows the tests insert with RouteKey 7 and
        // InventoryKey 2 are the current inventory.
        RouteControlManager.routeKey = 7;
        DocumentInfo.inventoryKey = 2;
        return app;
    }

    @Before
    public void freshDatabase() {
        app = emptyStock();
        // Items 1 and 2 (IT01, IT02) are the products that every RtRouteInventory and
        // RtLoadControl row below refers to by ItemNumber.
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM) VALUES (1, 'IT01', 'Biscuits 100g', 'CS', 1, 1)");
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM) VALUES (2, 'IT02', 'Wafers 50g', 'PC', 1, 1)");
    }

    private void sql(String s) {
        // Statements run on the app's own connection, so the jobs see the rows at once.
        app.dbAdapter.executeNonQuery(s);
    }

    private static AlertDialog open(String text) {
        // A new MainMenu is set up on each call, and Entries.click picks the entry by its visible
        // text.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Entries.click(menu, text);
        // Entries that start another screen leave an intent here; that screen is built from the
        // intent's class name and set up so that it shows its dialog.
        android.content.Intent screen = shadowOf(menu).getNextStartedActivity();
        if (screen != null) {
            try {
                Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(android.app.Activity.class), screen).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Idling the main looper runs work posted during setup, such as showing a dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latest dialog may come from the menu or from the started screen; the cast fails if
        // it is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void vanStockPdfHoldsTheNetStockOfEachItem() throws Exception {
        // IT01: loaded 10, added 2, sold 4 -> 8; IT02: loaded 5, sold 5 -> 0 (left out)
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, LoadAddQty, SaleQty) VALUES (7, 2, 1, 10, 2, 4)");
        // IT02 has no LoadAddQty, so its net stock is 5 - 5 = 0.
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, SaleQty) VALUES (7, 2, 2, 5, 5)");
        // The message is "<count> items written to <path>".
        String message = shadowOf(open("Van stock PDF")).getMessage().toString();
        assertTrue(message, message.startsWith("1 items written to "));
        // "1 items written to " is 19 characters, so substring(19) leaves the PDF path; this holds
        // only for a one-digit count.
        try (PDDocument doc = Loader.loadPDF(new File(message.substring(19)))) {
            String text = new PDFTextStripper().getText(doc);
            // 8 is IT01's net stock: 10 loaded + 2 added - 4 sold.
            assertTrue(text, text.contains("IT01") && text.contains("Biscuits 100g") && text.contains("8"));
            assertTrue(text, !text.contains("IT02"));
        }
    }

    @Test
    public void endStockPdfReadsTheLastInventory() throws Exception {
        // Inventory 1 holds 99 and inventory 3 the rows that count, so the report must take the
        // highest inventory key, here 3, even though the current key is 2.
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty) VALUES (7, 1, 1, 99)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty) VALUES (7, 3, 1, 6)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty) VALUES (7, 3, 2, 4)");
        String message = shadowOf(open("End stock PDF")).getMessage().toString();
        assertTrue(message, message.startsWith("2 items written to "));
        try (PDDocument doc = Loader.loadPDF(new File(message.substring(19)))) {
            String text = new PDFTextStripper().getText(doc);
            // 10 is the total of inventory 3's end stocks, 6 + 4.
            assertTrue(text, text.contains("Wafers 50g") && text.contains("Total Qty") && text.contains("10"));
            assertTrue(text, !text.contains("99"));
        }
    }

    @Test
    public void vanSpoilReportTotalsTheSpoilsNotReturned() {
        // IT01 has 5 spoiled and 2 returned, leaving 3.0; IT02 has 1 and no returns, so the total
        // is 3 + 1 = 4.0.
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, VanSpoilsQty, VanSpoilReturnsQty) VALUES (7, 2, 1, 5, 2)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, VanSpoilsQty) VALUES (7, 2, 2, 1)");
        String text = shadowOf(open("Van spoils report")).getMessage().toString();
        assertTrue(text, text.contains("IT01") && text.contains("3.0") && text.contains("IT02"));
        assertTrue(text, text.contains("4.0"));
    }

    @Test
    public void loadOutPostsTheLoadSheetIntoTheVanInventory() {
        // IT01 already has LoadQty 3, and IT02 has no row, so posting the sheet must add to one
        // row and create the other.
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty) VALUES (7, 2, 1, 3)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (1, 10, 1.5)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (2, 4, 0.5)");
        assertEquals("Load sheet posted to the van inventory", shadowOf(open("Load out from load sheet")).getMessage().toString());
        // existing row added to, missing row created
        assertEquals("13.0|4.0", app.dbAdapter.executeScalarString("SELECT group_concat(LoadQty, '|') FROM (SELECT LoadQty FROM RtRouteInventory WHERE RouteKey = 7 AND InventoryKey = 2 ORDER BY ItemNumber)"));
        // The newest type 1 control row has one detail row for each of the two sheet rows.
        assertEquals("2", app.dbAdapter.executeScalarString("SELECT COUNT(*) FROM RtInventoryTransactionDetail WHERE TransactionTypeCode = 1 AND DetailKey = (SELECT MAX(DetailKey) FROM RtInventoryTransactionControl WHERE TransactionType = 1)"));
    }

    /** With batch tracking, a sheet row without a batch number is posted under the no-batch code X, not failed. */
    @Test
    public void loadOutWithBatchTrackingPostsARowWithoutBatch() {
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty, BatchNumber) VALUES (1, 10, 1.5, 'B1')");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty, BatchNumber) VALUES (2, 4, 0.5, NULL)");
        // The switch is set back before the assertion, so a failure cannot leave batch tracking on
        // for other tests.
        AppSettings.batchTracking = 1;
        String message = shadowOf(open("Load out from load sheet")).getMessage().toString();
        AppSettings.batchTracking = 0;
        assertEquals("Load sheet posted to the van inventory", message);
        // No RtRouteInventory rows are seeded, so both rows are created by the posting; IT02's
        // NULL batch is stored as X.
        assertEquals("1:B1:10.0|2:X:4.0", app.dbAdapter.executeScalarString("SELECT group_concat(ItemNumber || ':' || BatchNumber || ':' || LoadQty, '|')"
                + " FROM (SELECT * FROM RtRouteInventory WHERE RouteKey = 7 AND InventoryKey = 2 ORDER BY ItemNumber)"));
    }

    /** A sheet row without a weight fails the load out, and the transaction it began is ended. */
    @Test
    public void loadOutOfARowWithoutWeightFailsAndEndsItsTransaction() {
        // AlternativeQty is left out, which gives this sheet row no weight.
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity) VALUES (1, 10)");
        assertEquals("Load out failed", shadowOf(open("Load out from load sheet")).getMessage().toString());
        // the sheet cleared afterwards is stored, not held in a transaction left open
        sql("DELETE FROM RtLoadControl");
        // storedRows reads on its own connection, so a transaction still open on the app's
        // connection would hide the delete and the count would stay at 1.
        assertEquals(0, storedRows("RtLoadControl"));
    }

    @Test
    public void piCheckPostsTheCountedQuantities() {
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, SaleQty) VALUES (7, 2, 1, 10, 2)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty) VALUES (7, 2, 2, 5)");
        // The form has one field per item: IT01 counted 7, IT02 given 0.
        fill(open("Physical inventory check"), "7", "0");
        // After the form is submitted, the latest dialog is the job's report, not the form.
        String text = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(text, text.contains("PHYSICAL INVENTORY CHECK") && text.contains("IT01"));
        // only the counted item gets a detail row, under the type 7 control row
        assertEquals("1:1:7.0", app.dbAdapter.executeScalarString("SELECT COUNT(*) || ':' || MAX(D.ItemNumber) || ':' || MAX(D.ActualQuantity) FROM RtInventoryTransactionDetail AS D"
                + " INNER JOIN RtInventoryTransactionControl AS C ON C.DetailKey = D.DetailKey AND C.TransactionType = 7 WHERE D.TransactionTypeCode = 13"));
    }

    /** The slip prices the off-load (4 x 2.5 = 10.0) and carries the number the transfer is stored under. */
    @Test
    public void loadTransferOffLoadsFromTheVan() {
        // IT01's price 2.5 is what the slip multiplies by the off-loaded quantity.
        sql("UPDATE RtProduct SET DefaultDebitPrice = 2.5 WHERE ItemNumber = 1");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty) VALUES (7, 2, 1, 9)");
        // 4 is typed into the form's single field as the quantity to off-load.
        fill(open("Load transfer"), "4");
        String text = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(text, text.contains("Off Load") && text.contains("IT01"));
        // The slip lays out quantity, price and value in fixed-width columns, so the spacing is
        // part of the check.
        assertTrue(text, text.contains("4.0        2.5       10.0") && text.contains("Total OffLoad Value    10.0"));
        // The Document line is the prefix, a dash and the number stored on the type 2 control row,
        // and must end in CRLF so that a longer number does not pass.
        assertTrue(text, text.contains("Document   : " + DocumentInfo.documentPrefix + "-" + app.dbAdapter.executeScalarString(
                "SELECT DocumentNumber FROM RtInventoryTransactionControl WHERE TransactionType = 2") + "\r\n"));
        // Concatenating with '' turns the stored value into text such as "4.0".
        assertEquals("4.0", app.dbAdapter.executeScalarString("SELECT TransferOut || '' FROM RtRouteInventory WHERE ItemNumber = 1"));
        assertEquals("2|4.0", app.dbAdapter.executeScalarString("SELECT D.TransactionTypeCode || '|' || D.ActualQuantity FROM RtInventoryTransactionDetail AS D"
                + " INNER JOIN RtInventoryTransactionControl AS C ON C.DetailKey = D.DetailKey AND C.TransactionType = 2"));
    }

    @Test
    public void checkerSignOnChecksTheUserList() {
        // User 41 signs on with password pw41; any other password should be refused.
        sql("INSERT INTO RtUserList (UserID, UserName, UserType, Password, ExpireDate) VALUES (41, 'checker', 1, 'pw41', '2027-01-31')");
        assertEquals("Invalid user name or password", signOn("checker", "wrong"));
        assertEquals("User 41 signed on, expires 2027-01-31", signOn("checker", "pw41"));
        // A successful sign-on leaves the user's id in the static LoginChecker.userId.
        assertEquals(41, LoginChecker.userId);
    }

    @Test
    public void loadInCheckPostsTheCheckersCounts() {
        sql("INSERT INTO RtUserList (UserID, UserName, UserType, Password, ExpireDate) VALUES (41, 'checker', 1, 'pw41', '2027-01-31')");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, SaleQty) VALUES (7, 2, 1, 10, 4)");
        // The first form is the checker sign-on; the second, filled next, takes the count of 5 for
        // IT01.
        fill(open("Load in check"), "checker", "pw41");
        fill((AlertDialog) ShadowDialog.getLatestDialog(), "5");
        assertEquals("Load in posted by user 41", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // LIPICount takes the count 5, and EndStockQty becomes 10 loaded - 4 sold = 6.
        assertEquals("5.0|6.0", app.dbAdapter.executeScalarString("SELECT LIPICount || '|' || EndStockQty FROM RtRouteInventory WHERE ItemNumber = 1"));
        // The type 3 control row carries the signed-on user 41, and its type 6 detail the counted
        // 5.
        assertEquals("41|5.0", app.dbAdapter.executeScalarString("SELECT C.UserID || '|' || D.ActualQuantity FROM RtInventoryTransactionControl AS C"
                + " INNER JOIN RtInventoryTransactionDetail AS D ON D.DetailKey = C.DetailKey AND D.TransactionTypeCode = 6 WHERE C.TransactionType = 3"));
    }

    @Test
    public void loadInShortageIsInvoicedAndTakenOffTheVan() {
        sql("UPDATE RtProduct SET DefaultDebitPrice = 2.5 WHERE ItemNumber = 1");
        // IT01: end stock 10, counted 7 at load in: 3 short at 2.50 = 7.50; IT02 counted in full
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty, LIPICount) VALUES (7, 2, 1, 10, 7)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty, LIPICount) VALUES (7, 2, 2, 4, 4)");
        // The invoice number is the next one after 40, giving SH41.
        DocumentInfo.invoicePrefix = "SH";
        DocumentInfo.invoiceNumber = 40;
        assertEquals("Shortage invoiced as SH41", shadowOf(open("Invoice load-in shortage")).getMessage().toString());
        // The type 2 header holds document 41, 3 units short and 3 x 2.5 = 7.5, with a detail row
        // for IT01's 3 units.
        assertEquals("2|41|3.0|7.5|1", app.dbAdapter.executeScalarString("SELECT TransactionType || '|' || DocumentNumber || '|' || TotalQuantity"
                + " || '|' || TotalInvoiceAmount || '|' || (SELECT COUNT(*) FROM RtCstTrnDetail WHERE ItemNumber = 1 AND ItemQuantity = 3)"
                + " FROM RtCstTrnHeader WHERE TransactionType = 2"));
        // The 3 short are booked as sales and taken off the end stock: 10 - 3 = 7.
        assertEquals("3.0|7.0", app.dbAdapter.executeScalarString("SELECT SaleQty || '|' || EndStockQty FROM RtRouteInventory WHERE ItemNumber = 1"));
        // One type 3 header is also written for the shortage.
        assertEquals("1", app.dbAdapter.executeScalarString("SELECT COUNT(*) FROM RtCstTrnHeader WHERE TransactionType = 3"));
    }

    /**
     * With tax on: IT01 3 short at 0.95 = 2.85 (2.8499999999999996 in doubles), 5 % + 2.5 % tax: 0.1425 + 0.07125,
     * line tax 0.14 and 0.21 in all; a tax row for each tax code, each rounded: 0.14 and 0.07; IT02 (free) 1 short, no
     * tax, no row. The invoice: 2.85 + 0.21 = 3.06.
     */
    @Test
    public void loadInShortageWithTaxWritesEachItemsTax() {
        // IT01 carries two tax IDs, 1 at 5 % and 2 at 2.5 %, inserted below.
        sql("UPDATE RtProduct SET DefaultDebitPrice = 0.95, TaxID = 1, TaxID1 = 2 WHERE ItemNumber = 1");
        sql("INSERT INTO RtTAXMaster (TaxID, TaxDescription, TaxPercentage) VALUES (1, 'VAT', 5)");
        sql("INSERT INTO RtTAXMaster (TaxID, TaxDescription, TaxPercentage) VALUES (2, 'Levy', 2.5)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty, LIPICount) VALUES (7, 2, 1, 10, 7)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty, LIPICount) VALUES (7, 2, 2, 4, 3)");
        // Tax is on only for this one open and set back before the assertions.
        RouteInfo.taxEnabled = 1;
        open("Invoice load-in shortage");
        RouteInfo.taxEnabled = 0;
        assertEquals("3.06", app.dbAdapter.executeScalarString("SELECT TotalInvoiceAmount || '' FROM RtCstTrnHeader WHERE TransactionType = 2"));
        // Per detail row: IT01 with 0.14 and 0.07 in ItemTaxAmount1 and ItemExciseTax, and IT02
        // with zeros.
        assertEquals("1:0.14:0.07|2:0.0:0.0", app.dbAdapter.executeScalarString("SELECT group_concat(ItemNumber || ':' || ItemTaxAmount1"
                + " || ':' || ItemExciseTax, '|') FROM (SELECT * FROM RtCstTrnDetail ORDER BY ItemNumber)"));
        assertEquals("1:1:2.85:0.14|1:2:2.85:0.07", app.dbAdapter.executeScalarString("SELECT group_concat(ItemNumber || ':' || TaxCode || ':'"
                + " || TaxableAmount || ':' || TaxAmount, '|') FROM (SELECT * FROM RtTrnTaxDetail ORDER BY ItemNumber, TaxCode)"));
    }

    @Test
    public void loadOutWithPreviousStockPostsTheSheetIntoTheNextInventory() {
        // Set back to 0 only after the second open, since both runs need it.
        RouteInfo.autoCalculateLoadOut = 1;
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, EndStockQty) VALUES (7, 2, 1, 6)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (1, 10, 1.5)");
        // The sheet goes to inventory 3, one past the current key 2.
        assertEquals("1 load sheet items posted to inventory 3", shadowOf(open("Load out with previous stock")).getMessage().toString());
        // the sheet's 10 loaded on top of the 6 left from inventory 2; the sheet is emptied
        assertEquals("10.0|6.0|6.0|1.5|0", app.dbAdapter.executeScalarString("SELECT LoadQty || '|' || EndStockQty || '|' || PrevStockQty || '|' || LoadWeight"
                + " || '|' || (SELECT COUNT(*) FROM RtLoadControl) FROM RtRouteInventory WHERE InventoryKey = 3"));
        // with no sheet, the end stock is carried into the next inventory
        assertEquals("Previous stock posted to inventory 4", shadowOf(open("Load out with previous stock")).getMessage().toString());
        // Set back before the last assertion, so a failure does not leave it on.
        RouteInfo.autoCalculateLoadOut = 0;
        // The second run had no sheet and carried inventory 3's end stock of 6 into inventory 4.
        assertEquals("6.0", app.dbAdapter.executeScalarString("SELECT EndStockQty || '' FROM RtRouteInventory WHERE InventoryKey = 4"));
    }

    /** A sheet row without a weight fails the load out, and the transaction it began is ended. */
    @Test
    public void loadOutWithPreviousStockOfARowWithoutWeightEndsItsTransaction() {
        RouteInfo.autoCalculateLoadOut = 1;
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity) VALUES (1, 10)");
        // The message is read before the switch is set back, and checked after.
        String message = shadowOf(open("Load out with previous stock")).getMessage().toString();
        RouteInfo.autoCalculateLoadOut = 0;
        assertEquals("Load out failed", message);
        // the sheet cleared afterwards is stored, not held in a transaction left open
        sql("DELETE FROM RtLoadControl");
        assertEquals(0, storedRows("RtLoadControl"));
    }

    @Test
    public void loadSheetWithAdjustmentsPostsTheAdjustedQuantities() {
        // LoadQty ends at the sheet's 10, not 3 + 10; the entered changes go to LoadCutQty (10 - 8
        // = 2 for IT01) and LoadAddQty (6 - 4 = 2 for IT02).
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty) VALUES (7, 2, 1, 3)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (1, 10, 1.5)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (2, 4, 0.5)");
        // IT01 10 cut to 8 (reason 3), IT02 4 raised to 6
        fill(open("Load sheet with adjustments"), "8", "3", "6", "");
        assertEquals("2 items posted to inventory 2", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("1:10.0:0.0:2.0|2:4.0:2.0:0.0", app.dbAdapter.executeScalarString("SELECT group_concat(ItemNumber || ':' || LoadQty || ':' || LoadAddQty"
                + " || ':' || LoadCutQty, '|') FROM (SELECT * FROM RtRouteInventory WHERE InventoryKey = 2 ORDER BY ItemNumber)"));
        // The details hold the entered quantities and reasons, and the trailing 0 shows the sheet
        // was emptied.
        assertEquals("1:8.0:3|2:6.0:0|0", app.dbAdapter.executeScalarString("SELECT group_concat(ItemNumber || ':' || ActualQuantity || ':' || VanSpoilReason, '|')"
                + " || '|' || (SELECT COUNT(*) FROM RtLoadControl) FROM (SELECT * FROM RtInventoryTransactionDetail ORDER BY ItemNumber)"));
    }

    /** A sheet row without a load quantity is not posted: its transaction detail is not kept either. */
    @Test
    public void loadSheetWithAdjustmentsOfARowWithoutLoadQuantityPostsNothing() {
        // LoadQuantity is left out of this row.
        sql("INSERT INTO RtLoadControl (ItemNumber, AlternativeQty) VALUES (1, 1.5)");
        // "8" and "" fill the row's quantity and reason fields.
        fill(open("Load sheet with adjustments"), "8", "");
        assertEquals("0 items posted to inventory 2", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Counted on a separate connection, so a detail left in an uncommitted transaction is not
        // counted.
        assertEquals(0, storedRows("RtInventoryTransactionDetail"));
    }

    /** The table's rows as stored in the database file, read on a connection of their own (uncommitted rows are not seen). */
    private static long storedRows(String table) {
        // A second, read-only connection to the same file sees only committed data.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(AppConstants.PRESALES_DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(file, table);
        } finally {
            file.close();
        }
    }

    private String signOn(String user, String password) {
        // The sign-on form is filled and submitted; the answer is the message of the dialog that
        // follows it.
        fill(open("Checker sign on"), user, password);
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    public static void fill(AlertDialog form, String... texts) {
        // The form's view must be a LinearLayout whose first children are EditTexts in the order
        // the texts are given; a non-EditText there fails the cast.
        android.widget.LinearLayout layout = (android.widget.LinearLayout) shadowOf(form).getView();
        for (int i = 0; i < texts.length; i++) {
            ((EditText) layout.getChildAt(i)).setText(texts[i]);
        }
        // The positive button runs the job, and idling the looper lets it show its next dialog
        // before the caller reads it.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
