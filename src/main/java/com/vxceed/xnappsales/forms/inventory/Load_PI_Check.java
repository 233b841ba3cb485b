package com.vxceed.xnappsales.forms.inventory;

import java.util.ArrayList;

import app.ui.handlers.stock.StockItem;

/**
 * Load-in PI check as the screen holds it for posting and printing: the van's items with their counted
 * (lipiCount, unload) quantities, and the PI check items (PI quantity against counted quantity).
 */
public class Load_PI_Check {
	public static ArrayList<StockItem> stockItems = new ArrayList<StockItem>();
	public static ArrayList<StockItem> piCheckItems = new ArrayList<StockItem>();
}
