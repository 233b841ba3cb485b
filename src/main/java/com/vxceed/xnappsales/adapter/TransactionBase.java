package com.vxceed.xnappsales.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.database.DbCategoryBase;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

/**
 * Base of the transaction screens (order taking, stock take): the product categories they filter on,
 * loaded when the screen opens: the product hierarchy (RtProductHierarchy, id its row number, code its
 * HierarchyCode, which products name in RtProduct.HierarchyCode), then the "ALL" entry (id 0).
 */
public class TransactionBase extends AppCompatActivity {
   public static ArrayList<DbCategoryBase> categories = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      categories.clear();
      Cursor cursor = ((XnappPreSalesMain) getApplicationContext()).dbAdapter.getRecordsWithRawQuery(
            "SELECT rowid, HierarchyCode, HierarchyName FROM RtProductHierarchy ORDER BY HierarchyCode", null);
      while (cursor.moveToNext()) {
         categories.add(category(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
      }
      cursor.close();
      categories.add(category(0, "ALL", getString(R.string.Msg_All)));
   }

   private static DbCategoryBase category(int id, String code, String name) {
      DbCategoryBase category = new DbCategoryBase();
      category.id = id;
      category.code = code;
      category.name = name;
      return category;
   }
}
