/*
 * Builds a plain-text order receipt laid out on 48-character ruled lines. buildReport writes into
 * one StringBuilder by calling appendHeader, then buildItemLines, then appendFooter, and returns
 * the text. appendHeader parses the balance, net-off and tax totals from the map into fields that
 * buildItemLines later prints or adds to, so the header must be built first. Customer, salesman
 * and print settings come from static fields of the model classes. Each step catches and logs its
 * own exceptions, so a failure gives a shorter receipt instead of an error.
 */
package app.receipt;

import android.content.Context;

import app.model.CustomerInfo;
import app.model.AppSettings;
import app.model.DivisionLookup;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class OrderReport5 extends OrderReport6 {
	/**
	 * Replaced by a new list on each buildItemLines call and filled with the note of each line not
	 * marked free of charge.
	 */
	public ArrayList<String> itemNamesList;
	/**
	 * Sum of baseAmount over every line, free ones included; it is never reset here, so a second
	 * buildItemLines call on the same instance keeps adding to it.
	 */
	public double dTotalAmount = 0.0;
	/**
	 * Set from the TotalTaxes map entry in appendHeader, then increased by otherAmount times
	 * quantity for each line; this class never prints it.
	 */
	public double totalTaxes = 0.0;
	/**
	 * Tax-inclusive balance parsed in appendHeader; printed as the final total and used to work
	 * out the tax amount it contains.
	 */
	public double balanceDue6 = 0.0;
	/**
	 * Parsed in appendHeader and printed on the net-off row, as "0.00" when zero.
	 */
	public double netOffAmount6 = 0.0;
	public String lineFeed = "\r\n";
	/**
	 * Running item count, cast to int after each addition, so quantities 2.5 and 2.5 give 2 and
	 * then 4, not 5.
	 */
	public int itemCounterPlaceHolder = 0;


 /**
  * Returns the item section as one string: two column-heading rows, then two rows per order line,
  * then the total, net-off, optional tax and tax-inclusive total rows. Every list element must be
  * an OrderLine, or the cast fails and the section stops there.
  */
 public final String buildItemLines(ArrayList arrayList, ReportLabels reportLabels) {
  String itemHeader = "";
  try {
   ArrayList<String> namesList = new ArrayList<>();
   this.itemNamesList = namesList;
   StringBuilder sb = new StringBuilder();
   sb.append(itemHeader);
   sb.append(TextFormat.padColumn(reportLabels.codeHeader, 13, 'R'));
   sb.append(TextFormat.gap(2));
   sb.append(TextFormat.padColumn(reportLabels.descriptionHeader, 25, 'R'));
   sb.append(TextFormat.gap(2));
   sb.append(TextFormat.padColumn(reportLabels.taxHeader, 15, 'R'));
   sb.append(TextFormat.spaces(2));
   sb.append(TextFormat.padColumn(reportLabels.netValueHeader, 15, 'L'));
   sb.append(lineFeed);

   itemHeader = sb.toString();
   StringBuilder sbRow2 = new StringBuilder();
   sbRow2.append(itemHeader);
   sbRow2.append(TextFormat.padColumn(reportLabels.priceHeader, 17, 'R'));
   sbRow2.append(TextFormat.spaces(1));
   sbRow2.append(TextFormat.padColumn(reportLabels.noteHeader, 12, 'R'));
   sbRow2.append(TextFormat.spaces(18));
   // The second heading row names the currency of the amount columns.
   sbRow2.append(TextFormat.padColumn("(Kyats)", 8, 'R'));
   sbRow2.append(lineFeed);
   itemHeader = sbRow2.toString();

   StringBuilder sbRule = new StringBuilder();
   sbRule.append(itemHeader);
   sbRule.append(TextFormat.repeat("-", 48));
   itemHeader = sbRule.toString();

   itemHeader = itemHeader + lineFeed;
   // any failure inside the loop ends the report body with what was built so far
   for (int index = 0; index < arrayList.size(); index++) {

    String nonfreeNote;

    String itemCode = "";
    String note = "";
    double quantity = 0;
    double unitPrice = 0;
    double taxAmount = 0;
    double baseAmount = 0;

    String description = "";

    OrderLine orderLine = (OrderLine) arrayList.get(index);
    itemCode = orderLine.itemCode;
    note = orderLine.note;
    quantity = orderLine.quantity;
    unitPrice = orderLine.unitPrice;
    // The tax column is a per-unit rate times quantity, so a rate of 0.5 with quantity 4 prints
    // 2.00.
    taxAmount = orderLine.taxRate * quantity;
    baseAmount = orderLine.baseAmount;
    description = orderLine.itemDescription;
    this.totalTaxes += orderLine.otherAmount * quantity;
    dTotalAmount += baseAmount;
    itemCounterPlaceHolder = (int) (itemCounterPlaceHolder + quantity);
    // A freeOfCharge value of 1 marks a free line; its note is left out of itemNamesList and its
    // tax is zeroed.
    if (orderLine.freeOfCharge != 1) {
     this.itemNamesList.add(note);
     nonfreeNote = TextFormat.formatAmount(baseAmount, new Locale(AppSettings.languageCode));
    } else {
     // free items show no tax
     nonfreeNote = "Free";
     taxAmount = 0.0d;
    }

    String priceText = TextFormat.formatAmount(unitPrice, new Locale(AppSettings.languageCode));
    // column widths shrink when the price carries a thousands separator
    int col1len = 21;
    int col2len = 14;
    int col4len = 10;
    // For example, "1,200.00" with nonzero tax uses widths 23 and 13, and with zero tax 23 and 12;
    // a price without a separator uses 21 and 14, or 21 and 13 when tax is zero.
    if (priceText.contains(",")) {
     col1len = 23;
     col2len = taxAmount == 0.0d ? 12 : 13;
    } else if (taxAmount == 0.0d) col2len = 13;
    StringBuilder sbItem = new StringBuilder();
    sbItem.append(itemHeader);
    sbItem.append(TextFormat.pad(itemCode, 10, 'R'));
    sbItem.append(TextFormat.spaces(2));
    sbItem.append(TextFormat.pad(description, 35, 'R'));
    sbItem.append(lineFeed);
    itemHeader = sbItem.toString();

    // A zero price prints the literal "0.00" and widens the note column from 15 to 17.
    if (unitPrice == 0.0d) {
     itemHeader += TextFormat.padColumn("0.00", col1len, 'R');
     itemHeader += TextFormat.padColumn(note, 17, 'R');
    } else {
     itemHeader += TextFormat.padColumn(priceText, col1len, 'R');
     itemHeader += TextFormat.padColumn(note, 15, 'R');
    }

    if (taxAmount == 0.0d) {
     StringBuilder sbTaxZero = new StringBuilder();
     sbTaxZero.append(itemHeader);
     sbTaxZero.append(TextFormat.padColumn("0.00", col2len, 'R'));
     itemHeader = sbTaxZero.toString();
    } else {
     StringBuilder sbTax = new StringBuilder();
     sbTax.append(itemHeader);
     sbTax.append(TextFormat.padColumn(TextFormat.formatAmount(taxAmount, new Locale(AppSettings.languageCode)), col2len, 'R'));
     itemHeader = sbTax.toString();
    }

    // A zero base prints "0.00"; otherwise the net column shows the formatted base, or "Free" for
    // a free line.
    if (baseAmount == 0.0d) {
     StringBuilder sbNetZero = new StringBuilder();
     sbNetZero.append(itemHeader);
     sbNetZero.append(TextFormat.pad("0.00", col4len, 'L'));
     sbNetZero.append(lineFeed);
     itemHeader = sbNetZero.toString();
    } else {
     StringBuilder sbNet = new StringBuilder();
     sbNet.append(itemHeader);
     sbNet.append(TextFormat.pad(nonfreeNote, col4len, 'L'));
     sbNet.append(lineFeed);
     itemHeader = sbNet.toString();
    }
   }
   StringBuilder sbBottomRule = new StringBuilder();
   sbBottomRule.append(itemHeader);
   sbBottomRule.append(TextFormat.repeat("-", 48));
   itemHeader = sbBottomRule.toString();
   itemHeader = itemHeader + lineFeed;

   // The total row shows "0/" plus the item count, then the summed base amounts.
   itemHeader = itemHeader + TextFormat.padColumn(reportLabels.totalLabel, 20, 'R')
     + TextFormat.padColumn("0/" + itemCounterPlaceHolder, 17, 'R')
     + TextFormat.padColumn(TextFormat.formatAmount(dTotalAmount, new Locale(AppSettings.languageCode)), 29, 'L')
     + lineFeed;

   itemHeader = itemHeader + TextFormat.pad(reportLabels.netOffLabel, 24, 'R');
   if (netOffAmount6 == 0.0d) {
    itemHeader += TextFormat.pad("0.00", 24, 'L');
   } else {
    itemHeader += TextFormat.pad(TextFormat.formatAmount(netOffAmount6, new Locale(AppSettings.languageCode)), 24, 'L');
   }
   itemHeader += lineFeed;

   StringBuilder sbTotalsRule = new StringBuilder();
   sbTotalsRule.append(itemHeader);
   sbTotalsRule.append(TextFormat.repeat("-", 48));
   itemHeader = sbTotalsRule.toString();

   itemHeader = itemHeader + lineFeed;
   // The tax is backed out of the tax-inclusive balance: with taxPercent 5 and balance 1050, 1050
   // × 5 / 105 gives 50.00.
   if (AppSettings.taxPercent > 0) {
    double taxper = AppSettings.taxPercent;
    double divisor = (double) (AppSettings.taxPercent + 100);
    // tax portion contained in the tax-inclusive balance
    double taxamount = this.balanceDue6 * (taxper / divisor);

    itemHeader += TextFormat.pad("Tax Amount", 21, 'R')
      + TextFormat.pad(TextFormat.formatAmount(taxamount, new Locale(AppSettings.languageCode)), 27, 'L')
      + lineFeed;
   }

   itemHeader = itemHeader + TextFormat.pad("Total Amount(Tax Inc)", 21, 'R')
     + TextFormat.pad(TextFormat.formatAmount(balanceDue6, new Locale(AppSettings.languageCode)), 27, 'L')
     + lineFeed + lineFeed + lineFeed + lineFeed;

  } catch (Exception e) {
   // The string built up to the failure is still returned, so the receipt keeps the rows written
   // before it.
   Logger.logError("generateItemTrnDetails", e, OrderReport5.class.getSimpleName());
  }
  return itemHeader;
 }


	/**
	 * Appends three 12-character underline runs for signatures with their labels beneath, then two
	 * blank lines, and returns the same builder.
	 */
	public final StringBuilder appendFooter(StringBuilder stringBuilder, ReportLabels labels) {
		try {
			stringBuilder.append(TextFormat.repeat("_", 12) + TextFormat.gap(3) + TextFormat.repeat("_", 12) + TextFormat.gap(3) + TextFormat.repeat("_", 12) + lineFeed
                     );
			stringBuilder.append(
			TextFormat.pad(labels.footerLeftLabel, 15, 'R') + TextFormat.gap(1) +
				TextFormat.pad(labels.footerCenterLabel, 15, 'R') + TextFormat.gap(2) +
				TextFormat.pad(labels.footerRightLabel, 15, 'R') +
			lineFeed
           );
			stringBuilder.append(lineFeed + lineFeed);
		} catch (Exception e) {
			Logger.logError("generateFootersDetails", e, OrderReport5.class.getSimpleName());
		}
		return stringBuilder;
	}

	/**
	 * Appends the print time, shop header lines, document number and date, salesman, customer
	 * details and a rule. It also sets balanceDue6, netOffAmount6 and totalTaxes from the map,
	 * which buildItemLines needs.
	 */
	public final StringBuilder appendHeader(StringBuilder stringBuilder, Map map, ReportLabels labels) {
		try {
			String documentPrefix = (String) map.get("DocumentPrefix");
			String documentNumber = (String) map.get("DocumentNumber");
			int documentNumber2 = TextFormat.toInt(documentNumber);
			// A missing or malformed amount throws here; the catch then skips the rest of the
			// header, and fields not yet assigned keep their previous values.
			this.balanceDue6 = Double.parseDouble((String) map.get("BalanceDueAmount"));
			this.netOffAmount6 = Double.parseDouble((String) map.get("NetOffAmount"));
			String currentTime = TextFormat.formatNow("dd-MMM-yy hh:mm aa");
			String currentDate = TextFormat.formatNow("dd-MMM-yy");
			this.totalTaxes = Double.parseDouble((String) map.get("TotalTaxes"));
			String sCustomerName = CustomerInfo.customerName;
			String sLocation = DivisionLookup.getName(context, String.valueOf(CustomerInfo.locationId), 3);
			stringBuilder.append(lineFeed);
			stringBuilder.append(TextFormat.pad(labels.printDateLabel, 15, 'R') + TextFormat.spaces(2) +
					TextFormat.pad(currentTime, 18, 'R') +
                                    lineFeed
           );
			stringBuilder.append(TextFormat.pad(AppSettings.headerLine1, 23, 'R') + lineFeed);
			stringBuilder.append(TextFormat.limit(AppSettings.headerLine2, 50) + lineFeed
			);
			stringBuilder.append(TextFormat.pad(AppSettings.headerLine3, 40, 'R') + lineFeed
           );

			stringBuilder.append(TextFormat.pad(labels.documentNoLabel, 10, 'R' ) + TextFormat.pad(" ", 1, 'R')
					+ TextFormat.pad(documentPrefix + "-" + documentNumber2, 15, 'R') + TextFormat.spaces(2) + TextFormat.pad(labels.documentDateLabel, 11, 'R'
               ) + TextFormat.pad(currentDate, 10, 'R')
                    + lineFeed
           );
			stringBuilder.append(TextFormat.pad(labels.salesmanLabel, 10, 'R')
					+ TextFormat.pad(SalesmanInfo.getName(), 15, 'R') + lineFeed
           );
			stringBuilder.append(TextFormat.pad(labels.customerCodeLabel, 7, 'R') + TextFormat.pad(CustomerInfo.customerCode, 30, 'R') + lineFeed
           );
			stringBuilder.append(TextFormat.pad(labels.customerNameLabel, 5, 'R')
					+ TextFormat.pad(" ", 1, 'R')
					+ TextFormat.pad(sCustomerName, 40, 'R') +
               lineFeed);
			stringBuilder.append(TextFormat.pad(labels.locationLabel, 8, 'R')
					+ TextFormat.pad(" ", 1, 'R')
							+ TextFormat.pad(sLocation, 35, 'R') +
               lineFeed);
			String customerAddress1 = TextFormat.limit(CustomerInfo.address1, 50);
			String customerAddress2 = TextFormat.limit(CustomerInfo.address2, 50);
			String customerAddress3 = TextFormat.limit(CustomerInfo.address3, 50);
			stringBuilder.append(TextFormat.pad(labels.addressLabel, 4, 'R') + TextFormat.pad(" ", 1, 'R'));
			// With a blank first line, the address label gets no line feed, so the next address
			// text follows it on the same line.
			if (customerAddress1 != null && customerAddress1.trim().length() > 0) {
				stringBuilder.append(customerAddress1 + lineFeed);
			}
			// continuation lines are indented under the first address line
			if (customerAddress2 != null && customerAddress2.trim().length() > 0 && customerAddress1.trim().length() > 0) {
				stringBuilder.append(TextFormat.pad(" ", 5, 'R') + customerAddress2 + lineFeed);
			} else {
				stringBuilder.append(customerAddress2 + lineFeed);
			}
			// The third line is indented when the second line has text, or when both the first and
			// third do.
			if ((customerAddress3 != null && customerAddress3.trim().length() > 0 && customerAddress1.trim().length() > 0) || customerAddress2.trim().length() > 0) {
				stringBuilder.append(TextFormat.pad(" ", 5, 'R') + customerAddress3 +lineFeed);
			} else {
				stringBuilder.append(customerAddress3 + lineFeed);
			}
			// The customer code is printed a second time, indented under the address, whenever it
			// is non-empty.
			String sRefNo = CustomerInfo.customerCode;
			if (sRefNo.length() > 0) {
				stringBuilder.append(TextFormat.pad(" ", 5, 'R') + sRefNo + lineFeed);
			}

           stringBuilder.append(TextFormat.pad(labels.phoneLabel, 5, 'R') + TextFormat.pad(CustomerInfo.phone, 15, 'R')
               + TextFormat.spaces(2) + TextFormat.pad(labels.salesmanPhoneLabel, 15, 'R')
               + TextFormat.pad(SalesmanInfo.phone, 10, 'R') + lineFeed
           );
			stringBuilder.append(TextFormat.repeat("-", 48) + lineFeed);
		} catch (Exception e) {
			Logger.logError("generateOrderHeader", e, OrderReport5.class.getSimpleName());
		}
		return stringBuilder;
	}

	/**
	 * Sets the inherited context used for the location lookup, fills the labels, then writes
	 * header, item lines and footer in that order.
	 */
	public String buildReport(Context context, ArrayList<OrderLine> arrayList, Map<String, String> map) {
		StringBuilder stringBuilder = null;
		try {
			this.context = context;
			stringBuilder = new StringBuilder();
			ReportLabels labels = new ReportLabels();
			if (AppSettings.fontName.equals("E:MMRLE01.TTF")) {
				labels.salesmanPhoneLabel = "Salesman Ph:";
				labels.netValueHeader = "Net Value";
			}
				labels.netValueHeader = "Net Value";

			arrayList.size();
			// Must run before buildItemLines, because that method prints balanceDue6 and
			// netOffAmount6 as parsed here.
			appendHeader(stringBuilder, map, labels);
			try {
				String customerID = map.get("CustomerID");
				// The inner try lets the footer still be appended if building the item lines
				// throws.
				stringBuilder.append(buildItemLines(arrayList, labels));
			} catch (Exception e) {
				Logger.logError("generateOrderDetails", e, OrderReport5.class.getSimpleName());
			}
			appendFooter(stringBuilder, labels);
		} catch (Exception e) {
			Logger.logError("generateOrderReport", e, OrderReport5.class.getSimpleName());
		}
		return stringBuilder.toString();
	}


}
