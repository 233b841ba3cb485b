/*
 * Item details screen. The static open method lists base-unit products (IsBUOM = 1) in a dialog.
 * When an item is picked, it stores that item's number, code and description in the static details
 * fields and starts this activity. onCreate then builds a three-tab pager with
 * MerchandiseDetailsPagerAdapter. The static fields are the only hand-off between open and the
 * screen, so they keep the last pick until the next one.
 */
package com.vxceed.xnappsales.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.promotion.MerchandiseDetailsPagerAdapter;

/**
 * Item details: details (with the keypad), promotions of the item and expiry tabs. The opening screen sets the
 * details arguments: detailsFlag, detailsPrimaryArg (item number), detailsSecondaryArg (item code) and
 * detailsExtraArg (item description).
 */
public class MerchandiseStockDetailsMainV1 extends AppCompatActivity {

   public static int detailsTab = 0;
   public static int promoTab = 1;
   public static int expiryTab = 2;

   /**
    * open sets this to 0 for every pick. Nothing else in this class sets it.
    */
   public static int detailsFlag;
   public static String detailsPrimaryArg = "";
   public static String detailsSecondaryArg = "";
   public static String detailsExtraArg = "";

   public ViewPager pager;

   /** Lists the products and opens the details of the one picked. */
   public static void open(final Activity from) {
      // items and labels are filled in the same loop, so the dialog's which index selects the
      // matching item row.
      final ArrayList<String[]> items = new ArrayList<>();
      ArrayList<String> labels = new ArrayList<>();
      // With a null cursor both lists stay empty, and the dialog shows only its title.
      Cursor cursor = ((XnappPreSalesMain) from.getApplicationContext()).database.runQuery(
            "SELECT ItemNumber, ItemCode, ItemDescription FROM RtProduct WHERE IsBUOM = 1 ORDER BY ItemCode", null);
      if (cursor != null) {
         while (cursor.moveToNext()) {
            items.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            // Label shown in the dialog, e.g. code "A12" and description "Tea 250g" give "A12 Tea
            // 250g".
            labels.add(cursor.getString(1) + " " + cursor.getString(2));
         }
         cursor.close();
      }
      new AlertDialog.Builder(from).setTitle(R.string.TitleText_MerchandiseDetails)
            .setItems(labels.toArray(new String[0]), (dialog, which) -> {
               // The fields are set before startActivity, so the new activity's tabs can read the
               // picked item when they are created.
               detailsFlag = 0;
               detailsPrimaryArg = items.get(which)[0];
               detailsSecondaryArg = items.get(which)[1];
               detailsExtraArg = items.get(which)[2];
               from.startActivity(new Intent(from, MerchandiseStockDetailsMainV1.class));
            }).show();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tab_pager);
      setTitle(R.string.TitleText_MerchandiseDetails);
      pager = (ViewPager) findViewById(R.id.vpTabs);
      pager.setOffscreenPageLimit(2);
      // Three pages with an off-screen limit of 2 keeps every tab page alive at once.
      pager.setAdapter(new MerchandiseDetailsPagerAdapter(getSupportFragmentManager(), this, 3));
   }
}
