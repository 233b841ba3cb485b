/*
 * Builds a plain-text order receipt as one string, using fixed column widths and an 82-character
 * rule line. generate switches to the company default language, then runs appendHeader, then
 * appendFooter, which calls formatItems to write the item rows and totals before adding the
 * payment and signature block. Parsed header values and running totals are kept in the public
 * fields, so appendHeader must run before formatItems. generate restores the earlier language
 * whether or not building fails.
 */
package app.receipt;

import android.content.Context;

import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.util.AppSettings;
import app.util.Logger;
import app.util.NumberToWords;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

public class OrderReport3 extends OrderReport6 {

	//itemdetails
	public Context context3 = null;
	/**
	 * Per-line working values, overwritten on each pass of the formatItems loop, so after a call
	 * they hold the last item's data.
	 */
	public int itemType;
	public String productCode;
	public String productName;
	public double quantity3;
	public double unitPrice3;
	public double discountRate2;
	public double taxRate2;
	public double lineTotal;
	/**
	 * CRLF ends every row of the report.
	 */
	public String lineBreak = "\r\n";
	/**
	 * Running totals that formatItems resets to zero at the start of each call.
	 */
	public double totalQuantity2;
	public double totalAmount4;
	/**
	 * The start values are set to zero in appendHeader, so each difference equals the running
	 * total reached at the last line of that type.
	 */
	public double typeOneStart;
	public double typeTwoStart;
	public double typeOneEnd;
	public double typeTwoEnd;
	public double typeTwoDiff;
	public double typeOneDiff;
	
	/**
	 * Each tax total is a sum of quantity times tax rate for its line types, not a sum of line
	 * amounts.
	 */
	public double taxTotalTypeTwo;
	public double taxTotalTypeOne;
	/**
	 * Parsed from the header map in appendHeader and printed unchanged in the totals that
	 * formatItems writes.
	 */
	public double totalTaxes;
	public double balanceDue4;
	public double discountTotal;

	// Order Report Generation
	public String generate(Context context, ArrayList<OrderLine> dsdItems,Map<String, String> headerInfo){
		// Stays null only if something throws before the builder is created, and then generate
		// returns null.
		StringBuilder sb = null;
		
		// Captured before any switch, so the finally block can restore it.
		String currentLanguage = AppSettings.language;
		try{
			context3 = context;
			if(!currentLanguage.equalsIgnoreCase(CompanyInfo.defaultLanguage)){
				TextFormat.setLanguage(context, CompanyInfo.defaultLanguage);
			}
			
			sb = new StringBuilder();

			//Append header and footer information
			appendHeader(sb, headerInfo);
			// appendFooter also writes the item rows, so the header must already be in sb.
			appendFooter(sb, dsdItems, headerInfo);
			
		} catch(Exception e){
			// The RuntimeException from appendHeader is caught here, so generate returns the text
			// built before the failure.
			Logger.logException("generateOrderReport", e, getClass().getSimpleName());
		} finally{
			// restore the language that was active before the report
			TextFormat.setLanguage(context3, currentLanguage);
		}
		
		return sb!=null?sb.toString() : null;
	}


	//generate invoice header information
	
	public final StringBuilder appendHeader(StringBuilder sb, Map<String, String> headerInfo){
		try{
			String customerCode = CustomerInfo.customerCode;
			String customerName = CustomerInfo.customerName;
			
		    // A missing or non-numeric key throws here, so the rest of the header is skipped and
		    // the report stops.
		    totalTaxes = Double.parseDouble(headerInfo.get("TotalTaxes"));
		    // All three amounts are read with Double.parseDouble, unlike appendFooter, which reads
		    // two of the same keys with TextFormat.parseAmount.
		    balanceDue4 = Double.parseDouble(headerInfo.get("BalanceDueAmount"));
		    discountTotal = Double.parseDouble(headerInfo.get("NetOffAmount"));
		    
			String dPrefix = headerInfo.get("DocumentPrefix");
			// Printed after the literal "CI" and the prefix, e.g. prefix "A" and number 15 give
			// "CIA15".
			int dNumber = TextFormat.parseInt(headerInfo.get("DocumentNumber"));
			
			// Zeroing these here means typeOneDiff and typeTwoDiff, computed later in formatItems,
			// are measured from zero.
			typeOneStart = 0.0;
			typeTwoStart = 0.0;
		
			// Both strings come from the current clock, not from any value in headerInfo.
			String strOrderDate = TextFormat.currentDate("dd-MMM-yy h:mm:ss a");
			String strOrderDateShort = TextFormat.currentDate("dd-MMM-yy");

			// The division name only goes to the trace log and is not printed.
			String traceMessage = "generateOrderHeader : division val : "+DivisionLookup.divisionName(context3, TextFormat.parseInt(headerInfo.get("DivisionID")));
			Logger.logTrace(traceMessage, this.getClass().getName(), 4);
			// Parse PaymentType
			int paymentType = TextFormat.parseInt(headerInfo.get("PaymentType"));
			
			// Delivery data
			String deliveryDate = headerInfo.get("OrderDeliveryDate");
			String deliveryRoute = headerInfo.get("OrderDeliveryRoute");
			String dsdNumber = headerInfo.get("DSDNumber");
			
			sb.append(TextFormat.pad("ใบส่งสินค้า", 43,'R'));
			sb.append(TextFormat.pad(strOrderDate, 30, 'L')).append(lineBreak);
			
			sb.append(TextFormat.pad(CompanyInfo.companyName, 50, 'R')).append(lineBreak);

			// Account Info
			String companyAddress1 = CompanyInfo.companyAddress1;
			String companyAddress2 =  CompanyInfo.companyAddress2;
			String companyAddress3 = 	 CompanyInfo.companyAddress3;
			String companyAddress4    = CompanyInfo.addressLine4;

			// Empty company address lines are skipped, so the header has no blank lines for them.
			if (!companyAddress1.equals(""))
				sb.append(TextFormat.pad(companyAddress1, 50, 'R')).append(lineBreak);
			if (!companyAddress2.equals(""))
				sb.append(TextFormat.pad(companyAddress2, 50, 'R')).append(lineBreak);
			if (!companyAddress3.equals(""))
				sb.append(TextFormat.pad(companyAddress3, 50, 'R')).append(lineBreak);
			if (!companyAddress4.equals(""))
				sb.append(TextFormat.pad(companyAddress4, 50, 'R')).append(lineBreak);

			sb.append(lineBreak);

			sb.append(TextFormat.pad("เลขที่ใบสั่ง", 16,'R'));
			sb.append(TextFormat.pad("CI"+dPrefix+dNumber, 36,'R'));
			sb.append(TextFormat.pad(strOrderDateShort, 12,'L'));

			sb.append(lineBreak);
			
			sb.append(TextFormat.pad("สายวิ่ง", 10,'R'));
			sb.append(TextFormat.pad(RouteInfo.routeName, 22,'R'));
			sb.append(lineBreak);

			sb.append(TextFormat.pad("รหัสร้านค้า", 15,'R'));
			sb.append((TextFormat.pad(customerCode, 15, 'R')));
			sb.append(TextFormat.pad(customerName, 22, 'R'));
			sb.append(lineBreak);

			String clinetadd1= CustomerInfo.address1;
			String clinetadd2 = CustomerInfo.address2;
			String clinetadd3 =  CustomerInfo.address3;
			String clinetadd4 = CustomerInfo.addressLine4;

			if (!clinetadd1.equals("")) {
				sb.append(TextFormat.pad(clinetadd1, 55, 'R'));
				sb.append(lineBreak);
			}
			if (!clinetadd2.equals("")) {
				sb.append(TextFormat.pad(clinetadd2, 55, 'R'));
				sb.append(lineBreak);
			}
			if (!clinetadd3.equals("")) {
				sb.append(TextFormat.pad(clinetadd3, 55, 'R'));
				sb.append(lineBreak);
			}
			// The fourth customer line has no break of its own; the break after the if is always
			// added, so it either ends that line or leaves one blank line.
			if (!clinetadd4.equals(""))
				sb.append(TextFormat.pad(CustomerInfo.addressLine4, 55, 'R'));
			sb.append(lineBreak);

			sb.append(TextFormat.repeat("-", 82)).append(lineBreak);
			// The column headings take two rows, matching the two rows printed for each item.
			sb.append(TextFormat.pad("รหัสสินค้า", 12, 'R'));
			sb.append(TextFormat.spaces(2));
			sb.append(TextFormat.pad("รายละเอียด", 38,'R'));
			sb.append(lineBreak);

			sb.append(TextFormat.pad("ราคาต่อชิ้น", 14, 'R'));
			sb.append(TextFormat.spaces(2));
			sb.append(TextFormat.pad("ปริมาณ", 14, 'R'));
			sb.append(TextFormat.spaces(2));
			sb.append(TextFormat.pad("ส่วนลดรวม", 13, 'R'));
			sb.append(TextFormat.spaces(2));
			sb.append(TextFormat.pad("จำนวนเงิน", 20,'L'));

			sb.append(lineBreak);

			sb.append(TextFormat.repeat("-", 82));
			sb.append(lineBreak);

		}catch(Exception e){
			Logger.logException("generateOrderHeader", e, OrderReport3.class.getSimpleName());
			// Rethrowing stops generate before appendFooter runs, so neither items nor totals are
			// written.
			throw new RuntimeException(e);
		}
		return sb;
	}
	
	//generate invoice item details
	public final String formatItems(ArrayList<OrderLine> items) {
	
		StringBuilder sb = null;

		try{
			OrderLine dsdItem ;
			
			boolean isNew = false;

			// Resetting here keeps repeated calls from adding to earlier totals.
			totalQuantity2 = 0.0;
			totalAmount4 = 0.0;
			typeOneEnd = 0.0;
			typeTwoEnd = 0.0;
			taxTotalTypeOne = 0.0;
			taxTotalTypeTwo = 0.0;

			sb = new StringBuilder();
			
			for(int i=0; i<items.size(); i++) {
				dsdItem = items.get(i);
				
				itemType = dsdItem.lineType;
				productCode = dsdItem.itemNumber;
				productName = dsdItem.itemDescription;
			//qty
				quantity3 = TextFormat.round(dsdItem.quantity, 3);
			
				String unit1 = dsdItem.unit;
				// Any '#' in the unit text prints as '/'.
				unit1 = unit1.replace("#", "/");
			
				// For a free item, price and discount are both zero, so priceOnly and unitDis are
				// 0.
				if(dsdItem.freeFlag == 1){
					//Free Item
					unitPrice3 = 0.0;
					discountRate2 = 0.0;
				}else{
					unitPrice3 = dsdItem.unitPriceAmount;
					discountRate2 = TextFormat.round(dsdItem.unitDiscountAmount,2);
				}
			
				// Net unit price, e.g. price 10.0 with discount 1.5 gives 8.5, and unitDis with
				// quantity 4 is 6.0.
				double priceOnly = (unitPrice3-discountRate2);

				double unitDis = (discountRate2 * dsdItem.quantity);
				unitDis= TextFormat.round(unitDis,2);
				//dis per line

				taxRate2 = dsdItem.taxRate;
				// The line amount is taken as given, not recomputed from price and quantity.
				lineTotal = dsdItem.lineAmount;
				totalQuantity2 = totalQuantity2 + quantity3;
				totalAmount4 = totalAmount4 + lineTotal;

				if(dsdItem.lineType ==1 )
				{
					// This is the running total over all earlier lines of any type, e.g. lines of
					// type 1 at 100, type 2 at 50 and type 1 at 30 give typeOneEnd 180 and
					// typeTwoEnd 150.
					typeOneEnd = totalAmount4;

					taxTotalTypeOne = taxTotalTypeOne+(quantity3*taxRate2);
				}
				// Types 2 and 3 share a single end value and a single tax total.
				if(dsdItem.lineType  == 2 | dsdItem.lineType ==3)
				{
					typeTwoEnd = totalAmount4;
					taxTotalTypeTwo = taxTotalTypeTwo +(quantity3*taxRate2);
				}
		
				if(!isNew){
					isNew = true;
				}
		
			sb.append(TextFormat.pad(productCode,12,'R'));
		
			sb.append(TextFormat.spaces(2));
		
			sb.append(TextFormat.pad(productName,32,'R'));
		
			sb.append(lineBreak);

			// The second row starts with the net unit price.
			sb.append(TextFormat.pad(TextFormat.formatAmount(priceOnly, 2), 17, 'R'));

			// Free items show the unit and a fixed label in place of the discount amount.
			if(dsdItem.freeFlag ==1){
				sb.append(TextFormat.spaces(2));
			
				sb.append(TextFormat.pad(unit1,18,'R'));
			
				sb.append(TextFormat.spaces(2));
				sb.append(TextFormat.pad("แถมฟรี",25,'R'));
			}
			else{
				sb.append(TextFormat.spaces(2));
			
				sb.append(TextFormat.pad(unit1,18,'R'));
				sb.append(TextFormat.spaces(2));
			
				// Concatenating a double gives Java's default text, so 6.0 prints as "6.0", not
				// "6.00".
				sb.append(TextFormat.pad(TextFormat.round(unitDis, CurrencySettings.decimalPlaces)+"", 26, 'R'));
			
			}
		
			sb.append(TextFormat.spaces(2));
		
			sb.append(TextFormat.pad(TextFormat.round(lineTotal, CurrencySettings.decimalPlaces)+"",14,'L'));
		
			sb.append(lineBreak);

			// The totals block is written only after the last item, so an empty list returns an
			// empty string with no totals.
			if (i==(items.size()-1)){

				sb.append(TextFormat.repeat("-", 82));
				sb.append(lineBreak);
			//footer section
				sb.append(TextFormat.pad("มูลค่า", 16, 'R'));
				// Whole totals print without decimals; fractional totals keep three decimal places.
				sb.append(TextFormat.pad((totalQuantity2 == (int) totalQuantity2 ? (int) totalQuantity2+"" : TextFormat.round(totalQuantity2, 3)+""), 7, 'L'));
				sb.append(TextFormat.repeat(" ", 38));
				sb.append(TextFormat.pad(TextFormat.round(totalAmount4,2)+"", 21, 'L'));
				sb.append(lineBreak);

				sb.append(TextFormat.pad("ส่วนลดตามปริมาณ", 36, 'R'));
				sb.append(TextFormat.repeat(" ", 18));
				// The discount, tax and balance figures come from the header map, not from the
				// item lines.
				sb.append(TextFormat.pad(TextFormat.round(discountTotal, 2)+"",20,'L'));
				sb.append(lineBreak);

				sb.append(TextFormat.pad("ภาษีมูลค่าเพิ่ม", 26, 'R'));
				sb.append(TextFormat.repeat(" ", 35));
				sb.append(TextFormat.pad(TextFormat.round(totalTaxes,CurrencySettings.decimalPlaces)+"",20,'L'));
				sb.append(lineBreak);

				sb.append(TextFormat.pad("ทั้งหมด(รวมภาษีมูลค่าเพิ่มแล้ว)", 50, 'R'));
				sb.append(TextFormat.pad(TextFormat.round(balanceDue4,CurrencySettings.decimalPlaces) + "", 20,'L'));
				sb.append(lineBreak);
				sb.append(TextFormat.repeat("-", 82));
				sb.append(lineBreak);

				// amount in words
				String convertedBahtAmount = (new NumberToWords(context3)).toBahtText(TextFormat.round(balanceDue4,CurrencySettings.decimalPlaces), false);

				sb.append(convertedBahtAmount);

			}

	}

			// Rounded to two decimals, e.g. typeTwoEnd 150.004 gives 150.0.
			typeTwoDiff = TextFormat.round((typeTwoEnd-typeTwoStart), 2);
			typeOneDiff = TextFormat.round((typeOneEnd-typeOneStart),2);

}catch(Exception e){
	// The exception is logged and not rethrown, so the rows built so far are still returned.
	Logger.logException("generateItemTrnDetails", e, OrderReport3.class.getSimpleName());
}
		return sb!=null?sb.toString() : null;

}
	//generate invoice  footer information
	private StringBuilder appendFooter(StringBuilder sb,ArrayList<OrderLine> items,Map<String, String> headerInfo){
		try{
		
				// The item rows and totals go into sb before the payment block.
				String itemDetails = formatItems(items);
				sb.append(itemDetails);
			
			double netOffAmount = TextFormat.parseAmount(headerInfo.get("NetOffAmount"));
			netOffAmount = TextFormat.round(netOffAmount, 2);
			double balanceDueAmount = TextFormat.parseAmount(headerInfo.get("BalanceDueAmount"));
		
			if(balanceDueAmount<0){
				netOffAmount *= -1;
			}
		
			balanceDueAmount = TextFormat.parseAmount(headerInfo.get("BalanceDueAmount"));
			balanceDueAmount += netOffAmount;
		
			balanceDueAmount = TextFormat.round(balanceDueAmount, 2);
			balanceDueAmount = TextFormat.round(balanceDueAmount - netOffAmount, 2);
			sb.append(lineBreak);
			sb.append(lineBreak);


			// Three payment-method boxes are printed, and none of them is marked.
			sb.append("[ ] เงินสด");
			sb.append(TextFormat.spaces(17));
			sb.append("[ ] ").append("เงินเชื่อ");
			sb.append(TextFormat.spaces(17));
			sb.append("[ ] ").append("บัตรเครดิต");
			sb.append(lineBreak);
			sb.append(lineBreak);
			sb.append(lineBreak);
			// Two 25-character signature lines with 4 spaces between them; the labels appear two
			// rows below.
			sb.append(TextFormat.repeat("_",25));
			sb.append(TextFormat.repeat(" ",4));

			sb.append(TextFormat.repeat("_",25));
			sb.append(lineBreak);
			sb.append(lineBreak);
			sb.append(TextFormat.pad("ผู้รับสินค้า",46,'R'));
			sb.append(TextFormat.pad("พนักงานขาย/ผู้รับเงิน",23,'R'));
			sb.append(lineBreak);
			sb.append(lineBreak);
			// The report ends with a line of 82 spaces and four line breaks.
			sb.append(TextFormat.repeat(" ", 82));
			sb.append(lineBreak);
			sb.append(lineBreak);
			sb.append(lineBreak);
			sb.append(lineBreak);
		
		}catch(Exception e){
			// Exceptions are logged and not rethrown, so sb keeps whatever was appended before the
			// failure.
			Logger.logException("generateOrderDetails", e, OrderReport3.class.getSimpleName());
		}
		return sb;
	}

}
