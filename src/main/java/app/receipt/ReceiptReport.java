/*
 * Builds the text of a printed receipt voucher or allocation note. buildReport checks the amount
 * of the first collection entry the iterator returns and uses it to set receiptTitle and
 * transactionType. It then calls appendHeader for the company block, the title, an optional
 * duplicate banner and the document, salesman, route and customer lines. Last it calls
 * appendCollectionDetails for the payment table, the outstanding-documents table with its paid
 * total, the signature line and a timestamp. The append methods read the shared fields that
 * buildReport sets, so it must run first. Each method logs its own exceptions and keeps whatever
 * output it already wrote.
 */
package app.receipt;

import android.content.Context;

import com.vxceed.xnappsales.forms.PrintTransaction;

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CurrencySettings;
import app.model.CustomerInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class ReceiptReport {
	
	/**
	 * This default is printed only when the custom header setting is blank. Otherwise appendHeader
	 * replaces it with CompanyInfo.companyName.
	 */
	public String companyName = "EXAMPLE TRADING LLC";
	/**
	 * buildReport changes this to "ALLOCATION NOTE" when the first collection amount is zero.
	 * Nothing sets it back, so the change lasts for later calls on the same instance.
	 */
	public String receiptTitle = "RECEIPT VOUCHER";
	/**
	 * Printed as the payment mode on cash rows. When it equals "ALLOC" (case-insensitive), the
	 * already-paid amount is not subtracted from each document's paid figure.
	 */
	public String transactionType = "CASH";
	/**
	 * buildReport sets this, and appendCollectionDetails passes it to
	 * DivisionLookup.isDocumentSettled.
	 */
	public Context context;
	
	/**
	 * Each value in collection is a map with TypeCode, Amount and the cheque fields. Each value in
	 * invoiceMap holds one document's amounts, number and date. Appends to the given builder and
	 * returns that same builder.
	 */
	public final StringBuilder appendCollectionDetails(StringBuilder builder, HashMap<Integer, HashMap<String, String>> collection, 
			HashMap<String, HashMap<String, String>> invoiceMap) {
		try{
			
			// The two-line column header uses the same widths and gaps as the cheque rows below
			// (8, 2, 12, 1, 10, 1, 10, 2, 34), so the columns line up.
			builder.append(TextFormat.pad("Payment", 8, 'R')) ; 
			builder.append(TextFormat.columnGap(2)) ;
			builder.append(TextFormat.pad("Cheque", 12, 'R')) ;
			builder.append(TextFormat.columnGap(1)) ;
			builder.append(TextFormat.pad("Cheque", 10, 'R')) ;
			builder.append(TextFormat.columnGap(1)) ;
			builder.append(TextFormat.pad("Amount", 10, 'L')) ;
			builder.append(TextFormat.columnGap(2)) ;
			builder.append(TextFormat.pad("Bank & Branch", 34, 'R')) ;
			builder.append("\r\n") ;
			builder.append(TextFormat.pad("Mode", 8, 'R')) ;
			builder.append(TextFormat.columnGap(2)) ;
			builder.append(TextFormat.pad("No.", 12, 'R')) ;
			builder.append(TextFormat.columnGap(1)) ;
			builder.append(TextFormat.pad("Date", 10, 'R')) ;
			builder.append("\r\n") ;
			builder.append(TextFormat.repeat("-", 80)) ;
			builder.append("\r\n") ;
    		
        	Iterator iter = collection.keySet().iterator();
        	while (iter.hasNext()) {
	        	Integer keycoll = (Integer)iter.next();
	        	HashMap hmp = (HashMap)collection.get(keycoll);
	        	// TypeCode 1 is a cash row, and TypeCode 2 is handled below. Entries with any
	        	// other code print nothing.
	        	if(TextFormat.toInt((String)hmp.get("TypeCode")) == 1) {
	        		// Double.valueOf throws on a missing or non-numeric Amount. The catch at the
	        		// end then drops the rest of the receipt.
	        		double amount = Double.valueOf((String)hmp.get("Amount"));
	        		
	                builder.append(TextFormat.pad(transactionType, 8, 'R')) ; 
	                // The 26 blanks equal the cheque-row span of gap 2 + number 12 + gap 1 + date
	                // 10 + gap 1, so the cash amount lands in the Amount column.
	                builder.append(TextFormat.repeat(" ", 16+10)) ; 
	                builder.append(TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amount)), 10, 'L')) ; 
	        		builder.append("\r\n");
	        	}
	        	if (TextFormat.toInt((String)hmp.get("TypeCode")) == 2) {
	        		String checkno = (String)hmp.get("CheckNumber");  
	        		String bankdetails = (String)hmp.get("BankDetails");
	        		String checkdate = TextFormat.formatDate((String)hmp.get("CheckDate"), 
    						new SimpleDateFormat("dd/MM/yyyy", new Locale("en")), true) ;
	        		double amount = Double.valueOf((String)hmp.get("Amount"));
	                builder.append(TextFormat.pad("Cheque", 8, 'R')) ;
	                builder.append(TextFormat.columnGap(2)) ;
	                builder.append(TextFormat.pad(checkno, 12, 'R')) ;
	                builder.append(TextFormat.columnGap(1)) ;
	                builder.append(TextFormat.pad(checkdate, 10, 'R')) ;
	                builder.append(TextFormat.columnGap(1)) ;
	                builder.append(TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amount)), 10, 'L')) ;
	                builder.append(TextFormat.columnGap(2)) ;
	                builder.append(TextFormat.pad(bankdetails, 34, 'R')) ; 
	        		builder.append("\r\n");
	        	}
        	}
        	
            builder.append(TextFormat.repeat("-", 80)) ;
    		builder.append("\r\n");
    		builder.append("\r\n");
            // The label is printed at width 35 (16+19), followed by a line of the same width made
            // of blanks.
            builder.append(TextFormat.pad("towards the following outstanding :", 16+19, 'R')) ;
            builder.append("\r\n") ;
            builder.append(TextFormat.repeat(" ", 16+19));
            builder.append("\r\n\r\n");
    		builder.append(TextFormat.pad("Sr", 2, 'R')) ;  
    		builder.append(TextFormat.columnGap(1));
    		builder.append(TextFormat.pad("Doc No.", 20, 'R'));
    		builder.append(TextFormat.columnGap(1));
    		builder.append(TextFormat.pad("Doc Date.", 10, 'R'));
    		builder.append(TextFormat.columnGap(1));
    		builder.append(TextFormat.pad("Amount", 13, 'L'));
    		builder.append(TextFormat.columnGap(1));
    		builder.append(TextFormat.pad("Paid", 13, 'L'));
    		builder.append(TextFormat.columnGap(1));
    		builder.append(TextFormat.pad("Balance", 12, 'L'));
    		builder.append("\r\n");    		
    		builder.append(TextFormat.repeat("-", 80)) ;
    		builder.append("\r\n");
    		
    		// Documents are split by the sign of PaidAmount: negative amounts go to nvlist, and
    		// zero or positive amounts go to invlist. parseDouble throws if PaidAmount is missing
    		// or not numeric.
    		ArrayList<InvoiceRow> invlist = new ArrayList<InvoiceRow>();
    		ArrayList<InvoiceRow> nvlist = new ArrayList<InvoiceRow>();
    		ArrayList<InvoiceRow> lmlist = new ArrayList<InvoiceRow>();
	        iter = invoiceMap.keySet().iterator();
	        while (iter.hasNext()) {
	        	String keyinv = (String)iter.next();
	        	HashMap hmpinv = invoiceMap.get(keyinv);
	        	InvoiceRow row = new InvoiceRow();
	        	if (Double.parseDouble((String)hmpinv.get("PaidAmount")) < 0 ) {
	        		row.prefix = (String)hmpinv.get("InvoicePrefix");
	        		row.balanceAmount = (String)hmpinv.get("BalanceAmount");
	        		row.alreadyPaid = (String)hmpinv.get("AlreadyPaid");
	        		row.paidAmount = (String)hmpinv.get("PaidAmount");
	        		row.invoiceNumber = (String)hmpinv.get("InvoiceNumber");
	        		row.invoiceDate = (String)hmpinv.get("InvoiceDate");
	        		String invoiceamount = (String)hmpinv.get("TotalInvoiceAmount");
	        		nvlist.add(row);
	        	} else {
	        		row.prefix = (String)hmpinv.get("InvoicePrefix");
	        		row.balanceAmount = (String)hmpinv.get("BalanceAmount");
	        		row.alreadyPaid = (String)hmpinv.get("AlreadyPaid");
	        		row.paidAmount = (String)hmpinv.get("PaidAmount");
	        		row.invoiceNumber = (String)hmpinv.get("InvoiceNumber");
	        		row.invoiceDate = (String)hmpinv.get("InvoiceDate");
	        		String invoiceamount = (String)hmpinv.get("TotalInvoiceAmount");
	        		invlist.add(row);
	        	}
            }	
	        if (nvlist.size() > 0) {
		        // The comparator puts later dates first, and the reverse then makes each list
		        // oldest first. For example, 15/03/2020 and 01/03/2020 sort to 15/03, 01/03 and
		        // then print as 01/03, 15/03. An unparsable date stops the sort with an exception.
		        Collections.sort(nvlist, new InvoiceDateComparator());
		        Collections.reverse(nvlist);
	        }
	        if (invlist.size() > 0) {
		        Collections.sort(invlist, new InvoiceDateComparator());
		        Collections.reverse(invlist);
	        }
	        
	        // rows with a negative paid amount are listed first
	        lmlist.addAll(nvlist) ;
	        lmlist.addAll(invlist) ;
	        double sum = 0;
	        // i is the printed serial number, counting from 1 across both lists.
	        int i = 0;
			for (int p=0; p<lmlist.size(); p++) { 
				i++;
				InvoiceRow row = lmlist.get(p);
				String docprefix = row.prefix ;
				// A null or empty prefix, or one containing "null", is printed as "On-Account".
				if(docprefix == null ||docprefix.equalsIgnoreCase("null")||  docprefix.contains("null") || docprefix.length() == 0 )
					docprefix = "On-Account";
				String docnumber = row.invoiceNumber ;
				int docnumber1 = TextFormat.toInt(docnumber) ;
				// A number of 0 drops the suffix. Prefix INV with number 42 prints "INV-42", and
				// an on-account row with no number prints just "On-Account".
				String docno = docprefix + (docnumber1 == 0 ? "" : "-" + docnumber1)  ;
				double paid = TextFormat.toDouble(row.paidAmount);
				double balance = TextFormat.toDouble(row.balanceAmount);
				// For receipts, the printed paid figure is PaidAmount minus AlreadyPaid, so 500
				// and 200 print as 300. For allocations, PaidAmount is printed as given.
				if (!transactionType.equalsIgnoreCase("ALLOC"))
					paid = paid - TextFormat.toDouble(row.alreadyPaid);
				
				// The number from toInt above is passed, so an empty or non-numeric number gives 0
				// and the row still prints.
				boolean settled = DivisionLookup.isDocumentSettled(context, docnumber1, row.prefix) ;
				double amount ;
     			// For a settled document the Amount column shows only the absolute paid figure.
     			// Otherwise the balance is added: paid 300 with balance 700 shows 1000, and paid
     			// -300 with balance 700 also shows 1000.
     			if(settled) {
     				amount = Math.abs(paid) ; 
     			} else {
     				amount = Math.abs(paid) + balance ;
     			}
				
				String docdate = TextFormat.formatDate(row.invoiceDate, 
   					 	new SimpleDateFormat("dd/MM/yyyy", new Locale("en")), true) ;
				
				builder.append(TextFormat.pad(String.valueOf(i), 2, 'R')) ; 	        		  
    	        builder.append(TextFormat.columnGap(1)) ; 
    	        builder.append(TextFormat.pad(docno, 20, 'R')) ; 
    	        builder.append(TextFormat.columnGap(1)) ; 
    	        builder.append(TextFormat.pad(docdate, 10, 'R')) ; 
   		        builder.append(TextFormat.columnGap(1)) ; 
   				builder.append(TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, amount)), 13, 'L')) ; 
                builder.append(TextFormat.columnGap(1)) ; 
                builder.append(TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, paid)), 13, 'L')) ; 
 				builder.append(TextFormat.columnGap(1)) ; 
                builder.append(TextFormat.pad(String.valueOf(TextFormat.formatAmount(CurrencySettings.decimalPlaces, balance)), 13, 'L')) ; 
                builder.append("\r\n");
                // sum adds paid with its sign, so rows with a negative paid figure lower the
                // total.
                sum +=  paid ;
            }
    		
	        // The total block is indented 24 spaces and framed by two rules of 40 dashes.
	        builder.append(TextFormat.repeat(" ", 24));
	        builder.append(TextFormat.repeat("-", 4*10));
    		builder.append("\r\n");

	        builder.append(TextFormat.repeat(" ", 24));
	        builder.append(TextFormat.pad("Total", 10, 'R'));
            builder.append(TextFormat.spaces(10)) ; 
	        builder.append(TextFormat.pad(TextFormat.formatAmount(CurrencySettings.decimalPlaces, sum), 18, 'L')) ;
    		builder.append("\r\n");
	        
	        builder.append(TextFormat.repeat(" ", 24));
	        builder.append(TextFormat.repeat("-", 4*10));
    		builder.append("\r\n");
    		
            // The blank lines leave room for the signatures printed below.
            builder.append("\r\n");
    		builder.append("\r\n");
    		builder.append("\r\n");
    		builder.append("\r\n");
    		builder.append("\r\n");
			builder.append(TextFormat.pad("Salesman Signature", 18, 'R'));
			builder.append(TextFormat.repeat(" ", 16+28));
			builder.append(TextFormat.pad("Customer Signature", 18, 'L'));
    		builder.append("\r\n");
    		builder.append("\r\n");
    		
			// dd/MM/yyyy is always 10 characters, which matches the width of 10 it is padded to
			// below.
			String Date = TextFormat.currentDateTime("dd/MM/yyyy") ;
			// hh is a 12-hour clock with the aa marker, so "02:05 PM" is exactly the 8
			// characters allowed below.
			String Time = TextFormat.currentDateTime("hh:mm aa"); 
			builder.append(TextFormat.pad("Computer generated document on", 31, 'R')) ;
			builder.append(TextFormat.pad(Date, 10, 'R')) ;
			builder.append(TextFormat.pad(" at ", 4, 'R')) ;
			builder.append(TextFormat.pad(Time, 8, 'R')) ;
    		builder.append("\r\n");			
    		builder.append("\r\n\r\n\r\n\r\n\r\n");			
			return builder;
		}
        catch(Exception e) {
        	// After logging, the method falls through and returns the builder with whatever was
        	// appended before the failure.
        	Logger.logException("generateCollectionDetails", e, ReceiptReport.class.getSimpleName());
		}
		return builder;
	}

	/**
	 * Reads only DocumentPrefix and DocumentNumber from the header map. Every other value comes
	 * from the static company, salesman, route and customer fields.
	 */
	public final StringBuilder appendHeader(StringBuilder builder, HashMap<String, String> header) {

		try{
			
        	String doctype = header.get("DocumentPrefix") ;
        	int docno = TextFormat.toInt(header.get("DocumentNumber")) ;
			// HH is a 24-hour clock, so no AM/PM marker is needed.
			String date = TextFormat.currentDateTime("dd/MM/yyyy HH:mm:ss");

			// A non-blank custom header switches to company name and address lines taken from
			// CompanyInfo. A blank one prints the built-in name and the fixed contact lines.
			// trim() throws if customHeader is null, and the catch below handles it.
			if (!AppSettings.customHeader.trim().equals("")) {
				companyName = CompanyInfo.companyName;
				if(companyName != null && !companyName.isEmpty()) {
					int len = companyName.length();
					// Centering on an 83-column line: the pad width is the text length plus (83 -
					// length) / 2. A 19-character name gets 32 extra columns, a width of 51.
					int pad = (83-len)/2;
					builder.append(TextFormat.pad(companyName, pad + companyName.length(), 'L'));
					builder.append("\r\n");
				}
				if(CompanyInfo.companyAddress != null && !CompanyInfo.companyAddress.isEmpty()) {
					// The address is split on CRLF, CR or LF, and each piece is centered on its
					// own line.
					String[] billtoArr = CompanyInfo.companyAddress.split("\r\n|\r|\n");
					for (String s : billtoArr) {
						int len = s.length();
						int pad = (83-len)/2;
						builder.append(TextFormat.pad(s, pad + s.length(), 'L'));
						builder.append("\r\n");
					}
				}
			} else {
				int len = companyName.length();
				int pad = (83-len)/2;
				builder.append(TextFormat.pad(companyName, pad + companyName.length(), 'L'));
				builder.append("\r\n");
				builder.append(TextFormat.pad("PO Box: 1000, PH: 00-0000000, Fax:00-0000001", 16+19+12+16, 'L'));
				builder.append("\r\n");
				builder.append(TextFormat.pad("Reg off : PO Box 2000, PH 00-0000002 Fax :00-0000003/0000004", 16+30+16+10, 'L'));
				builder.append("\r\n");
				builder.append(TextFormat.pad("Example City", 16+19+12, 'L'));
				builder.append("\r\n");
			}
					
			int len = receiptTitle.length();
			int pad = (83-len)/2;
			builder.append(TextFormat.pad(receiptTitle, pad + receiptTitle.length(), 'L'));
			builder.append("\r\n");
			builder.append("\r\n");
			
			// When printCount is above zero, a "DUPLICATE COPY" banner is added between two rules
			// of 42 asterisks, each indented 21 spaces.
			if(PrintTransaction.printCount>0) {
				builder.append(TextFormat.spaces(16+5));
				builder.append(TextFormat.repeat("*", 42));
				builder.append("\r\n");
				builder.append(TextFormat.pad("DUPLICATE COPY", 16+27+5, 'L'));
				builder.append("\r\n");
				builder.append(TextFormat.spaces(16+5));
				builder.append(TextFormat.repeat("*", 42));
				builder.append("\r\n");
				builder.append("\r\n");
			} 	

			builder.append(TextFormat.pad("Receipt NO : ", 13, 'R'));
			// docno comes from toInt, so an empty or non-numeric DocumentNumber prints as prefix
			// followed by "-0".
			builder.append(TextFormat.pad(doctype + "-" + docno, 67, 'R'));
        	builder.append("\r\n") ;
  
			builder.append(TextFormat.pad("DATE       : ", 13, 'R'));
			builder.append(TextFormat.pad("" + date, 68, 'R'));
			builder.append("\r\n");
  
			builder.append(TextFormat.pad("SALESMAN   : ", 13, 'R'));
			// Salesman code and name go in 42 columns (16+16+10). After one space, the phone
			// number gets 17.
			builder.append(TextFormat.pad(SalesmanInfo.salesmanCode+"," + SalesmanInfo.getName(), 16 +16+10, 'R'));
			builder.append(TextFormat.spaces(1));
			builder.append(TextFormat.pad("Ph: " + TextFormat.formatPhone(SalesmanInfo.phone), 17, 'L'));
			builder.append("\r\n");
					
			builder.append(TextFormat.pad("ROUTE      : ", 13, 'R'));
			builder.append(TextFormat.pad(RouteInfo.routeCode + "," + RouteInfo.routeName, 68, 'R'));
			builder.append("\r\n");
			  			
			builder.append(TextFormat.pad("CUSTOMER   : ", 13, 'R'));
			builder.append(TextFormat.pad(TextFormat.cleanText(CustomerInfo.customerName), 68, 'R'));
        	builder.append("\r\n") ;
			builder.append(TextFormat.repeat(" ", 13));
			// The three address parts are joined with no separator between them. Only the code is
			// followed by a comma.
			builder.append(TextFormat.pad(CustomerInfo.customerCode + "," + 
									CustomerInfo.address1 + 
									CustomerInfo.address2 + 
									CustomerInfo.address3, 68, 'R'));
		  	builder.append("\r\n");
		  	builder.append("\r\n");
	        builder.append("\r\n") ;
	        
		}catch(Exception e) {
			// After logging, the builder is returned with whatever header lines were appended
			// before the failure.
			Logger.logException("generateCollectionHeader", e, ReceiptReport.class.getSimpleName());
		}
		return builder;
	}

	/**
	 * hmpall maps Integer keys to collection entries, and invoiceMap maps String keys to document
	 * entries. hmp is the header map passed to appendHeader. The raw types make every lookup cast.
	 */
	@SuppressWarnings("rawtypes")
	public String buildReport(Context context, HashMap hmpall, HashMap invoiceMap, HashMap hmp) {

		StringBuilder builder = new StringBuilder();
		
		try{
  			// Stored so appendCollectionDetails can pass it to the settlement lookup.
  			this.context = context;
  			
        	// a zero amount on the first collection entry marks an allocation
        	Iterator iter = hmpall.keySet().iterator();
        	// Only the first key the iterator returns is checked, because of the break. An empty
        	// map leaves the title and type as they are.
        	while (iter.hasNext()) {
        		Integer keycoll = (Integer)iter.next();
            	HashMap hmpcoll = (HashMap)hmpall.get(keycoll);
            	double amount = TextFormat.toDouble((String)hmpcoll.get("Amount"));
            	if(amount == 0) {
            		receiptTitle = "ALLOCATION NOTE";
            		transactionType = "ALLOC";
            	}
        		break;
        	}

  			// The header goes first. The collection details then rely on transactionType and
  			// context having been set above.
  			appendHeader(builder, hmp);
  			builder.append("\r\n");
  			appendCollectionDetails(builder, hmpall, invoiceMap);  			

		}catch(Exception e) {
			Logger.logException("generateCollectionReport", e, ReceiptReport.class.getSimpleName());
		}
		
		return builder.toString();
	}
	
	/**
	 * Holds one document's values as raw strings copied from the invoice map. It is an inner
	 * class, so each instance needs an enclosing ReceiptReport.
	 */
	public class InvoiceRow {
	    public String prefix;
	    public String balanceAmount;
	    public String alreadyPaid;
	    public String paidAmount;
	    public String invoiceNumber;
	    public String invoiceDate;
	}

	@SuppressWarnings("rawtypes")
	public class InvoiceDateComparator implements Comparator {
	    /**
	     * This one SimpleDateFormat parses every date for this comparator. SimpleDateFormat is not
	     * thread-safe, so one comparator instance should not be shared across threads.
	     */
	    public final SimpleDateFormat dateFormat = 
	           new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));

	    @Override
	    public int compare(Object o1, Object o2) {
           InvoiceRow f1 = (InvoiceRow) o1;
           InvoiceRow f2 = (InvoiceRow) o2;
	        try {
		        String F1 = f1.invoiceDate;
		        // Each date goes through normalizeDate with a dd/MM/yyyy format and is then parsed
		        // with that same pattern.
		        F1 = TextFormat.normalizeDate(F1, 
           					 	new SimpleDateFormat("dd/MM/yyyy", new Locale("en"))) ;
	            Date d1 = dateFormat.parse(F1);
		        String F2 = f2.invoiceDate;
		        F2 = TextFormat.normalizeDate(F2, 
           					 	new SimpleDateFormat("dd/MM/yyyy", new Locale("en"))) ;
	            Date d2 = dateFormat.parse(F2);
	            // later dates first
	            return Long.compare(d2.getTime(), d1.getTime());
	        } catch (ParseException e) {
	            // compare cannot throw a checked exception, so the ParseException is wrapped. It
	            // leaves Collections.sort and reaches the catch in appendCollectionDetails.
	            throw new IllegalArgumentException(e);
	        }
	    }
	}

}
