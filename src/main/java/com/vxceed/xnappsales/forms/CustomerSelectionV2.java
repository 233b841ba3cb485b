package com.vxceed.xnappsales.forms;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.CustomerInfo;
import app.model.RouteControlManager;
import app.ui.handlers.EodSyncWarningClick;
import app.util.TextFormat;

/**
 * Customer selection: the route's customers (RtCustomer); choosing one makes it the current
 * customer (CustomerInfo) and opens the operation menu. Going back once the route's journey date
 * is a day or more old warns that the end-of-day sync is not done and offers the sync.
 */
public class CustomerSelectionV2 extends CustomerSelectionBase implements AdapterView.OnItemClickListener {
   private final ArrayList<String[]> customers = new ArrayList<String[]>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.customer_selection_v2);
      ArrayList<String> rows = new ArrayList<String>();
      XnappPreSalesMain app = (XnappPreSalesMain) getApplicationContext();
      Cursor cursor = app.dbAdapter.getRecordsWithRawQuery(
            "SELECT CustomerID, CustomerCode, CustomerName FROM RtCustomer ORDER BY CustomerCode", null);
      try {
         while (cursor.moveToNext()) {
            customers.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            rows.add(cursor.getString(1) + " - " + cursor.getString(2));
         }
      } finally {
         cursor.close();
      }
      ListView list = (ListView) findViewById(R.id.lvCustomers);
      list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
      list.setOnItemClickListener(this);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      String[] customer = customers.get(position);
      CustomerInfo.load(this, Integer.valueOf(customer[0]));
      startActivity(new Intent(this, OperationMenu.class));
   }

   @Override
   public void onBackPressed() {
      double hours = hoursSinceJourneyDate();
      if (hours < 24) {
         super.onBackPressed();
         return;
      }
      new AlertDialog.Builder(this)
            .setTitle(R.string.Msg_Prompt)
            .setMessage(R.string.Msg_EodSyncNotDone)
            .setPositiveButton(R.string.Msg_Yes,
                  new EodSyncWarningClick(this, TextFormat.formatCurrentDate("yyyy-MM-dd HH:mm:ss"), hours))
            .setNegativeButton(R.string.Msg_No, null)
            .show();
   }

   /** Hours from the start of the route's journey date until now; 0 when there is no journey date. */
   private static double hoursSinceJourneyDate() {
      try {
         Date journey = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(RouteControlManager.journeyDate);
         return (System.currentTimeMillis() - journey.getTime()) / 3600000.0;
      } catch (Exception e) {
         return 0;
      }
   }
}
