/*
 * Builds the stock replenishment report as fixed-width text and returns it without writing it
 * anywhere. It emits a title and rule, print date, salesman, route and document lines, a heading
 * row, one numbered row per item with a positive load quantity, and blank signature lines for
 * salesman and supervisor. Any exception is logged and the text built up to that point is
 * returned.
 */
package app.print.report;

import android.content.Context;

import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;
import app.model.CurrencySettings;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReplenishmentTextReport {
    public Context context;
    /**
     * Every line of the report ends with this CRLF separator.
     */
    public String newline = "\r\n";
    public final String buildReport(ArrayList<StockItem> itemList){
        StringBuilder report=new StringBuilder();
        try {
            String documentPrefix = DocumentInfo.documentPrefix;
            int documentNumber = DocumentInfo.documentNumber;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // The print date is the device's current time in day/month/year 24-hour form.
            String formattedDate = df.format(c.getTime());
            report.append("Stock Replenishment Report" + newline );
            report.append(TextFormat.repeat("-", 24) + newline);
            report.append(TextFormat.pad("Print Date", 11, 'R')+TextFormat.pad(":", 2, 'R')+ formattedDate+newline);
            report.append(TextFormat.pad("Salesman  ", 11, 'R') + TextFormat.pad(":", 2, 'R') + TextFormat.pad(SalesmanInfo.salesmanCode +" - "+SalesmanInfo.getName(),67,'R')+ newline);
            report.append(TextFormat.pad("Route     ", 11, 'R') + TextFormat.pad(":",2,'R') + TextFormat.pad(RouteInfo.routeCode +" - "+RouteInfo.routeName,67,'R')+ newline);
            report.append(TextFormat.pad("Document  ", 11, 'R') + TextFormat.pad(":", 2, 'R')+ documentPrefix + "-" + documentNumber + newline + newline);



            // Column widths 5+1+16+1+40+1+5+1+10 give an 80-column row; the dash line and each
            // item row use the same widths so the columns line up.
            report.append(TextFormat.pad("S.No", 5, 'R')+ TextFormat.pad("",1,'R')+TextFormat.pad("Item", 16, 'R')+ TextFormat.pad("",1,'R') + TextFormat.pad("Description", 40, 'R') +  TextFormat.pad("",1,'R') + TextFormat.pad("UOM", 5, 'L')  +  TextFormat.pad("",1,'R') + TextFormat.pad("Qty", 10, 'L') +newline);
            report.append(TextFormat.repeat("-",5) + TextFormat.pad("",1,'R') + TextFormat.repeat("-",16) +  TextFormat.pad("",1,'R') + TextFormat.repeat("-",40) +  TextFormat.pad("",1,'R') + TextFormat.repeat("-",5) + TextFormat.pad("",1,'R') + TextFormat.repeat("-",10) + newline);
            // Serials count only printed rows, so load quantities 3, 0 and 2 give rows numbered 1
            // and 2.
            int serial = 1;
            for (int i = 0; i < itemList.size(); i++) {
                StockItem itemData = itemList.get(i);
                double quantity = itemData.loadQuantity;
                if (quantity > 0) {
                    String itemCode = itemData.itemCode;
                    String description = itemData.description;
                    String uom = itemData.uom;
                    // The quantity is scaled and rounded to CurrencySettings.decimalPlaces before
                    // being padded to 10 columns.
                    report.append(TextFormat.pad(String.valueOf(serial), 5, 'R') + TextFormat.pad("",1,'R') + TextFormat.pad(itemCode, 16, 'R') + TextFormat.pad("",1,'R') + TextFormat.pad(description,40,'R') +  TextFormat.pad("",1,'R') + TextFormat.pad(uom,5,'L') + TextFormat.pad("",1,'R') + TextFormat.pad(String.valueOf(TextFormat.roundValue(TextFormat.scaleValue(quantity, CurrencySettings.decimalPlaces))),10,'L') +newline);
                    serial = serial + 1;
                }
            }
            report.append(newline + newline + TextFormat.pad("SalesMan:  ", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline);
            report.append(TextFormat.pad("Supervisor:", 11, 'R') + " " + TextFormat.repeat("_", 25) + newline + newline + newline + newline);
            // The text closes with a padded blank line and two more line breaks.
            report.append(TextFormat.pad(" ", 100, 'R') + newline + newline);


        } catch (Exception e) {
            Logger.logException("printLRBody", e, ReplenishmentTextReport.class.getSimpleName());
        }
        return report.toString();
    }

}
