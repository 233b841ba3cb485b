package com.vxceed.xnappsales.forms.inventory;

import android.app.Activity;
import android.os.Bundle;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.print.bluetooth.PrintJobs;

/**
 * Warehouse stock screen: holds the warehouse stock for printing, one row per item with ItemCode,
 * ItemDescription, UnitsOfMeasure, DisplayQuantity and DisplayExpiringQty, and prints it.
 */
public class WarehouseStock extends Activity {
	public static ArrayList<HashMap<String, String>> stockItems = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TitleText_WarehouseStock);
		PrintJobs.warehouseStock(this);
	}
}
