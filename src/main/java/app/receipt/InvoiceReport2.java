/*
 * Builds the text of a printed order or invoice, 46 columns wide, and returns it as one string.
 * generateOrderReport writes the title, then appendOrderHeader adds the document number, the date,
 * the customer, the company and the salesman; buildItemDetails adds the item table, the totals and
 * the amount in words; appendFooter adds the signature area and remarks. The header must run
 * before the items, because it stores the balance due and net-off amounts in fields that the
 * totals block prints. A failure in the header turns the whole report into an empty string, while
 * a failure in the items or the footer is only logged and leaves partial text.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.util.DocumentType;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Overrides generateOrderReport; the context field it assigns is inherited from OrderReport6.
 */
public class InvoiceReport2 extends OrderReport6 {

	/**
	 * buildItemDetails adds each line amount to itemTotal and prints it as TOTAL;
	 * appendOrderHeader parses balanceDueAmount and netOffAmount2 from the header map, and they
	 * are printed as NET INVOICE VALUE and DISC.
	 */
	public double itemTotal = 0, balanceDueAmount = 0, netOffAmount2 = 0;
	/**
	 * Carriage return plus line feed ends every printed line.
	 */
	public String lineBreak = "\r\n";
	
	/**
	 * Returns the item block as text; if a step throws, the exception is logged and the text built
	 * so far is returned, so the caller may print a partial table.
	 */
	private String buildItemDetails(ArrayList<OrderLine> itemList) {
		String itemDetails = null;
		try {
			itemDetails = "";
			itemDetails += TextFormat.repeat("_", 46) + lineBreak;
			// The column widths 9, 4, 4, 8, 8 and 8 plus five single spaces add up to 46, matching
			// the rule lines; the item rows below use the same widths.
			itemDetails += TextFormat.padText("ITEM CODE", 9, 'R') + TextFormat.spaces(1) + TextFormat.padText("UOM", 4, 'R') +
				  TextFormat.spaces(1) + TextFormat.padText("QTY", 4, 'R') + TextFormat.spaces(1) + TextFormat.padText("RATE", 8, 'R') +
				  TextFormat.spaces(1) + TextFormat.padText("DISC", 8, 'R') + TextFormat.spaces(1) + TextFormat.padText("AMOUNT", 8, 'R') +
				  lineBreak;
			itemDetails += TextFormat.repeat("_", 46) + lineBreak;
			double qty, rate, amount, disc;	
			String code, uom, description;
			int itemCount = itemList.size();
			for (int i = 0; i < itemCount; i++) {
				code = itemList.get(i).itemCode;
				uom  = itemList.get(i).uom;
				qty  = itemList.get(i).quantity;
				rate = itemList.get(i).rate;
				// The discount field is per unit, so the line discount scales with quantity: qty
				// 3, rate 10.00 and discount 0.50 give disc 1.50 and amount 30.00 minus 1.50,
				// which is 28.50.
				disc = itemList.get(i).discount * qty;
				amount = (rate*qty) - disc;
				description = itemList.get(i).description;
				itemTotal += amount;
				// Quantity is printed through an int cast, which drops any fraction (2.5 prints as
				// 2), while the amount above uses the full value.
				itemDetails += TextFormat.padText(code, 9, 'R') + TextFormat.spaces(1) + TextFormat.padText(uom, 4, 'R') + 
						  TextFormat.spaces(1) + TextFormat.padText(String.valueOf((int)qty), 4, 'R') + TextFormat.spaces(1) +
						  TextFormat.padText(String.valueOf(TextFormat.formatDecimal(CurrencySettings.decimalPlaces,rate)), 8,'R') + 
						  TextFormat.spaces(1) + TextFormat.padText(String.valueOf(TextFormat.formatDecimal(CurrencySettings.decimalPlaces, disc)), 8, 'R') +
						  TextFormat.spaces(1) + TextFormat.padText(String.valueOf(TextFormat.formatDecimal(CurrencySettings.decimalPlaces, amount)), 8, 'R') +
						  lineBreak;
				// Each item takes two lines: the coded row, then its description padded to the
				// full width.
				itemDetails += TextFormat.padText(description, 46, 'R') + lineBreak;
			}
			itemDetails += TextFormat.repeat("_", 46) + lineBreak;
			// The net value comes from the header's balance due, not from itemTotal minus
			// discount, so appendOrderHeader must run first; otherwise the field keeps its initial
			// zero.
			double netInvoiceValue = TextFormat.roundToDecimals(balanceDueAmount, CurrencySettings.decimalPlaces);
			// split the net value into dirhams and fils for the amount in words
			int dir = (int) Math.floor(netInvoiceValue);
			// Worked case: 125.75 gives dir 125 and a fraction of 0.75 after rounding, so fls is
			// 75.
			double fraction = (netInvoiceValue-Math.floor(netInvoiceValue));
			fraction = TextFormat.roundValue(fraction, CurrencySettings.decimalPlaces);
			// The fils factor is fixed at 100 whatever CurrencySettings.decimalPlaces holds.
			int fls = (int) Math.round(fraction * 100);
			String balanceDueAmountStr  = NumberToWords2.toWords(dir) + " Dirhams and " + NumberToWords2.toWords(fls) + " Fils Only";	
			// Each totals row takes 30 + 7 + 1 + 8 = 46 columns.
			itemDetails += TextFormat.padText("TOTAL: ", 30, 'R') + TextFormat.padText("AED", 7, 'L') +  
					   TextFormat.spaces(1) + TextFormat.padText(String.valueOf(TextFormat.formatDecimal(CurrencySettings.decimalPlaces, itemTotal)), 8, 'R') + lineBreak;
			itemDetails += TextFormat.padText("DISC: ", 30, 'R') + TextFormat.padText("AED", 7, 'L') +  
					   TextFormat.spaces(1) + TextFormat.padText(String.valueOf(TextFormat.formatDecimal(CurrencySettings.decimalPlaces, netOffAmount2)), 8, 'R') + lineBreak;
			itemDetails += TextFormat.padText("NET INVOICE VALUE: ", 30, 'R') + TextFormat.padText("AED",7,'L')
					+ TextFormat.spaces(1) + TextFormat.padText(String.valueOf(TextFormat.formatDecimal(CurrencySettings.decimalPlaces, netInvoiceValue)),8,'R') + lineBreak;
			itemDetails += TextFormat.padText("Amount in Words: ", 17, 'R') + lineBreak;
			// wrapText breaks the amount in words to the 46-column width.
			itemDetails += TextFormat.wrapText(balanceDueAmountStr, 46) + lineBreak;
			itemDetails += TextFormat.repeat("_",46) + lineBreak;
		} catch (Exception ex) {
			Logger.logException("generateItemTrnDetails", ex, InvoiceReport2.class.getSimpleName());	
		} 
		return itemDetails;
	}	

	/**
	 * Appends the header blocks to the given builder and returns that same builder; any exception
	 * is logged and rethrown unchecked, so the caller's outer catch discards the report.
	 */
	public final StringBuilder appendOrderHeader(StringBuilder orderReport, Map<String,String> orderMap) {
		
		try {
			String invoicePrefix    = orderMap.get("DocumentPrefix");
			// The document number is shown as the prefix, a hyphen and this parsed integer.
			int invoiceNumberInt    = TextFormat.parseInt(orderMap.get("DocumentNumber"));  
			// A missing or non-numeric BalanceDueAmount or NetOffAmount throws here, before any
			// header line is appended, and stops the report.
			balanceDueAmount = Double.parseDouble(orderMap.get("BalanceDueAmount"));
			netOffAmount2    = Double.parseDouble(orderMap.get("NetOffAmount"));
			// The printed date is the moment of generation in the default locale format, not a
			// date taken from the map.
			String orderDate = DateFormat.getDateTimeInstance().format(new Date());
			// Customer, company and salesman details come from static settings classes, not from
			// orderMap.
			String customerCode = CustomerInfo.customerCode;
			String customerName = CustomerInfo.customerName;
			String custMobile   = CustomerInfo.phone; 
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Invoice Number: ", 16, 'R'));
			orderReport.append(TextFormat.padText(invoicePrefix + "-" + invoiceNumberInt, 30, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Invoice Date: ", 14, 'R'));
			orderReport.append(TextFormat.padText(orderDate, 32, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("SHIP TO: " , 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(customerName, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Code: " + customerCode, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(CustomerInfo.address1, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(CustomerInfo.address2, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Tel: " + custMobile, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			
			orderReport.append(TextFormat.padText("SHIP FROM: " , 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(AppSettings.companyName, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(AppSettings.companyAddress1, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(AppSettings.companyAddress2, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(AppSettings.companyAddress3, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(AppSettings.addressLine4, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(AppSettings.addressLine5, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Tel: " + AppSettings.companyPhone, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			
			// Only the salesman phone is null-checked; null becomes empty text, so the line reads
			// "Tel: " rather than "Tel: null".
			String salesmanPhone = "";
			if (SalesmanInfo.phone != null) {
				salesmanPhone = SalesmanInfo.phone;
			}
			orderReport.append(TextFormat.padText("SALESMAN: " , 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Name: " + SalesmanInfo.getName(), 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Tel: " + salesmanPhone, 40, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
		} catch (Exception ex) {
			Logger.logException("generateOrderHeader", ex, InvoiceReport2.class.getSimpleName());	
			throw new RuntimeException(ex);
		} 
		return orderReport;
	} 

	/**
	 * Any mode other than DocumentType.ORDER gets the INVOICE title. The header, the items and the
	 * footer all append to one builder, so orderHeader and orderFooter refer to that same builder.
	 */
	@Override
	public String generateOrderReport(Context context, ArrayList<OrderLine> itemList, Map<String,String> headerMap, int reportMode) {
		
		String itemDetails = null;
		StringBuilder orderReport = null;
		try { 
			this.context = context;
			orderReport = new StringBuilder();
			String orderStatusLabel = "";
			if (reportMode == DocumentType.ORDER) {
				orderStatusLabel = "ORDER";
			}			
			else {
				orderStatusLabel = "INVOICE";
			}		
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(" ", 18, 'R'));
			orderReport.append(orderStatusLabel);
			orderReport.append(TextFormat.padText(" ", 20, 'R'));
			orderReport.append(lineBreak);
			// A null itemList throws here, so the outer catch returns an empty string instead of a
			// report without items.
			itemList.size();
			StringBuilder orderHeader = appendOrderHeader(orderReport, headerMap);			
			// Failures in the item section are only logged here, and buildItemDetails catches its
			// own errors as well, so the report still receives its footer.
			try {
				  String customerId = headerMap.get("CustomerID");
				  itemDetails = buildItemDetails(itemList);
				  orderHeader.append(itemDetails);
			} catch (Exception ex) {
			    Logger.logException("generateOrderDetails", ex, InvoiceReport2.class.getSimpleName());	
			}			
			// appendFooter catches its own exceptions, so a footer error never reaches the outer
			// catch and the report is still returned.
			StringBuilder orderFooter = appendFooter(orderReport);
			
		} catch (Exception ex) {
			Logger.logException("generateOrderReport", ex, InvoiceReport2.class.getSimpleName());
			// no text rather than an invoice cut off after its title (null would print the default layout instead)
			return "";
		}
	    // The builder is created before anything can fail, so this is the whole report.
	    return (orderReport != null)? orderReport.toString() : null;
	}
	
	/**
	 * Appends the signature area, the remarks heading, two printed terms and the closing lines;
	 * exceptions are logged and the builder is returned with whatever was appended before the
	 * failure.
	 */
	public final StringBuilder appendFooter(StringBuilder orderReport) {
		
		try {
			
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("CUSTOMER SIGNATURE", 22, 'R'));
			orderReport.append(TextFormat.spaces(1));
			orderReport.append(TextFormat.padText("SALESMAN SIGNATURE", 27, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.repeat("_", 46));
			orderReport.append(lineBreak);
			// Five identical rows, each a blank 22-column cell followed by a 23-column cell
			// holding a bar, leave room for the two signatures.
			orderReport.append(TextFormat.padText(" ", 22, 'R'));
			orderReport.append(TextFormat.padText("|", 23, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(" ", 22, 'R'));
			orderReport.append(TextFormat.padText("|", 23, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(" ", 22, 'R'));
			orderReport.append(TextFormat.padText("|", 23, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(" ", 22, 'R'));
			orderReport.append(TextFormat.padText("|", 23, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText(" ", 22, 'R'));
			orderReport.append(TextFormat.padText("|", 23, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.repeat("_", 46));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Remarks", 7, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.repeat("_", 46));
			orderReport.append(lineBreak);
			// Both terms are padded to the full 46-column width.
			orderReport.append(TextFormat.padText("1.Received complete qty in good condition.", 46, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("2.Official receipt is mandatory for payments.", 46, 'R'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			orderReport.append(TextFormat.padText("Thank You", 28, 'L'));
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			orderReport.append(lineBreak);
			
		} catch (Exception ex) {
			Logger.logException("generateFootersDetails", ex, InvoiceReport2.class.getSimpleName());	
		} 	
		return orderReport;	
	}
}
