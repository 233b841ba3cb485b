/*
 * Opens promotion details and other tabbed screens from the main menu and checks what their
 * fragments and tab pagers hold. promotionRows empties and refills the product, hierarchy, product
 * group, promotion control and quota tables. open clicks a menu entry and can pick the first
 * choice of the dialog it shows. It then builds the activity the menu started and keeps its
 * controller in opened. describe and titles turn qualification items and tab titles into strings
 * for one-line comparisons.
 */
package app.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.MediaMain;
import com.vxceed.xnappsales.forms.MerchandiseStockDetailsMainV1;
import com.vxceed.xnappsales.forms.PromotionDetailsMainV1;
import com.vxceed.xnappsales.forms.inventory.VanStock_MainV1;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import app.jobs.Entries;
import app.model.PreSalesDbAdapter;
import app.sales.ui.PromotionQualificationFragment;
import app.sales.ui.PromotionQualificationFragment.QualificationItem;
import app.sales.ui.PromotionQuotaFragment;
import app.util.TextFormat;

@RunWith(RobolectricTestRunner.class)
public class PromotionDetailsTest {

   /**
    * The controller of the screen that open built last, kept so a test can recreate that screen.
    */
   private static ActivityController<? extends Activity> opened;

   @Test
   public void qualificationShowsAndOrGroupsWithHierarchyChildrenAndQuotaShowsRemain() {
      promotionRows();
      PromotionDetailsMainV1 details = (PromotionDetailsMainV1) open("Promotion details", PromotionDetailsMainV1.class, true);
      ArrayList<QualificationItem> items = details.qualificationFragment.items;
      // Plan 100 qualifies through group 10 (Tea 4, Milk 0) and group 11, which names hierarchy AB
      // with 6 and has no item code, so its entry starts with a blank. Its children are P3 and P4
      // under AB17 and AB20. P5, under A9, is left out.
      assertEquals("[P1 AND 4, P2 OR 0,  AND 6]", describe(items));
      assertEquals("Biscuits", items.get(2).description);
      assertEquals("[P3, P4]", describe(items.get(2).children));
      assertEquals(3, details.qualificationFragment.adapter.getGroupCount());

      PromotionQuotaFragment quota = find(details, PromotionQuotaFragment.class);
      HashMap<String, String> row = quota.list.get(0);
      assertEquals(1, quota.list.size());
      assertEquals("Route", row.get("Type"));
      // The single Route quota row allows 10 with 4 achieved, so 6 remain, formatted as the app
      // formats numbers.
      assertEquals(TextFormat.formatNumber(6.0), row.get("Remain"));
      // P2 is the only product of assignment group 20, which both control rows name.
      assertEquals("P2", quota.dsList.get(0).get("code"));
   }

   @Test
   public void slabSelectionScalesTheAndQuantities() {
      promotionRows();
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).productHierarchyEnabled = true;
      // Static selections the screen reads when it opens. A quantity of 30 over a slab of 10 is 3
      // slabs, so AND quantities grow threefold (4 to 12, 6 to 18) while Milk's 0 stays 0. With
      // the hierarchy on, the AB group shows as P3 and P4, at 18 each.
      PromotionDetailsMainV1.selectedPlanNumber = 100;
      PromotionDetailsMainV1.selectedQuantity = 30;
      PromotionDetailsMainV1.selectedSlabQuantity = 10;
      PromotionDetailsMainV1 details = (PromotionDetailsMainV1) open("Promotion details", PromotionDetailsMainV1.class, true);
      assertEquals("[P1 AND 12, P2 OR 0, P3 AND 18, P4 AND 18]", describe(details.qualificationFragment.items));
      // The screen resets the selected plan once it has used it.
      assertEquals(0, PromotionDetailsMainV1.selectedPlanNumber);
   }

   /** Turning the device makes the screen again from its saved state, and its tabs come back. */
   @Test
   public void turnedScreenShowsItsQualificationTabAgain() {
      promotionRows();
      open("Promotion details", PromotionDetailsMainV1.class, true);
      // recreate destroys the activity and builds it again from its saved state. The idle lets the
      // rebuilt screen settle before the group count is read from the new instance.
      opened.recreate();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(3, ((PromotionDetailsMainV1) opened.get()).qualificationFragment.adapter.getGroupCount());
   }

   @Test
   public void otherHostsOpenWithTheirTabs() {
      assertEquals("[Videos, Documents, Images]", titles(open("Media", MediaMain.class, false)));
      assertEquals("[Van Stock, Damages, Spoils, Gifts, Sold Stock]", titles(open("Van stock", VanStock_MainV1.class, false)));
      // RtProduct is refilled with the single product P1, so the first choice in the item list is
      // P1, and the screen receives P1 as its argument.
      clear("RtProduct");
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter;
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "P1", "ItemDescription", "Tea", "IsBUOM", 1, "ItemTypeCode", 1);
      MerchandiseStockDetailsMainV1 item = (MerchandiseStockDetailsMainV1) open("Item details", MerchandiseStockDetailsMainV1.class, true);
      assertEquals("[Details, Cmp Promo, Expiry]", titles(item));
      assertEquals("P1", MerchandiseStockDetailsMainV1.detailsSecondaryArg);
   }

   private static void clear(String... tables) {
      // Empties each named table through the app's adapter.
      for (String table : tables)
         ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter.deleteTableRecords(table);
   }

   private static void promotionRows() {
      clear("RtProduct", "RtProductHierarchy", "RtProductGroup", "RtPromotionControl", "RtPromotionQuota");
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter;
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "P1", "ItemDescription", "Tea", "IsBUOM", 1, "ItemTypeCode", 1, "UnitsOfMeasure", "EA");
      insert(db, "RtProduct", "ItemNumber", 2, "ItemCode", "P2", "ItemDescription", "Milk", "IsBUOM", 1, "ItemTypeCode", 1, "UnitsOfMeasure", "EA");
      insert(db, "RtProduct", "ItemNumber", 3, "ItemCode", "P3", "ItemDescription", "Wafer", "IsBUOM", 1, "ItemTypeCode", 1, "HierarchyCode", "AB17");
      insert(db, "RtProduct", "ItemNumber", 4, "ItemCode", "P4", "ItemDescription", "Cookie", "IsBUOM", 1, "ItemTypeCode", 1, "HierarchyCode", "AB20");
      insert(db, "RtProduct", "ItemNumber", 5, "ItemCode", "P5", "ItemDescription", "Rusk", "IsBUOM", 1, "ItemTypeCode", 1, "HierarchyCode", "A9");
      insert(db, "RtProductHierarchy", "HierarchyCode", "AB", "HierarchyName", "Biscuits");
      insert(db, "RtProductGroup", "GroupNumber", 10, "ItemNumber", 1, "Quantity", 4);
      insert(db, "RtProductGroup", "GroupNumber", 10, "ItemNumber", 2, "Quantity", 0);
      insert(db, "RtProductGroup", "GroupNumber", 11, "ProductHierarchyCode", "AB", "Quantity", 6);
      insert(db, "RtProductGroup", "GroupNumber", 20, "ItemNumber", 2, "Quantity", 1);
      insert(db, "RtPromotionControl", "PromotionPlanNumber", 100, "QualificationGroup", 10, "AssignmentGroup", 20, "PromotionCode", "PR1", "PromotionDescription", "Tea offer");
      insert(db, "RtPromotionControl", "PromotionPlanNumber", 100, "QualificationGroup", 11, "AssignmentGroup", 20, "PromotionCode", "PR1", "PromotionDescription", "Tea offer");
      insert(db, "RtPromotionQuota", "PromotionPlanNumber", 100, "PromotionCode", "PR1", "LevelID", 1, "SlabID", 2, "Type", "Route", "PromotionQuota", 10, "PromotionAchieved", 4);
   }

   private static String describe(ArrayList<QualificationItem> items) {
      ArrayList<String> text = new ArrayList<>();
      for (QualificationItem item : items)
         text.add(item.itemCode + " " + (item.operator == null ? "" : item.operator + " ") + item.quantity);
      // A missing operator, or a blank last part, leaves a space before a comma or the closing
      // bracket. The replacements drop it, so the children read [P3, P4].
      return text.toString().replace(" ]", "]").replace(" ,", ",");
   }

   private static Activity open(String entry, Class<? extends Activity> screen, boolean pickFirst) {
      MainMenu main = Entries.menu();
      Entries.click(main, entry);
      if (pickFirst) {
         // The entry first shows a list dialog, and clicking position 0 picks its first choice.
         ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
         choices.performItemClick(null, 0, 0);
      }
      // The screen is built from the intent the menu started, so its extras reach it, and setup
      // runs it through create, start and resume.
      opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
      Activity activity = opened.get();
      // Runs work posted to the main looper before the caller inspects the screen.
      shadowOf(Looper.getMainLooper()).idle();
      return activity;
   }

   private static String titles(Activity host) {
      // Each host checked here keeps its tabs in the ViewPager with id vpTabs, and the titles are
      // read from that pager's adapter.
      ViewPager pager = (ViewPager) host.findViewById(R.id.vpTabs);
      ArrayList<String> titles = new ArrayList<>();
      for (int i = 0; i < pager.getAdapter().getCount(); i++)
         titles.add(pager.getAdapter().getPageTitle(i).toString());
      return titles.toString();
   }

   private static <T extends Fragment> T find(FragmentActivity host, Class<T> type) {
      // Returns the first fragment of the given type held by the support fragment manager, or null
      // when there is none.
      for (Fragment fragment : host.getSupportFragmentManager().getFragments())
         if (type.isInstance(fragment))
            return type.cast(fragment);
      return null;
   }
}
