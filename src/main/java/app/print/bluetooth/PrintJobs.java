package app.print.bluetooth;

import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.inventory.WarehouseStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.balance.BalanceEntry;
import app.customer.CustomerRecord;
import app.jobs.StockReports;
import app.model.RouteControlManager;
import app.orders.OrderDetails;
import app.model.CustomerInfo;
import app.print.report.AuzanStockRequisition;
import app.print.report.EndStockCursors;
import app.print.report.EndStockPrinter;
import app.print.report.EndStockReport3;
import app.print.report.EndStockTextReport;
import app.print.report.LoadRequestExporter;
import app.print.report.LoadRequestPdf;
import app.print.report.LoadRequestPrinter3;
import app.print.report.LoadRequestPrinter4;
import app.print.report.LoadRequestReport;
import app.print.report.PhysicalInventoryCheck;
import app.print.report.StockRequestReport;
import app.print.report.VanStockReport;
import app.print.report.VanStockReport10;
import app.print.report.VanStockReport3;
import app.print.report.VanStockReport5;
import app.print.report.VanStockReport6;
import app.print.report.VanStockReport8;
import app.print.report.VanStockRepository;
import app.print.report.VanStockText;
import app.print.report.WarehouseStockReport;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.receipt.BalanceStatementPdf;
import app.receipt.CashierValidation;
import app.receipt.CollectionReportPdf;
import app.receipt.CustomerReport;
import app.receipt.DailyCollectionReport;
import app.receipt.DailySalesReportWriter;
import app.receipt.DenominationReport;
import app.receipt.OpenItemListPrinter;
import app.receipt.SalesReportPdf;
import app.receipt.SalesSummaryReport;
import app.receipt.StatementFormatter;
import app.receipt.SummaryReportBuilder;
import app.ui.handlers.stock.StockItem;
import app.util.AppConstants;
import app.util.AppPaths;
import app.util.DocumentType;
import app.util.TextFormat;

/**
 * Start of the report printers from the main menu, on the rows in the database. The printers are
 * made on the calling (main) thread, as they start the print server; their tasks then print one
 * after the other on a thread of their own, each task on its own thread as it expects.
 */
public class PrintJobs {

   /** Net van stock of each item of the route on the inventory key given (the DocumentInfo.inventoryKey setting). */
   public static final String VAN_STOCK = "SELECT P.ItemNumber, P.ItemCode, P.ItemDescription, P.ItemDescriptionA, P.UnitsOfMeasure, P.DefaultDebitPrice,"
         + " RI.LoadQty, RI.LoadReqQty, RI.LoadWeight, RI.LoadQty + (RI.LoadAddQty - RI.LoadCutQty)"
         + " + (RI.TransferIn - RI.TransferOut) - (RI.SaleQty - RI.ReturnQty) + (RI.EndStockQty - RI.VanSpoilsQty) AS Qty"
         + " FROM RtRouteInventory AS RI INNER JOIN RtProduct AS P ON P.ItemNumber = RI.ItemNumber AND P.IsBUOM = 1"
         + " WHERE RI.RouteKey = ? AND RI.InventoryKey = ?"
         + " ORDER BY P.ItemCode";
   /** What is on the van of the route on the inventory key given: its quantity and its value at the items' prices. */
   static final String ON_VAN = "SELECT SUM(Qty) AS Qty, SUM(Qty * DefaultDebitPrice) AS Value FROM (" + VAN_STOCK + ")";
   public static final String WAREHOUSE = "SELECT P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, W.Quantity AS DisplayQuantity,"
         + " W.ExpiringQty AS DisplayExpiringQty FROM RtWarehouseInventory AS W"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = W.ItemNumber AND P.IsBUOM = 1 ORDER BY P.ItemCode";
   /**
    * The PI counts (type 7 controls) of the route's inventory key, each item with its net stock on that inventory, an
    * item's counts in the order they were made (its last count last).
    */
   public static final String PI_COUNTS = "SELECT P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, COALESCE(RI.LoadQty + RI.LoadAddQty - RI.LoadCutQty"
         + " + (RI.TransferIn - RI.TransferOut) - (RI.SaleQty - RI.ReturnQty) + (RI.EndStockQty - RI.VanSpoilsQty), 0) AS EndStockQty,"
         + " ITD.ActualQuantity AS PICheckQty FROM RtInventoryTransactionControl AS ITC"
         + " INNER JOIN RtInventoryTransactionDetail AS ITD ON ITC.DetailKey = ITD.DetailKey AND ITC.TransactionType = 7"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = ITD.ItemNumber AND P.IsBUOM = 1"
         + " LEFT OUTER JOIN RtRouteInventory AS RI ON RI.ItemNumber = P.ItemNumber AND RI.RouteKey = ?1 AND RI.InventoryKey = ?2"
         + " WHERE ITC.RouteKey = ?1 AND ITC.InventoryKey = ?2 ORDER BY P.ItemCode, ITC.DetailKey";
   /** The load control (the load sheet) with each item's number, code, descriptions, type and unit. */
   public static final String LOAD_SHEET = "SELECT P.ItemNumber, P.ItemCode, P.ItemDescription AS \"Desc\", P.ItemDescriptionA AS DescA, P.ItemTypeCode,"
         + " P.UnitsOfMeasure, L.LoadQuantity, L.AlternativeQty"
         + " FROM RtLoadControl AS L INNER JOIN RtProduct AS P ON P.ItemNumber = L.ItemNumber AND P.IsBUOM = 1 ORDER BY P.ItemCode";
   /**
    * Documents with the kind of their lines (1 sale, 2 return, 3 damage) as their TransactionType and their
    * total as the amount the summaries read (BalanceDueAmount); a balance left unpaid makes it a credit sale.
    */
   static final String DOCUMENTS = "SELECT (SELECT COALESCE(MAX(D.TransactionType), 1) FROM RtCstTrnDetail AS D"
         + " WHERE D.VisitKey = H.VisitKey AND D.TransactionKey = H.TransactionKey) AS TransactionType, H.DocumentPrefix, H.DocumentNumber, H.TransactionDateTime,"
         + " H.TotalQuantity, H.TotalInvoiceAmount AS BalanceDueAmount, CASE WHEN H.BalanceDueAmount > 0 THEN 1 ELSE 0 END AS PaymentType,"
         + " C.CustomerCode, C.CustomerName FROM RtCstTrnHeader AS H LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID"
         + " WHERE H.TransactionType IN (1, 2, 3) AND H.VoidIndicator = 0 ORDER BY H.DocumentNumber";
   /**
    * The lines of the documents with their header figures and customer (its name and CustomerID), before a WHERE clause: a free item's
    * net amount is 0; the line's tax (ItemTaxAmount1) and its rate (the product's tax id in RtTAXMaster).
    */
   public static final String DOCUMENT_LINES = "SELECT H.TransactionType, D.TransactionType AS LineType, H.DocumentPrefix, H.DocumentNumber, H.TotalQuantity, H.BalanceDueAmount,"
         + " C.CustomerName, P.ItemCode, P.ItemDescription, P.UnitsOfMeasure, P.EANNumber, P.SequenceNumber, D.ItemQuantity, D.ItemPrice,"
         + " D.ItemTotalPromotion, D.IsFreeGood, CASE WHEN D.IsFreeGood = 1 THEN 0 ELSE D.ItemQuantity * (D.ItemPrice - D.ItemTotalPromotion) END AS NetAmount,"
         + " D.ItemTaxAmount1, COALESCE(T.TaxPercentage, 0) AS TaxPercentage, H.CustomerID"
         + " FROM RtCstTrnHeader AS H INNER JOIN RtCstTrnDetail AS D ON D.VisitKey = H.VisitKey AND D.TransactionKey = H.TransactionKey"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = D.ItemNumber AND P.IsBUOM = 1"
         + " LEFT JOIN RtTAXMaster AS T ON T.TaxID = P.TaxID"
         + " LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID";
   static final String LINES = DOCUMENT_LINES + " WHERE H.VoidIndicator = 0";
   /** The latest order or invoice of the customer given (?1, the chosen customer), or of any customer for 0. */
   static final String LATEST = " AND H.rowid = (SELECT MAX(rowid) FROM RtCstTrnHeader WHERE TransactionType IN (1, 2) AND VoidIndicator = 0"
         + " AND (?1 = '0' OR CustomerID = ?1))";
   /** The latest payment row of the customer given (?1, the chosen customer), or of any customer for 0. */
   static final String LATEST_PAYMENT = "(SELECT MAX(P.rowid) FROM RtCCD AS P INNER JOIN RtCstTrnHeader AS PH"
         + " ON PH.VisitKey = P.VisitKey AND PH.TransactionKey = P.TransactionKey WHERE (?1 = '0' OR PH.CustomerID = ?1))";
   /** The receipt of the latest payment row, by its keys. */
   static final String LATEST_RECEIPT = " WHERE R.VisitKey = (SELECT VisitKey FROM RtCCD WHERE rowid = " + LATEST_PAYMENT + ")"
         + " AND R.TransactionKey = (SELECT TransactionKey FROM RtCCD WHERE rowid = " + LATEST_PAYMENT + ")";
   static final String PAYMENT = "SELECT H.TransactionDateTime, H.DocumentPrefix, H.DocumentNumber, R.TypeCode, R.Amount,"
         + " R.CheckNumber, R.BankDetails, R.CheckDate, R.PaymentIndicator, H.CustomerID"
         + " FROM RtCCD AS R INNER JOIN RtCstTrnHeader AS H ON H.VisitKey = R.VisitKey AND H.TransactionKey = R.TransactionKey"
         + LATEST_RECEIPT + " ORDER BY R.rowid";
   static final String PAID = "SELECT R.InvoicePrefix || R.InvoiceNumber AS InvoiceNo, I.TransactionDateTime AS InvoiceDate,"
         + " R.AmountPaid AS PaidAmount, 0 AS AlreadyPaid, I.BalanceDueAmount - (SELECT SUM(B.AmountPaid) FROM RtARDetail AS B"
         + " WHERE B.InvoicePrefix = R.InvoicePrefix AND B.InvoiceNumber = R.InvoiceNumber AND B.rowid <= R.rowid) AS BalanceAmount"
         + " FROM RtARDetail AS R LEFT JOIN RtCstTrnHeader AS I ON I.DocumentPrefix = R.InvoicePrefix AND I.DocumentNumber = R.InvoiceNumber"
         + LATEST_RECEIPT;

   /**
    * Each payment of each receipt with the invoices it settles, one row per payment and invoice, under the
    * names the daily collection reports read (mode and mode1 the payment kind, Cash or Chq; the payment's own
    * amount as the receipt amount, RecieptAmount and, for the collection PDF, BalanceDueAmount); the payment's
    * amount is shared among the receipt's invoices as their paid amounts are.
    */
   static final String COLLECTIONS = "SELECT H.DocumentPrefix, H.DocumentNumber, COALESCE(A.InvoicePrefix, '0') AS InvoicePrefix,"
         + " COALESCE(A.InvoiceNumber, 0) AS InvoiceNumber, ROUND(R.Amount * COALESCE(A.AmountPaid / (SELECT SUM(T.AmountPaid)"
         + " FROM RtARDetail AS T WHERE T.VisitKey = R.VisitKey AND T.TransactionKey = R.TransactionKey), 1), 2) AS AmountPaid,"
         + " R.Amount AS RecieptAmount,"
         + " CASE R.TypeCode WHEN 1 THEN 'Cash' ELSE 'Chq' END AS mode, CASE R.TypeCode WHEN 1 THEN 'Cash' ELSE 'Chq' END AS mode1,"
         + " R.CheckNumber, R.CheckDate, R.CheckDate AS CheckDate1, R.BankDetails, R.Amount AS BalanceDueAmount,"
         + " C.CustomerName AS customerName FROM RtCCD AS R"
         + " INNER JOIN RtCstTrnHeader AS H ON H.VisitKey = R.VisitKey AND H.TransactionKey = R.TransactionKey"
         + " LEFT JOIN RtARDetail AS A ON A.VisitKey = R.VisitKey AND A.TransactionKey = R.TransactionKey"
         + " LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE H.VoidIndicator = 0 ORDER BY H.DocumentNumber, R.rowid";
   /** The cash the route counted, by note. */
   static final String DENOMINATIONS = "SELECT Denomination, DenominationCount FROM RtCashDenomination WHERE RouteKey = ?"
         + " ORDER BY Denomination DESC";
   /** The customer's invoices with what is still open on them, under the names the open item list reads. */
   static final String OPEN_ITEMS = "SELECT InvoicePrefix, InvoiceNumber AS InvocieNo, InvoiceDate AS Date, DueDate,"
         + " InvoiceAmount AS Amount, BalanceAmount AS Balance FROM RtPendingInvoice WHERE CustomerID = ? ORDER BY InvoiceDate, InvoiceNumber";
   static final String CUSTOMERS = "SELECT CustomerCode, CustomerName FROM RtCustomer ORDER BY CustomerCode";
   /** The customers the route plan marks for the current day. */
   static final String JOURNEY_PLAN = "SELECT C.CustomerCode, C.CustomerName FROM RtRouteSequence AS S"
         + " INNER JOIN RtCustomer AS C ON C.CustomerID = S.CustomerID WHERE S.InRoutePlan = 1 ORDER BY C.CustomerCode";

   /** End of day: the day's sales report, the daily sales lines and the sales summary. */
   public static void endOfDay(Context context) {
      inTurn(new ReportPrintTask(new DailySalesReportPrinter2(context)),
            new DailySalesPrintTask(new DailySalesReportPrinter(context), orderNotes(context)),
            new SalesSummaryPrintTask(new SalesSummaryPrinter(context), rows(context, DOCUMENTS)));
   }

   /**
    * End of day, the sales slips on the print server's printer: daily sales, sales summary, daily
    * collection, cash denomination and cashier validation (the daily sales and collection in
    * Kuwaiti dinars for the Kuwait clients' company codes). The daily sales, summary and collection
    * PDFs are written to the report folder.
    */
   public static void endOfDaySlips(Context context) {
      ArrayList<OrderDetails.OrderNote> notes = orderNotes(context);
      ArrayList<HashMap<String, String>> documents = rows(context, DOCUMENTS);
      ArrayList<HashMap<String, String>> collections = rows(context, COLLECTIONS);
      new SalesReportPdf().generatePdf(context, notes);
      new SalesSummaryReport().generateReport(context, documents);
      new CollectionReportPdf().generateReport(context, collections);
      CashierValidation cashier = new CashierValidation();
      cashier.preSalesMain = (XnappPreSalesMain) context.getApplicationContext();
      cashier.loadSalesmanDetails(context);
      boolean kuwait = app.receipt.SalesDocuments.kuwait();
      inTurn(texts(context, kuwait ? app.receipt.SalesDocuments.kuwaitDailySales(context)
                  : new DailySalesReportWriter().generateReport(context, notes),
            new SummaryReportBuilder().buildSummaryReport(context, documents),
            kuwait ? app.receipt.SalesDocuments.kuwaitCollectionReport(context)
                  : app.model.AppSettings.customHeader.trim().length() > 0 ? app.receipt.LayoutRows.collectionReport(collections)
                  : new DailyCollectionReport().buildReport(context, collections), denominations(context),
            cashier.buildValidationBody()));
   }

   /**
    * The current customer's balance statement (printed, and written as a PDF) and open items (in
    * ReportBuilder's layout for the Kuwait clients' company codes).
    */
   public static void customerStatement(Context context) {
      ArrayList<BalanceEntry> entries = new ArrayList<BalanceEntry>();
      ArrayList<HashMap<String, String>> openItems = new ArrayList<HashMap<String, String>>();
      for (HashMap<String, String> row : rows(context, OPEN_ITEMS, String.valueOf(CustomerInfo.customerId))) {
         BalanceEntry entry = new BalanceEntry();
         entry.documentDate = entry.isoDate = entry.invoiceDate = row.get("Date");
         entry.documentNumber = entry.documentNo = row.get("InvocieNo");
         entry.amount = TextFormat.toDouble(row.get("Amount"));
         entry.balance = TextFormat.toDouble(row.get("Balance"));
         entries.add(entry);
         if (entry.balance != 0) {
            openItems.add(row);
         }
      }
      new BalanceStatementPdf().buildPdf(context, new ArrayList<BalanceEntry>(entries));
      inTurn(texts(context, new StatementFormatter().buildStatement(entries),
            app.receipt.SalesDocuments.kuwait() ? app.receipt.SalesDocuments.kuwaitOpenItems(openItems)
                  : new OpenItemListPrinter().formatOpenItemList(openItems)));
   }

   /** The current customer's invoices as CustomerStatement's 70-column balance details. */
   public static void customerBalanceDetails(Context context) {
      app.receipt.CustomerStatement statement = new app.receipt.CustomerStatement();
      ArrayList<app.receipt.CustomerStatement.StatementEntry> entries = new ArrayList<app.receipt.CustomerStatement.StatementEntry>();
      for (HashMap<String, String> row : rows(context, OPEN_ITEMS, String.valueOf(CustomerInfo.customerId))) {
         app.receipt.CustomerStatement.StatementEntry entry = statement.new StatementEntry();
         entry.date = row.get("Date");
         entry.prefix = row.get("InvoicePrefix");
         entry.number = row.get("InvocieNo");
         entry.amount = TextFormat.toDouble(row.get("Amount"));
         entry.balance = TextFormat.toDouble(row.get("Balance"));
         entries.add(entry);
      }
      inTurn(texts(context, statement.buildStatement(entries)));
   }

   /**
    * The day's sales as SalesReportWriter's paged 80-column daily sales and sales summary, then
    * SalesSummaryReport2's invoice list with the sales, returns, damages, cash and credit totals.
    */
   public static void pagedSalesSlips(Context context) {
      ArrayList<HashMap<String, String>> documents = rows(context, DOCUMENTS);
      inTurn(texts(context, new app.receipt.SalesReportWriter().generateOrderReport(context, orderNotes(context)),
            new app.receipt.SalesReportWriter().generateSummaryReport(context, documents),
            new app.receipt.SalesSummaryReport2().generateSummaryReport(context, documents)));
   }

   /** The customer list, then the customers of the current day's journey plan. */
   public static void customerList(Context context) {
      CustomerReport report = new CustomerReport();
      inTurn(texts(context, report.printCustomerReport(customers(context, CUSTOMERS), false),
            report.printCustomerReport(customers(context, JOURNEY_PLAN), true)));
   }

   static ArrayList<CustomerRecord> customers(Context context, String sql) {
      ArrayList<CustomerRecord> customers = new ArrayList<CustomerRecord>();
      for (HashMap<String, String> row : rows(context, sql)) {
         CustomerRecord customer = new CustomerRecord();
         customer.customerCode = row.get("CustomerCode");
         customer.customerName = row.get("CustomerName");
         customers.add(customer);
      }
      return customers;
   }

   /** The counted notes as the denomination report's nine rows (label, count, value). */
   static String denominations(Context context) {
      double[] labels = new double[9];
      int[] counts = new int[9];
      double[] values = new double[9];
      ArrayList<HashMap<String, String>> cash = rows(context, DENOMINATIONS, Integer.toString(RouteControlManager.routeKey));
      for (int i = 0; i < 9 && i < cash.size(); i++) {
         labels[i] = TextFormat.toDouble(cash.get(i).get("Denomination"));
         counts[i] = (int) TextFormat.toDouble(cash.get(i).get("DenominationCount"));
         values[i] = labels[i] * counts[i];
      }
      return new DenominationReport().buildDenominationReport(labels, counts, values);
   }

   /** Prints the texts one after the other on the print server's printer. */
   public static Runnable texts(Context context, final String... texts) {
      final PrinterCommand2 printer = new PrinterCommand2();
      printer.serverUrl = "http://LocalHost:4444/";
      ServerInstaller.installFromAssets(context);
      ServerInstaller.startServer(context);
      return new Runnable() {
         public void run() {
            for (String text : texts) {
               if (text != null) {
                  printer.printText(text);
               }
            }
         }
      };
   }

   /**
    * Van stock on the route's current inventory and the end stock of its last inventory (EndStockCursors); the
    * client layouts whose files carry the company code (VanStockMMI.txt, EndStockMMIE.txt) print in their place for
    * that code, the batch layouts with batch inventory, and the layouts whose own settings are set (vanStockLayout,
    * endStockLayout).
    */
   public static void vanStock(Context context) {
      if (app.model.AppSettings.inventoryBatchMode > 0) {
         batchStock(context);
         return;
      }
      String route = Integer.toString(RouteControlManager.routeKey);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : rows(context, VAN_STOCK, route, Integer.toString(app.document.DocumentInfo.inventoryKey))) {
         StockItem item = item(row);
         item.quantity = TextFormat.toDouble(row.get("Qty"));
         item.price = TextFormat.toDouble(row.get("DefaultDebitPrice"));
         items.add(item);
      }
      ArrayList<StockItem> endStock = app.jobs.StockVariants.endStock(context);
      inTurn("MMI".equalsIgnoreCase(app.model.AppSettings.companyCode) ? texts(context, new VanStockReport10().buildVanStockBody(0, items))
                  : vanStockLayout(context, items),
            "MMIE".equalsIgnoreCase(app.model.AppSettings.companyCode) ? texts(context, new EndStockTextReport().buildReport(endStock))
                  : endStockLayout(context, endStock));
   }

   /**
    * The van stock layout that the setting it reads selects: the branch's "Car Store" list with values, whole
    * numbers (integerQtySetting, qtyFormat, wholeQuantityMode), one line per unit (mode, uomMode); else the
    * van stock printer.
    */
   static Runnable vanStockLayout(Context context, ArrayList<StockItem> items) {
      if (app.model.AppSettings.branch.length() > 0) {
         for (StockItem item : items) {
            item.code = item.itemCode;
            item.name = item.description;
            item.qty = item.quantity;
            item.qtyText = String.valueOf(item.quantity);
         }
         return texts(context, new VanStockText().buildText(0, items));
      } else if (app.model.AppSettings.integerQtySetting.equals(AppPaths.integerQtyValue)) {
         for (StockItem item : items) {
            item.stockQty = item.quantity;
         }
         return texts(context, new VanStockReport().buildReport(0, items));
      } else if (app.model.AppSettings.qtyFormat.equals(AppConstants.QTY_FORMAT_WHOLE)) {
         return texts(context, new VanStockReport5().buildVanStockReport(0, items));
      } else if (app.model.AppSettings.wholeQuantityMode.equals(AppConstants.wholeQuantityMode)) {
         return texts(context, new VanStockReport6().formatVanStock(0, items));
      } else if (app.model.AppSettings.mode != 0) {
         return texts(context, new VanStockReport8().buildVanStockReport(context, items));
      } else if (app.model.AppSettings.uomMode != 0) {
         return texts(context, new LoadRequestPrinter4().buildDetails(context, items, true));
      }
      return new VanStockPrintTask(new VanStockPrinter(context), 0, items);
   }

   /** The end stock layout: one line per unit when uomMode is set, else the stock report printer. */
   static Runnable endStockLayout(Context context, ArrayList<StockItem> items) {
      if (app.model.AppSettings.uomMode != 0) {
         return texts(context, new EndStockPrinter().buildReport(context, items));
      }
      return new StockReportPrintTask(new StockReportPrinter(context), items);
   }

   /**
    * Batch inventory: van stock of each batch on the van (VanStockRepository's batch list), end stock of each batch of
    * the last inventory (EndStockCursors).
    */
   static void batchStock(Context context) {
      ArrayList<HashMap<String, String>> batches = rows(new VanStockRepository(context).getVanStockListBatch());
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : batches) {
         StockItem item = item(row);
         item.itemDescription = item.description;
         item.batch = row.get("BatchNumber");
         item.quantity = TextFormat.toDouble(row.get("Qty"));
         items.add(item);
      }
      ArrayList<HashMap<String, String>> endStock = rows(new EndStockCursors(context).getEndStockBatchCursor());
      for (HashMap<String, String> row : endStock) {
         row.put("Qty", row.get("EndStockQty"));
      }
      inTurn(texts(context, new VanStockReport3().buildVanStockReport(0, items), new EndStockReport3().buildEndStockReport(endStock)));
   }

   /** The warehouse stock the screen holds; the warehouse stock module's report when that module is enabled. */
   public static void warehouseStock(Context context) {
      WarehouseStock.stockItems = rows(context, WAREHOUSE);
      inTurn(app.model.AppSettings.getEnabledModules().contains(AppConstants.WAREHOUSE_STOCK_MODULE)
            ? texts(context, new WarehouseStockReport().exportStockReport())
            : new WarehouseStockPrintTask(new WarehouseStockPrinter(context)));
   }

   /** Load-in check: the load-in report, the PI check and the physical inventory on the last PI count. */
   public static void loadInCheck(Context context) {
      PhysicalInventoryCheck check = new PhysicalInventoryCheck(context);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem> counted = new ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem>();
      LinkedHashMap<String, HashMap<String, String>> lastCounts = new LinkedHashMap<String, HashMap<String, String>>();
      for (HashMap<String, String> row : rows(context, PI_COUNTS, Integer.toString(RouteControlManager.routeKey),
            Integer.toString(app.document.DocumentInfo.inventoryKey))) {
         lastCounts.put(row.get("ItemCode"), row);
      }
      for (HashMap<String, String> row : lastCounts.values()) {
         StockItem item = item(row);
         item.qty = TextFormat.toDouble(row.get("EndStockQty"));
         item.piQty = TextFormat.toDouble(row.get("PICheckQty"));
         items.add(item);
         PhysicalInventoryCheck.PhysicalInventoryItem piItem = check.new PhysicalInventoryItem();
         piItem.itemCode = item.itemCode;
         piItem.itemDescription = item.description;
         piItem.unitOfMeasure = item.uom;
         piItem.systemQty = item.qty;
         piItem.countedQty = item.piQty;
         counted.add(piItem);
      }
      inTurn(new LoadInPrintTask(new LoadInReportPrinter(context), items),
            new PiCheckPrintTask(new PiCheckPrinter(context), counted),
            new BluetoothPrintTask(new PhysicalInventoryPrinter(context), counted));
   }

   /**
    * The load request on the route's current inventory: the client layouts for the company code their files
    * carry (LoadRequestRSDN.txt, LoadRequestAuzan.txt), the load request PDF whose columns name IBFI, the
    * two-language stock request when the language is not English, the layouts whose own setting is set (requestMode,
    * uomMode: one line per unit), else the load request printer.
    */
   public static void loadRequest(Context context) {
      String route = Integer.toString(RouteControlManager.routeKey);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : rows(context, VAN_STOCK, route, Integer.toString(app.document.DocumentInfo.inventoryKey))) {
         StockItem item = item(row);
         item.quantity = TextFormat.toDouble(row.get("LoadReqQty"));
         item.price = TextFormat.toDouble(row.get("DefaultDebitPrice"));
         item.loadQty = item.quantity;
         item.itemId = (int) TextFormat.toDouble(row.get("ItemNumber"));
         item.altDescription = row.get("ItemDescriptionA");
         item.pendingQty = "0";
         item.code = item.itemCode;
         item.name = item.description;
         item.qty = item.quantity;
         item.id = item.itemId;
         items.add(item);
      }
      if ("RSDN".equalsIgnoreCase(app.model.AppSettings.companyCode)) {
         LoadRequestReport report = new LoadRequestReport();
         report.limit = app.model.VanInfo.maxLoad;
         report.allowance = onVan(context, false);
         inTurn(texts(context, report.buildReport(items)));
      } else if ("IBFI".equalsIgnoreCase(app.model.AppSettings.companyCode)) {
         android.widget.Toast.makeText(context, "Load request written to " + new LoadRequestPdf().createPdf(context, items),
               android.widget.Toast.LENGTH_LONG).show();
      } else if ("AUZAN".equalsIgnoreCase(app.model.AppSettings.companyCode)) {
         inTurn(texts(context, new AuzanStockRequisition().buildStockRequisition(context, items)));
      } else if (StockReports.otherLanguage(context)) {
         inTurn(texts(context, new StockRequestReport().buildLoadRequest(context, items)));
      } else if (app.model.AppSettings.requestMode != 0) {
         inTurn(texts(context, new LoadRequestExporter().exportText(context, items)));
      } else if (app.model.AppSettings.uomMode != 0) {
         inTurn(texts(context, new LoadRequestPrinter4().buildDetails(context, items, false)));
      } else {
         inTurn(new PrinterConnectTask(new LoadRequestPrinter(context), items));
      }
   }

   /**
    * The load sheet from the load control (the two-language load sheet when the language is not English) and the
    * load-out report on the route's current inventory.
    */
   public static void loadSheet(Context context) {
      String route = Integer.toString(RouteControlManager.routeKey);
      ArrayList<StockItem> items = new ArrayList<StockItem>();
      for (HashMap<String, String> row : rows(context, VAN_STOCK, route, Integer.toString(app.document.DocumentInfo.inventoryKey))) {
         StockItem item = item(row);
         item.loadQuantity = TextFormat.toDouble(row.get("LoadQty"));
         item.weight = TextFormat.toDouble(row.get("LoadWeight"));
         items.add(item);
      }
      inTurn(StockReports.otherLanguage(context) ? texts(context, new LoadRequestPrinter3().getLoadRequestText(context, rows(context, LOAD_SHEET)))
                  : new LoadSheetPrintTask(new LoadSheetPrinter(context), rows(context, LOAD_SHEET)),
            new LoadOutReportPrintTask(new LoadOutReportPrinter(context), items));
   }

   /**
    * The chosen customer's latest invoice or order and latest collection receipt; with none chosen, the latest of any
    * customer, each with its own customer.
    */
   public static void invoiceAndReceipt(Context context) {
      ArrayList<HashMap<String, String>> lines = rows(context, LINES + LATEST, chosenCustomer());
      ArrayList<HashMap<String, String>> paymentRows = rows(context, PAYMENT, chosenCustomer());
      int documentType = lines.isEmpty() || "2".equals(lines.get(0).get("TransactionType")) ? 2 : DocumentType.ORDER;
      HashMap<String, String> document = new HashMap<String, String>();
      HashMap<Integer, HashMap<String, String>> payments = new HashMap<Integer, HashMap<String, String>>();
      for (HashMap<String, String> row : paymentRows) {
         document = row;
         payments.put(payments.size() + 1, row);
      }
      HashMap<String, HashMap<String, String>> invoices = new HashMap<String, HashMap<String, String>>();
      for (HashMap<String, String> row : rows(context, PAID, chosenCustomer())) {
         invoices.put(row.get("InvoiceNo"), row);
      }
      inTurn(customerOf(context, lines), new InvoicePrintTask(new InvoicePrinter(context), lines, documentType),
            customerOf(context, paymentRows), new ReceiptPrintTask(new ReceiptPrinter(context), payments, invoices, document));
   }

   /** The customer whose latest documents the latest-document jobs print: the chosen one, or 0 when none is chosen. */
   public static String chosenCustomer() {
      return String.valueOf(CustomerInfo.documentCustomer ? 0 : CustomerInfo.customerId);
   }

   /**
    * When no customer is chosen, makes the customer of the document these rows are of (their CustomerID) the current
    * customer when run, for its layout, until giveBackCustomer; a chosen customer stays as it is.
    */
   public static Runnable customerOf(final Context context, final List<? extends Map<String, String>> rows) {
      final boolean chosen = !"0".equals(chosenCustomer());
      return new Runnable() {
         public void run() {
            if (!chosen) {
               CustomerInfo.load(context, rows.isEmpty() ? 0 : TextFormat.toInt(rows.get(0).get("CustomerID")));
               CustomerInfo.documentCustomer = true;
            }
         }
      };
   }

   /** Gives back the customer that a latest-document job made current for its layout: none is chosen after. */
   public static void giveBackCustomer() {
      if (CustomerInfo.documentCustomer) {
         CustomerInfo.clear();
      }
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
         note.trnNumber = note.documentNumber = note.orderNo;
         note.docNumber = note.documentPrefix = note.refName;
         note.itemDescription = note.description;
         note.uom = row.get("UnitsOfMeasure");
         note.lineType = note.transactionType = note.type;
         note.discountAmount = note.discount;
         note.status = note.freeFlag;
         notes.add(note);
      }
      return notes;
   }

   public static StockItem item(HashMap<String, String> row) {
      StockItem item = new StockItem();
      item.itemCode = row.get("ItemCode");
      item.description = row.get("ItemDescription");
      item.uom = row.get("UnitsOfMeasure");
      item.unitOfMeasure = item.uom;
      return item;
   }

   /** The van stock of the route's current inventory: its value at the items' prices, or its quantity. */
   public static double onVan(Context context, boolean value) {
      return TextFormat.toDouble(rows(context, ON_VAN, Integer.toString(RouteControlManager.routeKey),
            Integer.toString(app.document.DocumentInfo.inventoryKey)).get(0).get(value ? "Value" : "Qty"));
   }

   public static ArrayList<HashMap<String, String>> rows(Context context, String sql, String... args) {
      return rows(((XnappPreSalesMain) context.getApplicationContext()).dbHelper.rawQuery(sql, args));
   }

   /** The cursor's rows, each as column name to text; the cursor is closed. */
   public static ArrayList<HashMap<String, String>> rows(Cursor cursor) {
      ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
      try {
         while (cursor != null && cursor.moveToNext()) {
            HashMap<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
               row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.add(row);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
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
