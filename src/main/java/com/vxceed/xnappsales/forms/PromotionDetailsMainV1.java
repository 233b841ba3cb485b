package com.vxceed.xnappsales.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.model.PromotionItem;
import app.promotion.PromotionTabsAdapter;
import app.sales.ui.PromotionQualificationFragment;
import app.summary.PromotionSummaryRecord;

/**
 * Promotion details: range, qualification, assignment, quota and customer quota tabs of the promotion at
 * selectedIndex. The opening screen sets callingScreen and fills promotionSummaries (customer promotion list,
 * promotion summary, QPS promotion) or promotionItems (any other screen); order taking may also set the slab
 * selection (selectedPlanNumber, selectedQuantity, selectedSlabQuantity), which scales the qualification tab.
 */
public class PromotionDetailsMainV1 extends AppCompatActivity {

   public static int rangeTabIndex = 0;
   public static int qualificationTabIndex = 1;
   public static int assignmentTabIndex = 2;
   public static int quotaTabIndex = 3;
   public static int customerQuotaTabIndex = 4;

   public static String callingScreen = "";
   public static ArrayList<PromotionSummaryRecord> promotionSummaries = new ArrayList<>();
   public static ArrayList<PromotionItem> promotionItems = new ArrayList<>();
   public static int selectedIndex;
   public static int selectedPlanNumber;
   public static int selectedQuantity;
   public static int selectedSlabQuantity;

   public ViewPager pager;
   public PromotionQualificationFragment qualificationFragment;

   /** The selected promotion's plan number, whichever list the calling screen filled. */
   public static String selectedPromotionId() {
      if (callingScreen.equals("CustPromoList") || callingScreen.equals("PromotionSummary") || callingScreen.equals("QPSPromotion"))
         return promotionSummaries.get(selectedIndex).promotionId;
      return promotionItems.get(selectedIndex).promotionId;
   }

   /** Lists the promotions (each level and slab of a plan) and opens the details of the one picked. */
   public static void open(final Activity from) {
      ArrayList<PromotionItem> items = new ArrayList<>();
      ArrayList<String> labels = new ArrayList<>();
      Cursor cursor = ((XnappPreSalesMain) from.getApplicationContext()).database.runQuery(
            "SELECT C.PromotionPlanNumber, COALESCE(C.PromotionCode, '') AS PromotionCode, MIN(C.AssignmentGroup) AS AssignmentGroup,"
                  + " COALESCE(C.PromotionDescription, '') AS PromotionDescription, COALESCE(Q.LevelID, 0) AS LevelID,"
                  + " COALESCE(Q.SlabID, 0) AS SlabID FROM RtPromotionControl AS C LEFT JOIN RtPromotionQuota AS Q"
                  + " ON Q.PromotionPlanNumber = C.PromotionPlanNumber AND Q.CustomerID = 0"
                  + " GROUP BY C.PromotionPlanNumber, Q.LevelID, Q.SlabID ORDER BY C.PromotionPlanNumber, Q.LevelID, Q.SlabID",
            null);
      if (cursor != null) {
         while (cursor.moveToNext()) {
            PromotionItem item = new PromotionItem();
            item.promotionId = cursor.getString(0);
            item.promotionCode = cursor.getString(1);
            item.assignmentCode = cursor.getString(2);
            item.levelId = cursor.getInt(4);
            item.slabId = cursor.getString(5);
            items.add(item);
            labels.add(item.promotionId + " " + item.promotionCode + " " + cursor.getString(3));
         }
         cursor.close();
      }
      if (items.isEmpty()) {
         Toast.makeText(from, R.string.Msg_NoPromotions, Toast.LENGTH_SHORT).show();
         return;
      }
      new AlertDialog.Builder(from).setTitle(R.string.TitleText_PromotionDetails)
            .setItems(labels.toArray(new String[0]), (dialog, which) -> {
               callingScreen = "PromotionList";
               promotionItems = items;
               selectedIndex = which;
               from.startActivity(new Intent(from, PromotionDetailsMainV1.class));
            }).show();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tab_pager);
      setTitle(R.string.TitleText_PromotionDetails);
      pager = (ViewPager) findViewById(R.id.vpTabs);
      pager.setOffscreenPageLimit(4);
      pager.setAdapter(new PromotionTabsAdapter(getSupportFragmentManager(), this, 5));
   }

   @Override
   public void onAttachFragment(Fragment fragment) {
      super.onAttachFragment(fragment);
      if (fragment instanceof PromotionQualificationFragment) {
         qualificationFragment = (PromotionQualificationFragment) fragment;
         // Once its list is loaded, a slab selection left by the opening screen rescales the qualification tab
         // (the fragment resets the selection).
         new Handler(Looper.getMainLooper()).post(() -> {
            if (selectedPlanNumber != 0 && qualificationFragment.adapter != null)
               qualificationFragment.loadQualificationForSlab();
         });
      }
   }
}
