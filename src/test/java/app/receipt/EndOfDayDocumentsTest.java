package app.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.awaitThread;
import static app.print.bluetooth.PrintJobsTest.insert;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import app.jobs.Entries;
import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.PreSalesDbAdapter;
import app.model.RouteControlManager;
import app.print.bluetooth.PrintStandIn;
import app.util.AppConstants;
import standin.printserver.PrintServer;

/**
 * The end-of-day slips, the customer's statement and the customer list from their main menu entries,
 * on a day the user made: invoice INV1001 for Corner Shop (3 sold at 10, 1 free) and return RET501
 * (1 at 10), 50.00 with 15.00 left unpaid; receipt RCP77 paying 35 of it in cash (20) and by a post-dated
 * cheque (15); 18 of the cash validated; notes counted 1 x 10, 2 x 5.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfDayDocumentsTest {

   PreSalesDbAdapter db;
   PrintServer server;

   @Before
   public void rows() throws Exception {
      db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      for (String table : new String[] {"RtProduct", "RtCustomer", "RtCstTrnHeader", "RtCstTrnDetail", "RtCCD", "RtARDetail",
            "RtStartDay", "RtCashDenomination", "RtPendingInvoice", "RtRouteSequence"}) {
         db.execSQL("DELETE FROM " + table);
      }
      RouteControlManager.routeKey = 1;
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "UnitsOfMeasure", "PC", "IsBUOM", 1);
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 1001, "TransactionDateTime", "2026-12-17 10:00:00", "TotalQuantity", 5,
            "TotalInvoiceAmount", 50.0, "BalanceDueAmount", 15.0);
      line(1, 1, 3, 0);
      line(1, 1, 1, 1);
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 4, "CustomerID", 5, "TransactionType", 3,
            "DocumentPrefix", "RET", "DocumentNumber", 501, "TransactionDateTime", "2026-12-17 10:05:00", "TotalQuantity", 1,
            "TotalInvoiceAmount", 10.0, "BalanceDueAmount", 0.0);
      line(4, 2, 1, 0);
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "CustomerID", 5, "TransactionType", 5,
            "DocumentPrefix", "RCP", "DocumentNumber", 77);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 1, "Amount", 20.0);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 2, "Amount", 15.0, "CheckNumber", "CHQ9",
            "CheckDate", "2099-01-31", "BankDetails", "City Bank", "PaymentIndicator", "P");
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "InvoicePrefix", "INV", "InvoiceNumber", 1001, "AmountPaid", 35.0);
      insert(db, "RtStartDay", "RouteKey", 1, "TotalValidatedCashAmount", 18.0, "RouteStartDateTime", "17/12/2026 07:00");
      insert(db, "RtCashDenomination", "RouteKey", 1, "Denomination", 10, "DenominationCount", 1);
      insert(db, "RtCashDenomination", "RouteKey", 1, "Denomination", 5, "DenominationCount", 2);
      for (String pdf : new String[] {"DailySalesReport.pdf", "SalesSummary_Report.pdf", "ReportsCollection.pdf", "CustomerStatement.pdf"}) {
         new File(AppConstants.reportDirectory, pdf).delete();
      }
      new File(AppConstants.reportDirectory).mkdirs();
      server = PrintStandIn.start();
      server.clear();
   }

   @After
   public void settings() {
      AppSettings.appType = AppSettings.companyCode = AppSettings.companyName = "";
      CustomerInfo.customerId = 0;
      RouteControlManager.routeKey = 0;
   }

   @Test
   public void endOfDaySlips() throws Exception {
      open("Print end-of-day sales slips");
      String paper = paper();
      // daily sales: the free line prints 0.00 and stays out of the totals, the return is negative
      assertTrue(paper, paper.contains("INV-1001     Corner Shop     Mango Juice      PC        1   0.00   0.00      0.00"));
      assertTrue(paper, paper.contains("RET-501      Corner Shop     Mango Juice      PC        1  10.00   0.00    -10.00"));
      assertTrue(paper, paper.contains("Sales                 30.00"));
      assertTrue(paper, paper.contains("Returns               10.00"));
      // sales summary: the invoice's total, on credit as part of it is unpaid
      assertTrue(paper, paper.contains("INV-1001     17/12/26   C5         Corner Shop            50.00 CREDIT   SALES"));
      assertTrue(paper, paper.contains("Credit                50.00"));
      // daily collection: each payment of the receipt with its own amount, the post-dated cheque as PDC
      assertTrue(paper, paper.contains("RCP77       Corner Shop    C                         20.00 INV1001        20.00"));
      assertTrue(paper, paper.contains("RCP77       Corner Shop    P Cit   CHQ9 31-01-99     15.00 INV1001        15.00"));
      assertTrue(paper, paper.contains("C) Collection as Cash               20.00"));
      assertTrue(paper, paper.contains("P) Collection as PDC                15.00"));
      // denominations and the cashier's validation of the cash
      assertTrue(paper, paper.contains("Total Amount           20.0"));
      assertTrue(paper, paper.contains("Discrepancy Amount : 2.00"));
      assertTrue(pdf("DailySalesReport.pdf").contains("RET-501 Corner Shop Mango Juice PC 1 10.00 0.00 -10.00"));
      assertTrue(pdf("SalesSummary_Report.pdf").contains("INV-1001 17/12/26 C5 Corner Shop 50.00 CREDIT SALES"));
      // each payment row's own amount as its Rcpt Amt, not the invoice's balance (15.00)
      assertTrue(pdf("ReportsCollection.pdf").contains("RCP77 Corner Shop Cash   20.00 INV1001 20.00"));
      assertTrue(pdf("ReportsCollection.pdf").contains("RCP77 Corner Shop P City Bank CHQ9 31-01-99 15.00 INV1001 15.00"));
   }

   /** The end-of-day reports: the invoices' totals as sales, the post-dated cheque as PDC in the collection summary. */
   @Test
   public void endOfDayReports() throws Exception {
      open("Print end-of-day reports");
      String paper = paper();
      assertTrue(paper, paper.contains("MTD Achieved: 50.0 "));
      assertTrue(paper, paper.contains("CASH   = 20.00CHEQUE   = 0.00PDC   = 15.00TOTAL   = 35.00"));
      assertTrue(paper, paper.contains("Sales                 50.00"));
   }

   /**
    * TYPE_DEFAULT app type: each open item once (it used to print a second time in the other layout), the credit
    * note CRN960 with 12.50 still to be set off among them.
    */
   @Test
   public void customerStatementAndOpenItems() throws Exception {
      AppSettings.appType = AppConstants.TYPE_DEFAULT;
      pendingInvoices();
      insert(db, "RtPendingInvoice", "CustomerID", 5, "InvoicePrefix", "CRN", "InvoiceNumber", 960, "InvoiceDate", "2026-11-25",
            "DueDate", "2026-12-25", "InvoiceAmount", -20.0, "BalanceAmount", -12.5);
      open("Print customer statement and open items");
      String paper = paper();
      assertTrue(paper, paper.contains("02/11/2026     900                     120.00          45.50"));
      assertTrue(paper, paper.contains("Total      180.00          33.00"));
      assertEquals(paper, 1, paper.split("INV900", -1).length - 1);
      assertTrue(paper, paper.contains("02/11/2026  INV900                 120.000      45.500"));
      assertTrue(paper, paper.contains("25/11/2026  CRN960                 -20.000     -12.500"));
      assertFalse(paper, paper.contains("INV950") || paper.contains("990"));
      assertTrue(pdf("CustomerStatement.pdf").contains("Total 180.00 33.00"));
   }

   /** An open invoice whose date came in as 2026/11/30: its row and the totals still print, on paper and in the PDF. */
   @Test
   public void customerStatementKeepsAnInvoiceWithASlashedDate() throws Exception {
      pendingInvoices();
      insert(db, "RtPendingInvoice", "CustomerID", 5, "InvoicePrefix", "INV", "InvoiceNumber", 905, "InvoiceDate", "2026/11/30",
            "DueDate", "2026-12-30", "InvoiceAmount", 30.0, "BalanceAmount", 30.0);
      open("Print customer statement and open items");
      String paper = paper();
      assertTrue(paper, paper.contains("Total      230.00          75.50"));
      String statement = pdf("CustomerStatement.pdf");
      assertTrue(statement, statement.contains("905") && statement.contains("Total 230.00 75.50"));
   }

   /** Receipt RCP77 paid in 40 parts (38 more cash payments of 10.00): the collection report's TOTAL stays on the page. */
   @Test
   public void collectionReportOfFortyRowsKeepsItsTotalOnThePage() throws Exception {
      for (int i = 0; i < 38; i++) {
         insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 1, "Amount", 10.0);
      }
      open("Print end-of-day sales slips");
      // only the text inside each 595 x 842 page
      StringBuilder visible = new StringBuilder();
      try (PDDocument doc = Loader.loadPDF(new File(AppConstants.reportDirectory, "ReportsCollection.pdf"))) {
         PDFTextStripperByArea stripper = new PDFTextStripperByArea();
         stripper.addRegion("page", new Rectangle(0, 0, 595, 842));
         for (PDPage page : doc.getPages()) {
            stripper.extractRegions(page);
            visible.append(stripper.getTextForRegion("page"));
         }
      }
      String report = visible.toString();
      assertEquals(report, 40, report.split("RCP77 Corner Shop", -1).length - 1);
      assertTrue(report, report.contains("TOTAL 415.00"));
   }

   /**
    * 38 more invoices of one unit each: the daily sales PDF's 41 lines and the sales summary PDF's 40 documents all stay
    * on the pages, and so do their footers.
    */
   @Test
   public void salesPdfsOfFortyRowsKeepEveryRowOnThePage() throws Exception {
      for (int i = 0; i < 38; i++) {
         insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 10 + i, "CustomerID", 5, "TransactionType", 1,
               "DocumentPrefix", "INV", "DocumentNumber", 2000 + i, "TransactionDateTime", "2026-12-17 11:00:00", "TotalQuantity", 1,
               "TotalInvoiceAmount", 10.0, "BalanceDueAmount", 0.0);
         line(10 + i, 1, 1, 0);
      }
      open("Print end-of-day sales slips");
      String sales = visiblePdf("DailySalesReport.pdf");
      assertEquals(sales, 41, sales.split("Corner Shop", -1).length - 1);
      assertTrue(sales, sales.contains("Computer generated document"));
      String summary = visiblePdf("SalesSummary_Report.pdf");
      assertEquals(summary, 40, summary.split("Corner Shop", -1).length - 1);
      assertTrue(summary, summary.contains("Computer generated document"));
   }

   /** A Kuwait client's company code: the daily sales, the collection report and the open items in its layouts. */
   @Test
   public void kuwaitClientSlipsAndOpenItems() throws Exception {
      AppSettings.companyCode = AppConstants.secondGroupKuwaitCode;
      open("Print end-of-day sales slips");
      String paper = paper();
      // INV1001 (50.00) with 15.00 still due is a credit invoice, listed once under one heading; the return is not an invoice
      assertTrue(paper, paper.contains("DAILY SALES REPORT"));
      assertEquals(paper, 1, paper.split("Credit Invoices :", -1).length - 1);
      assertTrue(paper, paper.contains("C5                       Corner Shop                                         INV-1001          50.00"));
      assertFalse(paper, paper.contains("Cash Invoices :") || paper.substring(0, paper.indexOf("SALES SUMMARY")).contains("RET-501"));
      // the receipt against it, once for its 20.00 cash and 15.00 cheque
      assertTrue(paper, paper.contains("COLLECTION REPORT"));
      assertTrue(paper, paper.contains("C5                          INV1001               50.00                    RCP77                  35.00"));
      assertTrue(paper, paper.contains("Total : 35.00"));
      server.clear();
      pendingInvoices();
      open("Print customer statement and open items");
      paper = paper();
      assertTrue(paper, paper.contains("List Of Open Items"));
      assertTrue(paper, paper.contains("02/11/2026            INV900                             120.00                      45.50"));
      assertFalse(paper, paper.contains("INV950"));
   }

   /** SalesReportWriter's paged daily sales and summary, then SalesSummaryReport2's invoice list. */
   @Test
   public void pagedDailySalesAndSummaries() throws Exception {
      open("Print paged daily sales and sales summaries");
      String paper = paper();
      assertTrue(paper, paper.contains("ACME TRADING COMPANY") && paper.contains("DAILY SALES REPORT"));
      assertTrue(paper, paper.contains("INV-1001    Corner Shop     Mango Juice      PC        3  10.00   0.00     30.00"));
      assertTrue(paper, paper.contains("INV-1001     17/12/26   C5         Corner Shop           50.00 CREDIT   SALES"));
      // the invoice list: INV-1001's 50.00 on credit, 15.00 of it still due, the return of nothing still due
      assertTrue(paper, paper.contains("17/12/26                    C5                           50.00                CREDIT"));
      assertTrue(paper, paper.contains("Credit                       50.00"));
   }

   /** CustomerStatement's balance details: each of the customer's invoices with its balance. */
   @Test
   public void customerBalanceDetails() throws Exception {
      AppSettings.companyName = "Northwind Beverages";
      pendingInvoices();
      open("Print customer balance details");
      String paper = paper();
      assertTrue(paper, paper.contains("Customer Balance Details"));
      assertTrue(paper, paper.contains("02/11/2026 00:00INV900                          120.0             45.5"));
      assertTrue(paper, paper.contains("20/11/2026 00:00INV950                           80.0              0.0"));
      assertFalse(paper, paper.contains("990"));
      assertTrue(paper, paper.contains("For Northwind Beverages"));
   }

   /** All customers, then only those the route plan marks for today; the file keeps the last list. */
   @Test
   public void customerListAndJourneyPlan() throws Exception {
      insert(db, "RtCustomer", "CustomerID", 6, "CustomerCode", "C6", "CustomerName", "Hill Store");
      insert(db, "RtRouteSequence", "CustomerID", 6, "SequenceWeek", 1, "SequenceDay", 4, "InRoutePlan", 1);
      insert(db, "RtRouteSequence", "CustomerID", 5, "SequenceWeek", 1, "SequenceDay", 5, "InRoutePlan", 0);
      open("Print customer list and journey plan");
      String paper = paper();
      int plan = paper.indexOf("Current Day Journey Plan");
      assertTrue(paper, paper.indexOf("Customer List") < plan);
      assertTrue(paper, paper.substring(0, plan).contains("C5                    Corner Shop"));
      assertTrue(paper, paper.substring(0, plan).contains("C6                    Hill Store"));
      assertFalse(paper, paper.substring(plan).contains("Corner Shop"));
      assertTrue(paper, paper.substring(plan).contains("C6                    Hill Store"));
      String saved = new String(Files.readAllBytes(new File(AppConstants.dataDirectory, "CustomerList.txt").toPath()), "UTF-8");
      assertTrue(saved, saved.contains("Current Day Journey Plan") && saved.contains("Hill Store"));
   }

   /** Corner Shop's invoice 900 with 45.50 open and 950 paid, and another customer's. */
   void pendingInvoices() {
      CustomerInfo.customerId = 5;
      insert(db, "RtPendingInvoice", "CustomerID", 5, "InvoicePrefix", "INV", "InvoiceNumber", 900, "InvoiceDate", "2026-11-02",
            "DueDate", "2026-12-02", "InvoiceAmount", 120.0, "BalanceAmount", 45.5);
      insert(db, "RtPendingInvoice", "CustomerID", 5, "InvoicePrefix", "INV", "InvoiceNumber", 950, "InvoiceDate", "2026-11-20",
            "DueDate", "2026-12-20", "InvoiceAmount", 80.0, "BalanceAmount", 0.0);
      insert(db, "RtPendingInvoice", "CustomerID", 6, "InvoicePrefix", "INV", "InvoiceNumber", 990, "InvoiceDate", "2026-11-21",
            "DueDate", "2026-12-21", "InvoiceAmount", 70.0, "BalanceAmount", 70.0);
   }

   /** The printed text with the printer's 38-column line breaks taken out. */
   String paper() {
      return server.text().replace("\n", "");
   }

   static String pdf(String name) throws Exception {
      try (PDDocument doc = Loader.loadPDF(new File(AppConstants.reportDirectory, name))) {
         return new PDFTextStripper().getText(doc);
      }
   }

   /** The text inside each 595 x 842 page of the PDF. */
   static String visiblePdf(String name) throws Exception {
      StringBuilder visible = new StringBuilder();
      try (PDDocument doc = Loader.loadPDF(new File(AppConstants.reportDirectory, name))) {
         PDFTextStripperByArea stripper = new PDFTextStripperByArea();
         stripper.addRegion("page", new Rectangle(0, 0, 595, 842));
         for (PDPage page : doc.getPages()) {
            stripper.extractRegions(page);
            visible.append(stripper.getTextForRegion("page"));
         }
      }
      return visible.toString();
   }

   /** A line of visit 7's transaction: type 1 sold, 2 returned. */
   void line(int transaction, int type, int quantity, int free) {
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", transaction, "ItemNumber", 1, "TransactionType", type,
            "ItemQuantity", quantity, "ItemPrice", 10.0, "ItemTotalPromotion", 0.0, "IsFreeGood", free);
   }

   static void open(String entry) throws Exception {
      Entries.click(Entries.menu(), entry);
      awaitThread("PrintJobs");
   }
}
