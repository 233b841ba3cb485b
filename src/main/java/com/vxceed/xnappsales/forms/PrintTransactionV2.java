/*
 * Reprint screen and print routine for documents in the print log. onCreate builds a four-tab
 * pager in code. printDocument reads the document's header by VisitKey and TransactionKey, then
 * turns a collection (kind 2) into receipt text through collectionText. Other kinds go through
 * layoutText, which returns text for the first matching layout or null for the default
 * InvoicePrintTask. It adds one to the document's print count and runs the print on a new thread.
 * PrintTransaction.printCount and printDone are the static state this print reports through:
 * printDone is reset at the start and set only by textTask once its print returns.
 */
package com.vxceed.xnappsales.forms;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.HashMap;

import app.print.bluetooth.InvoicePrintTask;
import app.print.bluetooth.InvoicePrinter;
import app.print.bluetooth.PrintJobs;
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

   /**
    * Tab positions in the pager, matching the order the adapter is given, four pages. They are
    * public static and not final.
    */
   public static int orderTab = 0;
   public static int invoiceTab = 1;
   public static int collectionsTab = 2;
   public static int returnsTab = 3;

   /**
    * Shared filter: every query here is bound to the same two arguments, the visit key and then
    * the transaction key.
    */
   static final String KEYS = " WHERE VisitKey = ? AND TransactionKey = ?";
   static final String HEADER = "SELECT TransactionDateTime, DocumentPrefix, DocumentNumber, CustomerID FROM RtCstTrnHeader" + KEYS;
   /**
    * COALESCE gives a missing comment as an empty string, so the receipt builders get "" rather
    * than null.
    */
   static final String PAYMENTS = "SELECT TypeCode, Amount, CheckNumber, BankDetails, CheckDate, PaymentIndicator,"
         + " COALESCE(Comment, '') AS Comment FROM RtCCD" + KEYS;
   /** What this receipt paid on each invoice and the invoice's balance left after it (and the receipts before it). */
   static final String INVOICES = "SELECT A.InvoicePrefix, A.InvoiceNumber, I.TransactionDateTime AS InvoiceDate,"
         + " I.TotalInvoiceAmount, A.AmountPaid AS PaidAmount, 0 AS AlreadyPaid, I.BalanceDueAmount - (SELECT SUM(B.AmountPaid)"
         + " FROM RtARDetail AS B WHERE B.InvoicePrefix = A.InvoicePrefix AND B.InvoiceNumber = A.InvoiceNumber AND B.rowid <= A.rowid)"
         + " AS BalanceAmount FROM RtARDetail AS A LEFT JOIN RtCstTrnHeader AS I ON I.DocumentPrefix = A.InvoicePrefix"
         + " AND I.DocumentNumber = A.InvoiceNumber WHERE A.VisitKey = ? AND A.TransactionKey = ?";
   /**
    * Reuses the document-line query from PrintJobs with this screen's key filter on the header
    * alias H.
    */
   static final String LINES = PrintJobs.DOCUMENT_LINES + " WHERE H.VisitKey = ? AND H.TransactionKey = ?";

   public ViewPager viewPager;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      viewPager = new ViewPager(this);
      // The ViewPager is built in code, so it needs a generated id. Its fragment adapter uses the
      // container id to attach pages.
      viewPager.setId(View.generateViewId());
      PagerTabStrip tabs = new PagerTabStrip(this);
      ViewPager.LayoutParams params = new ViewPager.LayoutParams();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      // isDecor makes the tab strip a fixed part of the pager instead of one of its pages.
      params.isDecor = true;
      viewPager.addView(tabs, params);
      viewPager.setAdapter(new PrintTransactionPagerAdapter(getSupportFragmentManager(), this, 4));
      setContentView(viewPager);
   }

   /**
    * Prints one print-log document of the kind given ("param1" of its tab): a collection as the
    * receipt text in the layout the settings name (collectionText), the others through the invoice printer;
    * then the print log counts the copy.
    */
   public static void printDocument(Context context, int documentKind, HashMap<String, String> document) {
      // Starts from the copies already recorded for the document. printDone stays false until a
      // text print finishes.
      PrintTransaction.printCount = TextFormat.toInt(document.get("NoofCopies"));
      PrintTransaction.printDone = false;
      String[] keys = {document.get("VisitKey"), document.get("TransactionKey")};
      ArrayList<HashMap<String, String>> headers = PrintJobs.rows(context, HEADER, keys);
      // With no header row an empty map is used, so the layout builders get no header values
      // instead of failing on an index.
      HashMap<String, String> header = headers.isEmpty() ? new HashMap<String, String>() : headers.get(0);
      Runnable task;
      // Kind 2 is the collections tab. All other kinds are treated as order or invoice lines.
      if (documentKind == 2) {
         HashMap<Integer, HashMap<String, String>> payments = new HashMap<Integer, HashMap<String, String>>();
         for (HashMap<String, String> row : PrintJobs.rows(context, PAYMENTS, keys)) {
            // Payments are numbered 1, 2, 3 and so on in query order.
            payments.put(payments.size() + 1, row);
         }
         HashMap<String, HashMap<String, String>> invoices = new HashMap<String, HashMap<String, String>>();
         for (HashMap<String, String> row : PrintJobs.rows(context, INVOICES, keys)) {
            String number = row.get("InvoiceNumber");
            // The first row for an invoice number is keyed by the number alone. A later row with
            // the same number is keyed "prefix-number", and a third row with the same prefix and
            // number replaces the second.
            invoices.put(invoices.containsKey(number) ? row.get("InvoicePrefix") + "-" + number : number, row);
         }
         task = textTask(context, collectionText(context, payments, invoices, header));
      } else {
         ArrayList<HashMap<String, String>> lines = PrintJobs.rows(context, LINES, keys);
         String text = layoutText(context, documentKind, lines, header);
         // A null text means no special layout applies, and the invoice printer prints the raw
         // lines. Kind 0 is printed as DocumentType.ORDER and every other kind as 2.
         task = text != null ? textTask(context, text) : new InvoicePrintTask(new InvoicePrinter(context), lines,
               documentKind == 0 ? DocumentType.ORDER : 2);
      }
      // The count goes up before the print thread starts, so a copy is counted even if the printer
      // then fails.
      new SalesDataQuery(context).incrementPrintCount(document.get("DocumentNumber"));
      new Thread(task, "PrintTransaction").start();
   }

   /**
    * The collection receipt in the layout named by the setting only its code reads (Arabic
    * language: the Arabic/English receipt, route type 29, header type, header option, VAT number,
    * emirate, country, branch; a Kuwait client's company code), else ReceiptReport's. A PDF layout
    * whose setting is given writes its file as well: PdfReportWriter with the Arabic receipt,
    * CollectionPdfWriter with an organisation name, CollectionPdfReport with a report address.
    */
   static String collectionText(Context context, HashMap<Integer, HashMap<String, String>> payments,
         HashMap<String, HashMap<String, String>> invoices, HashMap<String, String> header) {
      // The two PDF writers run only for their side effect, before and regardless of the text
      // layout chosen below. Both can run for one receipt.
      if (app.model.AppSettings.companyName.length() > 0) {
         new app.receipt.CollectionPdfWriter().createReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.companyAddress.trim().length() > 0) {
         new app.receipt.CollectionPdfReport().generateReport(context, payments, invoices, header);
      }
      // The first matching setting picks the layout, so the order of these checks decides which
      // layout wins when several settings are filled. Arabic also writes a PDF.
      if (app.model.AppSettings.language.equalsIgnoreCase("Arabic")) {
         new app.receipt.PdfReportWriter().generateReport(context, payments, invoices, header);
         return new app.receipt.TextReceiptWriter().buildReport(context, payments, invoices, header);
      }
      if (app.model.RouteInfo.routeType == 29) {
         return new app.receipt.StateListener().buildCollectionReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.headerType.length() > 0) {
         return new app.receipt.CollectionReceipt2().buildReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.printHeaderOption.length() > 0) {
         return new app.receipt.CollectionReceiptGenerator().buildReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.companyTin.length() > 0) {
         return new app.receipt.CollectionReportFormatter().generateReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.emirate.length() > 0) {
         return new app.receipt.ReceiptReportBuilder().generateCollectionReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.country.length() > 0) {
         return new app.receipt.ReceiptFormatter2().buildCollectionReport(context, payments, invoices, header);
      }
      if (app.model.AppSettings.branch.length() > 0) {
         return new app.sales.mobile.data.receipt.DeviceConnection().generateReport(context, payments, invoices, header);
      }
      if (app.receipt.SalesDocuments.kuwait()) {
         return app.receipt.SalesDocuments.kuwaitReceipt(payments, invoices, header);
      }
      // With none of the settings above filled, and not a Kuwait client, the ReceiptReport layout
      // is used.
      return new ReceiptReport().buildReport(context, payments, invoices, header);
   }

   /**
    * The text of an order, invoice or return in the layout the settings name (one branch per layout,
    * chosen by a setting its code reads, or by the market or client code in AppConstants that it is
    * made for; the GST layout by the distributor's state code, as the company tax number is the TRN
    * layout's too), or null for the default invoice printer layout.
    */
   static String layoutText(Context context, int documentKind, ArrayList<HashMap<String, String>> lines,
         HashMap<String, String> header) {
      // The first matching check wins, so moving a check changes which layout a device gets when
      // several settings apply.
      String receiptFormat = app.model.AppSettings.receiptFormat;
      if (receiptFormat.equalsIgnoreCase(app.util.AppConstants.RECEIPT_FORMAT_PRIMARY)
            || receiptFormat.equalsIgnoreCase(app.util.AppConstants.RECEIPT_FORMAT_SECONDARY)
            || receiptFormat.equals(app.util.AppConstants.RECEIPT_FORMAT_TERTIARY)) {
         return app.receipt.OrderLines.receipt(context, lines, header);
      }
      // Must stay above the plain UAE check. Otherwise a UAE device with addressLine5 would get
      // InvoiceReport.
      if (app.model.AppSettings.countryCode.equalsIgnoreCase(app.util.AppConstants.COUNTRY_UAE)
            && app.model.AppSettings.addressLine5.length() > 0) {
         return app.receipt.SalesDocuments.shipFromInvoice(context, documentKind, lines, header);
      }
      if (app.model.AppSettings.countryCode.equalsIgnoreCase(app.util.AppConstants.COUNTRY_UAE)) {
         return new app.receipt.InvoiceReport().generateReport(context, app.receipt.OrderLines.records(context, lines),
               app.receipt.OrderLines.header(lines, header));
      }
      // Checked before the company tax number check further down, so a device with both settings
      // gets this layout. The PDF is written and then the text is built from the same records.
      if (app.model.AppSettings.distributorStateCode.length() > 0) {
         new app.receipt.OrderPdfReport().generateReport(context, app.receipt.OrderLines.records(context, lines),
               app.receipt.OrderLines.header(lines, header));
         return new app.receipt.OrderReportBuilder().buildReport(context, app.receipt.OrderLines.records(context, lines),
               app.receipt.OrderLines.header(lines, header), documentKind == 0 ? DocumentType.ORDER : 2);
      }
      // Only orders (kind 0) on route type 4 get this layout.
      if (documentKind == 0 && app.model.RouteControlManager.routeType == 4) {
         ArrayList<app.orders.OrderDetails.OrderRecord> records = app.receipt.OrderLines.records(context, lines);
         // the pre-order document prints the lines' tax on its VAT line from OrderTotals.netTotal
         app.model.OrderTotals.netTotal = 0;
         for (app.orders.OrderDetails.OrderRecord record : records) {
            // OrderTotals.netTotal is static. E.g. line taxes of 1.5 and 2.5 leave 4.0 there for
            // the document.
            app.model.OrderTotals.netTotal += record.taxValue;
         }
         return new app.receipt.OrderDocument().printOrderDocument(context, records, app.receipt.OrderLines.header(lines, header));
      }
      if (app.model.AppSettings.levyRate > 0) {
         return app.receipt.PromotionReceipts.levyReceipt(context, lines, header);
      }
      if (app.model.AppSettings.language.equalsIgnoreCase("French")) {
         return app.receipt.PromotionReceipts.invoiceReport3(context, lines, header);
      }
      if (app.model.AppSettings.countryCode.equalsIgnoreCase(app.util.AppConstants.CODE_IVORY_COAST)
            || app.model.AppSettings.countryCode.equalsIgnoreCase(app.util.AppConstants.CODE_NIGERIA)) {
         return app.receipt.PromotionReceipts.orderReceipt(context, lines, header);
      }
      if (app.model.RouteInfo.getLayoutCode() == 29) {
         return app.receipt.PromotionReceipts.orderReceiptBuilder(context, documentKind, lines, header);
      }
      if (documentKind == 1 && app.model.RouteInfo.orderBooker.length() > 0) {
         return app.receipt.PromotionReceipts.deliveryReceipt(context, lines, header);
      }
      if (app.model.AppSettings.countryCode.contains("KHM")) {
         app.receipt.OrderReport report = new app.receipt.OrderReport();
         return report.generateOrderReport(context, app.receipt.OrderReportLines.lines(context, report, lines),
               app.receipt.OrderReportLines.header(lines, header), documentKind == 0 ? DocumentType.ORDER : 2);
      }
      if (app.model.AppSettings.fontName.equals("E:LAOLE01.TTF")) {
         app.receipt.OrderReport2 report = new app.receipt.OrderReport2();
         return report.generateReport(context, app.receipt.OrderReportLines.lines(context, report, lines),
               app.receipt.OrderReportLines.header(lines, header));
      }
      // The font plus header-line check must come before the font-only check, or it could never
      // match.
      if (app.model.AppSettings.fontName.equals("E:MMRLE01.TTF") && app.model.AppSettings.headerLine1.length() > 0) {
         app.receipt.OrderReport5 report = new app.receipt.OrderReport5();
         return report.buildReport(context, app.receipt.OrderReportLines.lines(context, report, lines),
               app.receipt.OrderReportLines.header(lines, header));
      }
      if (app.model.AppSettings.fontName.equals("E:MMRLE01.TTF")) {
         app.receipt.OrderReport4 report = new app.receipt.OrderReport4();
         return report.generateOrderReport(context, app.receipt.OrderReportLines.lines(context, report, lines),
               app.receipt.OrderReportLines.header(lines, header));
      }
      if (app.model.AppSettings.language.equalsIgnoreCase("Thai")) {
         app.receipt.OrderReport3 report = new app.receipt.OrderReport3();
         return report.generate(context, app.receipt.OrderReportLines.lines(context, report, lines),
               app.receipt.OrderReportLines.header(lines, header));
      }
      if (app.model.AppSettings.language.equalsIgnoreCase("Arabic")) {
         return new app.receipt.OrderReportWriter().generateOrderReport(context, app.receipt.OrderLines.records(context, lines),
               app.receipt.OrderReportLines.header(lines, header));
      }
      if (app.model.AppSettings.clientType.equalsIgnoreCase(app.util.AppConstants.CLIENT_TYPE_SPECIAL)) {
         app.receipt.OrderReport6 report = new app.receipt.OrderReport6();
         return report.generateOrderReport(context, app.receipt.OrderReportLines.lines(context, report, lines),
               app.receipt.OrderReportLines.header(lines, header), documentKind == 0 ? DocumentType.ORDER : 2);
      }
      if (app.model.AppSettings.discountMode.length() > 0) {
         return app.receipt.PromotionReceipts.deliveryNote(context, lines, header);
      }
      // Orders print as DocumentType.ORDER and other kinds as 2 in this and the following layout
      // calls.
      if (app.model.AppSettings.taxMode == 1) {
         return app.receipt.OrderLines.orderReport7(context, lines, header, documentKind == 0 ? DocumentType.ORDER : 2);
      }
      if (app.model.AppSettings.sortItems == 1) {
         return app.receipt.OrderLines.invoice(context, lines, header);
      }
      if (app.model.AppSettings.companyTin.length() > 0) {
         return new app.receipt.ReceiptFormatter().buildReport(context, app.receipt.OrderLines.records(context, lines),
               app.receipt.OrderLines.header(lines, header), documentKind == 0 ? DocumentType.ORDER : 2);
      }
      if (app.model.AppSettings.addressLine5.length() > 0) {
         return new app.receipt.InvoiceReport4().buildReport(context, app.receipt.OrderLines.records(context, lines),
               app.receipt.OrderLines.header(lines, header), documentKind == 0 ? DocumentType.ORDER : 2);
      }
      if (app.model.AppSettings.companyPhone.length() > 0) {
         return app.receipt.LayoutRows.tradeDiscountInvoice(context, lines, header);
      }
      if (app.receipt.SalesDocuments.saudi()) {
         return app.receipt.SalesDocuments.saudiTaxInvoice(context, lines, header);
      }
      if (app.receipt.SalesDocuments.kuwait()) {
         return app.receipt.SalesDocuments.kuwaitInvoice(context, documentKind, lines, header);
      }
      // null tells printDocument to use InvoicePrintTask instead of a text print.
      return null;
   }

   /** Prints the text on the print server's printer and marks the print done. */
   static Runnable textTask(Context context, String text) {
      // The print Runnable is created on the calling thread. Only its run happens on the print
      // thread.
      final Runnable print = PrintJobs.texts(context, text);
      return new Runnable() {
         public void run() {
            print.run();
            // Runs only if print.run returns normally. An exception leaves printDone false.
            PrintTransaction.printDone = true;
         }
      };
   }
}
