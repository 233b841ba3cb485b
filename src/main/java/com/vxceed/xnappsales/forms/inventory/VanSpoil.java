package com.vxceed.xnappsales.forms.inventory;

/**
 * Van spoil screen: only its line type, which the van spoil report prints.
 */
public class VanSpoil {

	/** One van spoil line: item, unit and spoiled quantity. */
	public static class VanSpoilLine {
		public String itemCode;
		public String description;
		public String uom;
		public double quantity;
	}
}
