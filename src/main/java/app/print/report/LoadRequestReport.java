/*
 * Builds a load request as fixed-width text listing only items with a positive load quantity,
 * totals them and compares the total with a load limit. A '^^^' marker is written in the header
 * before the rows are known. Once the total exists, the marker is replaced by a warning giving the
 * excess, or by blanks. Static DocumentInfo, RouteInfo, SalesmanInfo and VanInfo fields supply the
 * header. The result is saved to LoadRequestRSDN.txt and returned.
 */
package app.print.report;

import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.util.Logger;
import app.util.TextFormat;

import java.util.ArrayList;

public class LoadRequestReport {

  public String newLine = "\r\n";

  /**
   * allowance and limit are read only in the limit check and both start at 0.0, so unless they are
   * set first, any positive total produces the warning.
   */
  public double allowance;
  public double limit;
  
  public String buildReport(ArrayList<StockItem> stockItems) {

    StringBuilder report = new StringBuilder();

    report.append(newLine);

    try {

      //---------------------------------------- Document info -----------------------------------------------------
      report.append("Load Request").append(newLine);
      report.append(TextFormat.repeat("-", 12)).append(newLine);
      // The current DocumentInfo.number is printed as is, not plus one as in the load-in reports.
      report.append(TextFormat.pad("Document No ", 12, 'R')).append(TextFormat.pad(":", 2, 'R')).append(DocumentInfo.prefix).append("-").append(DocumentInfo.number).append(newLine);
      report.append(TextFormat.pad("Request Date", 12, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.formatDate("dd/MM/yyyy h:mm a")).append(newLine);
      report.append(TextFormat.pad("Route       ", 12, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 66, 'R')).append(newLine);
      report.append(TextFormat.pad("Salesman    ", 12, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 66, 'R')).append(newLine);
      report.append(TextFormat.pad("Van Code    ", 12, 'R')).append(TextFormat.pad(":", 2, 'R')).append(VanInfo.vanCode + " - " + VanInfo.vanName).append(newLine);

      report.append("^^^").append(newLine); // Placeholder, replaced with a warning if the load limit is exceeded

      report.append(TextFormat.repeat("-", 70)).append(newLine);
      // Column widths 8, 2, 40, 2, 6, 2 and 8 sum to 68 inside the 70-character rules. The total
      // line pads 45 then 15, so the sum starts at 60, under QTY (8 + 2 + 40 + 2 + 6 + 2).
      report.append(TextFormat.pad("CODE", 8, 'R')).append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad("ITEM DESCRIPTION", 40, 'R')).
          append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad("UOM", 6, 'R')).append(TextFormat.pad("", 2, 'R')).append(TextFormat.pad("QTY", 8, 'L')).append(newLine);

      report.append(TextFormat.repeat("-", 70)).append(newLine);

      //------------------------------------------- Print Report body ----------------------------------------------------

      double qty, total = 0;
      String ucode, desc, uom;

      for (int i = 0; i < stockItems.size(); i++) {

        StockItem stockItem = stockItems.get(i);
        
        // Items with zero or negative loadQty are neither printed nor added to the total.
        if (stockItem.loadQty > 0) {
          
          ucode = stockItem.itemCode;
          desc = stockItem.description;
          uom = stockItem.uom;
          qty = stockItem.loadQty;

          report.append(TextFormat.pad(ucode, 8, 'R')).append(TextFormat.pad("", 2, 'R')).
              append(TextFormat.pad(desc, 40, 'R')).append(TextFormat.pad("", 2, 'R')).
              append(TextFormat.pad(uom, 6, 'R')).append(TextFormat.pad("", 2, 'R')).
              append(TextFormat.pad(String.valueOf(qty), 8, 'L')).append(newLine);

          total += qty;
        }
      }

      report.append(TextFormat.repeat("-", 70)).append(newLine);
      report.append(TextFormat.pad("", 45, 'R')).append(TextFormat.pad("Total Quantity", 15, 'R')).append(TextFormat.pad(String.valueOf(total), 8, 'L')).append(newLine);
      report.append(TextFormat.repeat("-", 70));

      // The limit is exceeded when allowance + total > limit. With allowance 10, total 95 and
      // limit 100 the difference is 5 > 0, so '^^^' becomes the starred warning and '###' becomes
      // 5.0. At exactly the limit the difference is 0, and only three spaces replace the marker.
      if (allowance + total - limit > 0) {
        
        String supervisorMessage =
            (TextFormat.repeat("*", 45)) + newLine +
                TextFormat.pad("WARNING", 13, 'R') + TextFormat.pad(":", 2, 'R') + "LOAD LIMIT EXCEEDED BY ###" + newLine +
                (TextFormat.repeat("*", 45)) + newLine;
        
        report = new StringBuilder(report.toString().replace("^^^", supervisorMessage));
        report = new StringBuilder(report.toString().replace("###", String.valueOf(total + allowance - limit)));
      } else {

        report = new StringBuilder(report.toString().replace("^^^", "   "));
      }

      //----------------------------------------------- Footer --------------------------------------------------------

      report.append(newLine);
      report.append(newLine);
      report.append(newLine);
      report.append(TextFormat.pad("Salesman:", 15, 'R')).append(TextFormat.repeat("_", 38)).append(newLine);
      report.append(newLine);
      report.append(TextFormat.pad("Store Keeper:", 15, 'R')).append(TextFormat.repeat("_", 38)).append(newLine);
      report.append(newLine);
      report.append(TextFormat.pad(" ", 100, 'R'));

    } catch (Exception e) {
      
      // After an exception, the text built so far is still saved and returned, possibly still
      // holding the '^^^' marker.
      Logger.logException("printLRBody", e, LoadRequestReport.class.getSimpleName());
    }
    String result = report.toString();
    TextFormat.writeToFile(result, "LoadRequestRSDN.txt");
    return result;
  }
}
