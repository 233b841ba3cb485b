/*
 * Builds the load-in report body through the inherited formatLine: a header with the next document
 * number, one row per stock item with its PI quantity and quantity, both totals, and any signature
 * URLs. loadSignUrls fills three instance URL fields using the key from getDetailKey, and
 * buildReport then checks those fields. Any exception while building clears the text, so callers
 * get either the full body or an empty string.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.ui.handlers.stock.StockItem;
import app.document.DocumentInfo;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.receipt.ReportBase;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;

public class LoadInPrintReport extends ReportBase{

  public Context context;
  public XnappPreSalesMain app;
  public double totalPiQty = 0;
  public String checkerUrl = "";
  public String gatekeeperUrl = "";
  public String salesmanUrl = "";


  /**
   * The application context is cast to XnappPreSalesMain, so a context whose application is
   * another class throws ClassCastException here. app supplies the SQL client used by
   * getDetailKey.
   */
  public LoadInPrintReport(Context context) {
    this.app = (XnappPreSalesMain) context.getApplicationContext();
    this.context = context;
  }

  public String buildReport(ArrayList<StockItem> stockItems) {

    StringBuilder body = new StringBuilder();
    try {
      //------------------------------------------- Body -----------------------------------------------------
      addBlankLine();
      addBlankLine();
      // The printed number is one past DocumentInfo.number, so number 41 with prefix LI prints
      // LI-42.
      String documentNumber = DocumentInfo.prefix + "-" + (DocumentInfo.number + 1);

      body.append(formatLine("LOAD IN REPORT", 5, -1, true, true));
      body.append(formatLine(TextFormat.repeat("-", 65), 5, -1, true, true));
      body.append(formatLine("Document : " + documentNumber, 5, -1, true, true));
      body.append(formatLine("Print Date : " + TextFormat.formatDate("dd/MM/yyyy h:mm a"), 5, -1, true, true));
      body.append(formatLine("Salesman : " + SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), 5, -1, true, true));
      body.append(formatLine("Route : " + RouteInfo.routeCode + " - " + RouteInfo.routeName, 5, -1, true, true));
      addBlankLine();
      body.append(formatLine("ITEM", 10, -1, true, false));
      body.append(formatLine("DESCRIPTION",  150, -1, true, false));
      body.append(formatLine("PIQTY",  580, -1, true, false));
      // The QTY header, each QTY cell and the quantity total all pass the extra 12 argument, so
      // that column is formatted the same way throughout.
      body.append(formatLine("QTY", 680, -1, true, true, 12));
      body.append(formatLine(TextFormat.repeat("-", 115), 5, -1, true, true));

      //------------------------------------ Item list ---------------------------------------------------------------

      double qty, piQTY;
      double totalQTY = 0;
      totalPiQty = 0;
      StockItem stockItem;

      for (int i = 0; i < stockItems.size(); i++) {

        stockItem = stockItems.get(i);
        piQTY = stockItem.piQty;
        qty = stockItem.qty;
        totalQTY += qty;
        // totalPiQty is an instance field that is reset to 0 on every call, like totalQTY.
        totalPiQty += piQTY;
        String desc = stockItem.description;
        // Descriptions longer than 34 characters keep only their first 34, so a 50-character one
        // loses 16. A null description throws here; the catch logs it and an empty body is
        // returned.
        if (desc.length() > 34) {
          desc = desc.substring(0, 34);
        }

        body.append(formatLine(stockItem.itemCode, 10, -1, true, false));
        body.append(formatLine(desc,  150, -1, true, false));
        body.append(formatLine(String.valueOf(piQTY), 580, -1, true, false));
        body.append(formatLine(String.valueOf(qty), 680, -1, true, true, 12));

      }

      body.append(formatLine(TextFormat.repeat("-", 70), 380, -1, true, true));
      body.append(formatLine("Total : ", 380, -1, true, false));
      body.append(formatLine(String.valueOf(totalPiQty), 580, -1, true, false));
      body.append(formatLine(String.valueOf(totalQTY), 680, -1, true, true, 12));
      body.append(formatLine(TextFormat.repeat("=", 70), 380, -1, true, true));


      //----------------------------------------------- Footer --------------------------------------------------------

      loadSignUrls();
      // A URL is printed only when it has at least one non-whitespace character. It is wrapped in
      // '~' and followed directly by its label, with no line break between or after.
      if (checkerUrl != null && checkerUrl.length() > 0 && !checkerUrl.trim().equals("")) {
        body.append("~"+checkerUrl+"~");
        body.append("Checker");
      }
      if (gatekeeperUrl != null && gatekeeperUrl.length() > 0 && !gatekeeperUrl.trim().equals("")) {
        body.append("~"+gatekeeperUrl+"~");
        body.append("Gate Keeper");
      }


      if (salesmanUrl != null && salesmanUrl.length() > 0 && !salesmanUrl.trim().equals("")) {
        body.append("~"+salesmanUrl+"~");
        body.append("Salesman");
      }

    } catch (Exception e) {

      Logger.logException("printLIPrintBody", e, LoadInPrintReport.class.getSimpleName());
      // Everything built so far is discarded, so a failure on any row leaves no partial report.
      body.setLength(0);
    }
    return (body.toString());

  }

  /**
   * Fetches the SQL text stored under the given name with queryString, runs it with queryNumber
   * and truncates the result to int. Any failure is logged and 0 is returned.
   */
  public final int getDetailKey() {

    int key = 0;
    String query = "";

    try {

      query = app.sqlClient.queryString("clsInventoryTransactionControl_GetDetailKey");
      key = (int) app.sqlClient.queryNumber(query);

    } catch (Exception e) {

      Logger.logException("getDetailKey", e, LoadInPrintReport.class.getSimpleName());
    }

    return key;
  }
  /**
   * Each cursor row overwrites all three URL fields, so only the last row's values remain. If the
   * cursor is null, empty or fails, the fields keep their earlier values: "" on a new instance, or
   * the previous call's URLs. getString can yield null, which is why buildReport checks for null.
   * The cursor is closed in finally on every path.
   */
  public final void loadSignUrls(){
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

    }
    finally {
      if(cursor != null){
        cursor.close();
      }
    }
  }
}
