/*
 * Shows the van's stock in a five-page swipe view built by VanStockPagerAdapter, one page per tab
 * index below.
 */
package com.vxceed.xnappsales.forms.inventory;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.vxceed.xnappsales.parle.R;

import app.promotion.VanStockPagerAdapter;

/** Van stock: stock, damages, spoils, gift and sold stock tabs of the van's current inventory. */
public class VanStock_MainV1 extends AppCompatActivity {

   /**
    * Tab positions 0 to 4 in pager order; the adapter gets a page count of 5 to match.
    */
   public static int vanStockTab = 0;
   public static int damagesTab = 1;
   public static int spoilsTab = 2;
   public static int giftTab = 3;
   public static int soldStockTab = 4;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tab_pager);
      setTitle(R.string.TitleText_VanStock);
      ViewPager pager = (ViewPager) findViewById(R.id.vpTabs);
      // A limit of 4 keeps the four other pages alive, so with five pages none is destroyed while
      // swiping.
      pager.setOffscreenPageLimit(4);
      pager.setAdapter(new VanStockPagerAdapter(getSupportFragmentManager(), this, 5));
   }
}
