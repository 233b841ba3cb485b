/*
 * Lays out a bilingual Arabic/English tax invoice as positioned text, using textAt and sizedTextAt
 * from ReportBase with a fixed x position per column. generateOrderReport creates one
 * StringBuilder and passes it to appendInvoiceHeader, which writes the company block, invoice and
 * customer details, and column titles. appendSignatures then adds the item rows and totals from
 * formatItemLines, followed by three signature lines. appendInvoiceHeader stores BalanceDueAmount
 * in the invoiceTotal field, and formatItemLines later reads it for the invoice value and the
 * amount in words, so the header must run first. Customer, tax and currency values come from
 * static fields of CustomerInfo, TaxInfo and CurrencySettings.
 */
package app.receipt;

import android.content.Context;

import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.TaxInfo;
import app.orders.OrderDetails.OrderRecord;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.Map;

public class OrderReport8 extends ReportBase {
	

	public OrderReport8(){}
	
	/**
	 * Set from the order map's BalanceDueAmount in appendInvoiceHeader. formatItemLines subtracts
	 * the summed gross values from it for the Total Invoice Value line and the amount in words.
	 */
	public double invoiceTotal;
	/**
	 * These x positions are shared by the header titles and the item rows so the columns line up.
	 * quantityPos also places the item name and description.
	 */
	public	int leftPos = 0;
	public int quantityPos = 130;
	public int unitPricePos = 220;
	public int discountPos = 320;
	public int totalNetPricePos = 400;
	public int taxPos = 510;
	public int totalPos = 650;
	/**
	 * Number of dash characters in each full-width separator line.
	 */
	public int dashlineLength = 118;
    public String companyNameArabic = "مدينة المثال , حي المثال , مركز المثال التجاري الدور الثالث";
    public String companyAddress = "3rd floor, Example Commercial Center, Example City, 00000";
	
	/**
	 * Appends two or three lines per item: the codes and amounts, then the UOM with the name cut
	 * to 50 characters, then the description when one is present. After the items come four total
	 * lines and the amount in words. On an exception, the text built so far is returned.
	 */
	public final String formatItemLines(ArrayList<OrderRecord> orderList){
		
		StringBuilder stringBuilder = new StringBuilder();
		
		try
		{
			// 1. Order Items Section
			double totalGrossValue = 0, totalFreeValue    = 0, totalTaxAmount    = 0;
			double discountAmount = 0, grossValue = 0, taxAmount = 0, netValue = 0;
			double priceExcludingVAT = 0, totalNetAmount = 0;
			// productDescsTmp keeps its value across iterations. It is printed only when the
			// current item has a non-empty description, and that same condition is what sets it.
			String productNameTmp = null, productDescsTmp = null;
		    
			for (int i = 0; i < orderList.size(); i++)
			{
				OrderRecord orderDetails = orderList.get(i);
				String productID   = orderDetails.productId;
				String productName = orderDetails.productName;
				String productDescs = orderDetails.productDescription;
				
				// A null productName throws here. That ends the loop, so none of the total lines
				// are appended.
				if (productName.length() > 50)
					productNameTmp = productName.substring(0,50);
				else 
				    productNameTmp = productName;
				
				if (productDescs != null && productDescs.length() > 0 ){
					if (productDescs.length() > 50)
						productDescsTmp = productDescs.substring(0,50);
					else
					productDescsTmp = orderDetails.productDescription;
				}
				
				// Free items (flag 1) print a zero unit price and zero discount and add nothing to
				// totalFreeValue. Their gross, tax and net values are still taken from the record.
				if (orderDetails.freeItemFlag == 1)
				{
					priceExcludingVAT = 0.0;
					discountAmount = 0.0;
				}
				else
				{
				      priceExcludingVAT  = orderDetails.priceExcludingVat;
				      discountAmount = orderDetails.discountAmount;
				}
				
				// Gross and tax are per-unit values multiplied by quantity; for example, quantity
				// 3 at a unit tax of 0.75 gives 2.25. netValue is not recomputed: it is the
				// record's netAmount passed through applyPrecision with
				// CurrencySettings.decimalPlaces.
				grossValue = orderDetails.grossUnitValue * orderDetails.quantity;
				taxAmount =  orderDetails.unitTaxAmount * orderDetails.quantity;
				netValue = TextFormat.applyPrecision(orderDetails.netAmount, CurrencySettings.decimalPlaces);				
				
				totalNetAmount      +=  netValue;
				totalFreeValue 		+=  discountAmount;
				totalGrossValue 	+=  grossValue;
				totalTaxAmount 		+=  taxAmount;
												
				// netPrice is the printed line price before tax. Quantity 3 at 10.00 with a
				// discount of 2.00 gives 28.00; for a free item it is 3*0 - 0 = 0.
				double netPrice = (orderDetails.quantity * priceExcludingVAT) - discountAmount;
				
				stringBuilder.append(textAt(productID, leftPos, -1, true, false));
				stringBuilder.append(textAt(TextFormat.formatNumber(orderDetails.quantity), quantityPos, -1, true, false));
				stringBuilder.append(textAt(TextFormat.formatNumber(priceExcludingVAT), unitPricePos, -1, true, false));
				stringBuilder.append(textAt(TextFormat.formatNumber(discountAmount), discountPos, -1, true, false));
				stringBuilder.append(textAt(TextFormat.formatNumber(netPrice), totalNetPricePos, -1, true, false));
				stringBuilder.append(textAt(TextFormat.formatNumber(taxAmount), taxPos, -1, true, false));
				stringBuilder.append(sizedTextAt(TextFormat.formatNumber(netValue), totalPos, -1, true, true,16));	
				
				stringBuilder.append(textAt(orderDetails.uom, leftPos, -1, true, false));// UOM
				stringBuilder.append(textAt(productNameTmp, quantityPos, -1, true, true)); // Item Name
				
				if (productDescs != null && productDescs.length() > 0 )
				stringBuilder.append(textAt(productDescsTmp, quantityPos, -1, true, true)); // Item Description
				
			}
			
			// Order Totals
			
			stringBuilder.append(textAt(TextFormat.repeat("-", dashlineLength),0, -1, false, true));
			
			// The Gross Value line prints totalNetAmount, the sum of the per-line net values.
			// totalGrossValue is used only in the invoice value below.
			stringBuilder.append(textAt("Gross Value",leftPos, -1, true, false));
			stringBuilder.append(sizedTextAt("الإجمالي", 150, -1, true, false, 22));
			stringBuilder.append(textAt("SAR", 510, -1, true, false));
			stringBuilder.append(sizedTextAt(TextFormat.formatAmount(totalNetAmount), totalPos, -1, true, true,16));
			
			// totalFreeValue is the sum of the per-line discounts of non-free items, since free
			// items contribute 0.
			stringBuilder.append(textAt("Total Discount", leftPos, -1, true, false));
			stringBuilder.append(sizedTextAt("مجموع الخصومات", 125, -1, true, false, 22));
			stringBuilder.append(textAt("SAR", 510, -1, true, false));
			stringBuilder.append(sizedTextAt(TextFormat.formatAmount(totalFreeValue), totalPos, -1, true, true,16));
			
			stringBuilder.append(textAt("Total VAT", leftPos, -1, true, false));
			stringBuilder.append(sizedTextAt("إجمالي الضريبة", 150, -1, true, false, 22));
			stringBuilder.append(textAt("SAR", 510, -1, true, false));
			stringBuilder.append(sizedTextAt(TextFormat.formatAmount(totalTaxAmount), totalPos, -1, true, true,16));
			
			stringBuilder.append(textAt("Total Invoice Value", leftPos, -1, true, false));
			stringBuilder.append(sizedTextAt("المبلغ الاجمالي", 170, -1, true, false, 22));
			stringBuilder.append(textAt("SAR", 510, -1, true, false));
			// Total Invoice Value is invoiceTotal minus totalGrossValue. For example, a balance
			// due of 115.00 with summed gross values of 10.00 prints 105.00.
			stringBuilder.append(sizedTextAt(TextFormat.formatNumber((invoiceTotal - totalGrossValue)), totalPos, -1, true, true,16));
			
			// The total is split into whole riyal and halalah. For example, 123.45 gives 123 riyal
			// and 45 halalah. The fraction is always scaled by 100 whatever
			// CurrencySettings.decimalPlaces is. A negative total floors downward, so -1.25 gives -2
			// and 75.
			double total = TextFormat.round((invoiceTotal - totalGrossValue),CurrencySettings.decimalPlaces);
			int poundPart = (int)Math.floor(total);
			double decimalPartTemp = total - Math.floor(total);
			int halalahPart = (int) Math.round(TextFormat.applyPrecision(decimalPartTemp,CurrencySettings.decimalPlaces) * 100);

			// The riyal and halalah parts are converted to words separately. The joined sentence
			// goes through wrapText with width 65 and is then split on CRLF or LF line breaks.
			String totalInWords = NumberToWords2.convert(poundPart) ;

			totalInWords = 	"Total Amount in words : " + totalInWords + " Riyal  & " + NumberToWords2.convert(halalahPart) + " Halalah ";
			String twords[] = TextFormat.wrapText(totalInWords,65).split("\\r?\\n");				
			
			for (int j = 0; j <= twords.length-1; j++) {
				
				// The first wrapped line starts at leftPos, and each following line is indented to
				// x 230.
				int col_no = j == 0 ? leftPos : 230;
			    stringBuilder.append(textAt(twords[j], col_no, -1, true, true));
			}

			
			newLine();
		}
		catch(Exception e)
		{
			Logger.logException("generateItemTrnDetails", e,OrderReport8.class.getSimpleName());
		}
					
		return  stringBuilder.toString();
		
	}
	
	/**
	 * Appends the company block, invoice number, date and time, payment method, customer details
	 * and the bilingual column titles, and sets invoiceTotal. Unlike the other methods, it
	 * rethrows a failure as RuntimeException after logging it. generateOrderReport's catch then
	 * skips the item section and returns only the header text built so far.
	 */
	public final StringBuilder appendInvoiceHeader(StringBuilder stringBuilder, @SuppressWarnings("rawtypes") Map orderMap)

	{
		try
		{
			String currentDate = TextFormat.currentDateTime("dd/MM/yyyy");
			String tranPrefix = (String)orderMap.get("DocumentPrefix");
			// The number goes through toInt and is printed directly after the prefix; for example,
			// "INV" and "125" print INV125.
			int tranNumber = TextFormat.toInt((String)orderMap.get("DocumentNumber"));
			
			// The parse runs before anything is appended. A missing or non-numeric
			// BalanceDueAmount therefore stops the report before its header.
			invoiceTotal = Double.parseDouble((String)orderMap.get("BalanceDueAmount"));
			
			stringBuilder.append(textAt(companyNameArabic,leftPos, -1, true, true));
			stringBuilder.append(textAt(companyAddress, leftPos, -1, true, false));
			            
			stringBuilder.append(sizedTextAt("رقم الهاتف",670, -1, true, true,16));
			stringBuilder.append(textAt("Tel : +966 12 0000000/0000000",leftPos, -1, true, false));
						            	
			stringBuilder.append(sizedTextAt("الصندوق البريدي",670, -1, true, true,16));
			stringBuilder.append(textAt("P.O.Box : 00000",leftPos, -1, true, false));
			            	
			stringBuilder.append(sizedTextAt("رقم سجل الضريبة المضافة",585, -1, true, true,25));
			stringBuilder.append(textAt("VAT Reg. No.: 000000000000000",leftPos, -1, true, false));
						            	
			stringBuilder.append(sizedTextAt("سجل تجاري",totalPos+5, -1, true, true,16));
			stringBuilder.append(textAt("C.R. : 0000000000",leftPos, -1, true, true));
			newLine();
			
			stringBuilder.append(textAt("فاتورة ضريبية",leftPos, -1, true, false));
			stringBuilder.append(textAt("Tax Invoice ",230, -1, true, false));
			stringBuilder.append(sizedTextAt("Invoice Date:"+currentDate+ " تاريخ الفاتورة ",460, -1, true, true,40));
		    
			 stringBuilder.append(textAt(TextFormat.repeat("-",55),leftPos, -1, true, true));
			
			 stringBuilder.append(textAt("Invoice No   رقم الفاتورة :",leftPos, -1, true, false));
			 stringBuilder.append(textAt(tranPrefix+tranNumber,230, -1, true, false));
			 stringBuilder.append(sizedTextAt("Time :"+TextFormat.formatTime(TextFormat.currentDateTime("dd/MM/yyyy HH:mm:ss"),true)+" الوقت ",440, -1, true, true,40));
			 
			 // CustomerInfo.paymentType 0 prints CASH and 1 prints CREDIT; any other value prints
			 // an empty method.
			 String paymentMethod = CustomerInfo.paymentType == 0 ? "CASH" : CustomerInfo.paymentType == 1 ? "CREDIT" : "" ;
			 
			 stringBuilder.append(textAt("Customer Code  رم العميل :",leftPos, -1, true, false));
			 stringBuilder.append(textAt(""+CustomerInfo.customerCode,250, -1, true, false));
			 stringBuilder.append(sizedTextAt("Payment Method طريقة الدفع: "+paymentMethod,400, -1, true, true,40));
			 
			 stringBuilder.append(textAt("Customer Name اسم العميل:",leftPos, -1, true, false));
			 stringBuilder.append(textAt(CustomerInfo.customerName,250, -1, true, true));
			 
			 stringBuilder.append(textAt(CustomerInfo.address3,230, -1, true, true));
			 
			 newLine();
			 stringBuilder.append(textAt("Customer Address  اسم العميل :",leftPos, -1, true, false));
			 // address1 and address2 are joined with no separator before safeText.
			 stringBuilder.append(textAt(TextFormat.safeText(CustomerInfo.address1+CustomerInfo.address2),300, -1, true, true));
			
			 stringBuilder.append(textAt("Region المنطقة :",leftPos, -1, true, false));
			 stringBuilder.append(textAt(TextFormat.safeText(CustomerInfo.region),160, -1, true, true));
			 
			 stringBuilder.append(textAt("Customer VAT No رقم سجل الضريبة المضافة للعميل:",leftPos, -1, true, false));
			 stringBuilder.append(textAt(TextFormat.safeValue(TaxInfo.taxNumber),440, -1, true, true));
			 
			 newLine();
			 		 
			 stringBuilder.append(textAt(TextFormat.repeat("-",dashlineLength),0, -1, false, true));

			 // Two rows of Arabic titles and two rows of English titles reuse the item-row x
			 // positions so each heading sits above its values. The Arabic net-price title is
			 // shifted 10 to the left.
			 stringBuilder.append(textAt("رقم الصنف",leftPos, -1, true, false));
			 stringBuilder.append(textAt("الكمية",quantityPos, -1, true, false));
			 stringBuilder.append(textAt("السعر",unitPricePos, -1, true, false));
			 stringBuilder.append(textAt("الحضم",discountPos, -1, true, false));
			 stringBuilder.append(textAt("السعر الصافي",totalNetPricePos-10, -1, true, false));
			 stringBuilder.append(textAt("ضريبة القيمة المضاقة",taxPos, -1, true, false));
			 stringBuilder.append(sizedTextAt("المجموع بالريال",totalPos+40, -1, true, true,16));
			 
			 stringBuilder.append(textAt(" وحدة قياس",leftPos, -1, true, false));
			 stringBuilder.append(textAt("الوصف",quantityPos, -1, true, true));
			 
			 stringBuilder.append(textAt("Item Code",leftPos, -1, true, false));
			 stringBuilder.append(textAt("Qty",quantityPos, -1, true, false));
			 stringBuilder.append(textAt("UnitPrice",unitPricePos, -1, true, false));
			 stringBuilder.append(textAt("Disc",discountPos, -1, true, false));
			 stringBuilder.append(textAt("Net Price", totalNetPricePos, -1, true, false));
			 // The 5% rate is fixed text. The tax column itself prints each record's unitTaxAmount
			 // times quantity.
			 stringBuilder.append(textAt("VAT : 5%",taxPos, -1, true, false));
			 stringBuilder.append(sizedTextAt("Total in SAR",totalPos+10, -1, true, true,16));

			 stringBuilder.append(textAt("UOM",leftPos, -1, true, false));
			 stringBuilder.append(textAt("Item Name",quantityPos, -1, true, true));
			 stringBuilder.append(textAt(TextFormat.repeat("-",dashlineLength),0, -1, false, true));

		}
		catch(Exception e)

		{
			Logger.logException("generateOrderHeader", e,OrderReport8.class.getSimpleName());
			throw new RuntimeException(e);

		}

		return stringBuilder;


	}

	
	/**
	 * orderList is a raw list passed unchecked to formatItemLines, so its elements must be
	 * OrderRecord objects or the cast there fails. A header exception is caught here, leaving only
	 * the partial header in the returned text.
	 */
	public 	String generateOrderReport(Context context, ArrayList orderList, @SuppressWarnings("rawtypes") Map orderMap, int numberOfCopies) {
		 
		StringBuilder stringBuilder = null;
		
		
			try
			{
				stringBuilder = new StringBuilder();
				appendInvoiceHeader(stringBuilder,orderMap);
				appendSignatures(stringBuilder,orderList);
			}
			catch(Exception e)
			{
			Logger.logException("generateOrderReport", e,OrderReport8.class.getSimpleName());
			}

		  return  stringBuilder.toString();

		}
	
	
	public final StringBuilder appendSignatures(StringBuilder stringBuilder,ArrayList orderList)

	{

		try
		{
			// The item lines and totals are appended before the signatures, so this method carries
			// the whole body of the invoice below the header.
			stringBuilder.append(formatItemLines(orderList));
			
			// Each signature row places the Arabic label at leftPos, the English label at x 230
			// and a 20-underscore blank at totalPos.
			stringBuilder.append(textAt("المستلم",leftPos, -1, true, false)+
					textAt("Customer Signature : ",230, -1, true, false)+
					textAt(TextFormat.repeat("_", 20), totalPos, -1, true, false));
			
			newLine();//new line
			newLine();//new line
			
			stringBuilder.append(textAt("إسم المندوب",leftPos, -1, true, false)+
					textAt("Salesman Name : ",230, -1, true, false)+
					textAt(TextFormat.repeat("_", 20), totalPos, -1, true, false));
			newLine();
			newLine();
			
			stringBuilder.append(textAt("توقيع المندوب",leftPos, -1, true, false)+
					textAt("Area Manager/Sales Supervisor : ",230, -1, true, false)+
					textAt(TextFormat.repeat("_", 20), totalPos, -1, true, false));
			newLine();//new line
			newLine();//new line
			

			

		}
		catch(Exception e)
		{
			Logger.logException("generateOrderDetails", e,OrderReport8.class.getSimpleName());


		}
		return stringBuilder;


	}


}
