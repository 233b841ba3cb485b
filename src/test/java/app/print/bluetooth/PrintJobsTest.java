/*
 * Prints each report from its main menu entry, using rows inserted before every test, and checks
 * the output captured by a local print server. rows empties the tables the reports read, clears
 * the chosen customer, and sets route key and inventory key 1. It then inserts one product with
 * inventory, load, count, invoice and receipt rows. assertPrinted starts and clears the server,
 * opens the entry, waits for the PrintJobs thread, and then checks each expected line. Printing
 * runs on that thread, so awaitThread keeps idling the main looper until the thread ends.
 */
package app.print.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.document.DocumentInfo;
import app.jobs.Entries;
import app.model.PreSalesDbAdapter;
import app.model.RouteControlManager;
import standin.printserver.PrintServer;

/**
 * The report printers from their main menu entries on rows the user made, printed through the
 * local print server stand-in: 50 loaded, 8 sold, so 42 on the van (the next load's 5 under inventory key 2 are not
 * the current inventory); 40 counted at load-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

   /**
    * Reassigned on each print, so the assertions read the server used by the latest job.
    */
   PrintServer server;

   @Before
   public void rows() {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      // no customer chosen: the latest document of any customer, for its own customer
      app.model.CustomerInfo.clear();
      // These are all the tables the reports read; emptying them keeps rows left by other tests
      // out of the printouts.
      for (String table : new String[] {"RtProduct", "RtRouteInventory", "RtWarehouseInventory", "RtLoadControl", "RtCustomer",
            "RtInventoryTransactionControl", "RtInventoryTransactionDetail", "RtCstTrnHeader", "RtCstTrnDetail", "RtCCD", "RtARDetail"}) {
         db.execSQL("DELETE FROM " + table);
      }
      // Route key 1 and inventory key 1 are the current ones, so the inventory key 2 rows are the
      // next load.
      RouteControlManager.routeKey = 1;
      DocumentInfo.inventoryKey = 1;
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "UnitsOfMeasure", "PC",
            "IsBUOM", 1, "DefaultDebitPrice", 10.0);
      // 50 loaded and 8 sold leave 42 on the van. A requested quantity of 20 at price 10.0 makes
      // the load request value.
      insert(db, "RtRouteInventory", "RouteKey", 1, "InventoryKey", 1, "ItemNumber", 1, "LoadQty", 50.0, "LoadReqQty", 20.0,
            "LoadWeight", 12.5, "SaleQty", 8.0);
      insert(db, "RtRouteInventory", "RouteKey", 1, "InventoryKey", 2, "ItemNumber", 1, "LoadQty", 5.0, "LoadReqQty", 5.0);
      insert(db, "RtWarehouseInventory", "ItemNumber", 1, "Quantity", 300.0, "ExpiringQty", 5);
      insert(db, "RtLoadControl", "ItemNumber", 1, "LoadQuantity", 24.0, "AlternativeQty", 2.0);
      // Transaction type 7 with detail key 9 records the load-in count of 40 for inventory key 1.
      insert(db, "RtInventoryTransactionControl", "DetailKey", 9, "RouteKey", 1, "TransactionType", 7, "InventoryKey", 1);
      insert(db, "RtInventoryTransactionDetail", "DetailKey", 9, "RouteKey", 1, "ItemNumber", 1, "ActualQuantity", 40.0);
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      // Invoice 1001 totals 30.00, from 3 items at 10.00 each.
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 1001, "TotalQuantity", 3.0, "TotalInvoiceAmount", 30.0, "BalanceDueAmount", 30.0);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 10.0, "ItemTotalPromotion", 0.0, "IsFreeGood", 0);
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "CustomerID", 5, "TransactionType", 5,
            "DocumentPrefix", "RCP", "DocumentNumber", 77, "TransactionDateTime", "17/12/2026");
      // Cash of 12.00 and a cheque of 8.00 make the 20.00 paid on the receipt.
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 1, "Amount", 12.0);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 2, "Amount", 8.0, "CheckNumber", "CHQ7",
            "CheckDate", "2099-01-31", "BankDetails", "City Bank", "PaymentIndicator", "P");
      // Links the receipt to invoice 1001: 20.00 paid of 30.00, leaving a pending balance of 10.0.
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "InvoicePrefix", "INV", "InvoiceNumber", 1001,
            "AmountPaid", 20.0);
   }

   @Test
   public void endOfDay() throws Exception {
      assertPrinted("Print end-of-day reports", "ORDER TOTAL = 30.00", "INV-1001     Corner Shop Mango Juice", "SALES SUMMARY REPORT", "Sales                 30.00");
   }

   /** The end stock is the stored end stock of the route's last inventory (key 2: 6 left), not the van stock. */
   @Test
   public void vanStock() throws Exception {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      db.execSQL("UPDATE RtRouteInventory SET EndStockQty = 6 WHERE InventoryKey = 2");
      // The first line is the van stock, 50 − 8 = 42. The other two lines are the end stock of 6
      // under inventory key 2.
      assertPrinted("Print van stock", "I1     Mango Juice           PC 42.0", "I1      Mango Juice          PC 6.00", "Total Qty                     6.00");
      assertEquals("Printed", ShadowToast.getTextOfLatestToast());
   }

   /** A description longer than its column is cut to it, the figure at its end too: the row keeps to 38 columns. */
   @Test
   public void vanStockCutsALongDescription() throws Exception {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      insert(db, "RtProduct", "ItemNumber", 2, "ItemCode", "I2", "ItemDescription", "Chilled Coconut Water 1000", "UnitsOfMeasure", "PC", "IsBUOM", 1);
      insert(db, "RtRouteInventory", "RouteKey", 1, "InventoryKey", 1, "ItemNumber", 2, "LoadQty", 12.0);
      // The 26-character description is cut to 19 characters, which also removes the figure at its
      // end.
      assertPrinted("Print van stock", "I2     Chilled Coconut Wat   PC 12.0");
   }

   @Test
   public void warehouseStock() throws Exception {
      // The warehouse quantity of 300 and expiring quantity of 5 print in their columns.
      assertPrinted("Print warehouse stock", "I1      Mango Juice         300    5");
   }

   /** A later PI count (38) replaces the first (40) of the item. */
   @Test
   public void loadInCheck() throws Exception {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      // Detail key 10 is later than 9, so its count of 38 is the one taken for the item.
      insert(db, "RtInventoryTransactionDetail", "DetailKey", 10, "RouteKey", 1, "ItemNumber", 1, "ActualQuantity", 38.0);
      insert(db, "RtInventoryTransactionControl", "DetailKey", 10, "RouteKey", 1, "TransactionType", 7, "InventoryKey", 1);
      // The difference between the van stock of 42 and the count of 38 prints as 4.
      assertPrinted("Print load-in check", "I1     Mango Juice       38.0  42.0", "I1        42.0          38.0       4", "I1      Mango Juice          PC 38.0");
      // server.text() is the failure message, so a failing run shows the whole printout.
      assertTrue(server.text(), !server.text().contains("40.0"));
   }

   @Test
   public void loadRequest() throws Exception {
      // The request value is 20 × 10.00 = 200.00.
      assertPrinted("Print load request", "I1         PC   20  10.00   200.00", "          Total Request Value  200.00");
   }

   @Test
   public void loadSheet() throws Exception {
      // The load control's 24 and 2 print with the route inventory's 50.0 loaded and 12.5 weight.
      assertPrinted("Print load sheet", "I1     Mango Juice          24    2", "I1        PC      50.0          12.5");
   }

   /** The receipt pays 20.00 of the invoice: 12.00 in cash and a post-dated cheque of 8.00. */
   @Test
   public void invoiceAndReceipt() throws Exception {
      // The cheque row is cut to its column widths, so its date and bank name print shortened. The
      // pending balance is 30 − 20 = 10.
      assertPrinted("Print invoice and receipt", "I1          3.00 10.00         30.00", "RECEIPT NO : RCP77", "INV1001                        20.00",
            "CASH                   12.00", "PQ CHQ CHQ7   31/01/2   8.00City Ba", "Pending Balance  : 10.0");
   }

   /** With no printer paired the task prints nothing and says so. */
   @Test
   public void noPairedDevice() throws Exception {
      // No printer is paired here, so the task should only show the toast and send nothing to the
      // server.
      server = PrintServer.start();
      server.clear();
      open("Print warehouse stock");
      assertEquals("No paired Bluetooth device", ShadowToast.getTextOfLatestToast());
      assertEquals(0, server.printed().size());
   }

   void assertPrinted(String entry, String... lines) throws Exception {
      server = PrintStandIn.start();
      server.clear();
      open(entry);
      // Each expected line must be found in printed() as a whole; server.text() is shown if one is
      // missing.
      for (String line : lines) {
         assertTrue(server.text(), server.printed().contains(line));
      }
   }

   static void open(String entry) throws Exception {
      MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(menu, entry);
      android.content.Intent screen = shadowOf(menu).getNextStartedActivity();
      // Null when the entry starts no screen. Otherwise the started activity is built, because its
      // setup is what starts the print job.
      if (screen != null) {
         Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(android.app.Activity.class), screen).setup();
      }
      awaitThread("PrintJobs");
   }

   /** Whether a live thread has this name (the print jobs name their threads). */
   public static boolean running(String threadName) {
      // getAllStackTraces has one key per live thread, so its key set lists every running thread.
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
         if (thread.getName().equals(threadName) && thread.isAlive()) {
            return true;
         }
      }
      return false;
   }

   /** Lets the main looper run until the named thread ends (at most 40 s). */
   public static void awaitThread(String threadName) throws InterruptedException {
      // The 40-second deadline stops the wait if the thread never ends.
      long end = System.currentTimeMillis() + 40000;
      while (running(threadName) && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         // Sleeping between idles gives the print thread time to progress while its posted work,
         // such as toasts, is run on the main looper.
         Thread.sleep(50);
      }
      // One more idle runs whatever the thread posted just before it ended.
      shadowOf(Looper.getMainLooper()).idle();
   }

   public static void insert(PreSalesDbAdapter db, String table, Object... pairs) {
      ContentValues values = new ContentValues();
      // The arguments alternate column name and value, so their count must be even.
      for (int i = 0; i < pairs.length; i += 2) {
         // Each value is stored as its String.valueOf text, so 10.0 is inserted as "10.0".
         values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
      }
      db.insert(values, table, null);
   }
}
