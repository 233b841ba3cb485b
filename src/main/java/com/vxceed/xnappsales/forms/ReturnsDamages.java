package com.vxceed.xnappsales.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.orders.OrderDetails;
import app.util.ReturnReasonDialog;

/**
 * Returns and damages for the current customer: the return lines with their return type and
 * reason (ReturnReasonDialog), and the way on to the return summary.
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
            TextView row = convertView != null ? (TextView) convertView : new TextView(ReturnsDamages.this);
            OrderDetails.OrderRecord item = returnItems.get(position);
            row.setText(item.itemCode + "  " + item.quantity + "  " + item.returnType + "/" + item.reasonCode);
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
            startActivity(new Intent(ReturnsDamages.this, ReturnSummary.class));
         }
      });
      refreshScreen();
   }

   /** Shows the return type and reason chosen for the return. */
   public void refreshScreen() {
      ((TextView) findViewById(R.id.txtReturnReason)).setText(selectedReturnType + "/" + selectedReasonCode);
   }
}
