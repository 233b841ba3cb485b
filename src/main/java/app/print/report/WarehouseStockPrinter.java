/*
 * Builds the warehouse stock report as a single CRLF-separated string from the static
 * WarehouseStock.stockItems list of string maps. The header shows the print date, route and
 * salesman, and ends with a two-line column heading. A total of the displayed quantities closes
 * the report. Any exception makes the method return null instead of a partial report.
 */
package app.print.report;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

import java.util.HashMap;

/**
 * Builds the warehouse stock report from WarehouseStock.stockItems. Each item prints on two lines: code
 * and description, then UOM, quantity and expiring quantity.
 */
public class WarehouseStockPrinter {
	
	/**
	 * Returns the whole report, or null if any step throws. An empty item list still gives the
	 * header, a total of 0.0 and the closing rules.
	 */
	public String buildWarehouseStockReport(){
		
		double total;
		String printString = null;
		
        try {      	       	
        	printString = "\r\n\r\nWAREHOUSE STOCK REPORT\r\n";
        	printString = printString + TextFormat.repeat("-", 22) + "\r\n";
        	printString = printString + TextFormat.pad("Print Date", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.formatDate("dd/MM/yyyy h:mm a") + "\r\n";
        	// Route and salesman values are padded to 15 characters after the 13-character label
        	// and colon.
        	printString = printString + TextFormat.pad("Route     ",  11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 15, 'R') + "\r\n\r\n";
        	printString = printString + TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode + " - "  + SalesmanInfo.getSalesmanName(), 15, 'R') + "\r\n";        	
        	printString = printString + TextFormat.repeat("-", 51) + "\r\n";        	
        	
        	// The heading spans two lines so that it matches the two-line layout of each item.
        	printString = printString + TextFormat.pad("ITEM", 10, 'R') + TextFormat.spaces(2) + TextFormat.pad("DESCRIPTION", 41, 'R') + TextFormat.spaces(2) + "\r\n" + TextFormat.pad("UOM", 10, 'R') + TextFormat.spaces(4)+
				   
        					 TextFormat.pad("QUANTITY", 10, 'L') + TextFormat.spaces(5) + TextFormat.pad("EXPIRING QTY", 12, 'L') + TextFormat.spaces(2)+"\r\n";
        	printString = printString + TextFormat.repeat("-", 51) + "\r\n";
        	
        	
        	// Only displayed quantities add to the total; expiring quantities are printed but
        	// never summed.
        	total = 0;                            
            for(int i = 0 ; i < WarehouseStock.stockItems.size() ; i++ ){               	
                       
            	HashMap<String, String> item = WarehouseStock.stockItems.get(i);
            	String itemCode = item.get("ItemCode");
                String description = item.get("ItemDescription");
                String uom = item.get("UnitsOfMeasure");
                // Both quantities come from the display strings and are converted by
                // TextFormat.parseDouble.
                double qty = TextFormat.parseDouble(item.get("DisplayQuantity"));
                double expiringQty = TextFormat.parseDouble(item.get("DisplayExpiringQty"));                
            	total = total + qty;
                
                
            	printString = printString + TextFormat.pad(itemCode, 10, 'R') + TextFormat.spaces(1) + TextFormat.pad(description, 41, 'R') + TextFormat.spaces(2) + "\r\n" + TextFormat.pad(uom, 10, 'R') +TextFormat.spaces(2)+								 
              					            	
				              TextFormat.pad(String.valueOf(qty), 10, 'L') + TextFormat.spaces(5) + TextFormat.pad(String.valueOf(expiringQty), 12, 'L') + "\r\n";
				
            }//for
            

            printString = printString + TextFormat.repeat("-", 51) + "\r\n";
            // For example, items with quantities 5 and 2.5 give a total of "7.5", padded to 10
            // with 'L'.
            printString = printString + TextFormat.pad("Total Qty", 12, 'R') + TextFormat.pad(String.valueOf(total), 10, 'L') + "\r\n";
            printString = printString + TextFormat.repeat("-", 51) + "\r\n\r\n";
            
            
            
        }
        catch(Exception e){		        	
        	Logger.logException("PrintWareHouseBody", e, WarehouseStockPrinter.class.getSimpleName());
        	// The partial text is discarded, so callers receive null on any failure.
        	printString = null;
        }
                
    	return printString;
		
	}

}
