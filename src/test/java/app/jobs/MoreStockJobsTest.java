package app.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.inventory.Load_PI_Check;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.print.report.StockJobsTest;
import app.util.AppConstants;

/** The inventory layouts the entries reach by a screen's field or a setting: load-in variance, IBFI load request PDF. */
@RunWith(RobolectricTestRunner.class)
public class MoreStockJobsTest {

    private XnappPreSalesMain app;

    @Before
    public void stockOnTheVan() {
        app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        app.dbAdapter.close();
        new File(AppConstants.PRESALES_DB_PATH).delete();
        app.dbAdapter.openDatabase();
        RouteControlManager.routeKey = 7;
        DocumentInfo.inventoryKey = 2;
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM, DefaultDebitPrice)"
                + " VALUES (1, 'IT01', 'Biscuits 100g', 'CS', 1, 1, 2.5)");
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM) VALUES (2, 'IT02', 'Wafers 50g', 'PC', 1, 1)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty, SaleQty, LoadReqQty) VALUES (7, 2, 1, 20, 4, 12)");
        sql("INSERT INTO RtRouteInventory (RouteKey, InventoryKey, ItemNumber, LoadQty) VALUES (7, 2, 2, 5)");
    }

    @After
    public void defaultSettings() {
        AppSettings.companyCode = "";
        RouteInfo.routeCode = RouteInfo.routeName = SalesmanInfo.salesmanCode = "";
        Load_PI_Check.stockItems.clear();
        Load_PI_Check.piCheckItems.clear();
    }

    private void sql(String s) {
        app.dbAdapter.executeNonQuery(s);
    }

    @Test
    public void loadInCheckShowsTheCountsAgainstThePiCount() throws Exception {
        sql("INSERT INTO RtUserList (UserID, UserName, UserType, Password, ExpireDate) VALUES (41, 'checker', 1, 'pw41', '2027-01-31')");
        // the salesman's PI counts: IT01 counted 6, then recounted 8 (the last count holds); IT02 not counted
        sql("INSERT INTO RtInventoryTransactionControl (DetailKey, RouteKey, TransactionType, InventoryKey) VALUES (1, 7, 7, 2)");
        sql("INSERT INTO RtInventoryTransactionControl (DetailKey, RouteKey, TransactionType, InventoryKey) VALUES (2, 7, 7, 2)");
        sql("INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (7, 2, 13, 1, 8)");
        sql("INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (7, 1, 13, 1, 6)");
        RouteInfo.routeCode = "R07";
        RouteInfo.routeName = "North Loop";
        SalesmanInfo.salesmanCode = "S07";
        MainMenu menu = Entries.menu();
        Entries.click(menu, "Load in check");
        Entries.startedScreen(menu);
        StockJobsTest.fill((AlertDialog) ShadowDialog.getLatestDialog(), "checker", "pw41");
        StockJobsTest.fill((AlertDialog) ShadowDialog.getLatestDialog(), "5", "3");
        String variance = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String text = dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
            if (text.startsWith("LOAD IN VARIANCE REPORT")) {
                variance = text;
            }
        }
        assertTrue(String.valueOf(variance), variance != null && variance.contains("IT01") && variance.contains("-3.0"));
        assertTrue(variance, !variance.contains("IT02"));
        // the header reads the route and salesman settings under the names they are set by
        assertTrue(variance, variance.contains("Route      : R07 - North Loop") && variance.contains("Salesman   : S07 - "));
        assertTrue(Entries.message((AlertDialog) ShadowDialog.getLatestDialog()).equals("Load in posted by user 41"));
    }

    @Test
    public void loadRequestOfTheIbfiClientIsWrittenAsPdf() throws Exception {
        AppSettings.companyCode = "IBFI";
        Entries.click(Entries.menu(), "Print load request");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Load request written to "));
        try (PDDocument doc = Loader.loadPDF(new File(toast.substring(24)))) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("LOAD REQUEST") && text.contains("Supervisor Signature"));
            assertTrue(text, text.contains("IT01") && text.contains("30") && !text.contains("IT02"));
        }
    }
}
