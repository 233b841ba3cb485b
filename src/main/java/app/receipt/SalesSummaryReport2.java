/*
 * Builds a sales summary over a batch of transaction maps. The output is a header with salesman,
 * route and current time, a list heading with column titles, one entry per transaction, and then
 * the totals. generateSummaryReport calls the three append methods in that order on one
 * StringBuilder. appendItemDetails uses the instance fields as per-row scratch values and adds
 * each balance into the total fields. Those totals start at 0 only when the object is created, so
 * a second call on the same object keeps adding to the earlier totals.
 */
package app.receipt;

import android.content.Context;

import app.model.CurrencySettings;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SalesSummaryReport2 extends ReportBase {

	
	/**
	 * Only paymentLabel gets an initial value here. The other strings stay null until
	 * appendItemDetails fills them for each row.
	 */
	public String documentPrefix,customerCode,transactionLabel,transactionDate,customerName,paymentLabel ="";
	public int documentNumber;
	public double balanceDue;
	public String reportTitle;
	
	//Batch summary 
		public double salesTotal = 0;
		public double returnsTotal = 0;
		public double damagesTotal = 0;
		public double cashTotal = 0;
		public double creditTotal = 0;

	public SalesSummaryReport2(){

		reportTitle = "SALES SUMMARY REPORT";
	}
	


	/**
	 * Every map must hold TransactionType and PaymentType. A missing value throws and is logged,
	 * and then the rows already appended remain but the total lines and footer are skipped.
	 */
	public final StringBuilder appendItemDetails(StringBuilder stringBuilder,ArrayList<HashMap<String,String>> BatchDataList)
		{

	try {

		for(int i =0; i < BatchDataList.size(); i++)
		{

			documentPrefix   = BatchDataList.get(i).get("DocumentPrefix");
			documentNumber   = TextFormat.toInt(BatchDataList.get(i).get("DocumentNumber"));
			transactionDate  = TextFormat.formatDate(BatchDataList.get(i).get("TransactionDateTime"), new SimpleDateFormat("dd/MM/yy", new Locale("en")));
			customerName     = BatchDataList.get(i).get("CustomerName");
			balanceDue       = TextFormat.toDouble(BatchDataList.get(i).get("BalanceDueAmount"));
			customerCode     = BatchDataList.get(i).get("CustomerCode");
			
			//Identify Transaction Type;
			if (BatchDataList.get(i).get("TransactionType").equalsIgnoreCase(String.valueOf(3)))
			{
				transactionLabel = "DAMAGE";
				damagesTotal += balanceDue;	
			}
			else if (BatchDataList.get(i).get("TransactionType").equalsIgnoreCase(String.valueOf(2)))
			{
				transactionLabel = "RETURN";
				returnsTotal += balanceDue;
			}
			else
			{
				transactionLabel = "SALES";
				salesTotal += balanceDue;
			}
			
			// A PaymentType other than 0 or 1 prints a blank paymentLabel and adds to neither cash
			// nor credit.
			int pt = Integer.parseInt(BatchDataList.get(i).get("PaymentType"));
			
			// Cash and credit totals take only SALES rows. For a 50.00 credit sale and a 20.00
			// cash return, creditTotal is 50.00, returnsTotal is 20.00 and cashTotal stays 0.
			if(pt == 1){
				paymentLabel = "CREDIT";
				if (transactionLabel.equals("SALES"))
				creditTotal += balanceDue;
			}
			else if(pt == 0){
				paymentLabel = "CASH"; 
				if (transactionLabel.equals("SALES"))
				cashTotal += balanceDue;
			}
			else {
				paymentLabel = "";
			}

			// Balances are rounded to CurrencySettings.decimalPlaces before formatting, both for
			// each row and for each total.
			stringBuilder.append(
					textAt(documentPrefix+"-"+String.valueOf(documentNumber),   0,  -1, true, false) +
					textAt(customerName  , 200, -1, true, true) + 
					textAt(transactionDate, 0,  -1, true, false) +
					textAt(customerCode, 200  , -1, true, false) + 
					textAt(TextFormat.formatAmount(TextFormat.round(balanceDue,CurrencySettings.decimalPlaces))  , 400,  -1, true, false) + 
					textAt(paymentLabel , 550  , -1, true, false) + 
					textAt(transactionLabel , 700  , -1, true, true) 
			);

		}
		
			newLine();//New line
			newLine();//New line

		stringBuilder.append(textAt("Sales"   , 500, -1, true, false) +	
				textAt(TextFormat.formatAmount(TextFormat.round(salesTotal,CurrencySettings.decimalPlaces)), 700, -1, true, true)					
		);
		
		// Returns and damages are printed with every minus sign removed, so a returns total of
		// -20.00 shows as 20.00. Sales, cash and credit keep their sign.
		stringBuilder.append(textAt("Returns" , 500, -1, true, false) +	
				textAt(TextFormat.formatAmount(TextFormat.round(returnsTotal,CurrencySettings.decimalPlaces)).replace("-", ""), 700, -1, true, true)		
		);
		
		stringBuilder.append(textAt("Damages" , 500, -1, true, false) +	
				textAt(TextFormat.formatAmount(TextFormat.round(damagesTotal,CurrencySettings.decimalPlaces)).replace("-", ""), 700, -1, true, true)		
		);
		
		stringBuilder.append(textAt("Cash"    , 500, -1, true, false) +	
				textAt(TextFormat.formatAmount(TextFormat.round(cashTotal,CurrencySettings.decimalPlaces)), 700, -1, true, true)					
		);
		
		stringBuilder.append(textAt("Credit"  , 500, -1, true, false) +	
				textAt(TextFormat.formatAmount(TextFormat.round(creditTotal,CurrencySettings.decimalPlaces)), 700, -1, true, true)				
		);

		

		String printDate = TextFormat.currentDateTime("dd/MM/yyyy");
		// The footer time uses a 12-hour clock with an AM/PM marker, while the header date uses
		// the 24-hour HH pattern.
		String printTime = TextFormat.currentDateTime("hh:mm aa");
		

		newLine();//New line
		newLine();//New line
		stringBuilder.append(textAt("Computer generated document on "+ printDate +" at " +printTime,   0,  -1, true, true) 
		);
		

		newLine();//New line
		newLine();//New line



	}
	catch(Exception e)
	{
		Logger.logException("generateItemTrnDetails", e,SalesSummaryReport2.class.getSimpleName());
	}

	return stringBuilder;
	}

	public final StringBuilder appendOrderHeader(StringBuilder stringBuilder)

	{

		try
		{
			Calendar cal = Calendar.getInstance();		
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String date = sdf.format(cal.getTime());

			stringBuilder.append(textAt(reportTitle,280, -1, true, true));
			newLine();

			stringBuilder.append(
					textAt("SALESMAN  : ", 0,-1,true,false) + 
					textAt(SalesmanInfo.salesmanName+", "+SalesmanInfo.getSalesmanCode(),120,-1, true,true)
					);
			stringBuilder.append(
					textAt("ROUTE     : ", 0,-1,true,false) +
					textAt(RouteInfo.routeKey+", "+RouteInfo.routeNumber,120,-1, true,true)
					);
			stringBuilder.append(
					textAt("DATE      : ", 0,-1,true,false) + 
					textAt(""+date,120,-1, true,true)
					);
			newLine();


		}
		catch(Exception e)
		{
			Logger.logException("generateOrderHeader", e,SalesSummaryReport2.class.getSimpleName());

		}

		return stringBuilder;


	}

	

	 /**
	  * The column titles use the same order and x positions as the cells each row writes in
	  * appendItemDetails.
	  */
	 public final StringBuilder appendColumnHeaders(StringBuilder stringBuilder)

	 {
		 try
		 {
			 

				// route type 4 lists orders, every other type lists invoices
				stringBuilder.append(textAt(RouteControlManager.routeType == 4 ?"ORDER LIST" : "INVOICE LIST" ,0, -1, true, true));
				stringBuilder.append(textAt(TextFormat.repeat("-",20) ,0, -1, true, true));

			 newLine();
			 stringBuilder.append(
					 textAt("Document No.", 0  	,-1,true,false) +
					 textAt("Customer Name" , 200   ,-1, true,true) +
					 textAt("Date", 0   ,-1, true,false) +
					 textAt("Code", 200 ,-1, true,false) +
					 textAt("Net", 400  	,-1, true,false) +
					 textAt("Type", 550 ,-1, true,false) +
					 textAt("Trx Type", 700   ,-1, true,true)
			 );

			 stringBuilder.append(textAt(TextFormat.repeat("-",118),0, -1, true, true));


		 }
		 catch(Exception e)
		 {
			 Logger.logException("generateReportDetailsPage", e, SalesSummaryReport2.class.getSimpleName());

		 }		
		 return stringBuilder;
	 }

	/**
	 * Each append method catches and logs its own exceptions. A failing step therefore leaves its
	 * partial output in the builder, and the next step still runs.
	 */
	public 	String generateSummaryReport(Context context, ArrayList<HashMap<String,String>> BatchDataList) {
		 
		StringBuilder stringBuilder = null;
		
		try
		{
			stringBuilder = new StringBuilder();
			appendOrderHeader(stringBuilder);
			appendColumnHeaders(stringBuilder);
			appendItemDetails(stringBuilder,BatchDataList);


		}
		catch(Exception e)
		{
		Logger.logException("generateSummaryReport", e, SalesSummaryReport2.class.getSimpleName());
		}

	  return stringBuilder != null ? stringBuilder.toString() : null;

	  }



	}
