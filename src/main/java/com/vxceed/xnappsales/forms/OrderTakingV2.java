package com.vxceed.xnappsales.forms;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import app.orders.PreOrderStore;

/**
 * Order taking for the current customer; holds the pre-order lines that PreOrderStore loads.
 */
public class OrderTakingV2 extends AppCompatActivity {
   public static ArrayList<PreOrderStore.PreOrderItem> preOrderItems = new ArrayList<PreOrderStore.PreOrderItem>();
}
