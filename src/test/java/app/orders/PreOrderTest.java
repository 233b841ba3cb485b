package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vxceed.xnappsales.forms.OrderTakingV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.items.SalesItem;
import app.model.CustomerInfo;

@RunWith(RobolectricTestRunner.class)
public class PreOrderTest {

   @Test
   public void savedPreOrderLoadsBackIntoOrderTaking() {
      CustomerInfo.customerNumber = "314";
      PreOrderStore store = new PreOrderStore();
      ArrayList<SalesItem> items = new ArrayList<>();
      items.add(item("1001", 2.5, 4, "4 PC"));
      items.add(item("1002", 10, 1, "1 CS"));
      store.savePreOrder(items);
      assertTrue(store.hasPreOrder(314));

      store.loadPreOrder(314);
      assertEquals(2, OrderTakingV2.preOrderItems.size());
      PreOrderStore.PreOrderItem second = OrderTakingV2.preOrderItems.get(1);
      assertEquals("1002", second.itemNumber);
      assertEquals(10, second.itemPrice, 0);
      assertEquals("1 CS", second.displayQuantity);

      store.deletePreOrder(314);
      assertFalse(store.hasPreOrder(314));
   }

   public static SalesItem item(String number, double price, double quantity, String display) {
      SalesItem item = new SalesItem();
      item.itemNumber = number;
      item.itemPrice = price;
      item.quantity = quantity;
      item.displayQuantity = display;
      return item;
   }
}
