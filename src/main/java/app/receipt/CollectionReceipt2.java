/*
 * Builds a plain-text collection receipt as one string, with every line break written as CRLF.
 * buildReport stores the context, then runs appendHeader on the transaction map and appendDetails
 * on the payment and invoice maps, and both append to the same StringBuilder. The header reads
 * customer, branch, route and salesman values from static fields on the model classes. The details
 * list payments, invoice lines, the total in words, comments and a footer. Each stage catches and
 * logs its own exceptions, so a failure returns whatever text was built before it.
 */
package app.receipt;

import android.content.Context;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.AppConstants;
import app.util.Logger;
import app.util.NumberToWords2;
import app.util.TextFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class CollectionReceipt2 {

	/**
	 * Line terminator for every printed line, including the comment split and the trailing blank
	 * lines.
	 */
	public String newline="\r\n";
	/**
	 * Set only by buildReport; appendHeader and appendDetails pass it to DivisionLookup, so
	 * calling them directly needs this set first.
	 */
	public Context context;

	/**
	 * The transaction map must carry TransactionDateTime, DocumentPrefix, DocumentNumber and
	 * DivisionID. A missing value or a null static field that is dereferenced throws, gets logged,
	 * and leaves the header cut short.
	 */
	public final StringBuilder appendHeader(StringBuilder builder, HashMap<String, String> data) {
    	try {	
    		String customerCode=CustomerInfo.customerCode;
    		String customerName=CustomerInfo.customerName;
    		// The date goes through TextFormat.formatDate with a day-first pattern that includes
    		// seconds, in the English locale.
    		String recieptDate=TextFormat.formatDate(data.get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", new Locale("en")));

    		String recieptPrefix=data.get("DocumentPrefix");
    		int recieptNo=TextFormat.toInt(data.get("DocumentNumber"));
    		int division=TextFormat.toInt(data.get("DivisionID"));
    		// The numeric DivisionID becomes a display name through the context, so context must
    		// already be set.
    		String divisionName=DivisionLookup.getDivisionName(context, division);

    	    builder.append(TextFormat.repeat(" ", 30));
			builder.append(TextFormat.pad("ACME TRADING",80,'R'));
			builder.append(newline);

			builder.append(TextFormat.repeat(" ", 5));
			builder.append(TextFormat.pad("P.O. Box 0000, Sample City, Tel:00-5550100,00-5550101,00-5550102,00-5550103",80,'R'));
			builder.append(newline);

			builder.append(TextFormat.repeat("-", 55)+newline); // add new line
			builder.append(TextFormat.repeat(" ", 25)+"RECEIPT"+newline+newline);
			
			// The branch address block is printed only when headerType matches the branch
			// constant, ignoring case. The BRANCH/PHONE line below is printed either way.
			if(AppSettings.headerType.equalsIgnoreCase(AppConstants.HEADER_TYPE_BRANCH)){
				builder.append(TextFormat.pad(AppSettings.branch,80,'R'));
				builder.append(newline);

				builder.append(TextFormat.pad(AppSettings.branchAddress1,80,'R'));
				builder.append(newline);

				builder.append(TextFormat.pad(AppSettings.branchAddress2+" "+AppSettings.branchAddress3,80,'R'));
				builder.append(newline);

				builder.append(TextFormat.pad(AppSettings.branchAddress4,80,'R'));
				builder.append(newline);

				
				builder.append(TextFormat.pad("Tel: "+AppSettings.branchPhone,80,'R'));
				builder.append(newline+newline);
				
				
				
			}
			
			builder.append(TextFormat.pad("BRANCH: "+AppSettings.branch,38,'R')+TextFormat.pad("PHONE: "+AppSettings.branchPhone,19,'L')+newline);

			builder.append(TextFormat.repeat("-", 55)+newline); // add new line
			builder.append(TextFormat.pad("CUSTOMER: ", 10, 'R')+TextFormat.pad(customerCode+" - "+customerName, 55, 'R')+newline);

			builder.append(TextFormat.pad("TEL     : ", 10, 'R')+TextFormat.pad(CustomerInfo.phone, 30, 'R') +
					       TextFormat.pad("CONTACT NAME : "+CustomerInfo.contactName, 15, 'L')+newline);

			builder.append(TextFormat.pad("ADDRESS : ", 10, 'R')+TextFormat.pad(CustomerInfo.address1, 50, 'R')+newline);
			builder.append(TextFormat.repeat(" ",10)+TextFormat.pad(CustomerInfo.address2+CustomerInfo.address3, 70, 'R')+newline);
			builder.append(TextFormat.repeat("-", 55)+newline); // add new line

			builder.append(TextFormat.pad("ROUTE NO: ", 10, 'R')+TextFormat.pad(RouteInfo.routeNumber, 5, 'R')+
					       TextFormat.pad("SALESMAN: ", 10, 'R')+TextFormat.pad(SalesmanInfo.salesmanCode+" - "+SalesmanInfo.getName(), 15, 'R') +
					       TextFormat.pad("DIVISION: "+divisionName, 25, 'R')+newline);

			// The receipt number is printed as prefix, a dash, then the number parsed as an int.
			builder.append(TextFormat.pad("RECEIPT NO: ", 12, 'R')+TextFormat.pad(recieptPrefix+"-"+recieptNo, 23, 'R')+
					       TextFormat.pad("DATE: "+recieptDate, 15, 'R')+newline);

			builder.append(TextFormat.repeat("-", 55));

    	}catch (Exception e) {
    		Logger.logException("generateCollectionHeader",e, CollectionReceipt2.class.getSimpleName());
    	}
		return builder;
	}
    
    /**
     * The maps arrive raw and are passed as-is to appendDetails. paymentSet must map Integer keys
     * to field maps, and invoices must map invoice-number strings to field maps.
     */
    public String buildReport(Context context,HashMap paymentSet, 
    		HashMap invoices, HashMap transactionData){
    	StringBuilder builder=new StringBuilder();
    	try {
    		this.context=context;
    		builder=appendHeader(builder, transactionData);
    		builder.append(newline);// add new line
			builder=appendDetails(builder, paymentSet, invoices);
    	}catch (Exception e) {
    		Logger.logException("generateCollectionReport",e, CollectionReceipt2.class.getSimpleName());
    	}
    	return builder.toString();
    }
	public final StringBuilder appendDetails(StringBuilder builder, HashMap<Integer, HashMap<String, String>> paymentSet,
			HashMap<String, HashMap<String, String>> invoices) {
		try {
			builder.append(TextFormat.pad("Payment", 7, 'R')+
							TextFormat.repeat(" ", 3)+
							TextFormat.pad("Cheque", 6, 'R')+
							TextFormat.repeat(" ", 8)+
							TextFormat.pad("Date", 6, 'R')+
							TextFormat.repeat(" ", 3)+
							TextFormat.pad("Amount", 9, 'R')+
							TextFormat.pad("Bank & Branch", 13, 'R')+newline);

			builder.append(TextFormat.repeat("-", 55)+newline); // add new line
			
			double amount=0;
			double total=0;
			String comments="";
			// HashMap iteration order sets the order in which payments are printed, not the order
			// they were added.
			Iterator<Integer> iterator=paymentSet.keySet().iterator();
			while(iterator.hasNext()){
				HashMap<String, String> hashMap=paymentSet.get(iterator.next());
				// TypeCode 1 is cash. Double.valueOf throws on a null or non-numeric Amount, which
				// skips the rest of the details through the catch below.
				if(TextFormat.toInt(hashMap.get("TypeCode"))==1){
					amount = Double.valueOf(hashMap.get("Amount"));
					total+=amount;
					builder.append(TextFormat.pad("CASH",5, 'R')+TextFormat.repeat(" ", 21)+TextFormat.pad(TextFormat.formatAmount(amount),13, 'L')+newline);
					// Cash and current-cheque comments are joined with no separator.
					// Post-dated-cheque and invoice comments get a leading space.
					if(hashMap.get("Comment")!=null) comments+=hashMap.get("Comment");
				}
				// TypeCode 2 reads PaymentIndicator without a null check. "C" prints a current
				// cheque and "P" a post-dated cheque, both with the date only.
				// Other type codes are neither printed nor added to the total.
				if(TextFormat.toInt(hashMap.get("TypeCode"))==2 && hashMap.get("PaymentIndicator").equals("C")){
					String cheqNo=hashMap.get("CheckNumber");
					String cheqBank=hashMap.get("BankDetails");
					String cheqStr= TextFormat.formatDate(hashMap.get("CheckDate"),new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
					amount = Double.valueOf(hashMap.get("Amount"));
					total+=amount;
					if(hashMap.get("Comment")!=null) comments+=hashMap.get("Comment");
					builder.append(TextFormat.pad("CUR CHQ",9, 'R')+TextFormat.pad(cheqNo,15, 'R')+
							TextFormat.pad(cheqStr, 12, 'R')+TextFormat.pad(TextFormat.formatAmount(amount),6, 'L')+
							TextFormat.repeat(" ",2)+TextFormat.pad(cheqBank,19,'R')+newline);
				}
				// The two cheque checks are separate ifs, so a TypeCode 2 entry with any other
				// indicator adds nothing.
				if(TextFormat.toInt(hashMap.get("TypeCode"))==2 && hashMap.get("PaymentIndicator").equals("P")){
					String cheqNo=hashMap.get("CheckNumber");
					String cheqBank=hashMap.get("BankDetails");
					String cheqStr= TextFormat.formatDate(hashMap.get("CheckDate"),new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
					amount = Double.valueOf(hashMap.get("Amount"));
					total+=amount;
					builder.append(TextFormat.pad("PD CHQ",9, 'R')+TextFormat.pad(cheqNo,15, 'R')+
							TextFormat.pad(cheqStr, 12, 'R')+TextFormat.pad(TextFormat.formatAmount(amount),10, 'L')+
							TextFormat.repeat(" ",2)+TextFormat.pad(cheqBank,19,'R')+newline);
					if(hashMap.get("Comment")!=null) comments+=" "+hashMap.get("Comment");
				}
			}
			builder.append(TextFormat.repeat("-", 55)+newline); // add new line
			// total is the sum of every cash and cheque amount printed above.
			builder.append(TextFormat.pad("Received with thanks the sum of ",33,'R')+
						   TextFormat.pad(TextFormat.formatAmount(total), 25, 'R')+newline);
			
			builder.append(TextFormat.pad("towards the following outstanding :",35, 'R')+newline);
			builder.append(TextFormat.repeat("-", 25)+newline+newline);
			builder.append(TextFormat.pad("Invoice No.", 14, 'R')+
						   TextFormat.pad("Invoice Date", 15, 'R')+
						   TextFormat.pad("Amount", 8, 'L')+
						   TextFormat.pad("Paid", 8, 'L')+
						   TextFormat.pad("Unpaid", 9, 'L')+newline);

			builder.append(TextFormat.repeat("-", 55)+newline); // add new line

			double totalAmt=0;
			// Each map key is printed as the invoice number.
			for(String key:invoices.keySet()){
				HashMap<String, String> hashMap=invoices.get(key);
				String invPrefix=hashMap.get("InvoicePrefix");
				String invoiceNo=key;
				if(hashMap.get("Comment")!=null) comments+=" "+hashMap.get("Comment");
				if(invPrefix!=null && !invPrefix.equalsIgnoreCase("null") && !invPrefix.contains("null") && invPrefix.length()>0){
					// the invoice number is printed without its prefix
				}
				double totalInvAmtol=TextFormat.toDouble(hashMap.get("PaidAmount"));
				double paid=TextFormat.toDouble(hashMap.get("AlreadyPaid"));
				double unpaid=TextFormat.toDouble(hashMap.get("BalanceAmount"));
				String invDate=TextFormat.formatDate(hashMap.get("InvoiceDate"),new SimpleDateFormat("dd/MM/yyyy", new Locale("en")));
				// Columns are Amount = BalanceAmount + PaidAmount, Paid = PaidAmount −
				// AlreadyPaid, and Unpaid = BalanceAmount. For example, PaidAmount 300,
				// AlreadyPaid 100 and BalanceAmount 200 print 500, 200 and 200.
				builder.append(TextFormat.pad(invoiceNo,14, 'R')+TextFormat.pad(invDate,8, 'L')+
							   TextFormat.pad(TextFormat.formatAmount(unpaid+totalInvAmtol),14, 'L')+
							   TextFormat.pad(TextFormat.formatAmount(totalInvAmtol-paid),10, 'L')+
						       TextFormat.pad(TextFormat.formatAmount(unpaid),9, 'L')+newline);
				// totalAmt sums the Paid column, so the example above adds 200.
				totalAmt=totalAmt+totalInvAmtol-paid;
			}
			builder.append(TextFormat.repeat(" ",16)+TextFormat.repeat("-", 37)+newline);
			builder.append(TextFormat.repeat(" ", 16)+TextFormat.pad("TOTAL", 5, 'R')+TextFormat.repeat(" ", 8)+TextFormat.pad(TextFormat.formatAmount(totalAmt), 17, 'L')+newline+newline);
			
			// The words line spells the invoice TOTAL (totalAmt), not the received sum printed
			// above. The integer part is spelled as one number and the fraction digit by digit,
			// joined by " . ". For example, 1250.5 gives wholePart 1250 and fractional "5".
			double value = Double.parseDouble(TextFormat.formatAmount(totalAmt).replace(",", ""));
			int wholePart = (int) Math.floor(value);
			// toPlainString can lack a dot. For example, 10000000.0 goes through Double.toString
			// as "1.0E7", which gives a scale-zero "10000000". The next line therefore appends
			// ".0" so the substring step always finds a dot.
			String fractional =BigDecimal.valueOf(value).toPlainString();
			if(fractional.indexOf(".")<0) fractional+=".0";
			fractional = fractional.substring(fractional.indexOf("."));
			fractional =fractional.replace(".","");
			String amtWord = NumberToWords2.toWords(wholePart)+" . ";
			// The empty-string split yields one digit per element, so "25" becomes "2" and "5".
			// With 1250.25, amtWord becomes toWords(1250) + " . " + toWords(2) + " " + toWords(5)
			// + " ", which is then uppercased.
			String str[] = fractional.split("");
			int digit;
			for (int i=0;i<str.length;i++) {
			 digit = Integer.valueOf(str[i]);
			 amtWord+=NumberToWords2.toWords(digit)+" ";
			}
			amtWord= amtWord.toUpperCase();

			builder.append(TextFormat.pad("Total: ", 7, 'R')+ TextFormat.pad(amtWord, 55, 'R')+newline);

			String finalStr=comments;
			// A missing Comment is skipped, so only the comments that are present are printed.
			if(finalStr!=null && !finalStr.equalsIgnoreCase("null") && !finalStr.contains("null") && finalStr.trim().length()>0){
				// Only one break is inserted, at character 80. A 100-character text prints 80
				// characters, a line break, then 20, and anything past 160 stays on the second
				// line.
				if(finalStr.length()>80 ){
					finalStr=finalStr.substring(0,80)+newline+finalStr.substring(80);
				}else{
					finalStr = finalStr + newline;
				}
				builder.append(TextFormat.repeat("-", 50)+newline+finalStr+newline);
			}
			// The footer text comes from DivisionLookup through the context and is printed whether
			// or not a comment block was written.
			builder.append(TextFormat.repeat("-", 50)+newline+DivisionLookup.getReceiptFooter(context)+newline+newline);
			

			// Each signature label is followed by a 10-character underscore line, and the two
			// fields are separated by two spaces.
			builder.append(TextFormat.pad("CUSTOMER SIGN:", 15, 'R')+TextFormat.repeat("_", 10)+"  "+
						   TextFormat.pad("SALESMAN SIGN:", 15, 'R')+TextFormat.repeat("_", 10)+newline);
			builder.append(TextFormat.repeat(" ", 55)+newline+newline+newline+newline);
		}catch (Exception e) {
			Logger.logException("generateCollectionDetails",e, CollectionReceipt2.class.getSimpleName());
		}
		return builder;
	}

}
