package com.vxceed.xnappsales.forms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.model.CustomerInfo;
import app.orders.PreOrderStore;
import app.ui.handlers.OrderTakingCancelClick;
import app.util.TextFormat;

/**
 * Order taking for the current customer; holds the pre-order lines that PreOrderStore loads. When a
 * pre-order is saved for the customer, it asks whether to load it; cancel leaves the order empty.
 */
public class OrderTakingV2 extends AppCompatActivity {
   public static ArrayList<PreOrderStore.PreOrderItem> preOrderItems = new ArrayList<PreOrderStore.PreOrderItem>();

   private final ArrayList<String> lines = new ArrayList<String>();
   private ArrayAdapter<String> linesAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.order_taking_v2);
      preOrderItems.clear();
      linesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
      ((ListView) findViewById(R.id.lvOrderLines)).setAdapter(linesAdapter);
      final PreOrderStore store = new PreOrderStore();
      final int customerNumber = CustomerInfo.customerId;
      if (store.hasPreOrder(customerNumber)) {
         new AlertDialog.Builder(this)
               .setTitle(R.string.Msg_Prompt)
               .setMessage(R.string.Msg_LoadPreOrder)
               .setCancelable(false)
               .setPositiveButton(R.string.Msg_Yes, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialogInterface, int i) {
                     store.loadPreOrder(customerNumber);
                     showLines();
                  }
               })
               .setNegativeButton(R.string.Msg_No, new OrderTakingCancelClick(this))
               .show();
      }
   }

   private void showLines() {
      lines.clear();
      for (PreOrderStore.PreOrderItem item : preOrderItems) {
         lines.add(item.itemNumber + "   " + item.displayQuantity + "   " + TextFormat.formatAmount(item.itemPrice));
      }
      linesAdapter.notifyDataSetChanged();
   }
}
