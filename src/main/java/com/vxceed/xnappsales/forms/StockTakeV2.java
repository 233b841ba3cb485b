package com.vxceed.xnappsales.forms;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.vxceed.xnappsales.adapter.TransactionBase;
import com.vxceed.xnappsales.common.MultiFilter;
import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.database.DbCategoryBase;
import com.vxceed.xnappsales.parle.R;
import com.vxceed.xnappsales.structures.FilterResponse;

import java.util.ArrayList;

import app.document.DocumentInfo;
import app.ui.handlers.StockTakeCategoryClick;
import app.ui.handlers.StockTakeSelectedClick;

/**
 * Stock take: the product grid under the filter bar. The category dialog resets the filters
 * (StockTakeCategoryClick, StockTakeSelectedClick); a filter label's click removes that filter.
 */
public class StockTakeV2 extends TransactionBase {
   public int categoryId;
   public String categoryName, categoryCode, categoryGroup;
   public String selectedCategoryId = "";
   public ArrayList<FilterResponse> filterResponses = new ArrayList<FilterResponse>();
   public ArrayList<MultiFilter> multiFilters = new ArrayList<MultiFilter>();
   public LinearLayout filterLabelView;
   public int gridState;
   public ArrayList<String> gridRows = new ArrayList<String>();
   public ArrayAdapter<String> gridAdapter;

   private final BroadcastReceiver filterRemoved = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         FilterResponse removed = (FilterResponse) intent.getSerializableExtra("com.vxceed.xnapppresales.INTENT_DATA_REMOVE_FILTER");
         MultiFilter choice = (MultiFilter) intent.getSerializableExtra("com.vxceed.xnapppresales.INTENT_DATA_REMOVE_MULTI_FILTER");
         int index = filterResponses.indexOf(removed);
         if (index < 0) return;
         FilterResponse filter = filterResponses.get(index);
         if (choice != null && filter.multiFilters != null) {
            for (MultiFilter m : filter.multiFilters) {
               if (m.key.equals(choice.key) && m.value == choice.value) m.checked = false;
            }
         } else {
            filterResponses.set(index, new FilterResponse(filter.type, "ALL", getString(R.string.Msg_All)));
         }
         DocumentInfo.updateFilterLabels(StockTakeV2.this, filterLabelView, filterResponses);
         reloadGrid(gridState);
      }
   };

   /** The category at a position of the screen's category list. */
   public static DbCategoryBase findCategory(StockTakeV2 stockTake, int position) {
      return categories.get(position);
   }

   /** The category at a position of the list the "Selected" filter works on (the same list here). */
   public static DbCategoryBase findSelectedCategory(StockTakeV2 stockTake, int position) {
      return categories.get(position);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.stock_take_v2);
      filterLabelView = (LinearLayout) findViewById(R.id.llFilterLabels);
      gridAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, gridRows);
      ((GridView) findViewById(R.id.gvStockTake)).setAdapter(gridAdapter);
      findViewById(R.id.btnStockTakeCategory).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            new AlertDialog.Builder(StockTakeV2.this)
                  .setTitle("Category")
                  .setPositiveButton("Category", new StockTakeCategoryClick(StockTakeV2.this))
                  .setNeutralButton(getString(R.string.Msg_MultiSelected), new StockTakeSelectedClick(StockTakeV2.this))
                  .show();
         }
      });
      registerReceiver(filterRemoved, new IntentFilter("com.vxceed.xnapppresales.INTENT_ACTION_ORDER_FILTER_CHANGED"));
      loadCategories();
      reloadGrid(gridState);
   }

   /** The categories the category dialog filters on: the product hierarchy's rows, in their order. */
   void loadCategories() {
      categories.clear();
      Cursor cursor = ((XnappPreSalesMain) getApplicationContext()).dbAdapter.database.rawQuery(
            "SELECT rowid, HierarchyCode, HierarchyName FROM RtProductHierarchy ORDER BY rowid", null);
      while (cursor.moveToNext()) {
         DbCategoryBase category = new DbCategoryBase();
         category.id = cursor.getInt(0);
         category.code = cursor.getString(1);
         category.name = cursor.getString(2);
         categories.add(category);
      }
      cursor.close();
   }

   @Override
   protected void onDestroy() {
      unregisterReceiver(filterRemoved);
      super.onDestroy();
   }

   /** Lists the products of the category filter (type 2), all products while it is "ALL". */
   public void reloadGrid(int state) {
      String categoryFilter = "ALL";
      for (FilterResponse filter : filterResponses) {
         if (filter.type == 2) categoryFilter = filter.code;
      }
      String hierarchyCode = null;
      for (DbCategoryBase category : categories) {
         if (!categoryFilter.equals("ALL") && Integer.toString(category.id).equals(categoryFilter)) hierarchyCode = category.code;
      }
      gridRows.clear();
      Cursor cursor = hierarchyCode == null
            ? ((XnappPreSalesMain) getApplicationContext()).dbAdapter.database.rawQuery(
                  "SELECT ItemCode, ItemDescription FROM RtProduct ORDER BY SequenceNumber", null)
            : ((XnappPreSalesMain) getApplicationContext()).dbAdapter.database.rawQuery(
                  "SELECT ItemCode, ItemDescription FROM RtProduct WHERE HierarchyCode = ? ORDER BY SequenceNumber",
                  new String[]{hierarchyCode});
      while (cursor.moveToNext()) {
         gridRows.add(cursor.getString(0) + " " + cursor.getString(1));
      }
      cursor.close();
      gridAdapter.notifyDataSetChanged();
   }
}
