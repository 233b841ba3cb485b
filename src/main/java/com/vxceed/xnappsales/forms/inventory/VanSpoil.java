package com.vxceed.xnappsales.forms.inventory;

import android.app.Activity;
import android.os.Bundle;

import com.vxceed.xnappsales.parle.R;

import app.jobs.StockReports;

/**
 * Van spoil screen: its line type, which the van spoil report prints, and the report of the van's spoils.
 */
public class VanSpoil extends Activity {

	/** One van spoil line: item, unit and spoiled quantity. */
	public static class VanSpoilLine {
		public String itemCode;
		public String description;
		public String uom;
		public double quantity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TitleText_VanSpoils);
		StockReports.vanSpoilReport(this);
	}
}
