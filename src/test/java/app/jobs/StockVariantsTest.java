package app.jobs;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.RouteControlManager;
import app.print.bluetooth.PrintJobsTest;
import app.print.bluetooth.PrintStandIn;
import app.print.report.StockJobsTest;
import app.util.AppConstants;
import standin.printserver.PrintServer;

/**
 * The report layouts the inventory entries choose by the settings the layouts' code reads: the company code
 * that a client layout's file carries, and a language other than English for the two-language layouts.
 * 20 loaded, 4 sold: 16 on the van; 12 requested.
 */
@RunWith(RobolectricTestRunner.class)
public class StockVariantsTest {

    private XnappPreSalesMain app;

    @Before
    public void stockOnTheVan() {
        app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        app.dbAdapter.close();
        new File(AppConstants.PRESALES_DB_PATH).delete();
        app.dbAdapter.openDatabase();
        RouteControlManager.routeKey = 7;
        DocumentInfo.inventoryKey = 2;
        app.dbAdapter.executeNonQuery("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, ItemDescriptionA, UnitsOfMeasure,"
                + " ItemTypeCode, IsBUOM, DefaultDebitPrice) VALUES (1, 'IT01', 'Biscuits 100g', 'Biskut 100g', 'PC', 1, 1, 2.5)");
        app.dbAdapter.executeNonQuery("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, SaleQty, LoadReqQty)"
                + " VALUES (7, 2, 1, 20, 4, 12)");
    }

    @After
    public void defaultSettings() {
        AppSettings.companyCode = "";
        AppSettings.language = "";
    }

    @Test
    public void piCheckInAnotherLanguagePutsTheLocalNameFirst() {
        AppSettings.language = "Malay";
        Entries.click(Entries.menu(), "Physical inventory check");
        StockJobsTest.fill((AlertDialog) ShadowDialog.getLatestDialog(), "15");
        String text = Entries.message((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(text, text.contains("PI CHECK") && text.contains("Curr.Stk"));
        assertTrue(text, text.indexOf("Biskut 100g") < text.indexOf("Biscuits 100g") && text.contains("IT01"));
    }

    @Test
    public void loadRequestOfTheRsdnClientWarnsOverTheLimit() throws Exception {
        AppSettings.companyCode = "RSDN";
        String text = printed("Print load request");
        assertTrue(text, text.contains("Load Request") && text.contains("Total Quantity     12.0") && text.contains("Store Keeper"));
        assertTrue(text, text.contains("LOAD LIMIT EXCEEDED BY 12.0"));
    }

    @Test
    public void loadRequestOfTheAuzanClientListsTheVanStock() throws Exception {
        AppSettings.companyCode = "auzan";
        String text = printed("Print load request");
        assertTrue(text, text.contains("STOCK REQUISITION") && text.contains("Van Stock"));
        assertTrue(text, text.contains("Total  Qty:      16             12"));
    }

    @Test
    public void loadRequestInAnotherLanguageIsTheStockRequest() throws Exception {
        AppSettings.language = "Malay";
        String text = printed("Print load request");
        assertTrue(text, text.contains("STOCK REQUEST") && text.contains("30.00"));
        assertTrue(text, text.indexOf("Biskut 100g") < text.indexOf("Biscuits 100g"));
    }

    @Test
    public void vanStockOfTheMmiClient() throws Exception {
        AppSettings.companyCode = "MMI";
        String text = printed("Print van stock");
        assertTrue(text, text.contains("SL#") && text.contains("16.0"));
    }

    @Test
    public void endStockOfTheMmieClient() throws Exception {
        AppSettings.companyCode = "MMIE";
        String text = printed("Print van stock");
        assertTrue(text, text.contains("IT01              Biscuits 100g") && text.contains("16.0"));
    }

    /** Opens the entry with the print server and a paired printer standing in, and returns what it printed. */
    private static String printed(String entry) throws Exception {
        PrintServer server = PrintStandIn.start();
        server.clear();
        Entries.click(Entries.menu(), entry);
        PrintJobsTest.awaitThread("PrintJobs");
        return server.text();
    }
}
