package app.receipt;

import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.content.Context;
import android.os.Environment;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.PreSalesDbAdapter;
import app.print.bluetooth.PrintStandIn;
import standin.printserver.PrintServer;

/**
 * Collection receipts: a user-made collection reprinted from the reprint screen in the layout the
 * settings name, and the receipts' amount in words and comment lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionReceiptsTest {

   Context context;
   PreSalesDbAdapter db;
   PrintServer server;

   @Before
   public void rows() {
      context = RuntimeEnvironment.getApplication();
      db = ((XnappPreSalesMain) context).dbHelper;
      for (String table : new String[] {"RtCstTrnHeader", "RtCCD", "RtARDetail", "RtPrintLog"}) {
         db.execSQL("DELETE FROM " + table);
      }
      CustomerInfo.customerCode = "C5";
      CustomerInfo.customerName = "Corner Shop";
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 1001, "TransactionDateTime", "2026-12-17 09:00:00", "TotalInvoiceAmount", 30.0,
            "BalanceDueAmount", 30.0);
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "CustomerID", 5, "TransactionType", 5,
            "DocumentPrefix", "RCP", "DocumentNumber", 77, "TransactionDateTime", "17/12/2026", "TotalQuantity", 0);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 1, "Amount", 20.0);
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "InvoicePrefix", "INV", "InvoiceNumber", 1001,
            "AmountPaid", 20.0);
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "RCP-77", "DocumentType", 3, "NoofCopies", 0);
   }

   @After
   public void settings() {
      AppSettings.branch = "";
      AppSettings.language = "";
      CustomerInfo.customerCode = "";
      CustomerInfo.customerName = "";
   }

   @Test
   public void reprintedCollectionPrintsTheBranchReceipt() throws Exception {
      AppSettings.branch = "Harbour";
      reprint();
      String paper = server.text().replace("\n", "");
      assertTrue(paper, paper.contains("BRANCH: Harbour"));
      assertTrue(paper, paper.contains("RECEIPT NO: RCP-77"));
      assertTrue(paper, paper.contains("CUSTOMER: C5 - Corner Shop"));
      assertTrue(paper, paper.contains("CASH"));
      // what this receipt paid of the 30.00 invoice (20.00) and the 10.00 left open after it
      assertTrue(paper, paper.contains("INV-1001      17/12/2026         30.0        20.0        10.0"));
   }

   /** The same receipt also pays 5.00 of VAN-1001, an invoice of another series with the same number. */
   @Test
   public void invoicesOfTwoSeriesWithOneNumberBothPrint() throws Exception {
      AppSettings.branch = "Harbour";
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 6, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "VAN", "DocumentNumber", 1001, "TransactionDateTime", "2026-12-16 15:00:00", "TotalInvoiceAmount", 12.5,
            "BalanceDueAmount", 12.5);
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "InvoicePrefix", "VAN", "InvoiceNumber", 1001,
            "AmountPaid", 5.0);
      db.execSQL("UPDATE RtCCD SET Amount = 25");
      reprint();
      String paper = server.text().replace("\n", "");
      assertTrue(paper, paper.contains("INV-1001      17/12/2026         30.0        20.0        10.0"));
      assertTrue(paper, paper.contains("VAN-1001      16/12/2026         12.5         5.0         7.5"));
   }

   @Test
   public void arabicReceiptPrintsItsTextAndWritesItsPdf() throws Exception {
      AppSettings.language = "Arabic";
      File pdf = new File(Environment.getExternalStorageDirectory().getPath() + "/Collection.pdf");
      pdf.delete();
      reprint();
      String paper = server.text().replace("\n", "");
      assertTrue(paper, paper.contains("Receipt No : RCP-77"));
      assertTrue(paper, paper.contains("Payment Menthod : CASH"));
      assertTrue(paper, paper.contains("TWENTY"));
      try (PDDocument doc = Loader.loadPDF(pdf)) {
         String text = new PDFTextStripper().getText(doc);
         assertTrue(text, text.contains("Customer Name:Corner Shop"));
         assertTrue(text, text.contains("1001"));
      }
   }

   @Test
   public void amountInWordsKeepsTheFirstDecimalDigit() {
      String text = new CollectionReceipt2().buildReport(context, payments("12.5", ""), invoices("12.5", ""), header());
      assertTrue(text, text.contains("TWELVE . FIVE"));
   }

   @Test
   public void totalOfAThousandOrMoreKeepsItsWordsCommentsAndSignatures() {
      String text = new CollectionReceipt2().buildReport(context, payments("1250.5", "paid"), invoices("1250.5", "ok"), header());
      assertTrue(text, text.contains("ONE THOUSAND TWO HUNDRED FIFTY . FIVE"));
      assertTrue(text, text.contains("paid ok") && text.contains("CUSTOMER SIGN:"));
   }

   @Test
   public void generatorTotalOfAThousandOrMoreKeepsItsWordsCommentsAndSignatures() {
      String text = new CollectionReceiptGenerator().buildReport(context, payments("1250.5", "paid"), invoices("1250.5", "ok"), header());
      assertTrue(text, text.contains("ONE THOUSAND TWO HUNDRED FIFTY . FIVE"));
      assertTrue(text, text.contains("paid ok") && text.contains("CUSTOMER SIGN:"));
   }

   @Test
   public void longCommentKeepsEveryCharacter() {
      String comment = "Paid in full at the counter by the owner; remaining cheque to follow next week, 0123456789";
      String text = new CollectionReceiptGenerator().buildReport(context, payments("30", comment), invoices("30", "ok"), header());
      assertTrue(text, text.replace("\r\n", "").contains(comment + " ok"));
   }

   void reprint() throws Exception {
      server = PrintStandIn.start();
      server.clear();
      PromotionReceiptsTest.reprint(2, "8", "2", "RCP-77");
   }

   static HashMap<Integer, HashMap<String, String>> payments(String amount, String comment) {
      HashMap<String, String> cash = new HashMap<String, String>();
      cash.put("TypeCode", "1");
      cash.put("Amount", amount);
      cash.put("Comment", comment);
      HashMap<Integer, HashMap<String, String>> payments = new HashMap<Integer, HashMap<String, String>>();
      payments.put(1, cash);
      return payments;
   }

   static HashMap<String, HashMap<String, String>> invoices(String paid, String comment) {
      HashMap<String, String> invoice = new HashMap<String, String>();
      invoice.put("InvoicePrefix", "INV");
      invoice.put("InvoiceDate", "17/12/2026");
      invoice.put("PaidAmount", paid);
      invoice.put("AlreadyPaid", "0");
      invoice.put("BalanceAmount", "0");
      invoice.put("Comment", comment);
      HashMap<String, HashMap<String, String>> invoices = new HashMap<String, HashMap<String, String>>();
      invoices.put("1001", invoice);
      return invoices;
   }

   static HashMap<String, String> header() {
      HashMap<String, String> header = new HashMap<String, String>();
      header.put("TransactionDateTime", "17/12/2026");
      header.put("DocumentPrefix", "RCP");
      header.put("DocumentNumber", "77");
      return header;
   }
}
