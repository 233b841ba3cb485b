package com.vxceed.xnappsales.forms.inventory;

import android.app.Activity;
import android.os.Bundle;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.jobs.StockReports;

/**
 * Load transfer screen: one list of item rows (ItemNumber, ItemCode, ItemDescription, DefaultDebitPrice,
 * EnteredQty) per section, and the batch rows (also BatchCode and TransactionTypeCode), posted and printed
 * from here. The report names the same sections off load / add on / damages / van spoils.
 */
public class LoadTransferMainV1 extends Activity {
	public static ArrayList<HashMap<String, String>> transferInItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> transferOutItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> damagedItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> vanSpoilReturnItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> batchAdjustmentItems = new ArrayList<HashMap<String, String>>();

	public static ArrayList<HashMap<String, String>> addOnItems = transferInItems;
	public static ArrayList<HashMap<String, String>> offLoadItems = transferOutItems;
	public static ArrayList<HashMap<String, String>> damageItems = damagedItems;
	public static ArrayList<HashMap<String, String>> vanSpoilItems = vanSpoilReturnItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TitleText_LoadTransfer);
		StockReports.loadTransfer(this);
	}
}
