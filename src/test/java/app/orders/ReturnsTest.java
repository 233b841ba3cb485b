package app.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.ReturnSummary;
import com.vxceed.xnappsales.forms.ReturnsDamages;
import com.vxceed.xnappsales.parle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.jobs.Entries;
import app.model.CustomerInfo;
import app.model.OrderTotals;
import app.model.RouteInfo;

@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {
   private final OrderDetails details = new OrderDetails();

   @Before
   public void setUp() {
      ReturnsDamages.returnItems.clear();
      ReturnsDamages.selectedReasonCode = "-1";
      ReturnsDamages.selectedReturnType = "-1";
   }

   @Test
   public void returnSummaryHeaderShowsTheTotalsOfTheCountedLines() {
      ReturnsDamages.returnItems.add(line("A1", 0, 2, 100, 5, 1));
      ReturnsDamages.returnItems.add(line("A2", 0, 0, 40, 1, 0));
      ReturnsDamages.returnItems.add(line("F1", 1, 1, 0, 0, 0));
      OrderTotals.totalAmount = -100;
      OrderTotals.totalTax = 0;
      CustomerInfo.customerCode = "C-42";
      ReturnsDamages returns = openReturns();
      returns.findViewById(R.id.btnReturnSummary).performClick();
      Intent started = shadowOf(returns).getNextStartedActivity();
      ReturnSummary summary = Robolectric.buildActivity(ReturnSummary.class, started).setup().get();

      assertEquals("1", summary.txtItemCount.getText().toString());
      assertEquals(3.0, ReturnSummary.totalQuantity, 0);
      assertEquals(2, summary.returnItems.size());
      assertEquals("-100.00", summary.txtTotalAmount.getText().toString());
      assertEquals(": 10.00(0)", summary.txtTaxValue.getText().toString());
      assertEquals("Customer Code: C-42", summary.txtCustomerCode.getText().toString());
   }

   @Test
   public void reasonDialogPreselectsTheStoredReasonAndSetsTheChosenOneOnTheLines() {
      listItem("R1", "G01", "Expired", 8);
      listItem("R3", "G02", "Wrong item", 8);
      listItem("R2", "D01", "Broken", 51);
      RouteInfo.reasonMandatory = 1;
      ReturnsDamages.selectedReturnType = "3";
      ReturnsDamages.selectedReasonCode = "R2";
      ReturnsDamages.returnItems.add(line("A1", 0, 2, 100, 5, 1));
      ReturnsDamages returns = openReturns();
      returns.findViewById(R.id.btnReturnReason).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      Spinner reason = (Spinner) dialog.findViewById(R.id.spinnerReason);
      Spinner type = (Spinner) dialog.findViewById(R.id.spinnerReturnType);
      assertEquals("Broken", reason.getSelectedItem());

      type.setSelection(1);
      shadowOf(Looper.getMainLooper()).idle();
      reason.setSelection(2);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("G02", ((TextView) dialog.findViewById(R.id.txtCodeData)).getText().toString());
      dialog.findViewById(R.id.btnDone).performClick();

      assertEquals("2", ReturnsDamages.returnItems.get(0).returnType);
      assertEquals("R3", ReturnsDamages.returnItems.get(0).reasonCode);
      assertEquals("2/R3", ((TextView) returns.findViewById(R.id.txtReturnReason)).getText().toString());
      RouteInfo.reasonMandatory = 0;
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

   private void listItem(String id, String code, String description, int type) {
      ContentValues values = new ContentValues();
      values.put("ListIDCode", id);
      values.put("Code", code);
      values.put("Description", description);
      values.put("ListTypeCode", type);
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbAdapter.insertData(values, "RtListMaster", null);
   }
}
