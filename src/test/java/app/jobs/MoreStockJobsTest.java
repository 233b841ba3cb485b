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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.print.bluetooth.PrintJobsTest;
import app.print.bluetooth.PrintStandIn;
import app.print.report.StockJobsTest;
import standin.printserver.PrintServer;

/**
 * The inventory layouts the entries reach by a screen's field or a setting (load-in variance, IBFI load request PDF,
 * the unit settings of the stock PDFs), and the entries of the layouts no setting selects.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreStockJobsTest {

    /**
     * The application returned by StockJobsTest.emptyStock; the sql helper writes through its
     * database adapter.
     */
    private XnappPreSalesMain app;

    @Before
    public void stockOnTheVan() {
        // Starts from the stock state StockJobsTest.emptyStock sets up. IT01 is loaded 20, sold 4
        // and requested 12 at a debit price of 2.5, and IT02 is loaded 5 with no request.
        app = StockJobsTest.emptyStock();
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
        AppSettings.printMode = AppSettings.uomExpansionMode = 0;
        Load_PI_Check.stockItems.clear();
        Load_PI_Check.piCheckItems.clear();
    }

    private void sql(String s) {
        app.dbAdapter.executeNonQuery(s);
    }

    @Test
    public void loadInCheckShowsTheCountsAgainstThePiCount() throws Exception {
        // The checker's user ID 41 and password are what the first dialog is filled with and what
        // the final message names.
        sql("INSERT INTO RtUserList (UserID, UserName, UserType, Password, ExpireDate) VALUES (41, 'checker', 1, 'pw41', '2027-01-31')");
        // the salesman's PI counts: IT01 counted 6, then recounted 8 (the last count holds); IT02 not counted
        sql("INSERT INTO RtInventoryTransactionControl (DetailKey, RouteKey, TransactionType, InventoryKey) VALUES (1, 7, 7, 2)");
        sql("INSERT INTO RtInventoryTransactionControl (DetailKey, RouteKey, TransactionType, InventoryKey) VALUES (2, 7, 7, 2)");
        sql("INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (7, 2, 13, 1, 8)");
        sql("INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (7, 1, 13, 1, 6)");
        // later counts of IT01 on route 8 and on route 7's previous inventory are not this load's
        sql("INSERT INTO RtInventoryTransactionControl (DetailKey, RouteKey, TransactionType, InventoryKey) VALUES (3, 8, 7, 2)");
        sql("INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (8, 3, 13, 1, 50)");
        sql("INSERT INTO RtInventoryTransactionControl (DetailKey, RouteKey, TransactionType, InventoryKey) VALUES (4, 7, 7, 1)");
        sql("INSERT INTO RtInventoryTransactionDetail (RouteKey, DetailKey, TransactionTypeCode, ItemNumber, ActualQuantity) VALUES (7, 4, 13, 1, 30)");
        RouteInfo.routeCode = "R07";
        RouteInfo.routeName = "North Loop";
        SalesmanInfo.salesmanCode = "S07";
        MainMenu menu = Entries.menu();
        Entries.click(menu, "Load in check");
        Entries.startedScreen(menu);
        // The first dialog takes the checker's name and password, and the dialog after it takes
        // the two values 5 and 3.
        StockJobsTest.fill((AlertDialog) ShadowDialog.getLatestDialog(), "checker", "pw41");
        StockJobsTest.fill((AlertDialog) ShadowDialog.getLatestDialog(), "5", "3");
        String variance = null;
        // Every dialog shown is scanned, and the last one whose message starts with the report
        // heading is kept, because later dialogs replace it as the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String text = dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
            if (text.startsWith("LOAD IN VARIANCE REPORT")) {
                variance = text;
            }
        }
        // IT01 must appear with a variance of -3.0, and IT02, which was never counted, must not
        // appear at all.
        assertTrue(String.valueOf(variance), variance != null && variance.contains("IT01") && variance.contains("-3.0"));
        assertTrue(variance, !variance.contains("IT02"));
        // the header reads the route and salesman settings under the names they are set by
        assertTrue(variance, variance.contains("Route      : R07 - North Loop") && variance.contains("Salesman   : S07 - "));
        // The last dialog confirms the posting under the checker's user ID.
        assertTrue(Entries.message((AlertDialog) ShadowDialog.getLatestDialog()).equals("Load in posted by user 41"));
    }

    /** The first row of the van stock in units starts on a line of its own, under the heading's rule. */
    @Test
    public void vanStockInUnitsStartsItsRowsUnderTheRule() throws Exception {
        PrintServer server = PrintStandIn.start();
        // clear drops earlier output, so only this entry's job is checked.
        server.clear();
        Entries.click(Entries.menu(), "Print van stock in units");
        // Printing runs on a thread named PrintJobs, which must finish before the output is read.
        PrintJobsTest.awaitThread("PrintJobs");
        assertTrue(server.text(), server.printed().contains("----  --------------  ----------------------------------  ------  ----------"));
    }

    /** The MMI client's van stock names the salesman on its Salesman line, not the route. */
    @Test
    public void vanStockOfTheMmiClientNamesTheSalesman() throws Exception {
        // With this company code set, the van stock's Salesman line must show the salesman code,
        // and the route code must appear nowhere in the output.
        AppSettings.companyCode = "MMI";
        RouteInfo.routeCode = "R07";
        SalesmanInfo.salesmanCode = "S07";
        PrintServer server = PrintStandIn.start();
        server.clear();
        Entries.click(Entries.menu(), "Print van stock");
        PrintJobsTest.awaitThread("PrintJobs");
        assertTrue(server.text(), server.text().contains("Salesman  : S07 - ") && !server.text().contains("R07"));
    }

    /** Each header label of the load request PDF ends where its value begins, so that neither is drawn over the other. */
    @Test
    public void loadRequestPdfHeaderLabelsEndBeforeTheirValues() throws Exception {
        RouteInfo.routeCode = "R07";
        RouteInfo.routeName = "North Loop";
        String text = pdf("Load request PDF");
        // The PDF text is read sorted by position, so a label drawn over its value would not read
        // as this unbroken string.
        assertTrue(text, text.contains("Route: R07 - North Loop"));
    }

    @Test
    public void loadRequestOfTheIbfiClientIsWrittenAsPdf() throws Exception {
        AppSettings.companyCode = "IBFI";
        Entries.click(Entries.menu(), "Print load request");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Load request written to "));
        // The toast text before the path is "Load request written to ", which is 24 characters, so
        // the path starts at index 24.
        try (PDDocument doc = Loader.loadPDF(new File(toast.substring(24)))) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("LOAD REQUEST") && text.contains("Supervisor Signature"));
            // Only IT01 has a load request, 12 at 2.5 making 30. IT02 has none and is left out.
            assertTrue(text, text.contains("IT01") && text.contains("30") && !text.contains("IT02"));
        }
    }

    @Test
    public void unitSettingsWriteTheStockPdfsALineForEachUnit() throws Exception {
        // a box of 4 (IT02): 5 loaded and 5 end stock, 10 on the van = 2 boxes 2 pieces; end stock 5 = 1 box 1 piece
        sql("INSERT INTO RtProduct (ItemNumber, ItemCode, ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM, Numerator, Denominator)"
                + " VALUES (102, 'IT02', 'Wafers 50g', 'BX', 1, 0, 4, 1)");
        sql("UPDATE RtRouteInventory SET EndStockQty = 5 WHERE ItemNumber = 2");
        // printMode 1 gives the van stock PDF one line per unit, checked here for both the box and
        // the piece of IT02.
        AppSettings.printMode = 1;
        String text = pdf("Van stock PDF");
        assertTrue(text, text.contains("Van Stock Report") && text.contains("IT02 Wafers 50g BX 2.0") && text.contains("IT02 Wafers 50g PC 2.0"));
        // uomExpansionMode 1 then splits the end stock per unit as well, with three decimals. IT01
        // has no end stock and must not show.
        AppSettings.uomExpansionMode = 1;
        text = pdf("End stock PDF");
        assertTrue(text, text.contains("IT02 Wafers 50g BX 1.000") && text.contains("IT02 Wafers 50g PC 1.000") && !text.contains("IT01"));
    }

    @Test
    public void entriesOfTheLayoutsNoSettingSelectsPrintTheirRows() throws Exception {
        // van: IT01 20 - 4 sold + 3 end stock = 19, IT02 5 + 4 = 9 (28); end stock 7; load-in counts 2 + 4 = 6;
        // load-out counts 19 + 5 = 24 of 25 loaded; 12 of IT01 requested at 2.50 = 30.00; warehouse 300 + 120;
        // load sheet 24 + 6 = 30, weight 2 + 1 = 3
        sql("UPDATE RtRouteInventory SET EndStockQty = 3, LIPICount = 2, LOPICount = 19 WHERE ItemNumber = 1");
        sql("UPDATE RtRouteInventory SET EndStockQty = 4, LIPICount = 4, LOPICount = 5 WHERE ItemNumber = 2");
        sql("INSERT INTO RtWarehouseInventory (ItemNumber, Quantity, ExpiringQty) VALUES (1, 300, 5)");
        sql("INSERT INTO RtWarehouseInventory (ItemNumber, Quantity, ExpiringQty) VALUES (2, 120, 0)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (1, 24, 2)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (2, 6, 1)");
        // Each pair is a print entry and a pattern that must match its whole output; the expected
        // totals follow from the sums traced above.
        String[][] printed = {{"Print van stock in units", "IT01 .*19\\.0.*IT02 .*9\\.0"}, {"Print van stock, 40 columns", "Total Qty +28\\.0"},
            {"Print van stock, indented", "Total Qty +28\\.0"}, {"Print van stock, positioned", "Total Qty +28\\.0"},
            {"Print end stock, positioned", "Total Qty +7\\.00"}, {"Print end stock, 40 columns", "Total Qty +7\\.000"},
            {"Print warehouse stock, two lines per item", "Total Qty +420\\.0"}, {"Print warehouse stock, positioned", "Total Qty +420\\.00"},
            {"Print load request with prices", "Total Request Value +30\\.00"}, {"Print load request with prices, indented", "Total Request Value +30\\.00"},
            {"Print load request with prices, 51 columns", "Total Request Value +30\\.00"}, {"Print load request, 49 columns", "Total Request Value +30\\.0"},
            {"Print load sheet report", "Total +30\\.0 +3\\.0"}, {"Print load out report, 48 columns", "Total +30\\.0 +3\\.0"},
            {"Print load out report, quantity first", "Total +30\\.0 +3\\.0"}, {"Print stock replenishment report", "IT01 .*24\\.00.*IT02 .*6\\.00"},
            {"Print stock replenishment list", "IT01 .*24\\.0.*IT02 .*6\\.0"}, {"Print load in check report", "Total : +6\\.0 +7\\.0"},
            {"Print load in check report, positioned", "Total : +6\\.0 +7\\.0"}, {"Print load out check report", "Total +24\\.0 +25\\.0"},
            {"Print load out check report, positioned", "Total : +24\\.0 +25\\.0"}};
        PrintServer server = PrintStandIn.start();
        for (String[] entry : printed) {
            server.clear();
            Entries.click(Entries.menu(), entry[0]);
            PrintJobsTest.awaitThread("PrintJobs");
            // In Java regex, '.' does not match line breaks by default, so the patterns are
            // matched against the text StockVariantsTest.flat returns.
            String text = StockVariantsTest.flat(server.text());
            assertTrue(entry[0] + ": " + text, text.matches(".*" + entry[1] + ".*"));
        }
        // PDF entries are checked by plain substring search in the position-sorted page text.
        String[][] written = {{"Load request PDF", "1 IT01 Biscuits 100g CS 12.0"}, {"Load sheet PDF", "Total 30.00 3.00"},
            {"Stock replenishment PDF", "2 IT02 Wafers 50g PC 6.0"}, {"Load in check PDF", "Total : 6.00 7.00"}, {"Load out check PDF", "Total : 24.00 25.00"}};
        for (String[] entry : written) {
            String text = pdf(entry[0]);
            assertTrue(entry[0] + ": " + text, text.contains(entry[1]));
        }
    }

    /** A product without a description stops the load sheet layouts: nothing is printed or written, not a sheet cut off at its row. */
    @Test
    public void loadSheetLayoutsPrintNoCutOffSheet() throws Exception {
        // Both products are on the load control, so a layout that reached IT02's row would already
        // have IT01 on the sheet. Empty print output for each layout shows nothing was sent.
        sql("UPDATE RtProduct SET ItemDescription = NULL WHERE ItemNumber = 2");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (1, 24, 2)");
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity, AlternativeQty) VALUES (2, 6, 1)");
        PrintServer server = PrintStandIn.start();
        for (String entry : new String[] {"Print load sheet report", "Print load out report, 48 columns", "Print load out report, quantity first"}) {
            server.clear();
            Entries.click(Entries.menu(), entry);
            PrintJobsTest.awaitThread("PrintJobs");
            assertTrue(entry + ": " + server.text(), server.printed().isEmpty());
        }
        Entries.click(Entries.menu(), "Load sheet PDF");
        String message = Entries.message((AlertDialog) ShadowDialog.getLatestDialog());
        // The PDF entry's dialog names a null path in place of a file.
        assertTrue(message, message.endsWith(" written to null"));
    }

    /**
     * 80 items to load take two pages of 40; a sheet row without a quantity (first by code) and one with 0 are left
     * out without ending the list or taking a page's place.
     */
    @Test
    public void stockReplenishmentPdfListsEveryItemToLoad() throws Exception {
        // The recursive query counts i from 0 to 81, inserting 82 piece products numbered 200 to
        // 281 with codes C200 to C281.
        sql("WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 81) INSERT INTO RtProduct (ItemNumber, ItemCode,"
                + " ItemDescription, UnitsOfMeasure, ItemTypeCode, IsBUOM) SELECT 200 + i, 'C' || (200 + i), 'Crackers 20g', 'PC', 1, 1 FROM n");
        // Item 200 gets no load quantity and item 201 gets 0. That leaves 80 items, C202 to C281,
        // to be listed as rows 1 to 80.
        sql("INSERT INTO RtLoadControl (ItemNumber, LoadQuantity) SELECT ItemNumber, CASE ItemNumber WHEN 200 THEN NULL WHEN 201 THEN 0 ELSE 1 END"
                + " FROM RtProduct WHERE ItemNumber >= 200");
        String text = pdf("Stock replenishment PDF");
        assertTrue(text, text.contains("1 C202 Crackers 20g PC 1.0") && text.contains("80 C281 Crackers 20g PC 1.0"));
        assertTrue(text, !text.contains("C200") && !text.contains("C201"));
    }

    /** Opens the entry and returns the text of the PDF its dialog names, as it reads on the page. */
    private static String pdf(String entry) throws Exception {
        Entries.click(Entries.menu(), entry);
        String message = Entries.message((AlertDialog) ShadowDialog.getLatestDialog());
        // " written to " is 12 characters, so the path starts 12 characters past where that text
        // is found. setSortByPosition makes PDFBox return the text in page order rather than
        // drawing order.
        try (PDDocument doc = Loader.loadPDF(new File(message.substring(message.indexOf(" written to ") + 12)))) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setSortByPosition(true);
            return stripper.getText(doc);
        }
    }
}
