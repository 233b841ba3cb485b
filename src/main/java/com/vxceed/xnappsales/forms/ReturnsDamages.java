package com.vxceed.xnappsales.forms;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.model.OrderTotals;
import app.orders.OrderDetails;
import app.util.ReturnReasonDialog;
import app.util.TextFormat;

/**
 * Returns and damages for the current customer: the return lines with their return type and
 * reason (ReturnReasonDialog), and the way on to the return summary. The lines are the products
 * (RtProduct, price DefaultDebitPrice, tax percent of its RtTAXMaster row), each with a quantity
 * field; a line whose quantity is entered takes the return type and reason chosen so far.
 */
public class ReturnsDamages extends AppCompatActivity {
   public static String selectedReasonCode = "-1";
   public static String selectedReturnType = "-1";
   public static ArrayList<OrderDetails.OrderRecord> returnItems = new ArrayList<OrderDetails.OrderRecord>();

   public BaseAdapter itemsAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.returns_damages);
      loadProducts();
      itemsAdapter = new BaseAdapter() {
         @Override
         public int getCount() {
            return returnItems.size();
         }

         @Override
         public Object getItem(int position) {
            return returnItems.get(position);
         }

         @Override
         public long getItemId(int position) {
            return position;
         }

         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : quantityRow();
            OrderDetails.OrderRecord item = returnItems.get(position);
            row.setTag(item);
            ((TextView) row.findViewById(R.id.txtRowItem)).setText(label(item));
            EditText quantity = (EditText) row.findViewById(R.id.etRowQuantity);
            if (TextFormat.toDouble(quantity.getText().toString()) != item.quantity) {
               quantity.setText(item.quantity > 0 ? TextFormat.formatQuantity(item.quantity) : "");
            }
            return row;
         }
      };
      ((ListView) findViewById(R.id.lvReturnItems)).setAdapter(itemsAdapter);
      findViewById(R.id.btnReturnReason).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            new ReturnReasonDialog(ReturnsDamages.this).show();
         }
      });
      findViewById(R.id.btnReturnSummary).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // the return's total (net plus tax of the lines with a quantity), which the summary shows negative
            double total = 0;
            for (OrderDetails.OrderRecord item : returnItems) {
               if (item.quantity > 0) total += item.netAmount + item.taxPerUnit * item.quantity;
            }
            OrderTotals.totalAmount = -total;
            startActivity(new Intent(ReturnsDamages.this, ReturnSummary.class));
         }
      });
      refreshScreen();
   }

   /** The products a user can return, as return lines with no quantity yet. */
   private void loadProducts() {
      returnItems.clear();
      Cursor cursor = ((XnappPreSalesMain) getApplicationContext()).dbAdapter.getRecordsWithRawQuery(
            "SELECT P.ItemCode, P.ItemDescription, P.DefaultDebitPrice, COALESCE(T.TaxPercentage, 0) FROM RtProduct AS P"
                  + " LEFT JOIN RtTAXMaster AS T ON T.TaxID = P.TaxID ORDER BY P.SequenceNumber, P.ItemNumber", null);
      while (cursor.moveToNext()) {
         OrderDetails.OrderRecord item = new OrderDetails().new OrderRecord();
         item.itemCode = cursor.getString(0);
         item.itemDescription = cursor.getString(1);
         item.price = cursor.getDouble(2);
         item.taxPercent = cursor.getDouble(3);
         item.taxPerUnit = item.price * item.taxPercent / 100;
         item.returnType = "-1";
         item.reasonCode = "-1";
         returnItems.add(item);
      }
      cursor.close();
   }

   /** A line's row: its quantity field sets the line's quantity and net amount. */
   private View quantityRow() {
      final View row = getLayoutInflater().inflate(R.layout.quantity_row, null);
      ((EditText) row.findViewById(R.id.etRowQuantity)).addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public void afterTextChanged(Editable s) {
            OrderDetails.OrderRecord item = (OrderDetails.OrderRecord) row.getTag();
            double quantity = TextFormat.toDouble(s.toString());
            if (item == null || quantity == item.quantity) return;
            item.quantity = quantity;
            item.netAmount = quantity * item.price;
            item.returnType = selectedReturnType;
            item.reasonCode = selectedReasonCode;
            ((TextView) row.findViewById(R.id.txtRowItem)).setText(label(item));
         }
      });
      return row;
   }

   private static String label(OrderDetails.OrderRecord item) {
      return item.itemCode + " " + item.itemDescription + "  " + TextFormat.formatAmount(item.price) + "  "
            + item.returnType + "/" + item.reasonCode;
   }

   /** Shows the return type and reason chosen for the return. */
   public void refreshScreen() {
      ((TextView) findViewById(R.id.txtReturnReason)).setText(selectedReturnType + "/" + selectedReasonCode);
   }
}
