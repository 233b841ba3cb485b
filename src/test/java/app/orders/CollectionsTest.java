package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
      app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
      app.dbAdapter.execSQL("DELETE FROM RtPendingInvoice");
      CustomerInfo.customerId = 10;
      CompanyInfo.divisionId = 2;
      RouteInfo.collectionMode = 0;
      CollectionsV2.collectionEntries.clear();
   }

   @org.junit.After
   public void tearDown() {
      CompanyInfo.divisionId = 0;
   }

   @Test
   public void pendingInvoiceOpensCollectionsWithCardAndMmtSummaries() {
      pendingInvoice(10, 2, 150.0);
      OperationMenu menu = okOnCollections();
      Intent started = shadowOf(menu).getNextStartedActivity();
      assertEquals(CollectionsV2.class.getName(), started.getComponent().getClassName());

      CollectionsV2.collectionEntries.add(new CollectionsV2.CollectionEntry(4, "CHQ1", 100));
      CollectionsV2.collectionEntries.add(new CollectionsV2.CollectionEntry(3, "MMT7", 20.5));
      CollectionsV2.collectionEntries.add(new CollectionsV2.CollectionEntry(4, "CHQ2", 30));
      CollectionsV2 screen = Robolectric.buildActivity(CollectionsV2.class, started).setup().get();
      ListView card = (ListView) screen.findViewById(R.id.flCollectionSummary).findViewById(R.id.listView_mmt);
      ListView mmt = (ListView) screen.findViewById(R.id.flMmtCollectionSummary).findViewById(R.id.listView_mmt);
      assertEquals(2, card.getAdapter().getCount());
      assertEquals("CHQ2", text(card, 1, R.id.tvRefNo));
      assertEquals("2", text(card, 1, R.id.tvSrNo));
      assertEquals(1, mmt.getAdapter().getCount());
      assertEquals("MMT7", text(mmt, 0, R.id.tvRefNo));
   }

   @Test
   public void noPendingInvoiceOfThisCustomerPromptsInsteadOfOpening() {
      pendingInvoice(11, 2, 150.0);
      pendingInvoice(10, 2, 0);
      OperationMenu menu = okOnCollections();
      assertNull(shadowOf(menu).getNextStartedActivity());
      AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals(menu.getString(R.string.Msg_No_Pending_Invoice),
            ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
   }

   /** From the main menu's entry: the operation menu, Collections, then OK on the question. */
   private OperationMenu okOnCollections() {
      MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(main, "Operation menu (collections)");
      Intent intent = shadowOf(main).getNextStartedActivity();
      OperationMenu menu = Robolectric.buildActivity(OperationMenu.class, intent).setup().get();
      ((ListView) menu.findViewById(R.id.lvMainMenu)).performItemClick(null, 0, 0);
      AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      return menu;
   }

   private static String text(ListView list, int position, int id) {
      return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
   }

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
