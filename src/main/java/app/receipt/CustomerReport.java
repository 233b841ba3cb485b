/*
 * Builds a plain-text customer listing and saves it to a file. The listing has a title centred
 * within lineWidth columns, a code/name header with dash underlines, and one padded row per
 * CustomerRecord. printCustomerReport sets the shared title field before calling
 * buildCustomerList, because the centring reads that field.
 */
package app.receipt;

import java.util.ArrayList;

import app.customer.CustomerRecord;
import app.util.Logger;
import app.util.TextFormat;

public class CustomerReport {
	
public String title;   
public String newline = "\r\n";
public int lineWidth = 80;

public CustomerReport(){
	
	title = "";
	
}

public String buildCustomerList(ArrayList<CustomerRecord> customerList)
{
	
	String customerReport = null;
	int numspace;
	
	try
	{
		// With lineWidth 80 and the 24-character "Current Day Journey Plan" title, numspace is
		// (80-24)/2 = 28, so the title is padded to 28+24 = 52 columns. A title longer than 80
		// gives a negative numspace.
		numspace = (lineWidth- title.length())/2;
		customerReport = TextFormat.pad(title,numspace+title.length(),'L');
		customerReport += newline+newline;
		customerReport += TextFormat.pad("Customer Code",20,'R');
		customerReport += TextFormat.spaces(2);
		customerReport += TextFormat.pad("Customer Name",57,'R');
		customerReport += newline;
		customerReport += TextFormat.repeat("-", 20); 
		customerReport += TextFormat.spaces(2);
		customerReport += TextFormat.repeat("-", 57); 
		customerReport += newline;

		
		for (int i = 0; i < customerList.size(); i++)
		{	
			CustomerRecord cInfo = customerList.get(i);
			customerReport += TextFormat.pad(cInfo.customerCode,20,'R');
			customerReport += TextFormat.spaces(2);
			customerReport += TextFormat.pad(cInfo.customerName,57,'R');
			customerReport += newline;
		}
		customerReport += newline+newline+newline;
		
	}
	catch(Exception e)
	{
		// The exception is logged and not rethrown. The caller gets the text built so far, or null
		// if the failure came before the first assignment.
		Logger.logException("printCustomerReport", e,CustomerReport.class.getSimpleName());
	}		
	return customerReport;

	
}

public String printCustomerReport(ArrayList<CustomerRecord> customerList, boolean isCurrentDayPlan) {

	String customerReport=null;
	try
	{	
		title = isCurrentDayPlan ? "Current Day Journey Plan" : "Customer List ";		
		customerReport = buildCustomerList(customerList);
		TextFormat.saveToFile(customerReport,"CustomerList.txt");	
	}
	catch(Exception e)
	{
		Logger.logException("printCustomerReport", e,CustomerReport.class.getSimpleName());
	}		
	return customerReport;
	

}


}
