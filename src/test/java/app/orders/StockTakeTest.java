package app.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.StockTakeV2;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.jobs.Entries;

@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {

   @Test
   public void categoryChoiceFiltersTheGridAndRemovingTheFilterReloadsIt() {
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter.executeNonQuery("DELETE FROM RtProduct");
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter.executeNonQuery("DELETE FROM RtProductHierarchy");
      category(1, "ALL", "All");
      category(5, "H1", "Biscuits");
      category(6, "H2", "Drinks");
      product("P1", "H1", 1);
      product("P2", "H2", 2);
      product("P3", "H1", 3);
      StockTakeV2 stockTake = openStockTake();
      assertEquals(3, stockTake.gridRows.size());

      stockTake.findViewById(R.id.btnStockTakeCategory).performClick();
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("[P1 Item P1, P3 Item P3]", stockTake.gridRows.toString());
      assertEquals("1", stockTake.selectedCategoryId);
      assertEquals(1, stockTake.filterLabelView.getChildCount());
      TextView label = (TextView) stockTake.filterLabelView.getChildAt(0);
      assertEquals("Biscuits \u2715", label.getText().toString());

      label.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(3, stockTake.gridRows.size());
      assertEquals(0, stockTake.filterLabelView.getChildCount());
   }

   private StockTakeV2 openStockTake() {
      MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(main, "Stock take");
      return Robolectric.buildActivity(StockTakeV2.class, shadowOf(main).getNextStartedActivity()).setup().get();
   }

   private static void category(int id, String code, String name) {
      ContentValues values = new ContentValues();
      values.put("rowid", id);
      values.put("HierarchyCode", code);
      values.put("HierarchyName", name);
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter.insertData(values, "RtProductHierarchy", null);
   }

   private static void product(String code, String hierarchy, int sequence) {
      ContentValues values = new ContentValues();
      values.put("ItemCode", code);
      values.put("ItemDescription", "Item " + code);
      values.put("HierarchyCode", hierarchy);
      values.put("SequenceNumber", sequence);
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter.insertData(values, "RtProduct", null);
   }
}
