package com.vxceed.xnappsales.forms.inventory;

import android.app.Activity;
import android.os.Bundle;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.jobs.StockReports;
import app.ui.handlers.stock.StockItem;

/**
 * Load-in PI check screen: the van's items with their counted (lipiCount, unload) quantities, and the PI
 * check items (PI quantity against counted quantity). The checker signs on and counts the items here.
 */
public class Load_PI_Check extends Activity {
	public static ArrayList<StockItem> stockItems = new ArrayList<StockItem>();
	public static ArrayList<StockItem> piCheckItems = new ArrayList<StockItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TitleText_LoadPICheck);
		StockReports.loadInCheck(this);
	}
}
