/*
 * Walks customer-facing screens from the main menu through Robolectric: selecting a customer,
 * order taking with a saved pre-order, credit notes under collections, the journey-date warning on
 * leaving customer selection, the end-of-day sync state dialog and the wallet transaction list.
 * setUp empties the customer and pending-invoice tables, then inserts customers 21 and 22, sets
 * division 2, deletes customer 22's pre-order and clears the wallet list, so every test starts
 * from the same data. Activities a screen starts are built by hand from the intent Robolectric
 * records, and dialogs are answered through ShadowDialog before the main looper is drained.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.CollectionCreditNotesV2;
import com.vxceed.xnappsales.forms.CollectionSummaryV1;
import com.vxceed.xnappsales.forms.CollectionsV2;
import com.vxceed.xnappsales.forms.CustomerSelectionV2;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.OperationMenu;
import com.vxceed.xnappsales.forms.OrderTakingV2;
import com.vxceed.xnappsales.forms.XnappSync;
import com.vxceed.xnappsales.forms.invoice.InvoiceSummaryV2;
import com.vxceed.xnappsales.parle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.document.DocumentInfo;
import app.items.SalesItem;
import app.jobs.Entries;
import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.model.RouteControlManager;
import app.orders.PreOrderStore;
import app.orders.PreOrderTest;
import app.util.ServerConfig;
import standin.soap.SoapWebService;

/** Customer selection, order taking with its pre-order, credit notes, the end-of-day sync warning and wallet rows. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
   private XnappPreSalesMain app;
   /**
    * Captured when the instance is built so tearDown can restore the static journey date the tests
    * overwrite.
    */
   private final String journeyDate = RouteControlManager.journeyDate;

   @Before
   public void setUp() {
      app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
      // Both tables are emptied so list rows and counts depend only on what the tests insert.
      app.dbAdapter.execSQL("DELETE FROM RtCustomer");
      app.dbAdapter.execSQL("DELETE FROM RtPendingInvoice");
      customer(21, "C21", "Corner Shop");
      customer(22, "C22", "Kiosk");
      // Division 2 matches the DivisionID that pendingInvoice writes.
      CompanyInfo.divisionId = 2;
      // Each test starts without a stored pre-order for customer 22.
      new PreOrderStore().deletePreOrder(22);
      CollectionSummaryV1.walletTransactions.clear();
   }

   @After
   public void tearDown() {
      RouteControlManager.journeyDate = journeyDate;
      CompanyInfo.divisionId = 0;
      ServerConfig.walletTransactionKey = "";
      InvoiceSummaryV2.walletDiscount = 0;
   }

   @Test
   public void chosenCustomersPreOrderLoadsIntoOrderTaking() {
      // savePreOrder takes no customer argument; the later check for customer 22 finds the draft,
      // so it is stored under this current customer number.
      CustomerInfo.customerNumber = "22";
      ArrayList<SalesItem> draft = new ArrayList<>();
      // Two lines; the second shows 1 CS, which the end of the test looks for.
      draft.add(PreOrderTest.item("1001", 2.5, 1, "4 PC"));
      draft.add(PreOrderTest.item("1002", 10, 1, "1 CS"));
      new PreOrderStore().savePreOrder(draft);
      app.dbAdapter.execSQL("UPDATE RtCustomer SET Phone = '555-0202', Address1 = '3 Ridge Road' WHERE CustomerID = 22");

      // Row 1 of the customer list is Kiosk, customer 22, as the name check confirms; selecting it
      // fills the CustomerInfo statics.
      OperationMenu menu = operationMenuFor(1);
      assertEquals("Kiosk", CustomerInfo.customerName);
      // the address and phone the documents print
      assertEquals("555-0202", CustomerInfo.phone);
      assertEquals("3 Ridge Road", CustomerInfo.address1);
      ((ListView) menu.findViewById(R.id.lvMainMenu)).performItemClick(null, 1, 1);
      // Position 1 of the operation menu starts order taking, which asks whether to load the saved
      // pre-order.
      OrderTakingV2 order = Robolectric.buildActivity(OrderTakingV2.class, shadowOf(menu).getNextStartedActivity()).setup().get();
      AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
      // Yes loads the draft into the static preOrderItems list.
      question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();

      // Both saved lines arrive in their saved order.
      assertEquals(2, OrderTakingV2.preOrderItems.size());
      assertEquals("1 CS", OrderTakingV2.preOrderItems.get(1).displayQuantity);
   }

   @Test
   public void cancellingThePreOrderQuestionKeepsTheOrderEmpty() {
      CustomerInfo.customerNumber = "22";
      ArrayList<SalesItem> draft = new ArrayList<>();
      draft.add(PreOrderTest.item("1001", 2.5, 1, "4 PC"));
      new PreOrderStore().savePreOrder(draft);
      // Order taking is built without the menu's intent, so the customer id is set directly.
      CustomerInfo.customerId = 22;
      OrderTakingV2 order = Robolectric.buildActivity(OrderTakingV2.class).setup().get();
      AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
      // No dismisses the question without loading the draft.
      question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();

      assertFalse(question.isShowing());
      // The button is also disabled after the click.
      assertFalse(question.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
      // Every order line keeps a zero quantity.
      for (SalesItem line : order.lines) {
         assertEquals(0.0, line.quantity, 0);
      }
      assertTrue(OrderTakingV2.preOrderItems.isEmpty());
      // Declining leaves the stored pre-order in place.
      assertTrue(new PreOrderStore().hasPreOrder(22));
   }

   @Test
   public void creditNotesOfTheCustomerAreListedFromCollections() {
      // Customer 21 gets invoice 2101 with a positive balance and credit note 2100; credit note
      // 2200 belongs to customer 22.
      pendingInvoice(21, 150.0);
      pendingInvoice(21, -25.5);
      pendingInvoice(22, -40.0);
      // Row 0 opens customer 21, whose pending invoice lets collections open.
      CollectionCreditNotesV2 notes = creditNotesOf(0);
      ListView list = (ListView) notes.findViewById(R.id.lvCreditNotes);
      assertEquals(1, list.getAdapter().getCount());
      // Only customer 21's negative balance is listed, as prefix and invoice number followed by
      // the amount without its sign at two decimals.
      assertEquals("INV2100   25.50", list.getAdapter().getItem(0));
      // No prompt appears when notes exist; earlier dialogs were cleared inside creditNotesOf.
      assertNull(ShadowDialog.getLatestDialog());
   }

   @Test
   public void withoutCreditNotesClosingThePromptLeavesTheScreen() {
      // Only a positive balance, so there are no credit notes and the prompt appears.
      pendingInvoice(21, 150.0);
      CollectionCreditNotesV2 notes = creditNotesOf(0);
      AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals(notes.getString(R.string.Msg_No_Credit_Notes),
            ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
      prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(prompt.isShowing());
      // Confirming the prompt finishes the credit-notes screen.
      assertTrue(notes.isFinishing());
   }

   @Test
   public void backAfterTheJourneyDayWarnsAndYesOpensTheEndOfDaySync() {
      // A fixed journey date that is not today raises the warning on back.
      RouteControlManager.journeyDate = "2024-05-06";
      CustomerSelectionV2 customers = (CustomerSelectionV2) open("Customer selection");
      customers.onBackPressed();
      // Back does not leave while the warning is up.
      assertFalse(customers.isFinishing());
      AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
      warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();

      Intent sync = shadowOf(customers).getNextStartedActivity();
      assertEquals(XnappSync.class.getName(), sync.getComponent().getClassName());
      // The sync screen is told it was opened for end-of-day sync.
      assertEquals(XnappSync.CALLER_EOD_SYNC, sync.getStringExtra("CallingClass"));
      // After Yes the button is disabled.
      assertFalse(warning.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
      // The customer screen finishes after starting the sync.
      assertTrue(customers.isFinishing());
   }

   @Test
   public void backOnTheJourneyDayLeavesWithoutWarning() {
      // Today's date in the same yyyy-MM-dd form, so back finds no day change.
      RouteControlManager.journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
      CustomerSelectionV2 customers = (CustomerSelectionV2) open("Customer selection");
      customers.onBackPressed();
      assertNull(ShadowDialog.getLatestDialog());
      assertTrue(customers.isFinishing());
   }

   @Test
   public void noOnTheWarningStaysOnCustomerSelection() {
      // A journey date with a time part still differs from today and still raises the warning.
      RouteControlManager.journeyDate = "2024-05-06 00:00:00";
      CustomerSelectionV2 customers = (CustomerSelectionV2) open("Customer selection");
      customers.onBackPressed();
      ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // No starts nothing and leaves the screen open.
      assertNull(shadowOf(customers).getNextStartedActivity());
      assertFalse(customers.isFinishing());
   }

   @Test
   public void okOnTheSyncStateDialogMarksTheSyncState() {
      RouteControlManager.journeyDate = "2024-05-06";
      MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(menu, "End-of-day sync state");
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      // The message carries the journey date as set.
      assertEquals("End-of-day sync for journey date 2024-05-06",
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // OK sets the menu's sync state to 1.
      assertEquals(1, menu.syncState.status);
      assertFalse(dialog.isShowing());
   }

   @Test
   public void acceptedWalletDiscountIsListedAsARedemptionOnTheInvoice() throws Exception {
      // This test starts its own service and restores serverUrl itself, since tearDown does not.
      SoapWebService service = SoapWebService.start("http://127.0.0.1:0/");
      String serverUrl = ServerConfig.serverUrl;
      try {
         ServerConfig.serverUrl = service.url();
         // Balance 50 and one accepted OTP; the discount of 12.5 fits within the balance.
         service.setWallet("WK-6", 50, "1234");
         ServerConfig.walletTransactionKey = "WK-6";
         InvoiceSummaryV2.walletDiscount = 12.5;
         DocumentInfo.invoicePrefix = "INV";
         DocumentInfo.invoiceSequence = 7;
         Activity screen = open("Collection summary (wallet discount)");
         ((EditText) screen.findViewById(R.id.edtWalletOtp)).setText("1234");
         screen.findViewById(R.id.btnWalletDiscount).performClick();
         ListView list = (ListView) screen.findViewById(R.id.lvWalletTransactions);
         // Polls up to ten seconds for the accepted discount to add its row, draining the main
         // looper each round.
         for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
         }
         assertEquals(1, list.getAdapter().getCount());
         // Builds the row view through the adapter so its text fields can be read.
         android.view.View row = list.getAdapter().getView(0, null, list);
         assertEquals("Invoice", text(row, R.id.tvTransactionMode));
         assertEquals("Redemption", text(row, R.id.tvTransactionType));
         // The discount of 12.5 is shown with two decimals.
         assertEquals("12.50", text(row, R.id.tvTransactionAmount));
      } finally {
         ServerConfig.serverUrl = serverUrl;
         service.stop();
      }
   }

   /** From the main menu: customer selection, the customer at that row, then the operation menu. */
   private OperationMenu operationMenuFor(int row) {
      CustomerSelectionV2 customers = (CustomerSelectionV2) open("Customer selection");
      ((ListView) customers.findViewById(R.id.lvCustomers)).performItemClick(null, row, row);
      // Robolectric records the started activity but does not launch it, so it is built here from
      // the recorded intent.
      return Robolectric.buildActivity(OperationMenu.class, shadowOf(customers).getNextStartedActivity()).setup().get();
   }

   /** Collections for the customer at that row (a pending invoice lets them open), then its credit-notes button. */
   private CollectionCreditNotesV2 creditNotesOf(int row) {
      OperationMenu menu = operationMenuFor(row);
      ((ListView) menu.findViewById(R.id.lvMainMenu)).performItemClick(null, 0, 0);
      // Opening collections first shows a question dialog.
      AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
      // Advances the main looper clock by two seconds so tasks posted with a delay run before the
      // question is answered.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
      question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      CollectionsV2 collections = Robolectric.buildActivity(CollectionsV2.class, shadowOf(menu).getNextStartedActivity()).setup().get();
      // Clears the recorded dialogs so tests of the credit-notes screen see only the dialogs it
      // shows.
      ShadowDialog.reset();
      collections.findViewById(R.id.btnCreditNotes).performClick();
      return Robolectric.buildActivity(CollectionCreditNotesV2.class, shadowOf(collections).getNextStartedActivity()).setup().get();
   }

   /**
    * Wraps ClassNotFoundException in AssertionError so test methods need no throws clause.
    */
   private Activity open(String entry) {
      MainMenu menu = Entries.menu();
      Entries.click(menu, entry);
      try {
         return Entries.startedScreen(menu);
      } catch (ClassNotFoundException e) {
         throw new AssertionError(e);
      }
   }

   /**
    * Reads the text of the TextView with that id inside a list row.
    */
   private static String text(android.view.View row, int id) {
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   /**
    * Inserts a customer row holding only id, code and name.
    */
   private void customer(int id, String code, String name) {
      ContentValues values = new ContentValues();
      values.put("CustomerID", id);
      values.put("CustomerCode", code);
      values.put("CustomerName", name);
      app.dbAdapter.insertData(values, "RtCustomer", null);
   }

   private void pendingInvoice(int customer, double balance) {
      ContentValues values = new ContentValues();
      values.put("CustomerID", customer);
      values.put("DivisionID", 2);
      values.put("InvoicePrefix", "INV");
      // Credit notes end in 00 and other invoices in 01: customer 21 with -25.5 gets 2100, and
      // with 150 gets 2101.
      values.put("InvoiceNumber", customer * 100 + (balance < 0 ? 0 : 1));
      values.put("BalanceAmount", balance);
      app.dbAdapter.insertData(values, "RtPendingInvoice", null);
   }
}
