/*
 * Builds the printable text of a single order or invoice: a title, a header with customer, route
 * and salesman details, numbered item lines with a quantity and amount total, and a footer with
 * division text and signature lines. generateOrderReport sets the language-dependent width and the
 * context, then calls appendOrderHeader and appendOrderFooter on one StringBuilder; the footer
 * method first appends the item block from buildItemLines. The header must run first, because it
 * loads the division whose footer text is printed later and zeroes netOffset and offsetTotal,
 * which the item totals use. The methods share layout state through the indent field, which each
 * sets for its own section.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.orders.OrderDetails.OrderRecord;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

public class OrderReportWriter extends OrderReport6 {
	/**
	 * Set when AppSettings.language is "Arabic" in any case, which also widens lineWidth to 57;
	 * nothing in this class sets it back, so it stays set for later reports from the same
	 * instance.
	 */
	public boolean arabic = false;
	public Context context2 = null;
	public int indent;
	public int lineWidth = 55;
	public String lineBreak = "\r\n";
	public String itemCode2;
	public String itemDescription2;
	public double quantity2;
	/**
	 * Per-line values and running totals written by buildItemLines. quantityTotal and amountTotal2
	 * are cleared at its start, while primaryAmount and secondaryAmount are not cleared in this
	 * class and keep adding across calls.
	 */
	public double unitPrice, basePrice, unitDiscount, lineTotal, quantityTotal, amountTotal2;
	public int itemType;
	/**
	 * When positive, extraAmount is added to the printed grand total. netOffset is subtracted from
	 * that total, and appendOrderHeader zeroes it, together with offsetTotal.
	 */
	public double extraAmount, netOffset;
	public double offsetTotal;
	public double primaryAmount,secondaryAmount;
	public double lastSecondaryTotal, lastPrimaryTotal;
	public double secondaryDiff, primaryDiff;




	public OrderReportWriter() {}

	/**
	 * Returns the full order text. The language flag, widths and context2 are stored on fields
	 * before the sections run, because the header and footer methods read them.
	 */
	public String generateOrderReport(Context context, ArrayList<OrderRecord> itemList, Map<String, String> orderDetailsInfo) {
		StringBuilder tmpBuilder = null;

		try {
			if (AppSettings.language.equalsIgnoreCase("Arabic")) {
				arabic = true;
				lineWidth = 57;
			}

			context2 = context;
			tmpBuilder = new StringBuilder();

			// The title is framed by 20 spaces on each side, 21 in Arabic mode.
			indent = 0;

			if (arabic)
				indent = 1;

			// Route type 4 prints an order, every other type an invoice
			if (RouteControlManager.routeType == 4)
				tmpBuilder.append(TextFormat.pad(" ", 20+indent, 'R') + "ORDER" + TextFormat.pad(" ",
						20+indent, 'R') + lineBreak + lineBreak);
			else
				tmpBuilder.append(TextFormat.pad(" ", 20+indent, 'R') + "INVOICE" + TextFormat.pad(" ",
						20+indent, 'R') + lineBreak + lineBreak);

			// Header before footer: the header loads the division and resets the offsets that the
			// footer and the item totals then use.
			appendOrderHeader(tmpBuilder, orderDetailsInfo);
			appendOrderFooter(tmpBuilder, itemList, orderDetailsInfo);

			tmpBuilder.append(TextFormat.pad(" ", 3 + indent, 'R') + "Note : Prices inclusive of tax"
					+ lineBreak + lineBreak);

		} catch (Exception e) {
			Logger.logException("generateOrderReport", e, OrderReportWriter.class.getSimpleName());
		}

		return tmpBuilder.toString();
	}

	/**
	 * Appends the order number and date, the customer block, the route and salesman lines and the
	 * two-row column heading, then returns the same builder.
	 */
	public final StringBuilder appendOrderHeader(final StringBuilder tmpBuilder, Map<String, String> orderDetailsInfo){
		try {
			String orderPrefix, orderNumber, customerAccount, orderDate,
					deliveryDate, deliveryRoute, DSDNo;
			indent=0;

			customerAccount = CustomerInfo.customerCode;
			orderPrefix = orderDetailsInfo.get("DocumentPrefix");
			orderNumber = orderDetailsInfo.get("DocumentNumber");
			// The document number goes through an int and back to text, so the printed number has
			// no leading zeros.
			orderNumber = String.valueOf(TextFormat.toInt(orderNumber));

			netOffset = 0;
			offsetTotal = 0;
			// The printed order date is the current time when the report is built, not a value
			// taken from orderDetailsInfo.
			orderDate = TextFormat.formatNow("dd/MM/yyyy h:mm a");
			// Loads the division for this order; appendOrderFooter later reads its footer text
			// through the same context.
			DivisionLookup.loadDivision(context2, TextFormat.toInt(orderDetailsInfo.get(
					"DivisionID")));
			TextFormat.toInt(orderDetailsInfo.get(
					"PaymentType"));
			// OrderDeliveryDate arrives as ddMMyyyy and is printed as dd/MM/yyyy.
			deliveryDate = TextFormat.convertDate(orderDetailsInfo.get("OrderDeliveryDate"),"ddMMyyyy", "dd/MM/yyyy");
			deliveryRoute = orderDetailsInfo.get("OrderDeliveryRoute");
			DSDNo = orderDetailsInfo.get("DSDNumber");
			if (arabic) {
				indent=2;
			}

			// This row is 10 + (20 + indent) + 25 columns: 55, or 57 in Arabic mode, matching
			// lineWidth.
			tmpBuilder.append(TextFormat.pad("ORDER NO:", 10, 'R') + TextFormat.pad(orderPrefix + orderNumber, indent+20, 'R') +
					TextFormat.pad("DATE: " + orderDate, 25, 'R') +
					lineBreak);

			tmpBuilder.append(TextFormat.repeat("-",lineWidth)+lineBreak);
			// Bill-to and ship-to both show CustomerInfo.customerCode, since customerAccount is
			// copied from it.
			tmpBuilder.append(TextFormat.pad("Bill to Acc#: ",14, 'R')+TextFormat.pad(CustomerInfo.customerCode,14, 'R'));
			tmpBuilder.append(TextFormat.pad("Ship to Acc#: "+customerAccount, 28, 'L') + lineBreak);
			tmpBuilder.append(TextFormat.pad("CUSTOMER : ", 10, 'R') + TextFormat.pad(CustomerInfo.customerName,45, 'R')+ lineBreak);
			tmpBuilder.append(TextFormat.pad("ADDRESS : ", 10, 'R') + TextFormat.pad(CustomerInfo.address,45, 'R') + lineBreak);

			// The two extra address parts are joined with no separator into one 55-wide line.
			tmpBuilder.append(TextFormat.pad(CustomerInfo.address2 + CustomerInfo.address3, 55, 'R')
					+ lineBreak + TextFormat.repeat("-",lineWidth) + lineBreak);

			tmpBuilder.append(TextFormat.pad("Sales Route:", 13, 'R') + TextFormat.pad(RouteInfo.routeCode,
					15, 'R') + TextFormat.pad("Del Date: " + deliveryDate, 27, 'L') +
					lineBreak);
			tmpBuilder.append(TextFormat.pad("SALESMAN ID: ", 13, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode, 13, 'R')
					+ TextFormat.gap(2));
			tmpBuilder.append(TextFormat.pad("Name: " + SalesmanInfo.getSalesmanName(), 27, 'L') + lineBreak);
			tmpBuilder.append(TextFormat.repeat("-",lineWidth)+lineBreak);

			// Two-row heading: code, quantity, discount, unit price and total on the first row,
			// and the description indented 4 on the second. buildItemLines pads each item with
			// these same widths.
			tmpBuilder.append(TextFormat.pad("#", 4, 'R') + TextFormat.pad("Item Code", 9+indent, 'R') + TextFormat.gap(1)+ TextFormat.pad("QTY", 4, 'L') + TextFormat.gap(1)
					+ TextFormat.pad("Discount", 8, 'L') + TextFormat.gap(1) + TextFormat.pad("U.Price", 7, 'L') + TextFormat.gap(1)
					+ TextFormat.pad("Total", 11, 'L') + lineBreak + TextFormat.gap(4) + TextFormat.pad("Item Description",51+indent,'R')+lineBreak);

			tmpBuilder.append(TextFormat.repeat("-",lineWidth)+lineBreak);
		} catch (Exception e) {
			Logger.logException("generateOrderHeader", e, OrderReportWriter.class.getSimpleName());
		}
		return tmpBuilder;
	}


	/**
	 * Returns the item block as a String: a numbered line and a description line per OrderRecord,
	 * then a rule and the TOTAL row after the last item. An empty list returns an empty string
	 * with no TOTAL row. On an exception, such as a non-numeric item type, it logs and returns the
	 * lines built so far.
	 */
	public final String buildItemLines (ArrayList <OrderRecord> itemList) {
		String orderLines = null;

		try {
			if (arabic)
				indent=2;
			else
				indent=0;

			quantityTotal = 0;
			amountTotal2 = 0;
			orderLines = "";

			double discountTotal = 0;
			boolean linesStarted = false;

			for (int index = 0; index < itemList.size(); index++) {
				OrderRecord order = itemList.get(index);
				double discount = 0.0;

				itemType = Integer.parseInt(order.getItemType());
				itemCode2 = order.itemCode;
				itemDescription2 = order.itemDescription;
				// Quantity is rounded to 3 places and printed with String.valueOf, so a quantity
				// of 2 prints as 2.0.
				quantity2 = TextFormat.round(order.quantity, 3);

				// Free-of-charge lines carry neither price nor discount
				if (order.focFlag == 1) {
					unitPrice = 0.0;
				} else {
					unitPrice = order.price;
					discount = TextFormat.round(order.discount, 2);
				}

				unitDiscount = discount;
				// The discount column shows the per-unit discount times quantity: 0.25 on 3 units
				// prints 0.75.
				double lineDiscount = TextFormat.round(unitDiscount * order.quantity, 2);
				basePrice = order.basePrice;
				// The line total is the record's own lineAmount rounded to 2 places; it is not
				// recomputed from price and discount.
				lineTotal = TextFormat.round(order.lineAmount,2);

				// Each running total is rounded after each addition, quantity to 3 places and
				// amount to 2.
				quantityTotal = TextFormat.round(quantityTotal + quantity2, 3);
				amountTotal2 = TextFormat.round(amountTotal2 + lineTotal, 2);

				// Amounts of item type 5 go into discountTotal. Types 1, 2 and 3 store the running
				// amount reached and add quantity times base price to their own amount.
				if (itemType == 5) {
					discountTotal = TextFormat.round(discountTotal + lineTotal, 2);
				}
				if (itemType == 1) {
					lastPrimaryTotal = amountTotal2;
					primaryAmount = TextFormat.round(primaryAmount + (quantity2 * basePrice), 2);
				}


				boolean isSecondary = (itemType == 2) | (itemType == 3);

				if (isSecondary) {
					lastSecondaryTotal = amountTotal2;
					secondaryAmount = TextFormat.round(secondaryAmount + (quantity2 * basePrice), 2);
				}

				if (!linesStarted) {
					linesStarted = true;
				}

				int itemCount = index + 1;

				orderLines = orderLines + TextFormat.pad(Integer.toString(itemCount), 4, 'R')
						+ TextFormat.pad(itemCode2, indent+9, 'R') + TextFormat.gap(1);

				if (order.focFlag == 1)  {
					orderLines = orderLines + TextFormat.pad(String.valueOf(quantity2), 4, 'L')
							+ TextFormat.gap(1) + TextFormat.pad("FOC", 8, 'L');
				} else {
					orderLines = orderLines + TextFormat.pad(String.valueOf(quantity2), 4, 'L')
							+ TextFormat.gap(1) + TextFormat.pad(String.valueOf(lineDiscount), 8, 'L');
				}

				// The unit price column shows the price less the per-unit discount; FOC lines show
				// zero there, since both values are zero.
				orderLines = orderLines + TextFormat.gap(1) + TextFormat.pad(TextFormat.formatDecimal(unitPrice - unitDiscount, 2), 7, 'L') + TextFormat.gap(1)
						+ TextFormat.pad(String.valueOf(lineTotal), 11, 'L') + lineBreak;

				orderLines = orderLines + TextFormat.gap(4)
						+ TextFormat.pad(itemDescription2, 51+indent, 'R') + lineBreak;

				// The closing rule and the TOTAL row are written inside the loop, on the last item
				// only.
				if (index == itemList.size()-1) {
					double netImpactAmount = 0.0;

					if (extraAmount > 0)
						amountTotal2 = TextFormat.round(amountTotal2 + extraAmount, 2);

					netImpactAmount = netOffset;

					if (arabic)
						indent = 2;
					else
						indent = 0;

					orderLines = orderLines + TextFormat.repeat("-",lineWidth)+lineBreak;

					// TOTAL row: 6 + indent spaces, the label, the quantity total in 7 columns, 27
					// spaces, then amountTotal2 less netOffset in 10 columns.
					orderLines = orderLines + TextFormat.repeat(" ",6+indent) + TextFormat.pad("TOTAL", 5, 'R') +
							TextFormat.pad(String.valueOf(quantityTotal), 7, 'L') +
							TextFormat.repeat(" ", 27)+ TextFormat.pad(String.valueOf(amountTotal2 - netImpactAmount), 10, 'L')
							+ lineBreak ;
				}
			}

			// Differences between the last running totals and the offsets; they are kept on fields
			// and not printed by this method.
			secondaryDiff = TextFormat.round(lastSecondaryTotal - offsetTotal, 2);
			primaryDiff = TextFormat.round(lastPrimaryTotal - netOffset, 2);

		} catch (Exception e) {
			Logger.logException("generateItemTrnDetails", e, OrderReportWriter.class.getSimpleName());
		}

		return orderLines;
	}

	/**
	 * Appends the item block, a rule, the division footer text and the signature lines, then
	 * returns the same builder.
	 */
	private StringBuilder appendOrderFooter(final StringBuilder tmpBuilder, ArrayList <OrderRecord> itemList, Map<String, String> orderDetailsInfo) {
		try {
			tmpBuilder.append(buildItemLines (itemList));

			double  balanceDueAmount;
			double netOffAmountNotRounded;
			double netOffAmount;
			netOffAmountNotRounded = TextFormat.toDouble(orderDetailsInfo.get(
					"NetOffAmount"));
			// NetOffAmount is rounded to 2 places, and its sign is flipped when BalanceDueAmount
			// is negative.
			netOffAmount = TextFormat.round(netOffAmountNotRounded, 2);
			balanceDueAmount = TextFormat.toDouble(orderDetailsInfo.get(
					"BalanceDueAmount"));

			if (balanceDueAmount < 0 ){
				netOffAmount = -1 * netOffAmount;
			}

			// The recalculated balance due is not printed
			TextFormat.round(TextFormat.round(TextFormat.toDouble(orderDetailsInfo.get(
					"BalanceDueAmount")) + netOffAmount, 2) - netOffAmount, 2);

			tmpBuilder.append(TextFormat.repeat("-",lineWidth) + lineBreak );
			tmpBuilder.append(lineBreak);

			// Each signature row is 12 + (16 + indent) + 2 + 9 + (16 + indent) wide: 55 normally
			// and 57 in Arabic mode, matching lineWidth.
			if (arabic)
				indent=1;
			else
				indent=0;

			tmpBuilder.append(DivisionLookup.getFooterText(context2) + lineBreak+ lineBreak);
			tmpBuilder.append(TextFormat.pad("Accountant:",12, 'R')+TextFormat.repeat("_",indent+16)+ TextFormat.repeat(" ", 2) +
					TextFormat.pad("Manager:", 9, 'R') +TextFormat.repeat("_",indent+16)+lineBreak+lineBreak);
			tmpBuilder.append(TextFormat.pad("Customer:",12, 'R')+TextFormat.repeat("_",indent+16)+ TextFormat.repeat(" ", 2) +
					TextFormat.pad("Stamps:", 9, 'R') +TextFormat.repeat("_",indent+16)+lineBreak+lineBreak);
			// A full-width blank line and four line breaks close the document.
			tmpBuilder.append(TextFormat.repeat(" ",lineWidth)+lineBreak+lineBreak +lineBreak+lineBreak);

		} catch (Exception e) {
			Logger.logException("generateOrderDetails", e, OrderReportWriter.class.getSimpleName());
		}
		return tmpBuilder;
	}










}
