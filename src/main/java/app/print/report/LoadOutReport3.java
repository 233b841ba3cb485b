/*
 * Builds a fixed-width plain-text load-out sheet from a list of string maps, one map per item.
 * buildReport writes a header from shared static salesman, route and document state, then one row
 * per record with its load and alternative quantities. It follows these rows with running totals
 * of both and two signature lines. Any exception while building discards the text and yields null.
 */
package app.print.report;

import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadOutReport3 {

	/**
	 * CRLF by default; it is public, so a caller can change it before buildReport and every line
	 * of the report follows it.
	 */
	public String lineSeparator = "\r\n";

	public String buildReport(  ArrayList<HashMap<String, String>> records) {
		StringBuilder sb = new StringBuilder();
		sb.append(lineSeparator);
		String buffer = "";
		try {
			String loCode = DocumentInfo.prefix;
			// The printed number is one past the stored document number: with a stored number of
			// 41 the header reads prefix-42.
			int loNumber = DocumentInfo.number + 1;
			buffer += TextFormat.spaces(10) + "LOAD OUT REPORT"+lineSeparator;
			buffer += TextFormat.spaces(10) + TextFormat.repeat("-",30)+lineSeparator;

			buffer += TextFormat.spaces(10) + TextFormat.pad("Print Date",11,'R') + TextFormat.pad(":",2,'R') + TextFormat.formatNow("dd/MM/yyyy h:mm a")+lineSeparator;
			buffer += TextFormat.spaces(10) + TextFormat.pad("Salesman  ",11,'R') + TextFormat.pad(":",2,'R') + TextFormat.pad( SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(),67,'R')+lineSeparator;
			buffer += TextFormat.spaces(10) +  TextFormat.pad("Route     ",11,'R') + TextFormat.pad(":",2,'R') + TextFormat.pad( RouteInfo.routeCode + " - " + RouteInfo.routeName,67,'R')+lineSeparator;
			buffer += TextFormat.spaces(10) + TextFormat.pad("Document  ",11,'R') + TextFormat.pad(":",2,'R') + loCode + "-" + loNumber+lineSeparator+lineSeparator;

			buffer += TextFormat.spaces(10) + TextFormat.pad("Item", 13, 'R') + TextFormat.spaces(1) + TextFormat.pad("Description", 48, 'R') + TextFormat.spaces(1) + TextFormat.pad("Qty", 8, 'L')+ TextFormat.spaces(1) + TextFormat.pad("Weight", 8, 'L') +lineSeparator;
			buffer += TextFormat.spaces(10) + TextFormat.repeat("-", 13) + TextFormat.spaces(1) + TextFormat.repeat("-", 48) + TextFormat.spaces(1) + TextFormat.repeat("-", 8) + TextFormat.spaces(1) + TextFormat.repeat("-", 8)+lineSeparator;
			// Running totals; the quantity total prints under Qty and the alternative total under
			// Weight.
			double quantity = 0, alternateQuantity =0;
			for (int incr = 0; incr < records.size(); incr++) {
				HashMap<String,String> record = records.get(incr);
				String itemCode  = record.get("ItemCode");
				String desc  = record.get("Desc");
				double qty = TextFormat.parseDouble(record.get("LoadQuantity"));
				double altQuantity = TextFormat.parseDouble(record.get("AlternativeQty"));
				// Each step goes through BigDecimal.valueOf, which uses the shortest decimal text
				// of the double, so 0.1 plus 0.2 yields 0.3 rather than 0.30000000000000004.
				quantity = BigDecimal.valueOf(quantity).add(BigDecimal.valueOf(qty)).doubleValue();
				alternateQuantity = BigDecimal.valueOf(alternateQuantity).add(BigDecimal.valueOf(altQuantity)).doubleValue();
				// Descriptions longer than 48 characters are cut to fit the 48-wide column; a
				// record with no Desc entry throws here and the whole report becomes null.
				if(desc.length()>48)
					desc = desc.substring(0, Math.min(desc.length(), 48));
				buffer += TextFormat.spaces(10) + TextFormat.pad(itemCode, 13, 'R') + TextFormat.spaces(1) + TextFormat.pad(desc, 48, 'R') + TextFormat.spaces(1) + TextFormat.pad(String.valueOf(qty),8,'L') + TextFormat.spaces(1) + TextFormat.pad(String.valueOf(altQuantity),8,'L')+lineSeparator;
			}
			// The rule starts after 10 + 50 characters and runs 30 dashes, ending at column 90,
			// where the table's header row ends (10+13+1+48+1+8+1+8).
			buffer += TextFormat.spaces(10) + TextFormat.pad("",50,'R') + TextFormat.repeat("-",30)+lineSeparator;
			// The field widths here also add to 90, so the alternative total ends under the Weight
			// column.
			buffer += TextFormat.spaces(10) + TextFormat.pad("",51,'R') + TextFormat.pad("Total",5,'R') + TextFormat.pad("",1,'R') + TextFormat.pad(String.valueOf(quantity), 12, 'L') + TextFormat.pad("",1,'R') + TextFormat.pad(String.valueOf(alternateQuantity),10,'L')+lineSeparator;
			buffer += TextFormat.spaces(10) + TextFormat.pad("",50,'R') + TextFormat.repeat("-",30);
			buffer += lineSeparator+lineSeparator;

			buffer += lineSeparator + TextFormat.spaces(10) + TextFormat.pad("SalesMan:  ", 11, 'R')+" "  + TextFormat.repeat("_", 25)+lineSeparator+lineSeparator;
			buffer += TextFormat.spaces(10) + TextFormat.pad("Supervisor:", 11, 'R')+" "  + TextFormat.repeat("_", 25)+lineSeparator+lineSeparator;
			buffer += TextFormat.pad(" ", 100, 'R');

		} catch(Exception ex) {
			Logger.logException("printLoadSheetBody", ex, LoadOutReport3.class.getSimpleName());
			// a cut-off report is not printed (the print job skips null)
			return null;
		}
		sb.append(buffer);
		return sb.toString();
	}
}
