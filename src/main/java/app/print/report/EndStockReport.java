/*
 * Builds an end-of-stock text report from a list of stock items, listing each item's code,
 * description, unit and load quantity, then the sum of those quantities and two signature lines.
 * Every cell goes through the inherited formatLine. The text is saved to EndStock.txt and
 * returned. Route and salesman come from static RouteInfo and SalesmanInfo fields, so those must
 * be set before the call.
 */
package app.print.report;

import app.ui.handlers.stock.StockItem;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.util.TextFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EndStockReport extends ReportBase {

  public String newLine = "\r\n";

  /**
   * Items are printed in list order with no filter. An empty list still gives the header, a zero
   * total and the footer. A null list throws NullPointerException at the loop.
   */
  public String buildReport(ArrayList<StockItem> stockItems) {

    //------------------------------------------------------ Report content parameters --------------------------------------
    
    DecimalFormat decimalFormat = new DecimalFormat("0.000");
    StringBuilder report = new StringBuilder();
    StringBuilder body = new StringBuilder();
    //------------------------------------------- Report Header -----------------------------------------------------
    body.append("END STOCK REPORT").append(newLine);

    addBlankLine();
    addBlankLine();
    addBlankLine();
    addBlankLine();
    report.append(formatLine(body.toString(), 5, -1, true, true));
    report.append(formatLine(TextFormat.repeat("-", 40), 5, -1, true, true));
    report.append(formatLine("Print Date : " + TextFormat.formatDate("dd/MM/yyyy h:mm a"), 5, -1, true, true));
    report.append(formatLine("Route: " + RouteInfo.routeCode + " - " + RouteInfo.routeName, 5, -1, true, true));
    report.append(formatLine("Salesman: " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 5, -1, true, true));

    addBlankLine();
    // Each column uses the same second argument in the header, the dash row and every item row
    // (10, 180, 650, 730), so changing one column means changing all three places. Only the last
    // cell of a row passes true as the final argument.
    StringBuilder headerRow = new StringBuilder(formatLine("Item", 10, -1, true, false));
    String descriptionLabel = "Description";
    String uomLabel = "UOM";
    String headerText = headerRow.append(formatLine(descriptionLabel, 180, -1, true, false))
        .append(formatLine(uomLabel, 650, -1, true, false))
        .append(formatLine("QTY", 730, -1, true, true)).toString();

    report.append(headerText);
    report.append(formatLine(TextFormat.repeat("-", 20), 10, -1, true, false)
        + formatLine(TextFormat.repeat("-", 65), 180, -1, true, false)
        + formatLine(TextFormat.repeat("-", 10), 650, -1, true, false)
        + formatLine(TextFormat.repeat("-", 15), 730, -1, true, true));

    //------------------------------------------- Report Body ------------------------------------------------

    double qty, grandTotal = 0;
    String ucode, desc, uom;

    for (int i = 0; i < stockItems.size(); i++) {

      StockItem stockItem = stockItems.get(i);
      qty = stockItem.loadQty;
      ucode = stockItem.itemCode;
      desc = stockItem.description;
      uom = stockItem.uom;

      // grandTotal is a plain sum of loadQty, so loads of 2.5 and 4 print a Total Qty of 6.5, and
      // negative quantities lower it.
      grandTotal += qty;

      report.append(formatLine(ucode, 10, -1, true, false)
          + formatLine(desc, 180, -1, true, false)
          + formatLine(uom, 650, -1, true, false)
          + formatLine(TextFormat.formatDouble(qty), 730, -1, true, true));

    }

    report.append(formatLine(TextFormat.repeat("-", 32), 600, -1, true, true))
        .append(formatLine("Total Qty", 600, -1, true, false)
            + formatLine(TextFormat.formatDouble(grandTotal), 730, -1, true, true))
        .append(formatLine(TextFormat.repeat("=", 30), 600, -1, true, true))
        .append(formatLine("SalesMan  : ______________________________", 5, -1, true, true))
        .append(formatLine("Supervisor : ______________________________", 5, -1, true, true));
    addBlankLine();
    addBlankLine();
    addBlankLine();

    // The file and the return value hold the same finished text.
    TextFormat.writeToFile(report.toString(), "EndStock.txt");
    return report.toString();
  }
}
