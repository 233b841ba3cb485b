package app.print.bluetooth;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.document.DocumentInfo;
import app.model.RouteControlManager;
import app.orders.OrderDetails;
import app.print.report.PhysicalInventoryCheck;
import app.ui.handlers.stock.StockItem;
import app.util.DocumentType;
import app.util.TextFormat;

/**
 * Start of the report printers from the main menu, on the rows in the database. The printers are
 * made on the calling (main) thread, as they start the print server; their tasks then print one
 * after the other on a thread of their own, each task on its own thread as it expects.
 */
public class PrintJobs {

   /** Net van stock of each item on the current inventory key of the route. */
   static final String VAN_STOCK = "SELECT P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, P.DefaultDebitPrice,"
         + " RI.LoadQty, RI.LoadReqQty, RI.LoadWeight, RI.LoadQty + (RI.LoadAddQty - RI.LoadCutQty)"
         + " + (RI.TransferIn - RI.TransferOut) - (RI.SaleQty - RI.ReturnQty) + (RI.EndStockQty - RI.VanSpoilsQty) AS Qty"
         + " FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1"
         + " WHERE RI.RouteKey = ? AND RI.InventoryKey = (SELECT MAX(InventoryKey) FROM RtRouteInventory WHERE RouteKey = ?)"
         + " ORDER BY P.ItemCode";
   static final String WAREHOUSE = "SELECT P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, W.Quantity AS DisplayQuantity,"
         + " W.ExpiringQty AS DisplayExpiringQty FROM RtWarehouseInventory AS W"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = W.ItemNumber AND P.IsBUOM = 1 ORDER BY P.ItemCode";
   static final String LOAD_SHEET = "SELECT P.ItemCode, P.ItemDescription AS \"Desc\", L.LoadQuantity, L.AlternativeQty"
         + " FROM RtLoadControl AS L INNER JOIN RtProduct AS P ON P.ItemNumber = L.ItemNumber AND P.IsBUOM = 1 ORDER BY P.ItemCode";
   /** Documents with the kind of their lines (1 sale, 2 return, 3 damage) as their TransactionType. */
   static final String DOCUMENTS = "SELECT (SELECT COALESCE(MAX(D.TransactionType), 1) FROM RtCstTrnDetail AS D"
         + " WHERE D.VisitKey = H.VisitKey AND D.TransactionKey = H.TransactionKey) AS TransactionType, H.DocumentPrefix, H.DocumentNumber, H.TransactionDateTime,"
         + " H.TotalQuantity, H.BalanceDueAmount, CASE WHEN H.BalanceDueAmount > 0 THEN 1 ELSE 0 END AS PaymentType,"
         + " C.CustomerCode, C.CustomerName FROM RtCstTrnHeader AS H LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID"
         + " WHERE H.TransactionType IN (1, 2, 3) AND H.VoidIndicator = 0 ORDER BY H.DocumentNumber";
   static final String LINES = "SELECT H.TransactionType, D.TransactionType AS LineType, H.DocumentPrefix, H.DocumentNumber, H.TotalQuantity, H.BalanceDueAmount,"
         + " C.CustomerName, P.ItemCode, P.ItemDescription, D.ItemQuantity, D.ItemPrice, D.ItemTotalPromotion, D.IsFreeGood,"
         + " D.ItemQuantity * (D.ItemPrice - D.ItemTotalPromotion) AS NetAmount"
         + " FROM RtCstTrnHeader AS H INNER JOIN RtCstTrnDetail AS D ON D.VisitKey = H.VisitKey AND D.TransactionKey = H.TransactionKey"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = D.ItemNumber AND P.IsBUOM = 1"
         + " LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE H.VoidIndicator = 0";
   static final String LATEST = " AND H.rowid = (SELECT MAX(rowid) FROM RtCstTrnHeader WHERE TransactionType IN (1, 2))";
   static final String PAYMENT = "SELECT H.TransactionDateTime, H.DocumentPrefix, H.DocumentNumber, R.TypeCode, R.Amount,"
         + " R.CheckNumber, R.BankDetails, '' AS CheckDate, 'C' AS PaymentIndicator"
         + " FROM RtCCD AS R INNER JOIN RtCstTrnHeader AS H ON H.VisitKey = R.VisitKey AND H.TransactionKey = R.TransactionKey"
         + " WHERE R.rowid = (SELECT MAX(rowid) FROM RtCCD)";
   static final String PAID = "SELECT A.InvoicePrefix || A.InvoiceNumber AS InvoiceNo, I.TransactionDateTime AS InvoiceDate,"
         + " I.TotalInvoiceAmount AS PaidAmount, 0 AS AlreadyPaid, I.BalanceDueAmount AS BalanceAmount"
         + " FROM RtARDetail AS A INNER JOIN RtCCD AS R ON R.VisitKey = A.VisitKey AND R.TransactionKey = A.TransactionKey"
         + " LEFT JOIN RtCstTrnHeader AS I ON I.DocumentPrefix = A.InvoicePrefix AND I.DocumentNumber = A.InvoiceNumber"
         + " WHERE R.rowid = (SELECT MAX(rowid) FROM RtCCD)";

   /** End of day: the day's sales report, the daily sales lines and the sales summary. */
   public static void endOfDay(Context context) {
      inTurn(new ReportPrintTask(new DailySalesReportPrinter2(context)),
            new DailySalesPrintTask(new DailySalesReportPrinter(context), orderNotes(context)),
            new SalesSummaryPrintTask(new SalesSummaryPrinter(context), rows(context, DOCUMENTS)));
   }

   /** Van stock and the end stock report on the route's current inventory. */
   public static void vanStock(Context context) {
      String route = Integer.toString(RouteControlManager.routeKey);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : rows(context, VAN_STOCK, route, route)) {
         StockItem item = item(row);
         item.quantity = TextFormat.toDouble(row.get("Qty"));
         items.add(item);
      }
      inTurn(new VanStockPrintTask(new VanStockPrinter(context), 0, items),
            new StockReportPrintTask(new StockReportPrinter(context), items));
   }

   /** The warehouse stock the screen holds. */
   public static void warehouseStock(Context context) {
      WarehouseStock.stockItems = rows(context, WAREHOUSE);
      inTurn(new WarehouseStockPrintTask(new WarehouseStockPrinter(context)));
   }

   /** Load-in check: the load-in report, the PI check and the physical inventory on the last PI count. */
   public static void loadInCheck(Context context) {
      PhysicalInventoryCheck check = new PhysicalInventoryCheck(context);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem> counted = new ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem>();
      Cursor cursor = check.getPIReportDetails();
      try {
         while (cursor != null && cursor.moveToNext()) {
            StockItem item = new StockItem();
            item.itemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
            item.description = cursor.getString(cursor.getColumnIndex("ItemDescription"));
            item.qty = cursor.getDouble(cursor.getColumnIndex("EndStockQty"));
            item.piQty = cursor.getDouble(cursor.getColumnIndex("PICheckQty"));
            items.add(item);
            PhysicalInventoryCheck.PhysicalInventoryItem piItem = check.new PhysicalInventoryItem();
            piItem.itemCode = item.itemCode;
            piItem.itemDescription = item.description;
            piItem.systemQty = item.qty;
            piItem.countedQty = item.piQty;
            counted.add(piItem);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      inTurn(new LoadInPrintTask(new LoadInReportPrinter(context), items),
            new PiCheckPrintTask(new PiCheckPrinter(context), counted),
            new BluetoothPrintTask(new PhysicalInventoryPrinter(context), counted));
   }

   /** The load request on the route's current inventory. */
   public static void loadRequest(Context context) {
      String route = Integer.toString(RouteControlManager.routeKey);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : rows(context, VAN_STOCK, route, route)) {
         StockItem item = item(row);
         item.quantity = TextFormat.toDouble(row.get("LoadReqQty"));
         item.price = TextFormat.toDouble(row.get("DefaultDebitPrice"));
         items.add(item);
      }
      inTurn(new PrinterConnectTask(new LoadRequestPrinter(context), items));
   }

   /** The load sheet from the load control and the load-out report on the route's current inventory. */
   public static void loadSheet(Context context) {
      String route = Integer.toString(RouteControlManager.routeKey);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : rows(context, VAN_STOCK, route, route)) {
         StockItem item = item(row);
         item.loadQuantity = TextFormat.toDouble(row.get("LoadQty"));
         item.weight = TextFormat.toDouble(row.get("LoadWeight"));
         items.add(item);
      }
      inTurn(new LoadSheetPrintTask(new LoadSheetPrinter(context), rows(context, LOAD_SHEET)),
            new LoadOutReportPrintTask(new LoadOutReportPrinter(context), items));
   }

   /** The latest invoice or order, and the latest collection receipt. */
   public static void invoiceAndReceipt(Context context) {
      ArrayList<HashMap<String, String>> lines = rows(context, LINES + LATEST);
      int documentType = lines.isEmpty() || "2".equals(lines.get(0).get("TransactionType")) ? 2 : DocumentType.ORDER;
      HashMap<String, String> document = new HashMap<String, String>();
      HashMap<Integer, HashMap<String, String>> payments = new HashMap<Integer, HashMap<String, String>>();
      for (HashMap<String, String> row : rows(context, PAYMENT)) {
         document = row;
         payments.put(payments.size() + 1, row);
      }
      HashMap<String, HashMap<String, String>> invoices = new HashMap<String, HashMap<String, String>>();
      for (HashMap<String, String> row : rows(context, PAID)) {
         invoices.put(row.get("InvoiceNo"), row);
      }
      inTurn(new InvoicePrintTask(new InvoicePrinter(context), lines, documentType),
            new ReceiptPrintTask(new ReceiptPrinter(context), payments, invoices, document));
   }

   static ArrayList<OrderDetails.OrderNote> orderNotes(Context context) {
      ArrayList<OrderDetails.OrderNote> notes = new ArrayList<OrderDetails.OrderNote>();
      OrderDetails details = new OrderDetails();
      for (HashMap<String, String> row : rows(context, LINES)) {
         OrderDetails.OrderNote note = details.new OrderNote();
         note.orderNo = (int) TextFormat.toDouble(row.get("DocumentNumber"));
         note.refName = row.get("DocumentPrefix");
         note.customerName = row.get("CustomerName");
         note.description = row.get("ItemDescription");
         note.quantity = (int) TextFormat.toDouble(row.get("ItemQuantity"));
         note.rate = TextFormat.toDouble(row.get("ItemPrice"));
         note.discount = TextFormat.toDouble(row.get("ItemTotalPromotion"));
         note.type = (int) TextFormat.toDouble(row.get("LineType"));
         note.netAmount = TextFormat.toDouble(row.get("NetAmount"));
         note.freeFlag = row.get("IsFreeGood") == null ? "0" : row.get("IsFreeGood");
         notes.add(note);
      }
      return notes;
   }

   static StockItem item(HashMap<String, String> row) {
      StockItem item = new StockItem();
      item.itemCode = row.get("ItemCode");
      item.description = row.get("ItemDescription");
      item.uom = row.get("UnitsOfMeasure");
      item.unitOfMeasure = item.uom;
      return item;
   }

   static ArrayList<HashMap<String, String>> rows(Context context, String sql, String... args) {
      ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
      Cursor cursor = ((XnappPreSalesMain) context.getApplicationContext()).dbHelper.rawQuery(sql, args);
      try {
         while (cursor.moveToNext()) {
            HashMap<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
               row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.add(row);
         }
      } finally {
         cursor.close();
      }
      return rows;
   }

   /** Runs the tasks one after the other, each on its own thread, off the calling thread. */
   static Thread inTurn(final Runnable... tasks) {
      Thread thread = new Thread(new Runnable() {
         public void run() {
            for (Runnable task : tasks) {
               Thread print = new Thread(task);
               print.start();
               try {
                  print.join();
               } catch (InterruptedException e) {
                  return;
               }
            }
         }
      }, "PrintJobs");
      thread.start();
      return thread;
   }
}
