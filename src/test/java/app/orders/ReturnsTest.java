/*
 * Checks the totals ReturnSummary computes from the returns screen, in two ways. In one test,
 * lines are put straight into the static ReturnsDamages.returnItems. In the other, quantities are
 * typed on the example data after a reason and type are chosen in the reason dialog. setUp clears
 * the static list and sets the chosen reason and type back to "-1", because the screen and the
 * summary share these statics. openReturns starts ReturnsDamages from its main menu entry; the
 * summary button then starts ReturnSummary, which each test builds from that intent.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.ReturnSummary;
import com.vxceed.xnappsales.forms.ReturnsDamages;
import com.vxceed.xnappsales.parle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jobs.Entries;
import app.model.CustomerInfo;
import app.model.OrderTotals;
import app.model.RouteInfo;

@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {
   /**
    * OrderRecord is an inner class, so records need an enclosing OrderDetails instance to be
    * created.
    */
   private final OrderDetails details = new OrderDetails();

   @Before
   public void setUp() {
      ReturnsDamages.returnItems.clear();
      ReturnsDamages.selectedReasonCode = "-1";
      ReturnsDamages.selectedReturnType = "-1";
   }

   @Test
   public void returnSummaryHeaderShowsTheTotalsOfTheCountedLines() {
      OrderTotals.totalTax = 0;
      CustomerInfo.customerCode = "C-42";
      ReturnsDamages returns = openReturns();
      // Lines added after the screen opens go straight into the static list the summary reads.
      ReturnsDamages.returnItems.add(line("A1", 0, 2, 100, 5, 1));
      ReturnsDamages.returnItems.add(line("A2", 0, 0, 40, 1, 0));
      // F1 has item type 1 and a net of 0.
      ReturnsDamages.returnItems.add(line("F1", 1, 1, 0, 0, 0));
      returns.findViewById(R.id.btnReturnSummary).performClick();
      Intent started = shadowOf(returns).getNextStartedActivity();
      ReturnSummary summary = Robolectric.buildActivity(ReturnSummary.class, started).setup().get();

      // Only A1 has both a quantity and an amount, so the item count is 1. The total quantity is 2
      // + 0 + 1 = 3.
      assertEquals("1", summary.txtItemCount.getText().toString());
      assertEquals(3.0, ReturnSummary.totalQuantity, 0);
      assertEquals(2, summary.returnItems.size());
      // The amount comes from A1 alone and is shown negated: −(100 + 5 × 2) = −110.00. The tax is
      // 5 × 2 = 10.00, and A2 with quantity 0 adds nothing.
      assertEquals("-110.00", summary.txtTotalAmount.getText().toString());
      assertEquals(": 10.00(0)", summary.txtTaxValue.getText().toString());
      assertEquals("Customer Code: C-42", summary.txtCustomerCode.getText().toString());
   }

   /** Example data: Goat Yogurt 4 x 3.50 = 14.00 (VAT 5%: 0.175 x 4 = 0.70), Corn Chips 3 x 2.00 = 6.00 (no tax). */
   @Test
   public void returnOfTwoProductsTakesTheChosenReasonAndTotalsOnTheSummary() throws Exception {
      ExampleData.load("example/screens.sql");
      // Reasons are made mandatory for this test only; the flag is set back to 0 after the dialog
      // closes.
      RouteInfo.reasonMandatory = 1;
      // The preset type and reason are what the dialog shows when it opens, so its reason spinner
      // starts on the reason for RD1.
      ReturnsDamages.selectedReturnType = "3";
      ReturnsDamages.selectedReasonCode = "RD1";
      ReturnsDamages returns = openReturns();
      ListView lines = (ListView) returns.findViewById(R.id.lvReturnItems);
      assertEquals(4, lines.getAdapter().getCount());
      // Rows 1 and 3 get quantities 4 and 3; rows 0 and 2 stay empty.
      ExampleData.quantity(lines, 1, "4");
      ExampleData.quantity(lines, 3, "3");

      returns.findViewById(R.id.btnReturnReason).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      Spinner reason = (Spinner) dialog.findViewById(R.id.spinnerReason);
      Spinner type = (Spinner) dialog.findViewById(R.id.spinnerReturnType);
      assertEquals("Crushed", reason.getSelectedItem());
      // Each idle runs the spinner's selection listener before the next choice is made, so the
      // type is applied before reason 2 is picked.
      type.setSelection(1);
      shadowOf(Looper.getMainLooper()).idle();
      reason.setSelection(2);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("G02", ((TextView) dialog.findViewById(R.id.txtCodeData)).getText().toString());
      dialog.findViewById(R.id.btnDone).performClick();
      RouteInfo.reasonMandatory = 0;
      // Only the lines with a quantity, rows 1 and 3, take the chosen type 2 and reason RG2. Row 0
      // keeps the "-1" values set in setUp.
      assertEquals("2/RG2 2/RG2 -1/-1", ReturnsDamages.returnItems.get(1).returnType + "/" + ReturnsDamages.returnItems.get(1).reasonCode
            + " " + ReturnsDamages.returnItems.get(3).returnType + "/" + ReturnsDamages.returnItems.get(3).reasonCode
            + " " + ReturnsDamages.returnItems.get(0).returnType + "/" + ReturnsDamages.returnItems.get(0).reasonCode);
      assertEquals("2/RG2", ((TextView) returns.findViewById(R.id.txtReturnReason)).getText().toString());

      returns.findViewById(R.id.btnReturnSummary).performClick();
      ReturnSummary summary = Robolectric.buildActivity(ReturnSummary.class, shadowOf(returns).getNextStartedActivity()).setup().get();
      // The gross is 4 × 3.50 + 3 × 2.00 = 20.00, and the tax is 0.70, so the shown total is
      // −(20.00 + 0.70) = −20.70. The quantity is 4 + 3 = 7.
      assertEquals("-20.70", summary.txtTotalAmount.getText().toString());
      assertEquals("2", summary.txtItemCount.getText().toString());
      assertEquals("7.00", summary.txtTotalQuantity.getText().toString());
      assertEquals(": 0.70(0)", summary.txtTaxValue.getText().toString());
      assertEquals("Gross Amount: 20.00", summary.txtGrossAmount.getText().toString());
   }

   private ReturnsDamages openReturns() {
      MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(main, "Returns and damages");
      return Robolectric.buildActivity(ReturnsDamages.class, shadowOf(main).getNextStartedActivity()).setup().get();
   }

   private OrderDetails.OrderRecord line(String code, int itemType, double quantity, double net, double taxPerUnit,
         double discountPerUnit) {
      OrderDetails.OrderRecord record = details.new OrderRecord();
      record.itemCode = code;
      record.itemType = itemType;
      record.quantity = quantity;
      record.netAmount = net;
      record.taxPerUnit = taxPerUnit;
      record.discountPerUnit = discountPerUnit;
      return record;
   }
}
