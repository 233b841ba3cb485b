/*
 * Appends a warehouse stock report to a caller's StringBuilder through ReportBase's printText
 * helpers: title, date, route and salesman lines, a row for each entry in
 * WarehouseStock.stockItems with quantity and expiring quantity, then a quantity total. The same
 * builder is returned so calls can be chained.
 */
package app.print.report;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.util.FormatUtils;
import app.util.Logger;

import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

import java.util.HashMap;

public class WarehouseStockReport2 extends ReportBase {
  /**
   * Length of every dashed rule, fixed at 118 by the constructor.
   */
  public int lineWidth;

  //Class Constructor
  public WarehouseStockReport2(){
    lineWidth = 118;
  }

  public final StringBuilder appendWarehouseBody(StringBuilder msg) {
    try {
      msg.append(printText("WAREHOUSE STOCK REPORT",280,-1,true,true));
      msg.append(printText(FormatUtils.repeat("-",lineWidth),0,-1,true,true));

      String printDateLabel = "Print Date : ";
      String printDate = FormatUtils.getCurrentDateTime("dd/MM/yyyy h:mm a");
      msg.append(printText(printDateLabel + printDate, 0, -1, true, true));
      msg.append(printText("Route      : "+RouteInfo.routeCode + " - " + RouteInfo.routeName,0,-1,true,true));
      msg.append(printText("Salesman   : "+SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getSalesmanName(),0,-1,true,true));

      msg.append(printText(FormatUtils.repeat("-",lineWidth),0,-1,true,true));

      //headers
      msg.append(printText("ITEM",0,-1,true,false));
      msg.append(printText("DESCRIPTION",120,-1,true,false));
      msg.append(printText("QUANTITY",513,-1,true,false));
      msg.append(printText("EXPIRING QTY",670,-1,true,true));
      msg.append(printText(FormatUtils.repeat("-",lineWidth),0,-1,true,true));

      //data
      double totalQty = 0;
      // Reads the shared static list in WarehouseStock; each entry is a string map, and totalQty
      // sums only the parsed DisplayQuantity, not the expiring quantity.
      for (int m=0; m<WarehouseStock.stockItems.size(); m++){
        HashMap<String, String> item = WarehouseStock.stockItems.get(m);
        String ItemCode = item.get("ItemCode");
        double Quantity = FormatUtils.parseDouble(item.get("DisplayQuantity"));
        double ExpiringQty = FormatUtils.parseDouble(item.get("DisplayExpiringQty"));
        totalQty += Quantity;

        msg.append(printText(ItemCode,0,-1,false,false));
        msg.append(printText(item.get("ItemDescription"),120,-1,true,false));
        msg.append(printTextPadded(FormatUtils.formatNumber(Quantity),500,-1,false,false,10));
        msg.append(printTextPadded(FormatUtils.formatNumber(ExpiringQty),683,-1,false,true,13));
      }

      msg.append(printText(FormatUtils.repeat("-",lineWidth),300,-1,true,true));
      // Label and total go in one append; the total uses the same position 500 and width 10 as the
      // row quantities so the figures line up.
      msg.append(printText("Total Qty",300,-1,true,false) +
                 printTextPadded(FormatUtils.formatNumber(totalQty),500,-1,true,true,10));
      msg.append(printText(FormatUtils.repeat("-",lineWidth),300,-1,true,true));

      lineFeed();
      lineFeed();

    } catch(Exception ex) {
      // An exception stops the report at that point; msg keeps what was already appended and is
      // returned as it is.
      Logger.logException("PrintWareHouseBody",ex,WarehouseStockReport2.class.getSimpleName());
    }
    return msg;
  }
}
