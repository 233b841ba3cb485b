package app.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.print.bluetooth.PrintJobsTest.awaitThread;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.PrintTransactionV2;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.jobs.Entries;
import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.PreSalesDbAdapter;
import app.model.RouteControlManager;
import app.orders.OrderDetails;
import app.print.bluetooth.PrintStandIn;
import app.sales.ui.PrintListFragment;
import app.util.AppConstants;
import standin.printserver.PrintServer;

/**
 * Order documents of an order the user made for customer 5: 3 Mango Juice at 10.00 less 0.50
 * promotion and 2 Apple Juice at 4.00, a balance due of 36.50; each juice comes in cases of 12.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDocumentsTest {

   /**
    * The application's database helper, fetched again before each test; tests also use it to alter
    * the seeded rows.
    */
   PreSalesDbAdapter db;

   @Before
   public void rows() {
      db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      for (String table : new String[] {"RtProduct", "RtCustomer", "RtCstTrnHeader", "RtCstTrnDetail", "RtPrintLog"}) {
         db.execSQL("DELETE FROM " + table);
      }
      // Both are static; the CSV export's first column is expected to read 000123 from this code.
      CustomerInfo.customerId = 5;
      CustomerInfo.customerCode = "CUST000123";
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "CUST000123", "CustomerName", "Corner Shop");
      // Each product is seeded twice: as PC, numerator 1 with barcode 8901 or 8902, and as CS,
      // numerator 12.
      for (int item = 1; item <= 2; item++) {
         String code = "I" + item, name = item == 1 ? "Mango Juice" : "Apple Juice";
         insert(db, "RtProduct", "ItemNumber", item, "ItemCode", code, "ItemDescription", name, "UnitsOfMeasure", "PC",
               "EANNumber", "890" + item, "IsBUOM", 1, "Numerator", 1, "Denominator", 1);
         insert(db, "RtProduct", "ItemNumber", item, "ItemCode", code, "ItemDescription", name, "UnitsOfMeasure", "CS",
               "IsBUOM", 0, "Numerator", 12, "Denominator", 1);
      }
      // Order totals: 3 x 10.00 + 2 x 4.00 = 38.00, less 3 x 0.50 promotion = 36.50, the stored
      // balance due.
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 1,
            "DocumentPrefix", "ORD", "DocumentNumber", 501, "TotalQuantity", 5.0, "BalanceDueAmount", 36.5);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 10.0, "ItemTotalPromotion", 0.5, "IsFreeGood", 0);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 2, "TransactionType", 1,
            "ItemQuantity", 2.0, "ItemPrice", 4.0, "ItemTotalPromotion", 0.0, "IsFreeGood", 0);
      // NoofCopies starts at 0 so the reprint test can check that it becomes 1.
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "ORD-501", "DocumentType", 1, "NoofCopies", 0);
   }

   @After
   public void settings() {
      AppSettings.receiptFormat = "";
      AppSettings.sortItems = 0;
      RouteControlManager.routeType = 0;
      CustomerInfo.customerCode = "";
   }

   @Test
   public void orderReprintsInTheReceiptFormatLayout() throws Exception {
      AppSettings.receiptFormat = AppConstants.RECEIPT_FORMAT_SECONDARY;
      String paper = reprintOrder();
      assertTrue(paper, paper.contains("Mango Juice") && paper.contains("Apple Juice"));
      // Spaces are stripped because the padding between label and value depends on the layout;
      // 1.50 is the three 0.50 promotions.
      assertTrue(paper, paper.replace(" ", "").contains("AmountTotal36.50"));
      assertTrue(paper, paper.replace(" ", "").contains("DiscTotal1.50"));
      // the grand total in words keeps its decimal digit
      assertTrue(paper, paper.contains("THIRTY SIX . FIVE"));
      // A reprint raises the print log's copy count from 0 to 1.
      assertEquals(1L, db.executeScalarLong("SELECT NoofCopies FROM RtPrintLog WHERE DocumentNumber = 'ORD-501'"));
   }

   @Test
   public void orderOnAnOrderRoutePrintsAndWritesThePreOrderDocument() throws Exception {
      // With route type 4 the reprint also writes OrderDocument.txt, which these tests read back.
      RouteControlManager.routeType = 4;
      String paper = reprintOrder();
      String file = orderDocument();
      // 0/3 is the mango quantity shown against its 12-piece case; 28.50 is that line's net, 30.00
      // less 3 x 0.50.
      assertTrue(file, file.contains("Mango Juice") && file.contains("0/3") && file.contains("28.50"));
      assertTrue(paper, paper.replace(" ", "").contains("Apple Juice".replace(" ", "")));
   }

   @Test
   public void preOrderDocumentStatesTheCentavosInWords() throws Exception {
      RouteControlManager.routeType = 4;
      // 36.29 gives a non-zero fraction, so the words must carry it as 29 centavos rather than
      // dropping it.
      db.execSQL("UPDATE RtCstTrnHeader SET BalanceDueAmount = 36.29 WHERE DocumentNumber = 501");
      reprintOrder();
      String file = orderDocument();
      assertTrue(file, file.contains("Thirty Six PESO AND Twenty Nine CENTAVO ONLY"));
   }

   /** Juices sold by the piece only: each quantity is a single part, and every row is still listed. */
   @Test
   public void preOrderDocumentListsEveryRowOfSingleUnitProducts() throws Exception {
      RouteControlManager.routeType = 4;
      // Deleting the case rows leaves each product with only its piece unit.
      db.execSQL("DELETE FROM RtProduct WHERE UnitsOfMeasure = 'CS'");
      reprintOrder();
      String file = orderDocument();
      assertTrue(file, file.contains("Mango Juice") && file.contains("Apple Juice"));
      // 3 x 10.00 + 2 x 4.00
      assertTrue(file, file.contains("Amount          38.00"));
   }

   /**
    * The net amount is the gross 38.00 less the Mango promotion, 3 x 0.50: the lines' 28.50 + 8.00; the VAT is the
    * lines' tax, 1.40 + 0.40.
    */
   @Test
   public void preOrderDocumentTakesThePromotionsOffTheNetAmountAndShowsTheVat() throws Exception {
      RouteControlManager.routeType = 4;
      // Tax 1.4 goes on the mango line and 0.4 on the apple line; the VAT line is then expected to
      // show their sum, 1.80.
      db.execSQL("UPDATE RtCstTrnDetail SET ItemTaxAmount1 = CASE ItemNumber WHEN 1 THEN 1.4 ELSE 0.4 END");
      reprintOrder();
      String file = orderDocument();
      assertTrue(file, file.contains("Amount          38.00") && file.contains("Net Amount          36.50"));
      // (?s) lets .* cross line breaks, so the pattern can match anywhere in the multi-line file.
      assertTrue(file, file.matches("(?s).*VAT [^\n]* 1\\.80\\s.*"));
   }

   /** Other receipt formats add every line's tax to the amount total: 20.00 + 5.00 + 2 x 1.50 + 0.50. */
   @Test
   public void otherReceiptFormatsAddEveryLinesTaxToTheAmountTotal() {
      // The receipt format is not set here, unlike the next test, so the other-format total
      // applies: 20 + 5 + 2 x 1.5 + 1 x 0.5 = 28.50.
      ArrayList<OrderDetails.OrderRecord> records = new ArrayList<OrderDetails.OrderRecord>();
      for (int item = 1; item <= 2; item++) {
         // OrderRecord is an inner class, so each record needs an enclosing OrderDetails instance.
         OrderDetails.OrderRecord record = new OrderDetails().new OrderRecord();
         record.itemCode = "I" + item;
         record.quantity = item == 1 ? 2 : 1;
         record.unitTax = item == 1 ? 1.5 : 0.5;
         record.amount = item == 1 ? 20 : 5;
         records.add(record);
      }
      String text = new ReceiptPrinter().generateItemTrnDetails(records, "0");
      assertTrue(text, text.replace(" ", "").contains("AmountTotal28.50"));
   }

   @Test
   public void receiptFormatsAddTheLineTaxToTheLineOnly() {
      AppSettings.receiptFormat = AppConstants.RECEIPT_FORMAT_SECONDARY;
      OrderDetails.OrderRecord record = new OrderDetails().new OrderRecord();
      record.itemCode = "I1";
      record.quantity = 2;
      record.unitPrice = 10;
      record.unitTax = 1.5;
      record.amount = 20;
      ArrayList<OrderDetails.OrderRecord> records = new ArrayList<OrderDetails.OrderRecord>();
      records.add(record);
      String text = new ReceiptPrinter().generateItemTrnDetails(records, "0");
      // 23.00 is the line's 20.00 plus 2 x 1.50 tax, while the amount total stays at the untaxed
      // 20.00.
      assertTrue(text, text.contains("23.00"));
      assertTrue(text, text.replace(" ", "").contains("AmountTotal20.00"));
   }

   @Test
   public void sortedInvoiceKeepsItsRowsWhenSortOrdersRepeat() {
      AppSettings.sortItems = 1;
      // 32 records whose sort orders 0 to 2 repeat many times, so rows with equal keys must all
      // survive the sort.
      int[] sortOrders = {2, 1, 2, 2, 0, 0, 0, 0, 2, 1, 1, 0, 2, 1, 0, 1, 1, 0, 1, 1, 0, 2, 0, 2, 1, 0, 0, 0, 0, 1, 2, 1};
      ArrayList<OrderDetails.OrderRecord> records = new ArrayList<OrderDetails.OrderRecord>();
      for (int i = 0; i < sortOrders.length; i++) {
         OrderDetails.OrderRecord record = new OrderDetails().new OrderRecord();
         record.itemCode = "ITEM" + i;
         record.sortOrder = sortOrders[i];
         records.add(record);
      }
      InvoicePrinter2 printer = new InvoicePrinter2();
      printer.vatLabelFormatter = new SalesDataQuery(RuntimeEnvironment.getApplication());
      String text = printer.appendItemDetails(records, new StringBuilder()).toString();
      // ITEM31 is the last record; ITEM4 has order 0 and ITEM1 order 1. The trailing spaces stop
      // ITEM1 matching ITEM10 to ITEM19.
      assertTrue(text, text.contains("ITEM31") && text.indexOf("ITEM4 ") < text.indexOf("ITEM1 "));
   }

   @Test
   public void orderCsvExportFromTheMenu() throws Exception {
      String message = open("Order CSV export");
      // The PO number embeds today's date as ddMMyy, so the test builds the same stamp.
      String stamp = new SimpleDateFormat("ddMMyy").format(new Date());
      assertTrue(message, message.startsWith("2 items written to ") && message.contains("/POD" + stamp));
      // substring(19) drops the 19-character prefix "2 items written to ", leaving the file path.
      String csv = new String(Files.readAllBytes(new File(message.substring(19)).toPath()), "UTF-8");
      String[] rows = csv.split("\n");
      assertEquals("Store Code;PO No;Barcode;Qty;Carton Cost", rows[0]);
      // 120 is 12 pieces x 10.00, the mango case; 8901 and 3 are the mango barcode and quantity.
      assertTrue(csv, rows[1].startsWith("000123;POD" + stamp) && rows[1].endsWith(";8901;3;120"));
   }

   @Test
   public void preOrderPdfFromTheMenu() throws Exception {
      String message = open("Pre-order document PDF");
      assertTrue(message, message.startsWith("2 items written to "));
      // Same 19-character prefix removed to reach the PDF's path.
      try (PDDocument doc = Loader.loadPDF(new File(message.substring(19)))) {
         String text = new PDFTextStripper().getText(doc);
         assertTrue(text, text.contains("Pre-Order") && text.contains("Mango Juice") && text.contains("Apple Juice"));
         // the ordered quantities and the order's total (28.50 + 8.00), also in words
         assertTrue(text, !text.contains("null") && text.contains("Total Amount 36.50") && text.contains("Thirty Six"));
      }
   }

   /** Prints the order from the reprint screen's order tab; the printed text without line breaks. */
   String reprintOrder() throws Exception {
      PrintServer server = PrintStandIn.start();
      // Clearing drops output earlier tests left on the shared server.
      server.clear();
      MainMenu menu = Entries.menu();
      Entries.click(menu, "Print transactions");
      // Under Robolectric the click only records the intent, so the reprint activity is built from
      // it here.
      Intent started = shadowOf(menu).getNextStartedActivity();
      PrintTransactionV2 screen = Robolectric.buildActivity(PrintTransactionV2.class, started).setup().get();
      screen.viewPager.setCurrentItem(PrintTransactionV2.orderTab);
      // Changing the tab posts work to the main looper; idling it lets the pager create its
      // fragments before they are searched.
      shadowOf(Looper.getMainLooper()).idle();
      for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
         // Only the list fragment for the order tab gets the click, on row 0, the ORD-501 log
         // entry.
         if (fragment instanceof PrintListFragment && ((PrintListFragment) fragment).documentKind == PrintTransactionV2.orderTab) {
            ((PrintListFragment) fragment).listView.performItemClick(null, 0, 0);
         }
      }
      // The reprint runs on the PrintTransaction thread; waiting for it keeps the server from
      // being read before printing ends.
      awaitThread("PrintTransaction");
      // Both \n and \r are removed so text split across printer lines matches as one string.
      return server.text().replace("\n", "").replace("\r", "");
   }

   /** Opens the main menu entry and gives the message of the dialog it shows. */
   static String open(String entry) {
      Entries.click(Entries.menu(), entry);
      // The latest dialog is the one the entry just showed; its message gives the count and path
      // of the written file.
      return Entries.message((AlertDialog) ShadowDialog.getLatestDialog());
   }

   /** The text of OrderDocument.txt, the pre-order document the reprint writes. */
   private static String orderDocument() throws Exception {
      // Read as UTF-8 from the data directory, where the reprint on route type 4 leaves it.
      return new String(Files.readAllBytes(new File(AppConstants.dataDirectory, "OrderDocument.txt").toPath()), "UTF-8");
   }
}
