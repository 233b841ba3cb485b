/*
 * Builds a plain-text denomination report: a title, the current date, the salesman's route name
 * and code, then one row of label, count and value for each of nine denominations, and finally the
 * sum of the value column. Any exception is logged, and the text built up to that point is
 * returned.
 */
package app.receipt;

import app.model.RouteInfo;
import app.util.Logger;
import app.util.TextFormat;

public class DenominationReport {

	public String buildDenominationReport(double denominationlabel[], int denominationvalue[], double denominatetotal[]) {

		StringBuilder builder = new StringBuilder();
		
		try {
			
			builder.append(TextFormat.pad("Denomination Report", 20, 'R') + TextFormat.repeat(" ", 3) + "\r\n");
			builder.append(TextFormat.repeat("-", 35) + "\r\n");

			
			// substring(0,10) keeps only the dd/MM/yyyy part of the timestamp and drops the time.
			builder.append(TextFormat.pad("Date : ", 7, 'R') + 
						TextFormat.currentDateTime("dd/MM/yyyy HH:mm:ss").substring(0,10) + "\r\n" +
					TextFormat.pad("Sales Man : ", 15, 'R') + 
					TextFormat.pad(RouteInfo.routeName, 20, 'R') + "\r\n" +
					TextFormat.pad("Sales Man Code : ", 20, 'R') + 
					TextFormat.pad(RouteInfo.routeCode, 15, 'R') + "\r\n");
			builder.append(TextFormat.repeat("-", 35) + "\r\n");
			
			
			builder.append(TextFormat.pad("Denomination", 7, 'R') + TextFormat.repeat(" ", 3) + 
					TextFormat.pad("Count", 10, 'R') + TextFormat.repeat(" ", 3) +
					TextFormat.pad("Value", 10, 'R') + "\r\n");
			builder.append(TextFormat.repeat("-", 35) + "\r\n");
			
			double total = 0;
			// Reads exactly nine entries from each array, so every array needs at least nine
			// elements. A shorter array throws ArrayIndexOutOfBoundsException, which the catch
			// below logs, and the report stops after the last full row.
			for(int i=0;i<9;i++) {
				String label = String.valueOf(denominationlabel[i]);
				String count = String.valueOf(denominationvalue[i]);
				String value = String.valueOf(denominatetotal[i]);
				// The total adds up the value array as given. It is not recomputed from label
				// times count.
				total = total + denominatetotal[i];
			
				builder.append(TextFormat.pad(label, 7, 'R') + TextFormat.repeat(" ", 3) + 
							TextFormat.pad(count, 10, 'R') + TextFormat.repeat(" ", 3) + 
							TextFormat.pad(value, 10, 'R') + "\r\n");
			}
			
			builder.append(TextFormat.repeat("-", 35) + "\r\n");

			builder.append(TextFormat.pad("Total Amount ", 10 + 13, 'R') + 
							TextFormat.pad(String.valueOf(total), 35, 'R') + "\r\n");
		
		}
		catch(Exception e) {
			Logger.logException("createDenominationReport", e, DenominationReport.class.getSimpleName());
		}
		
		return builder.toString();
	}
}
