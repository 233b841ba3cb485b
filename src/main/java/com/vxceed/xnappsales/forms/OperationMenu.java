/*
 * Operation menu for the customer already made current in CustomerInfo. It shows three fixed
 * entries. onItemClick chooses by list position: 1 opens order taking, 2 prints the customer's
 * statement and open items, and every other position (in practice 0, Collections) opens a
 * confirmation dialog whose OK hands over to PendingInvoiceCheck.
 */
package com.vxceed.xnappsales.forms;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.data.EnabledMenuItem;
import app.model.CustomerInfo;
import app.promotion.MenuListAdapter;
import app.ui.handlers.PendingInvoiceCheck;

/**
 * The operations for the selected customer (CustomerInfo). Collections asks first and then checks
 * the customer's pending invoices (PendingInvoiceCheck); order taking opens OrderTakingV2;
 * the statement entry prints the customer's statement and open items.
 */
public class OperationMenu extends AppCompatActivity implements AdapterView.OnItemClickListener {
   /**
    * Entry order here must match the position checks in onItemClick: 0 Collections, 1 Order
    * taking, 2 Statement and open items.
    */
   private final ArrayList<EnabledMenuItem> menuItems = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main_menu);
      menuItems.add(new EnabledMenuItem("Collections", R.drawable.menu_icon_reports, true, 0));
      menuItems.add(new EnabledMenuItem("Order taking", R.drawable.menu_icon_reports, true, 0));
      menuItems.add(new EnabledMenuItem("Statement and open items", R.drawable.menu_icon_reports, true, 0));
      ListView list = (ListView) findViewById(R.id.lvMainMenu);
      list.setAdapter(new MenuListAdapter(this, menuItems));
      list.setOnItemClickListener(this);
   }

   @Override
   public void onResume() {
      // Only calls the superclass, so the list is not rebuilt when the screen returns.
      super.onResume();
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Positions are hard-coded. Inserting an entry in onCreate means changing these checks as
      // well.
      if (position == 1) {
         startActivity(new Intent(this, OrderTakingV2.class));
         return;
      }
      if (position == 2) {
         app.print.bluetooth.PrintJobs.customerStatement(this);
         return;
      }
      // Any position other than 1 and 2 reaches this dialog. It shows the current customer's name,
      // and only OK goes on to the pending-invoice check, while back dismisses it.
      new AlertDialog.Builder(this)
            .setTitle("Collections")
            .setMessage(CustomerInfo.customerName)
            .setPositiveButton(getString(R.string.LblText_Ok), new PendingInvoiceCheck(this))
            .show();
   }
}
