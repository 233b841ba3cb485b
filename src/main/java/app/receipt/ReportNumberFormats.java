/*
 * Extends ReportBase with a constructor that creates "0.000" and "0.00" DecimalFormat instances.
 */
package app.receipt;

import java.text.DecimalFormat;

public class ReportNumberFormats extends ReportBase {
	public ReportNumberFormats() {
		new DecimalFormat("0.000");
		new DecimalFormat("0.00");
	}
}
