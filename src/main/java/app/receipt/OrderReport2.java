/*
 * Builds a plain-text order receipt for a printer as one string of CRLF-ended lines: a header with
 * date, company, document, route and customer lines, then an item table with totals, then the
 * balance in figures and in Lao words with payment options, then a footer. generateReport picks
 * the labels, switching them to Lao text when the configured font name matches one value. It then
 * calls appendOrderHeader, buildItemDetails and appendFooter, in that order, on one builder. The
 * header call must come first because it loads balanceDue3 and netOffAmount4 from the map, and the
 * item section prints both. Each of these steps catches and logs its own exceptions, so a failure
 * leaves that section partial while the later ones still run.
 */
package app.receipt;

import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxCalculator;
import app.util.LaoNumbers;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps per-report state in public fields that the section builders share, so one instance should
 * build one report at a time; buildItemDetails uses the inherited context, which generateReport
 * assigns first.
 */
public class OrderReport2 extends OrderReport6 {
	/**
	 * Sum of the retailPrice of every item in the last buildItemDetails call, before any net-off.
	 */
	public double totalAmount3 = 0.0;
	/**
	 * Balance due read from the map by appendOrderHeader and printed by buildItemDetails, both in
	 * figures and in Lao words.
	 */
	public double balanceDue3 = 0.0;
	/**
	 * Net-off amount read by appendOrderHeader; when VAT is inclusive, buildItemDetails rewrites
	 * it in place, so a second call without a new header would apply computeLinear to it again.
	 */
	public double netOffAmount4 = 0.0;
	/**
	 * Note strings of the charged items only; these are separator-joined quantities that
	 * sumStockQuantities totals.
	 */
	public ArrayList<String> itemNames;
	public String lineSeparator = "\r\n";

	/**
	 * Appends two underscore runs on one line with footerLeft and footerRight aligned beneath
	 * them, then four line breaks of feed; returns the same builder.
	 */
	public final StringBuilder appendFooter(StringBuilder builder, ReportLabels labels) {
		try {
			builder.append(TextFormat.repeat("_", 8) +
					TextFormat.spaces(30) +
					TextFormat.repeat("_", 10) + lineSeparator);
			builder.append(TextFormat.spaces(2) +
					TextFormat.alignText(labels.footerLeft, 8, 'R') + TextFormat.spaces(34) +
					TextFormat.alignText(labels.footerRight, 15, 'R') + lineSeparator);
			builder.append(lineSeparator + lineSeparator + lineSeparator + lineSeparator);
		} catch (Exception e) {
			Logger.logException("generateFootersDetails", e, OrderReport2.class.getSimpleName());
		}
		return builder;
	}

	/**
	 * Returns the item section as one string. It resets itemNames and totalAmount3 so only the
	 * current list counts, and it reads balanceDue3 and netOffAmount4 as set by appendOrderHeader.
	 * On an exception it returns the text built so far, or null if the failure came before the
	 * header text began.
	 */
	public final String buildItemDetails(ArrayList list, ReportLabels labels) {
		String line = null;
		try {
			// Rebuilt on each call, and totalAmount3 starts again from zero.
			itemNames = new ArrayList<String>();
			totalAmount3 = 0.0;

			// The rate is looked up by the customer's tax code through the inherited context.
			TaxCalculator taxCalculator = new TaxCalculator(context);
			double taxRate = taxCalculator.getRate(CustomerInfo.taxCode);
			// In VAT-inclusive mode the net-off amount, and later each unit price, base amount and
			// line amount, all go through computeLinear with this rate and 100.0.
			if (AppSettings.vatInclusive == 1) {
				netOffAmount4 = PrinterStringUtils.computeLinear(netOffAmount4, taxRate, 100.0, netOffAmount4);
			}

			line = "";
			line += TextFormat.alignText(labels.codeHeader, 15, 'R') + TextFormat.spaces(2) + TextFormat.alignText(labels.nameHeader, 20, 'R') + lineSeparator;
			String qtyLine = TextFormat.alignText(labels.qtyHeader, 10, 'R');
			String amountLine = TextFormat.alignText(labels.amountHeader, 18, 'R');
			String discountLine = TextFormat.alignText(labels.discountHeader, 13, 'R');
			String totalLine = TextFormat.alignText(labels.totalHeader, 16, 'L');
			line += qtyLine + TextFormat.indent(4) + amountLine + TextFormat.indent(1) + discountLine + TextFormat.indent(4) + totalLine + lineSeparator;
			line += TextFormat.repeat("-", 76);
			line = line + lineSeparator + lineSeparator;

			for (int i = 0; i < list.size(); i++) {
				OrderLine item = (OrderLine) list.get(i);
				String code = item.itemCode;
				String unitName = item.note;
				double quantityDouble = item.quantity;
				// The line amount uses the item's own taxRate field, not the rate from
				// TaxCalculator.
				double amount = quantityDouble * item.taxRate;
				String description = item.itemDescription;
				double unitPriceValue;
				double retailPrice;
				if (AppSettings.vatInclusive == 1) {
					unitPriceValue = PrinterStringUtils.computeLinear(item.unitPrice, taxRate, 100.0, item.unitPrice);
					retailPrice = PrinterStringUtils.computeLinear(item.baseAmount, taxRate, 100.0, item.baseAmount);
					amount = PrinterStringUtils.computeLinear(amount, taxRate, 100.0, amount);
				} else {
					unitPriceValue = item.unitPrice;
					retailPrice = item.baseAmount;
				}
				// Free items still add their retailPrice to the total, even though their column
				// shows Free instead of the amount.
				totalAmount3 += retailPrice;
				String products = item.freeOfCharge == 1 ? "Free" : TextFormat.padText(TextFormat.formatAmount(retailPrice, CurrencySettings.decimalPlaces));

				// Only charged items contribute their note to the quantity total.
				if (item.freeOfCharge != 1) {
					itemNames.add(unitName);
				}

				String unitPrice = TextFormat.padText(TextFormat.formatAmount(unitPriceValue, CurrencySettings.decimalPlaces));
				// A padded price shorter than four characters gives width 20 and a last field of
				// 12; otherwise the width is 21 and the last field is 10. For example, a
				// four-character price uses 21 and 10.
				int offset = unitPrice.length() < 4 ? 2 : 0;
				int width = unitPrice.length() < 4 ? 20 : 21;
				String itemCodeLine = TextFormat.alignText(code, 10, 'R');
				String indentLine = TextFormat.indent(1);
				String itemDescriptionLine = TextFormat.alignText(description, 70, 'R');
				String newLine = lineSeparator;
				String unitPriceLine = TextFormat.padText(unitPrice, width, 'R');
				String unitNameLine = TextFormat.padText(unitName, width + 3, 'R');
				String amountLine2 = TextFormat.padText(String.valueOf(TextFormat.padText(TextFormat.formatAmount(amount, CurrencySettings.decimalPlaces))), width, 'R');
				String productsLine = TextFormat.alignText(products, 10 + offset, 'L');
				// Each item takes two lines: code and description first, then unit price, note,
				// amount and the products field, followed by a blank line.
				line = line + itemCodeLine + indentLine + itemDescriptionLine + newLine + unitPriceLine + unitNameLine + amountLine2 + productsLine + lineSeparator + lineSeparator;
			}

			line += TextFormat.repeat("-", 76);
			line += lineSeparator;
			String total = TextFormat.formatAmount(totalAmount3, CurrencySettings.decimalPlaces);
			// Totals the charged items' separator-joined quantities column by column for the
			// totals row.
			String totalStockQty = sumStockQuantities(itemNames);
			line += TextFormat.padText(labels.totalLabel, 21, 'R') +
					TextFormat.padText(totalStockQty, 23, 'R') +
					TextFormat.alignText(TextFormat.padText(total), 31, 'L') +
					lineSeparator;

			// Net Off Amount and Balance Due
			line += TextFormat.padText(labels.netOffLabel, 44, 'R') +
					TextFormat.padText(TextFormat.padText(TextFormat.formatAmount(netOffAmount4, CurrencySettings.decimalPlaces)), 43, 'L') +
					lineSeparator;
			line += TextFormat.repeat("-", 76) + lineSeparator;
			// balanceDue3 is printed exactly as read from the map; it is not derived here from
			// totalAmount3 or netOffAmount4.
			line += TextFormat.alignText(labels.balanceDueLabel, 40, 'R') +
					TextFormat.alignText(TextFormat.padText(TextFormat.formatAmount(balanceDue3, CurrencySettings.decimalPlaces)), 27, 'L') +
					lineSeparator + lineSeparator;

			// The formatted balance is parsed once commas are removed, and only its whole part is
			// written out in Lao words.
			String balanceText = String.valueOf(TextFormat.padText(TextFormat.formatAmount(balanceDue3, CurrencySettings.decimalPlaces))).replace(",", "");
			// The cast truncates, so 1,234.50 becomes 1234.50 and then 1234; a value beyond the
			// int range saturates at the int limit.
			int wholeBalance = (int) Double.parseDouble(balanceText);
			String laoText = TextFormat.centerText(LaoNumbers.toWords(wholeBalance), 50);
			String laoSuffix = "ກີບ";
			laoText += laoSuffix;
			// Removing every space also drops the centering padding and any spaces between the
			// words.
			line += laoText.replace(" ", "") + lineSeparator + lineSeparator;

			// Cash and cheque boxes sit on one line, 30 spaces apart, followed by three line
			// breaks.
			String cashOption = TextFormat.alignText(labels.cashOption, 15, 'R');
			String spaces = TextFormat.indent(30);
			String chequeOption = TextFormat.alignText(labels.chequeOption, 25, 'R');
			line += cashOption + spaces + chequeOption +
					lineSeparator + lineSeparator + lineSeparator;
		} catch (Exception e) {
			Logger.logException("generateItemTrnDetails", e, OrderReport2.class.getSimpleName());
		}
		return line;
	}

	/**
	 * Stores the two amounts for buildItemDetails, then appends the date, company, document, route
	 * and customer lines and a 76-dash rule. A missing or non-numeric amount makes parseDouble
	 * throw, so none of the header is appended and any field not yet parsed keeps its earlier
	 * value.
	 */
	public final StringBuilder appendOrderHeader(StringBuilder builder, Map map, ReportLabels labels) {
		try {
			String prefix = (String) map.get("DocumentPrefix");
			int number = TextFormat.parseIntSafe((String) map.get("DocumentNumber"));
			balanceDue3 = Double.parseDouble((String) map.get("BalanceDueAmount"));
			netOffAmount4 = Double.parseDouble((String) map.get("NetOffAmount"));

			// The top line gets a 12-hour timestamp with an AM/PM marker, and the document line
			// gets a day-month-year date.
			String date = TextFormat.currentDate("dd-MMM-yy hh:mm aa");
			String date2 = TextFormat.currentDate("dd-MM-yyyy");
			builder.append(lineSeparator);
			String dateTimeLabel = TextFormat.alignText(labels.dateTimeLabel, 25, 'R');
			String colon = TextFormat.indent(3);
			String dateValue = TextFormat.alignText(date, 35, 'L');
			builder.append(dateTimeLabel + colon + dateValue +
					lineSeparator + lineSeparator);
			String companyName = TextFormat.alignText(AppSettings.companyName, 50, 'R');
			builder.append(companyName + lineSeparator);

			String companyAddress1 = TextFormat.alignText(AppSettings.companyAddress1, 50, 'R');
			builder.append(companyAddress1 + lineSeparator);

			String companyAddress2 = TextFormat.alignText(AppSettings.companyAddress2, 50, 'R');
			builder.append(companyAddress2 + lineSeparator);

			String companyAddress3 = TextFormat.alignText(AppSettings.companyAddress3, 50, 'R');
			builder.append(companyAddress3 + lineSeparator);

			builder.append(lineSeparator);
			String documentNoLabel = TextFormat.alignText(labels.documentNoLabel, 17, 'R');
			// Printed as the prefix, a hyphen and the integer returned by parseIntSafe.
			String documentNumber = TextFormat.alignText(prefix + "-" + number, 15, 'R');
			String dateLabel = TextFormat.indent(1) + TextFormat.alignText(labels.dateLabel, 15, 'R');
			String dateValue2 = TextFormat.alignText(date2, 15, 'R');
			builder.append(documentNoLabel + ": " + documentNumber + dateLabel + ": " + dateValue2 + lineSeparator);

			String routeLabel = TextFormat.alignText(labels.routeLabel, 13, 'R');
			// Route code and salesman name, joined by a semicolon, in an 80-column field.
			String routeValue = TextFormat.alignText(RouteInfo.routeCode + ";" + SalesmanInfo.getSalesmanName(), 80, 'R');
			builder.append(routeLabel + ": " + routeValue + lineSeparator);

			String tel = TextFormat.alignText(SalesmanInfo.salesmanCode, 15, 'R');
			builder.append(tel + lineSeparator);
			String customerLabel = TextFormat.alignText(labels.customerLabel, 13, 'R');
			String customerValue = TextFormat.alignText(CustomerInfo.customerName, 35, 'R');
			builder.append(customerLabel + ": " + customerValue + lineSeparator);

			String customerAddress1 = TextFormat.alignText(CustomerInfo.address1, 50, 'R');
			builder.append(customerAddress1 + lineSeparator);

			String customerAddress2 = TextFormat.alignText(CustomerInfo.address2, 50, 'R');
			builder.append(customerAddress2 + lineSeparator);

			String customerPhone = TextFormat.alignText(CustomerInfo.phone, 20, 'R');
			String customerFax = TextFormat.indent(1) + TextFormat.alignText(CustomerInfo.customerFax, 20, 'R');
			builder.append(customerPhone + customerFax + lineSeparator);

			String customerRemark = TextFormat.alignText(CustomerInfo.customerRemark, 50, 'R');
			builder.append(customerRemark + lineSeparator);

			builder.append(TextFormat.repeat("-", 76) + lineSeparator);
		} catch (Exception e) {
			Logger.logException("generateOrderHeader", e, OrderReport2.class.getSimpleName());
		}
		return builder;
	}

	/**
	 * Sets the context, builds the labels, then runs header, items and footer in that order on one
	 * builder. The items step has its own try, so the footer is still appended if that step fails.
	 */
	public String generateReport(Context context, ArrayList<OrderLine> list, Map<String, String> map) {
		StringBuilder builder = null;
		try {
			this.context = context;
			builder = new StringBuilder();
			ReportLabels labels = new ReportLabels();
			// Only this exact font name switches the labels to Lao text; any other name leaves the
			// ReportLabels defaults.
			if (AppSettings.fontName.equals("E:LAOLE01.TTF")) {
				labels.dateTimeLabel = "ໃບສົ່ງເຄື່ອງ";
				labels.dateLabel = "ວັນທີສັ່ງເຄື່ອງ";
				labels.customerLabel = "ຮ້ານຄ້າເລກທີ";
				labels.codeHeader = "ລະຫັດສິນຄ້າ";
				labels.nameHeader = "ລາຍການສິນຄ້າ";
				labels.documentNoLabel = "ເລກທີ່ສັ່ງເຄື່ອງ";
				labels.netOffLabel = "ສ່ວນຫລຸດທ້າຍບິນ";
				labels.routeLabel = "ພະນັກງານຂາຍ";
				labels.footerRight = "ພະນັກງານຂາຍ";
				labels.qtyHeader = "ລາຄາຕໍ່ອັນ";
				labels.amountHeader = "ຈຳນວນ(ແກັດ/ອັນ)";
				labels.discountHeader = "ສ່ວນຫຼຸດ";
				labels.totalHeader = "ລາຄາສຸດທິ";
				labels.footerLeft = "ຮ້ານຄ້າ";
				labels.totalLabel = "ລາຄາລວມ";
				labels.cashOption = "[  ] ເງີນສົດ";
				labels.chequeOption = "[  ] ເງີນເຊື່ອ … ມື້";
				labels.balanceDueLabel = "ລາຄາລວມຫຼັງສ່ວນຫຼຸຸດ";
			}
			int count = list.size();
			// Runs first because it loads balanceDue3 and netOffAmount4, which the item section
			// prints.
			appendOrderHeader(builder, map, labels);
			try {
				String customerId = map.get("CustomerID");
				builder.append(buildItemDetails(list, labels));
			} catch (Exception ex) {
				Logger.logException("generateOrderDetails", ex, OrderReport2.class.getSimpleName());
			}
			appendFooter(builder, labels);
		} catch (Exception e) {
			Logger.logException("generateOrderReport", e, OrderReport2.class.getSimpleName());
		}
		return builder.toString();
	}

	/**
	 * Splits each string on the separator, left-pads shorter entries with zeros and sums the
	 * fields position by position. With separator ; the entries 1;2 and 5 become [1,2] and [0,5],
	 * giving 1;7. An empty list gives an empty string, and an exception returns the partial
	 * result.
	 */
	public final String sumStockQuantities(ArrayList<String> list) {
		String quantityString = "";
		try {
			ArrayList<String[]> list2 = new ArrayList<String[]>();
			int maxLength = 0;

			// Find maximum length of any item
			for (int i = 0; i < list.size(); i++) {
				// The separator sits inside a regex character class, so each of its characters
				// splits on its own, and String.split drops trailing empty fields.
				String[] item = list.get(i).toString().split("[" + AppSettings.getSeparator() + "]");
				if (item.length > maxLength) {
					maxLength = item.length;
				}
			}

			// Normalize array lengths and populate list2
			for (int i = 0; i < list.size(); i++) {
				String[] item = list.get(i).toString().split("[" + AppSettings.getSeparator() + "]");
				String[] tempItem = new String[maxLength];
				int index = 0;

				// Pad with "0" if the current item is shorter than maxLength
				if (item.length < maxLength) {
					for (int j = 0; j < maxLength - item.length; j++) {
						tempItem[index++] = "0";
					}
				}

				// Copy original item values into tempItem
				for (int j = 0; j < item.length; j++) {
					tempItem[index++] = item[j];
				}
				list2.add(tempItem);
			}

			// Sum the quantities for each stock item
			for (int i = 0; i < maxLength; i++) {
				int totalQuantity = 0;

				for (int k = 0; k < list2.size(); k++) {
					String quantity = list2.get(k)[i];
					totalQuantity += TextFormat.parseIntSafe(quantity);
				}

				// Append the total quantity to the result string
				if (i == 0) {
					quantityString = String.valueOf(totalQuantity);
				} else {
					quantityString += AppSettings.getSeparator() + totalQuantity;
				}
			}
		} catch (Exception e) {
			Logger.logException("calculateStockTotalQty", e, OrderReport2.class.getSimpleName());
		}
		return quantityString;
	}

}
