/*
 * Opens stock take from its main menu entry on the example data and checks the category filter.
 * Confirming the category dialog narrows the grid to one category and adds a removable label for
 * it. Clicking that label removes the filter and reloads every row. The test reads the screen's
 * gridRows, selectedCategoryId and filterLabelView directly after idling the main looper.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.StockTakeV2;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.jobs.Entries;

@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {

   /** Example data: Bakery, Dairy, Snacks, then "ALL"; the category handlers take the second-last, Snacks. */
   @Test
   public void categoryChoiceFiltersTheGridAndRemovingTheFilterReloadsIt() throws Exception {
      ExampleData.load("example/screens.sql");
      StockTakeV2 stockTake = openStockTake();
      // Unfiltered, the grid holds all four example rows.
      assertEquals(4, stockTake.gridRows.size());

      stockTake.findViewById(R.id.btnStockTakeCategory).performClick();
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      // The clock is advanced before OK, so any delayed work the dialog posted has run; no item is
      // picked, and the handlers take Snacks.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // After filtering, only the two Snacks rows remain.
      assertEquals("[S13 Salted Crackers, S14 Corn Chips]", stockTake.gridRows.toString());
      assertEquals("0", stockTake.selectedCategoryId);
      assertEquals(1, stockTake.filterLabelView.getChildCount());
      TextView label = (TextView) stockTake.filterLabelView.getChildAt(0);
      // The label shows the category name followed by a cross, which marks it as removable.
      assertEquals("Snacks \u2715", label.getText().toString());

      // Clicking the label removes the filter; idle runs the reload it posts, restoring four rows
      // and removing the label.
      label.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(4, stockTake.gridRows.size());
      assertEquals(0, stockTake.filterLabelView.getChildCount());
   }

   private StockTakeV2 openStockTake() {
      MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(main, "Stock take");
      return Robolectric.buildActivity(StockTakeV2.class, shadowOf(main).getNextStartedActivity()).setup().get();
   }
}
