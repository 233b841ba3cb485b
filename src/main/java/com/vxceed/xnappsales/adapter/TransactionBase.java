package com.vxceed.xnappsales.adapter;

import android.support.v7.app.AppCompatActivity;

import com.vxceed.xnappsales.database.DbCategoryBase;

import java.util.ArrayList;

/**
 * Base of the transaction screens (order taking, stock take): the product categories they filter on.
 */
public class TransactionBase extends AppCompatActivity {
   public static ArrayList<DbCategoryBase> categories = new ArrayList<>();
}
