/*
 * Prints the van stock, load request, load sheet and warehouse stock entries to a print server and
 * checks the text, varying the static settings each layout reads. Each test starts from one
 * product on route 7, seeded before it, and adds its own rows. The settings a test changes are put
 * back after it, since they are static and would reach the next test. The helper printed clicks a
 * menu entry, waits for the print thread and returns the server's text, and flat joins that text
 * into one line for the regular expressions.
 */
package app.jobs;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.vxceed.xnappsales.common.XnappPreSalesMain;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.AppSettings;
import app.model.VanInfo;
import app.print.bluetooth.PrintJobsTest;
import app.print.bluetooth.PrintStandIn;
import app.print.report.StockJobsTest;
import app.util.AppConstants;
import app.util.AppPaths;
import standin.printserver.PrintServer;

/**
 * The report layouts the inventory entries choose by the settings the layouts' code reads: the company code
 * that a client layout's file carries, a language other than English for the two-language layouts, batch
 * inventory, the branch, the whole-number and unit settings, the warehouse module.
 * 20 loaded, 4 sold: 16 on the van; 12 requested.
 */
@RunWith(RobolectricTestRunner.class)
public class StockVariantsTest {

    private XnappPreSalesMain app;

    @Before
    public void stockOnTheVan() {
        // Starts from the empty stock setup, then adds the one product, with an English and a
        // local description and a price of 2.50.
        app = StockJobsTest.emptyStock();
        app.dbAdapter.executeNonQuery("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, ItemDescriptionA, UnitsOfMeasure,"
                + " ItemTypeCode, IsBUOM, DefaultDebitPrice) VALUES (1, 'IT01', 'Biscuits 100g', 'Biskut 100g', 'PC', 1, 1, 2.5)");
        // Load 20 less sale 4 leaves the 16 on the van the tests expect; LoadReqQty 12 is the
        // request.
        app.dbAdapter.executeNonQuery("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, SaleQty, LoadReqQty)"
                + " VALUES (7, 2, 1, 20, 4, 12)");
    }

    @After
    public void defaultSettings() {
        // AppSettings and VanInfo fields are static, so each test's changes are reset here; two
        // tests also call this between their own steps.
        AppSettings.companyCode = "";
        AppSettings.language = "";
        AppSettings.inventoryBatchMode = AppSettings.mode = AppSettings.uomMode = AppSettings.requestMode = AppSettings.requestUomMode = 0;
        AppSettings.branch = AppSettings.integerQtySetting = AppSettings.qtyFormat = AppSettings.wholeQuantityMode = "";
        AppSettings.enabledModules = "";
        VanInfo.maxLoad = 0;
    }

    private void sql(String s) {
        app.dbAdapter.executeNonQuery(s);
    }

    @Test
    public void piCheckInAnotherLanguagePutsTheLocalNameFirst() {
        // A language other than English picks the two-language layout, which is expected to list
        // the local description before the English one.
        AppSettings.language = "Malay";
        Entries.click(Entries.menu(), "Physical inventory check");
        // Fills the entry's dialog with 15; the printed check then shows in the newest dialog.
        StockJobsTest.fill((AlertDialog) ShadowDialog.getLatestDialog(), "15");
        String text = Entries.message((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(text, text.contains("PI CHECK") && text.contains("Curr.Stk"));
        assertTrue(text, text.indexOf("Biskut 100g") < text.indexOf("Biscuits 100g") && text.contains("IT01"));
    }

    /**
     * The request and the van stock against the van's max load: IT01 16 on the van at 2.50 (40.00), 12 requested (30.00);
     * a free sample, 6 on the van, 3 requested; another route's van not counted. Quantity (RSDN): 15 + 22 - 30 = 7.0;
     * value: 30.00 + 40.00 - 60 = 10.00 (10.0 on the 49-column layout).
     */
    @Test
    public void loadRequestsWarnByWhatTheVanCarriesOverItsMaxLoad() throws Exception {
        // A second product priced 0, so its 3 requested and 6 on the van add to the quantities but
        // nothing to the values.
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM, DefaultDebitPrice)"
                + " VALUES (2, 'IT02', 'Sample Sachet', 'PC', 1, 1, 0)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, LoadReqQty) VALUES (7, 2, 2, 6, 3)");
        // Route 8's row for IT01 belongs to another van; the expected totals leave its 50 and 9
        // out.
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, LoadReqQty) VALUES (8, 2, 1, 50, 9)");
        AppSettings.companyCode = "RSDN";
        // With max load 30 the quantity warning of 7.0 follows; the priced layouts below are
        // checked against 60 instead.
        VanInfo.maxLoad = 30;
        String text = printed("Print load request");
        // Read without flat, since contains needs no single line; 15.0 is the 12 and the 3
        // requested.
        assertTrue(text, text.contains("Total Quantity     15.0") && text.contains("LOAD LIMIT EXCEEDED BY 7.0"));
        VanInfo.maxLoad = 60;
        text = flat(printed("Print load request with prices"));
        // flat comes first because . in these patterns does not match a line break, and the
        // warning and total sit on separate lines.
        assertTrue(text, text.matches(".*LOAD LIMIT EXCEEDED BY 10\\.00.*Total Request Value +30\\.00.*"));
        // the 49-column layout's warning between its header and its item table
        text = flat(printed("Print load request, 49 columns"));
        assertTrue(text, text.matches(".*Van Code.*WARNING +: LOAD LIMIT EXCEEDED BY 10\\.0\\*.*Item +Description.*"));
    }

    @Test
    public void loadRequestOfTheAuzanClientListsTheVanStock() throws Exception {
        // This company code selects a stock requisition layout that adds a van stock column.
        AppSettings.companyCode = "auzan";
        String text = printed("Print load request");
        assertTrue(text, text.contains("STOCK REQUISITION") && text.contains("Van Stock"));
        // 16 is the van stock, 20 loaded less 4 sold, and 12 the request.
        assertTrue(text, text.contains("Total  Qty:      16             12"));
    }

    @Test
    public void loadRequestInAnotherLanguageIsTheStockRequest() throws Exception {
        AppSettings.language = "Malay";
        String text = printed("Print load request");
        // 30.00 is the 12 requested at 2.50.
        assertTrue(text, text.contains("STOCK REQUEST") && text.contains("30.00"));
        assertTrue(text, text.indexOf("Biskut 100g") < text.indexOf("Biscuits 100g"));
    }

    /** By unit, with a case of 6: the 12 requested are 2 cases at 6 x 2.50 = 15.00, 30.00 in all. */
    @Test
    public void stockRequestByUnitPricesEachUnit() throws Exception {
        // A case row for the same item code: not the base unit, with Numerator 6 over Denominator
        // 1 giving 6 pieces to the case.
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM, Numerator, Denominator)"
                + " VALUES (101, 'IT01', 'Biscuits 100g', 'CS', 1, 0, 6, 1)");
        AppSettings.language = "Malay";
        // Prices the request by this unit, so the 12 pieces print as 2 cases.
        AppSettings.requestUomMode = 1;
        String text = flat(printed("Print load request"));
        assertTrue(text, text.matches(".*STOCK REQUEST.*IT01 +15\\.00 +CS +2 .*30\\.00.*Total .*30\\.00.*"));
    }

    @Test
    public void vanStockOfTheMmiClient() throws Exception {
        AppSettings.companyCode = "MMI";
        String text = printed("Print van stock");
        // 16.0 is the 20 loaded less the 4 sold.
        assertTrue(text, text.contains("SL#") && text.contains("16.0"));
    }

    @Test
    public void endStockOfTheMmieClient() throws Exception {
        AppSettings.companyCode = "MMIE";
        // Sets the end stock on the one van row, so the report prints 3.0 for IT01.
        sql("UPDATE RtRouteInventory SET EndStockQty = 3");
        String text = flat(printed("Print van stock"));
        assertTrue(text, text.matches(".*END STOCK REPORT.*IT01              Biscuits 100g +PC +3\\.0.*"));
    }

    @Test
    public void batchInventoryPrintsTheVanAndEndStockOfEachBatch() throws Exception {
        // The seeded row has no BatchNumber; the expected reports list it under X beside the B7
        // row added here.
        AppSettings.inventoryBatchMode = 1;
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, BatchNumber, LoadQty, SaleQty, EndStockQty) VALUES (7, 2, 1, 'B7', 5, 1, 2)");
        String text = flat(printed("Print van stock"));
        // batch X: 16, batch B7: 5 - 1 + 2 = 6; 22 in all; end stock: B7 2, X none
        assertTrue(text, text.contains("VAN STOCK REPORT") && text.matches(".*Batch No.*IT01 .*16\\.0.*IT01 .*6\\.0.*Total Qty +22\\.0.*"));
        assertTrue(text, text.matches(".*END STOCK REPORT.*IT01 .* B7 +2\\.0.*IT01 .* X +0\\.0.*Total Qty +2\\.0.*"));
    }

    @Test
    public void vanStockOfABranchIsTheCarStoreListWithValues() throws Exception {
        AppSettings.branch = "North";
        String text = flat(printed("Print van stock"));
        // 16 at 2.50: 40.00
        assertTrue(text, text.contains("Branch :North") && text.contains("Car Store") && text.matches(".*IT01 .*2\\.50 +16\\.0 +40\\.00.*"));
    }

    @Test
    public void wholeNumberSettingsPrintTheVanStockWithoutDecimals() throws Exception {
        // Each setting field is paired by index with the value that turns whole quantities on.
        String[] settings = {"integerQtySetting", "qtyFormat", "wholeQuantityMode"};
        String[] values = {AppPaths.integerQtyValue, AppConstants.QTY_FORMAT_WHOLE, AppConstants.wholeQuantityMode};
        for (int i = 0; i < settings.length; i++) {
            // Resets the field set in the previous round, so only one whole-number setting is on
            // at a time.
            defaultSettings();
            // getField finds only public fields, and set takes null because the fields are static.
            AppSettings.class.getField(settings[i]).set(null, values[i]);
            String text = flat(printed("Print van stock"));
            // The lookahead (?![.0-9]) fails when 16 is followed by a point or a digit, so 16.0 or
            // 160 would not match.
            assertTrue(settings[i] + ": " + text, text.matches(".*VAN STOCK REPORT.*IT01 .*PC +16(?![.0-9]).*Total Qty +16(?![.0-9]).*"));
        }
    }

    @Test
    public void unitSettingsPrintALineForEachUnit() throws Exception {
        // a case of 12: 20 - 4 + 14 end stock = 30 on the van is 2 cases and 6 pieces, the end stock 14 is 1 case and
        // 2 pieces; 12 requested is 1 case
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM, Numerator, Denominator)"
                + " VALUES (101, 'IT01', 'Biscuits 100g', 'CS', 1, 0, 12, 1)");
        sql("UPDATE RtRouteInventory SET EndStockQty = 14");
        // mode on its own prints one van stock line per unit, the CS line before the PC line.
        AppSettings.mode = 1;
        String text = flat(printed("Print van stock"));
        assertTrue(text, text.matches(".*Van Stock Report.*IT01 .*CS +2\\.00.*IT01 .*PC +6\\.00.*"));
        defaultSettings();
        // uomMode also splits the end stock, printed with three decimals, and the load request.
        AppSettings.uomMode = 1;
        text = flat(printed("Print van stock"));
        assertTrue(text, text.matches(".*Van Stock Report.*Page :1/1.*CS +2\\.00.*PC +6\\.00.*END STOCK REPORT.*CS +1\\.000.*PC +2\\.000.*"));
        text = flat(printed("Print load request"));
        // The !contains check expects a request with nothing left in pieces to print no piece line
        // at all.
        assertTrue(text, text.matches(".*LOAD REQUEST.*Page :1/1.*IT01 .*CS +1\\.00.*") && !text.contains("PC "));
        defaultSettings();
        // requestMode alone gives the serial-numbered request layout, with the case quantity to
        // one decimal.
        AppSettings.requestMode = 1;
        text = flat(printed("Print load request"));
        assertTrue(text, text.matches(".*LOAD REQUEST.*S\\.No.*IT01 .*CS +1\\.0.*") && !text.contains("PC "));
    }

    @Test
    public void loadSheetInAnotherLanguageIsTheTwoLanguageLoadSheet() throws Exception {
        AppSettings.language = "Malay";
        // A load line for item 1 of 24 pieces; the expected sheet prints 24 and 24.00 and both
        // descriptions, local first.
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (1, 24, 2)");
        String text = flat(printed("Print load sheet"));
        assertTrue(text, text.matches(".*Load Sheet.*CONV QTY CAS.*IT01 .*PC +24 +24\\.00 *Biskut 100g *Biscuits 100g.*RECEIVED BY.*STORE KEEPER.*"));
    }

    @Test
    public void warehouseStockModulePrintsItsOwnReport() throws Exception {
        // Only this module setting differs from the defaults; the expected total of 300.0 counts
        // Quantity and leaves the 5 expiring out of it.
        AppSettings.enabledModules = AppConstants.WAREHOUSE_STOCK_MODULE;
        sql("INSERT INTO RtWarehouseInventory (ItemNumber, Quantity, ExpiringQty) VALUES (1, 300, 5)");
        PrintServer server = PrintStandIn.start();
        server.clear();
        android.app.Activity menu = Entries.menu();
        Entries.click((com.vxceed.xnappsales.forms.MainMenu) menu, "Print warehouse stock");
        // The entry starts another screen first, and printing is awaited only after that screen
        // has started.
        Entries.startedScreen(menu);
        PrintJobsTest.awaitThread("PrintJobs");
        String text = flat(server.text());
        assertTrue(text, text.matches(".*WAREHOUSE STOCK REPORT.*ITEM +UOM +DESCRIPTION.*IT01 +PC +Biscuits 100g +300\\.0 +5\\.0.*Total Qty +300\\.0.*"));
    }

    /** The printed text without the paper's line breaks, so that a row wrapped on the 38-column roll reads whole. */
    static String flat(String text) {
        return text.replace("\r", "").replace("\n", "");
    }

    /** Opens the entry with the print server and a paired printer standing in, and returns what it printed. */
    private static String printed(String entry) throws Exception {
        PrintServer server = PrintStandIn.start();
        // Drops text left by an earlier print, so the returned text is only this entry's.
        server.clear();
        Entries.click(Entries.menu(), entry);
        // Waits on the thread named PrintJobs before the server's text is read.
        PrintJobsTest.awaitThread("PrintJobs");
        return server.text();
    }
}
