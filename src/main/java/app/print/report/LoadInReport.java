/*
 * Builds the load-in report as fixed-width plain text with TextFormat padding rather than
 * formatLine. It has a header with the next document number, item rows with PI quantity and
 * quantity, both totals, and signature URLs. The URLs are read inline from the sign-on cursor,
 * using the key from getDetailKey, into instance fields and then printed. The result is saved to
 * LipiCheck.txt and returned.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;

public class LoadInReport {

  public String newLine = "\r\n";
  public Context context;
  public XnappPreSalesMain app;
  public double totalPiQty = 0;
  public String checkerUrl = "";
  public String gatekeeperUrl = "";
  public String salesmanUrl = "";

  /**
   * The application context is cast to XnappPreSalesMain, which throws ClassCastException for any
   * other application class. getDetailKey uses app for its SQL client.
   */
  public LoadInReport(Context context) {

    this.app = (XnappPreSalesMain) context.getApplicationContext();
    this.context = context;

  }

  /**
   * Only the sign-on lookup is guarded. An exception anywhere else, such as from a null list or
   * item, reaches the caller before anything is written to file.
   */
  public String buildReport(ArrayList<StockItem> stockItems) {

    StringBuilder report = new StringBuilder();
    StringBuilder reportTemp = new StringBuilder();
    //------------------------------------------- Report Header -----------------------------------------------------
    report.append(newLine);
    reportTemp.append("LOAD IN REPORT").append(newLine);
    reportTemp.append(TextFormat.repeat("-", 28)).append(newLine);
    // Header labels take 11 plus 2 characters, and the salesman and route values are padded to 67,
    // giving 80-character lines.
    reportTemp.append(TextFormat.pad("Document  ", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(DocumentInfo.prefix).append("-").append(DocumentInfo.number + 1).append(newLine);
    reportTemp.append(TextFormat.pad("Print Date", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.formatDate("dd/MM/yyyy h:mm a")).append(newLine);
    reportTemp.append(TextFormat.pad("Salesman  ", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.pad(SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 67, 'R')).append(newLine);
    reportTemp.append(TextFormat.pad("Route     ", 11, 'R')).append(TextFormat.pad(":", 2, 'R')).append(TextFormat.pad(RouteInfo.routeCode + " - " + RouteInfo.routeName, 67, 'R')).append(newLine);
    reportTemp.append(newLine);
    // Columns are 8, 4, 40, 4, 10, 4 and 10 characters wide, summing to 80. The header, dash row
    // and item rows share these widths so the columns line up.
    reportTemp.append(TextFormat.pad("Item", 8, 'R')).append(TextFormat.pad("", 4, 'R')).append(TextFormat.pad("Description", 40, 'R'));
    reportTemp.append(TextFormat.pad("", 4, 'R')).append(TextFormat.pad("PIQTY", 10, 'L')).append(TextFormat.pad("", 4, 'R')).append(TextFormat.pad("QTY", 10, 'L')).append(newLine);
    reportTemp.append(TextFormat.repeat("-", 8)).append(TextFormat.pad("", 4, 'R')).append(TextFormat.repeat("-", 40)).append(TextFormat.pad("", 4, 'R'));
    reportTemp.append(TextFormat.repeat("-", 10)).append(TextFormat.pad("", 4, 'R')).append(TextFormat.repeat("-", 10)).append(newLine);

    //------------------------------------ Report Body ---------------------------------------------------------------

    StockItem stockItem;
    int rIndex;
    double totalQTY = 0;
    double piQty, qty;
    totalPiQty = 0;

    for (rIndex = 0; rIndex < stockItems.size(); rIndex++) {

      stockItem = stockItems.get(rIndex);
      piQty = stockItem.piQty;
      qty = stockItem.qty;
      // totalPiQty is an instance field that is reset to 0 on every call. totalQTY is local and
      // starts at 0 on every call. The row sums PI quantities into the first and quantities into
      // the second.
      totalPiQty += piQty;

      reportTemp.append(TextFormat.pad(stockItem.itemCode, 8, 'R'));
      reportTemp.append(TextFormat.pad("", 4, 'R'));
      reportTemp.append(TextFormat.pad(stockItem.description, 40, 'R'));
      reportTemp.append(TextFormat.pad("", 4, 'R'));
      reportTemp.append(TextFormat.pad(String.valueOf(piQty), 10, 'L'));
      reportTemp.append(TextFormat.pad("", 4, 'R'));
      reportTemp.append(TextFormat.pad(String.valueOf(qty), 10, 'L'));

      reportTemp.append(newLine);
      totalQTY += qty;
    }

    // The total block is indented 38 and spans 42 more, so its rules end at 80. The Total label
    // takes 18, placing the sums at 38 + 18 = 56, where PIQTY starts in item rows (8 + 4 + 40 +
    // 4).
    reportTemp.append(TextFormat.pad("", 38, 'R')).append(TextFormat.repeat("-", 42)).append(newLine);
    reportTemp.append(TextFormat.spaces(38)).append(TextFormat.pad("Total :", 18, 'R')).append(TextFormat.pad(String.valueOf(totalPiQty), 10, 'L')).append(TextFormat.spaces(4)).append(TextFormat.pad(String.valueOf(totalQTY), 10, 'L')).append(newLine);
    reportTemp.append(TextFormat.pad("", 38, 'R')).append(TextFormat.repeat("=", 42)).append(newLine);

    // Each cursor row overwrites the three URL fields, so the last row wins. A null, empty or
    // failing cursor leaves an earlier call's values, or "" on a new instance. The cursor is
    // closed on every path.
    Cursor cursor = null;
    try {
      cursor = DivisionLookup.getSignOnCursor(context, getDetailKey());
      if (cursor != null && cursor.moveToFirst()) {
        do {
          checkerUrl = cursor.getString(cursor.getColumnIndex("CheckerSignOnURL"));
          gatekeeperUrl = cursor.getString(cursor.getColumnIndex("GatekeeperSignOnURL"));
          salesmanUrl = cursor.getString(cursor.getColumnIndex("SalesmanSignOnURL"));

        } while (cursor.moveToNext());
      }

    } catch (Exception e) {
      Logger.logException("getImageURL", e, getClass().getSimpleName());
    }finally {
      if(cursor != null){
        cursor.close();
      }
    }
    // Signature URLs are wrapped in '~' markers
    if (checkerUrl != null && checkerUrl.length() > 0 && !checkerUrl.trim().equals("")) {
      // Each printed URL gets its own line, with the label after the closing '~'.
      reportTemp.append("~").append(checkerUrl).append("~ Checker ").append(newLine);
    }
    if (gatekeeperUrl != null && gatekeeperUrl.length() > 0 && !gatekeeperUrl.trim().equals("")) {
      reportTemp.append("~").append(gatekeeperUrl).append("~ Gate Keeper ").append(newLine);
    }

    if (salesmanUrl != null && salesmanUrl.length() > 0 && !salesmanUrl.trim().equals("")) {
      reportTemp.append("~").append(salesmanUrl).append("~ Salesman ").append(newLine);
    }
    reportTemp.append(newLine);
    reportTemp.append(newLine);
    reportTemp.append(TextFormat.pad(" ", 100, 'R'));
    report.append(reportTemp);
    String result = report.toString();
    TextFormat.writeToFile(result, "LipiCheck.txt");
    return result;
  }

  /**
   * Fetches the SQL text named by the key with queryString, runs it with queryNumber and truncates
   * the result to int. Failures are logged and return 0.
   */
  public final int getDetailKey() {

    int key = 0;
    String query = "";
    try {
      query = app.sqlClient.queryString("clsInventoryTransactionControl_GetDetailKey");
      key = (int) app.sqlClient.queryNumber(query);
    } catch (Exception e) {
      Logger.logException("getDetailKey", e, LoadInReport.class.getSimpleName());
    }
    return key;
  }

}
