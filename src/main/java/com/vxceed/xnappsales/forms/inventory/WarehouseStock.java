package com.vxceed.xnappsales.forms.inventory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Warehouse stock as the screen holds it for printing: one row per item with ItemCode,
 * ItemDescription, UnitsOfMeasure, DisplayQuantity and DisplayExpiringQty.
 */
public class WarehouseStock {
	public static ArrayList<HashMap<String, String>> stockItems = new ArrayList<HashMap<String, String>>();
}
