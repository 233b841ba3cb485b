package com.vxceed.xnappsales.forms;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.ArrayList;
import java.util.HashMap;

import app.print.bluetooth.InvoicePrintTask;
import app.print.bluetooth.InvoicePrinter;
import app.printer.PrinterCommand2;
import app.printer.ServerInstaller;
import app.promotion.PrintTransactionPagerAdapter;
import app.receipt.ReceiptReport;
import app.receipt.SalesDataQuery;
import app.util.DocumentType;
import app.util.TextFormat;

/**
 * Reprint screen: order, invoice (delivery note), collections and returns tabs listing the current
 * customer's documents in the print log. Printing a document counts the copy in the print log.
 */
public class PrintTransactionV2 extends AppCompatActivity {

   public static int orderTab = 0;
   public static int invoiceTab = 1;
   public static int collectionsTab = 2;
   public static int returnsTab = 3;

   static final String KEYS = " WHERE VisitKey = ? AND TransactionKey = ?";
   static final String HEADER = "SELECT TransactionDateTime, DocumentPrefix, DocumentNumber, CustomerID FROM RtCstTrnHeader" + KEYS;
   static final String PAYMENTS = "SELECT TypeCode, Amount, CheckNumber, BankDetails, '' AS CheckDate FROM RtCCD" + KEYS;
   static final String INVOICES = "SELECT A.InvoicePrefix, A.InvoiceNumber, I.TransactionDateTime AS InvoiceDate,"
         + " I.TotalInvoiceAmount, I.TotalInvoiceAmount AS PaidAmount, 0 AS AlreadyPaid, I.BalanceDueAmount AS BalanceAmount"
         + " FROM RtARDetail AS A LEFT JOIN RtCstTrnHeader AS I ON I.DocumentPrefix = A.InvoicePrefix"
         + " AND I.DocumentNumber = A.InvoiceNumber WHERE A.VisitKey = ? AND A.TransactionKey = ?";
   static final String LINES = "SELECT H.TransactionType, D.TransactionType AS LineType, H.DocumentPrefix, H.DocumentNumber,"
         + " H.TotalQuantity, H.BalanceDueAmount, C.CustomerName, P.ItemCode, P.ItemDescription, D.ItemQuantity, D.ItemPrice,"
         + " D.ItemTotalPromotion, D.IsFreeGood, D.ItemQuantity * (D.ItemPrice - D.ItemTotalPromotion) AS NetAmount"
         + " FROM RtCstTrnHeader AS H INNER JOIN RtCstTrnDetail AS D ON D.VisitKey = H.VisitKey AND D.TransactionKey = H.TransactionKey"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = D.ItemNumber AND P.IsBUOM = 1"
         + " LEFT JOIN RtCustomer AS C ON C.CustomerID = H.CustomerID WHERE H.VisitKey = ? AND H.TransactionKey = ?";

   public ViewPager viewPager;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      viewPager = new ViewPager(this);
      viewPager.setId(View.generateViewId());
      PagerTabStrip tabs = new PagerTabStrip(this);
      ViewPager.LayoutParams params = new ViewPager.LayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.isDecor = true;
      viewPager.addView(tabs, params);
      viewPager.setAdapter(new PrintTransactionPagerAdapter(getSupportFragmentManager(), this, 4));
      setContentView(viewPager);
   }

   /**
    * Prints one print-log document of the kind given ("param1" of its tab): a collection as the
    * receipt text (a duplicate once copies were printed), the others through the invoice printer;
    * then the print log counts the copy.
    */
   public static void printDocument(Context context, int documentKind, HashMap<String, String> document) {
      PrintTransaction.printCount = TextFormat.toInt(document.get("NoofCopies"));
      PrintTransaction.printDone = false;
      String[] keys = {document.get("VisitKey"), document.get("TransactionKey")};
      ArrayList<HashMap<String, String>> headers = rows(context, HEADER, keys);
      HashMap<String, String> header = headers.isEmpty() ? new HashMap<String, String>() : headers.get(0);
      Runnable task;
      if (documentKind == 2) {
         HashMap<Integer, HashMap<String, String>> payments = new HashMap<Integer, HashMap<String, String>>();
         for (HashMap<String, String> row : rows(context, PAYMENTS, keys)) {
            payments.put(payments.size() + 1, row);
         }
         HashMap<String, HashMap<String, String>> invoices = new HashMap<String, HashMap<String, String>>();
         for (HashMap<String, String> row : rows(context, INVOICES, keys)) {
            invoices.put(row.get("InvoiceNumber"), row);
         }
         task = textTask(context, new ReceiptReport().buildReport(context, payments, invoices, header));
      } else {
         ArrayList<HashMap<String, String>> lines = rows(context, LINES, keys);
         String text = layoutText(context, documentKind, lines, header);
         task = text != null ? textTask(context, text) : new InvoicePrintTask(new InvoicePrinter(context), lines,
               documentKind == 0 ? DocumentType.ORDER : 2);
      }
      new SalesDataQuery(context).incrementPrintCount(document.get("DocumentNumber"));
      new Thread(task, "PrintTransaction").start();
   }

   /**
    * The text of an order, invoice or return in the layout the settings name, or null for the
    * default invoice printer layout.
    */
   static String layoutText(Context context, int documentKind, ArrayList<HashMap<String, String>> lines,
         HashMap<String, String> header) {
      // LAYOUTS-BEGIN: one branch per layout, chosen by the setting its code reads
      // LAYOUTS-END
      return null;
   }

   /** Prints the text on the print server's printer and marks the print done. */
   static Runnable textTask(Context context, final String text) {
      final PrinterCommand2 printer = new PrinterCommand2();
      printer.serverUrl = "http://LocalHost:4444/";
      ServerInstaller.installFromAssets(context);
      ServerInstaller.startServer(context);
      return new Runnable() {
         public void run() {
            printer.printText(text);
            PrintTransaction.printDone = true;
         }
      };
   }

   static ArrayList<HashMap<String, String>> rows(Context context, String sql, String... args) {
      ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
      Cursor cursor = ((XnappPreSalesMain) context.getApplicationContext()).dbHelper.rawQuery(sql, args);
      try {
         while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<String, String>();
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
}
