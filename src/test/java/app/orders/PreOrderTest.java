/*
 * Takes an order for customer 21 from the example data and saves it as a pre-order. It then
 * reopens order taking, accepts the offer to restore the pre-order, and checks the restored lines.
 * Finally it clears the quantities and saves again, which must drop the pre-order. openOrderTaking
 * goes from the main menu through operation-menu item 1 and returns the OrderTakingV2 it started.
 * Each call builds new activities, so the reopened screen can only find the pre-order through what
 * the save stored.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.OperationMenu;
import com.vxceed.xnappsales.forms.OrderTakingV2;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.items.SalesItem;
import app.jobs.Entries;
import app.model.CustomerInfo;

@RunWith(RobolectricTestRunner.class)
public class PreOrderTest {

   /** Example data: Hilltop Grocery orders 6 Rye Bread (2.40) and 10 Salted Crackers (1.20). */
   @Test
   public void preOrderEnteredAndSavedIsOfferedAgainOnReopening() throws Exception {
      ExampleData.load("example/screens.sql");
      CustomerInfo.customerId = 21;
      // The customer is set both as the numeric id and as the number string.
      CustomerInfo.customerNumber = "21";
      OrderTakingV2 order = openOrderTaking();
      // On the first opening nothing is stored yet, so no restore prompt appears.
      assertNull(ShadowDialog.getLatestDialog());
      ListView lines = (ListView) order.findViewById(R.id.lvOrderLines);
      // Rows 0 and 2 get 6 and 10. The quantity helper subtracts the first visible position,
      // because getChildAt counts only the rows on screen.
      ExampleData.quantity(lines, 0, "6");
      ExampleData.quantity(lines, 2, "10");
      order.findViewById(R.id.btnSavePreOrder).performClick();
      assertEquals("Pre-order saved: 2 lines", ShadowToast.getTextOfLatestToast());

      order = openOrderTaking();
      AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
      // The positive button accepts the restore; idle runs the work it posted.
      prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(2, OrderTakingV2.preOrderItems.size());
      // The first restored item keeps its saved price of 2.4.
      assertEquals(2.4, OrderTakingV2.preOrderItems.get(0).itemPrice, 0);
      assertEquals("6 PC 0 10 PC 0", order.lines.get(0).displayQuantity + " " + (int) order.lines.get(1).quantity + " "
            + order.lines.get(2).displayQuantity + " " + (int) order.lines.get(3).quantity);

      // saving with no quantity drops the pre-order
      lines = (ListView) order.findViewById(R.id.lvOrderLines);
      ExampleData.quantity(lines, 0, "");
      ExampleData.quantity(lines, 2, "");
      order.findViewById(R.id.btnSavePreOrder).performClick();
      // A new PreOrderStore reads the stored state, so false shows the save removed customer 21's
      // pre-order rather than only clearing the screen.
      assertFalse(new PreOrderStore().hasPreOrder(21));
   }

   /**
    * Builds a SalesItem with these four fields set; every other field keeps SalesItem's defaults.
    */
   public static SalesItem item(String number, double price, double quantity, String display) {
      SalesItem item = new SalesItem();
      item.itemNumber = number;
      item.itemPrice = price;
      item.quantity = quantity;
      item.displayQuantity = display;
      return item;
   }

   private static OrderTakingV2 openOrderTaking() throws Exception {
      MainMenu main = Entries.menu();
      Entries.click(main, "Operation menu (collections)");
      OperationMenu menu = (OperationMenu) Entries.startedScreen(main);
      ((ListView) menu.findViewById(R.id.lvMainMenu)).performItemClick(null, 1, 1);
      shadowOf(Looper.getMainLooper()).idle();
      return (OrderTakingV2) Entries.startedScreen(menu);
   }
}
