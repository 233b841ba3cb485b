package com.vxceed.xnappsales.forms.inventory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Load transfer as the screen holds it for posting and printing: one list of item rows (ItemNumber, ItemCode,
 * ItemDescription, DefaultDebitPrice, EnteredQty) per section, and the batch rows (also BatchCode and
 * TransactionTypeCode). The report names the same sections off load / add on / damages / van spoils.
 */
public class LoadTransferMainV1 {
	public static ArrayList<HashMap<String, String>> transferInItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> transferOutItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> damagedItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> vanSpoilReturnItems = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> batchAdjustmentItems = new ArrayList<HashMap<String, String>>();

	public static ArrayList<HashMap<String, String>> addOnItems = transferInItems;
	public static ArrayList<HashMap<String, String>> offLoadItems = transferOutItems;
	public static ArrayList<HashMap<String, String>> damageItems = damagedItems;
	public static ArrayList<HashMap<String, String>> vanSpoilItems = vanSpoilReturnItems;
}
