/*
 * Opens the reprint screen the way a user does, from the main menu, and prints from its tabs. The
 * @Before stores an invoice and a collection of customer 5, each with a print log entry at zero
 * copies. tab() reaches a tab's list fragment, and print() clicks its first row and waits for the
 * printing thread. The tests then read the print server's text and the copy count stored back in
 * the print log.
 */
package app.sales.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.print.bluetooth.PrintJobsTest.awaitThread;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.PrintTransactionV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.jobs.Entries;
import app.model.CustomerInfo;
import app.model.PreSalesDbAdapter;
import app.print.bluetooth.PrintStandIn;
import standin.printserver.PrintServer;

/**
 * The reprint screen from the main menu on documents the user made: an invoice and a collection
 * of customer 5 in the print log; each print counts a copy, and a second receipt is a duplicate.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintTransactionTest {

   PreSalesDbAdapter db;
   PrintServer server;

   @Before
   public void rows() throws Exception {
      db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      for (String table : new String[] {"RtProduct", "RtCustomer", "RtCstTrnHeader", "RtCstTrnDetail", "RtCCD", "RtARDetail", "RtPrintLog"}) {
         db.execSQL("DELETE FROM " + table);
      }
      // The customer of both print log rows.
      CustomerInfo.customerId = 5;
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "UnitsOfMeasure", "PC", "IsBUOM", 1);
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 1001, "TotalQuantity", 3.0, "TotalInvoiceAmount", 30.0, "BalanceDueAmount", 30.0);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 10.0, "ItemTotalPromotion", 0.0, "IsFreeGood", 0);
      // The collection is TransactionType 5 under visit 8 and key 2, kept apart from the invoice's
      // visit 7 and key 1.
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "CustomerID", 5, "TransactionType", 5,
            "DocumentPrefix", "RCP", "DocumentNumber", 77, "TransactionDateTime", "17/12/2026", "TotalQuantity", 0);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 1, "Amount", 30.0);
      // Links the collection to invoice INV 1001, the document it settles.
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "InvoicePrefix", "INV", "InvoiceNumber", 1001);
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "INV-1001", "DocumentType", 2, "NoofCopies", 0);
      // NoofCopies starts at 0 for both documents, so the first print of each is not yet a copy.
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "RCP-77", "DocumentType", 3, "NoofCopies", 0);
      server = PrintStandIn.start();
      server.clear();
   }

   @Test
   public void invoiceTabListsAndPrintsTheInvoice() throws Exception {
      PrintListFragment invoices = tab(PrintTransactionV2.invoiceTab);
      // Only INV-1001 is listed on this tab, although the print log also holds RCP-77.
      assertEquals(1, invoices.documents.size());
      assertEquals("INV-1001", invoices.documents.get(0).get("DocumentNumber"));
      print(invoices);
      assertTrue(server.text(), server.text().contains("Mango Juice"));
      // One print raises the stored count from 0 to 1.
      assertEquals(1L, db.executeScalarLong("SELECT NoofCopies FROM RtPrintLog WHERE DocumentNumber = 'INV-1001'"));
   }

   @Test
   public void secondReceiptIsADuplicate() throws Exception {
      PrintListFragment collections = tab(PrintTransactionV2.collectionsTab);
      print(collections);
      assertTrue(server.text(), server.text().contains("RCP"));
      // The first print of the receipt carries no duplicate mark; the second, made after the count
      // has gone above zero, does.
      assertFalse(paper().contains("DUPLICATE COPY"));
      server.clear();
      print(collections);
      assertTrue(server.text(), paper().contains("DUPLICATE COPY"));
      // The listed row's count reflects both prints.
      assertTrue(collections.documents.get(0).get("NoofCopies").startsWith("2"));
   }

   /** The printed text with the printer's 38-column line breaks taken out. */
   String paper() {
      return server.text().replace("\n", "");
   }

   PrintListFragment tab(int position) {
      MainMenu menu = Entries.menu();
      Entries.click(menu, "Print transactions");
      Intent started = shadowOf(menu).getNextStartedActivity();
      PrintTransactionV2 screen = Robolectric.buildActivity(PrintTransactionV2.class, started).setup().get();
      screen.viewPager.setCurrentItem(position);
      // Running the main looper lets the pager attach the chosen page's fragment before it is
      // searched for.
      shadowOf(Looper.getMainLooper()).idle();
      for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
         // Fragments of other pages may be attached too, so the one whose documentKind equals the
         // position is chosen.
         if (fragment instanceof PrintListFragment && ((PrintListFragment) fragment).documentKind == position) {
            return (PrintListFragment) fragment;
         }
      }
      // Fails the test when no attached fragment matches the position.
      throw new AssertionError("no tab " + position);
   }

   static void print(PrintListFragment tab) throws Exception {
      // Clicks row 0 with no row view; the wait that follows lets the background printing finish
      // before the text is read.
      tab.listView.performItemClick(null, 0, 0);
      awaitThread("PrintTransaction");
   }
}
