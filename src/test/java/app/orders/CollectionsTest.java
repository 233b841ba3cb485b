/*
 * Drives the Collections entry of the operation menu under Robolectric and checks either what the
 * collections screen lists or the prompt shown in its place. setUp empties RtPendingInvoice and
 * resets the static customer, division, collection mode and collection entries, because the screen
 * reads these statics and they outlive a test. tearDown sets the division back to 0.
 * okOnCollections walks from the main menu to OK on the Collections question. Each test then
 * builds the started CollectionsV2 from its intent, or checks that none was started.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.CollectionsV2;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.OperationMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.jobs.Entries;
import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.model.RouteInfo;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
   private XnappPreSalesMain app;

   @Before
   public void setUp() {
      // The Robolectric application is cast to XnappPreSalesMain because its dbAdapter is the
      // database the screens read.
      app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
      // Emptying the table means each test sees only the invoice rows it loads or inserts itself.
      app.dbAdapter.execSQL("DELETE FROM RtPendingInvoice");
      CustomerInfo.customerId = 10;
      CompanyInfo.divisionId = 2;
      RouteInfo.collectionMode = 0;
      // collectionEntries is static, so entries collected in an earlier test would otherwise
      // appear in this test's summaries.
      CollectionsV2.collectionEntries.clear();
   }

   @org.junit.After
   public void tearDown() {
      CompanyInfo.divisionId = 0;
   }

   /** Example data: Hilltop Grocery's pending invoices 120.00 and 45.50 (165.50) collected as MMT 50.00 + 45.50 and card 70.00. */
   @Test
   public void collectionsListsThePendingInvoicesAndTheSummariesTheEntriesOfTheirMode() throws Exception {
      // The example rows belong to customer 21 in division 0. Both values override setUp for this
      // test only, and tearDown puts the division back.
      ExampleData.load("example/screens.sql");
      CustomerInfo.customerId = 21;
      CompanyInfo.divisionId = 0;
      OperationMenu menu = okOnCollections();
      Intent started = shadowOf(menu).getNextStartedActivity();
      assertEquals(CollectionsV2.class.getName(), started.getComponent().getClassName());
      // setup() runs create, start and resume, so the lists are filled before they are read.
      CollectionsV2 screen = Robolectric.buildActivity(CollectionsV2.class, started).setup().get();
      ListView invoices = (ListView) screen.findViewById(R.id.lvPendingInvoices);
      // Customer 21 has two pending invoices in the example data, listed in due-date order.
      assertEquals(2, invoices.getAdapter().getCount());
      assertEquals("INV3101  due 2026-12-20  120.00", invoices.getAdapter().getItem(0));
      assertEquals("INV3102  due 2026-12-28  45.50", invoices.getAdapter().getItem(1));

      // The card entry comes between the two MMT entries, so the summaries must split entries by
      // mode and not by the order they were made.
      collect(screen, "50", "MMT-501", R.id.btnCollectMmt);
      collect(screen, "70", "CARD-88", R.id.btnCollectCard);
      collect(screen, "45.5", "MMT-502", R.id.btnCollectMmt);
      // Both summary frames hold a list with the same id listView_mmt, so each list is looked up
      // inside its own frame; the flCollectionSummary one receives the card entry.
      ListView card = (ListView) screen.findViewById(R.id.flCollectionSummary).findViewById(R.id.listView_mmt);
      ListView mmt = (ListView) screen.findViewById(R.id.flMmtCollectionSummary).findViewById(R.id.listView_mmt);
      assertEquals(1, card.getAdapter().getCount());
      assertEquals("CARD-88", text(card, 0, R.id.tvRefNo));
      assertEquals(2, mmt.getAdapter().getCount());
      // Row 1 is the second MMT entry: serial 2, reference MMT-502, and the typed 45.5 shown with
      // two decimals.
      assertEquals("2 MMT-502 45.50", text(mmt, 1, R.id.tvSrNo) + " " + text(mmt, 1, R.id.tvRefNo) + " " + text(mmt, 1, R.id.tvAmt));
   }

   /**
    * Fills amount and reference before the click, because the mode button reads both fields when
    * it is pressed.
    */
   private static void collect(CollectionsV2 screen, String amount, String reference, int button) {
      ((EditText) screen.findViewById(R.id.etCollectAmount)).setText(amount);
      ((EditText) screen.findViewById(R.id.etCollectReference)).setText(reference);
      screen.findViewById(button).performClick();
   }

   @Test
   public void noPendingInvoiceOfThisCustomerPromptsInsteadOfOpening() {
      // Customer 11 has a balance but is not the current customer 10, and customer 10's own row
      // has a balance of 0. The test expects neither row to give customer 10 a pending invoice.
      pendingInvoice(11, 2, 150.0);
      pendingInvoice(10, 2, 0);
      OperationMenu menu = okOnCollections();
      // No screen is started: the prompt replaces the collections screen.
      assertNull(shadowOf(menu).getNextStartedActivity());
      AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals(menu.getString(R.string.Msg_No_Pending_Invoice),
            ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
   }

   /** From the main menu's entry: the operation menu, Collections, then OK on the question. */
   private OperationMenu okOnCollections() {
      // A fresh MainMenu is built on each call, so every walk starts from the same entry.
      MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(main, "Operation menu (collections)");
      Intent intent = shadowOf(main).getNextStartedActivity();
      OperationMenu menu = Robolectric.buildActivity(OperationMenu.class, intent).setup().get();
      ((ListView) menu.findViewById(R.id.lvMainMenu)).performItemClick(null, 0, 0);
      AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
      // Advancing the paused main looper by two seconds runs any work the question dialog posted
      // with a delay before OK is pressed.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Runs what OK's handler posted, which either starts the screen or shows the no-invoice
      // prompt.
      shadowOf(Looper.getMainLooper()).idle();
      return menu;
   }

   private static String text(ListView list, int position, int id) {
      // getView with a null convertView inflates a fresh row, so a row's text can be read without
      // the list being laid out.
      return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
   }

   /**
    * Inserts one pending invoice; the invoice number is the customer times 100, so customer 11
    * gets invoice 1100.
    */
   private void pendingInvoice(int customer, int division, double balance) {
      ContentValues values = new ContentValues();
      values.put("CustomerID", customer);
      values.put("DivisionID", division);
      values.put("InvoicePrefix", "INV");
      values.put("InvoiceNumber", customer * 100);
      values.put("BalanceAmount", balance);
      app.dbAdapter.insertData(values, "RtPendingInvoice", null);
   }
}
