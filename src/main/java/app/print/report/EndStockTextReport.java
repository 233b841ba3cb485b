/*
 * Builds a fixed-width end-of-stock text report from a list of stock items and returns it, after
 * writing the same text to EndStockMMIE.txt through TextFormat.writeTextFile. Lines are assembled
 * in stages: title and print date, route and salesman lines, column headings and a dash rule, one
 * line per item, then a total quantity block. Each stage passes the text so far into
 * PrinterStringUtils.startBuilder and keeps the result as a String, so the statement order is the
 * line order of the output.
 */
package app.print.report;

import app.ui.handlers.stock.StockItem;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.common.io.PrinterStringUtils;
import app.util.TextFormat;

import java.util.ArrayList;

public class EndStockTextReport {
  /**
   * Every line of the report ends with this CRLF separator.
   */
  public String newline = "\r\n";
  public String buildReport(ArrayList<StockItem> itemList){
    // The report opens with one blank line ahead of the title.
    StringBuilder report=new StringBuilder().append(newline);

    String header = PrinterStringUtils.startBuilder(PrinterStringUtils.joinBuilder("END STOCK REPORT" + newline, "---------------").append(newline).toString()).append(TextFormat.pad("Print Date",11,'R')+TextFormat.pad(":",2,'R') +  TextFormat.formatNow("dd/MM/yyyy h:mm a") + newline).toString();
    StringBuilder routeBuilder = PrinterStringUtils.startBuilder(header);
    header = routeBuilder.append(TextFormat.pad(PrinterStringUtils.appendPadPair("Route     ",11,'R',routeBuilder,":",2,'R').append(RouteInfo.routeCode+" - "+RouteInfo.routeName).toString(),67,'R')).append(newline).toString();
    StringBuilder salesmanBuilder = PrinterStringUtils.startBuilder(header);
    header = salesmanBuilder.append(TextFormat.pad(PrinterStringUtils.appendPadPair("Salesman  ",11,'R',salesmanBuilder,":",2,'R').append(SalesmanInfo.salesmanCode+" - "+SalesmanInfo.getName()).toString(),67,'R')).append(newline).append(newline).toString();

    header = PrinterStringUtils.startBuilder(header).append(TextFormat.pad("Item",8,'R')+ TextFormat.pad("",19,'R') + TextFormat.pad("Description",24,'R') +  TextFormat.pad("",  5,'R') + TextFormat.pad("UOM",8,'R') +  TextFormat.pad("",4,'R') + TextFormat.pad("Qty",8,'R') +  TextFormat.pad("",2,'R') + newline).toString();
    // The dash widths 14+4+33+3+8+4+8 add up to 74 columns, the same as the item row widths
    // 12+6+32+4+8+4+8.
    String body = PrinterStringUtils.startBuilder(header).append(TextFormat.repeat("-",14)+ TextFormat.pad("",4,'R') + TextFormat.repeat("-",33) +  TextFormat.pad("",3,'R') + TextFormat.repeat("-",8) +  TextFormat.pad("",4,'R') + TextFormat.repeat("-",8) +newline).toString();

    // Every item's quantity is added, including zero or negative values, since no item is filtered
    // out of the loop.
    double totQty=0;
    for (int i = 0; i < itemList.size(); i++) {
      StockItem itemData = itemList.get(i);
      String itemNumber = itemData.itemCode;
      String description = itemData.description;
      String uom = itemData.uom;
      double quantity = itemData.quantity;
      totQty=totQty+quantity;
      body = PrinterStringUtils.startBuilder(body).append(TextFormat.pad(itemNumber, 12, 'R') + TextFormat.pad("", 6, 'R') + TextFormat.pad(description, 32, 'R') + TextFormat.pad("", 4, 'R') + TextFormat.pad(uom, 8, 'L') + TextFormat.pad("", 4, 'R') + TextFormat.pad(String.valueOf(quantity), 8, 'L') + newline).toString();
    }

    StringBuilder totalBuilder = PrinterStringUtils.startBuilder(body);
    // 58 blank columns plus 16 dashes also make 74, so the rule above the total ends at the right
    // edge of the item rows.
    PrinterStringUtils.appendPadAndRepeat("", 58, 'R', totalBuilder, "-", 16);
    // Joins the opening blank line, the body, the rule, the Total Qty line and a closing rule;
    // totQty is appended as Java's default double text, so quantities 5 and 7 print as 12.0.
    String content=report.append(PrinterStringUtils.startBuilder(PrinterStringUtils.startBuilder(totalBuilder.append(newline).toString()).append(TextFormat.pad("",55,'R')+ TextFormat.pad("Total Qty",14,'R')+totQty+newline).toString()).append(TextFormat.pad("",58,'R')+ TextFormat.repeat("-",16)).toString()).toString();
    TextFormat.writeTextFile(content,"EndStockMMIE.txt");
    return content;
  }
}
