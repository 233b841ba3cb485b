package app.receipt;

import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.awaitThread;
import static app.print.bluetooth.PrintJobsTest.insert;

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

import app.model.AppSettings;
import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.model.PreSalesDbAdapter;
import app.print.bluetooth.PrintJobs;
import app.print.bluetooth.PrintStandIn;
import app.util.AppConstants;
import standin.printserver.PrintServer;

/**
 * Layouts the settings only their code reads choose, on a document the user made: invoice INV-601
 * for Corner Shop, 3 x Mango Juice at 10.00 with the promotion "Mango Deal" of 1.00 on each (10% tax,
 * 2.70) and 1 Apple Juice (10% tax) free, kept at its list price 4.00 as the app saves it, a balance due of 27.00;
 * and a cash receipt of 27.00 settling it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreLayoutsTest {

   PreSalesDbAdapter db;
   PrintServer server;

   @Before
   public void rows() throws Exception {
      db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      for (String table : new String[] {"RtTAXMaster", "RtProduct", "RtCustomer", "RtCstTrnHeader", "RtCstTrnDetail", "RtPromoDetail",
            "RtPromotionControl", "RtPrintLog", "RtCCD", "RtARDetail"}) {
         db.execSQL("DELETE FROM " + table);
      }
      CustomerInfo.customerId = 5;
      insert(db, "RtTAXMaster", "TaxID", 1, "TaxPercentage", 10.0);
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "UnitsOfMeasure", "PC", "IsBUOM", 1,
            "TaxID", 1);
      insert(db, "RtProduct", "ItemNumber", 2, "ItemCode", "I2", "ItemDescription", "Apple Juice", "UnitsOfMeasure", "PC", "IsBUOM", 1,
            "TaxID", 1);
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 601, "TransactionDateTime", "2026-12-17 10:00:00", "TotalQuantity", 4.0,
            "TotalInvoiceAmount", 27.0, "BalanceDueAmount", 27.0);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 10.0, "ItemTotalPromotion", 1.0, "IsFreeGood", 0, "ItemTaxAmount1", 2.7);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 2, "TransactionType", 1,
            "ItemQuantity", 1.0, "ItemPrice", 4.0, "ItemTotalPromotion", 0.0, "IsFreeGood", 1);
      insert(db, "RtPromoDetail", "PromotionPlanNumber", 9, "VisitKey", 7, "TransactionKey", 1, "PromotionTypeCode", 2,
            "PromotionAmount", 1.0, "PromotionQuantity", 3.0);
      insert(db, "RtPromotionControl", "PromotionPlanNumber", 9, "PromotionDescription", "Mango Deal");
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "INV-601", "DocumentType", 2, "NoofCopies", 0);
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "CustomerID", 5, "TransactionType", 5,
            "DocumentPrefix", "RCP", "DocumentNumber", 77);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "TypeCode", 1, "Amount", 27.0);
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 8, "TransactionKey", 2, "InvoicePrefix", "INV", "InvoiceNumber", 601, "AmountPaid", 27.0);
      new File(AppConstants.documentDirectory).mkdirs();
      server = PrintStandIn.start();
      server.clear();
   }

   @After
   public void settings() {
      AppSettings.companyTin = AppSettings.distributorStateCode = app.model.TaxInfo.stateCode = AppSettings.addressLine5 = AppSettings.companyPhone = "";
      AppSettings.countryCode = AppSettings.companyCode = "";
      AppSettings.customHeader = CompanyInfo.companyName = "";
      CustomerInfo.clear();
   }

   @Test
   public void gstInvoiceAlsoWritesTheGstPdf() throws Exception {
      AppSettings.companyTin = "27ABCDE1234F1Z5";
      // the customer in the distributor's state: CGST and SGST
      AppSettings.distributorStateCode = app.model.TaxInfo.stateCode = "27";
      File pdf = new File(AppConstants.documentDirectory, "OrderDocument.pdf");
      pdf.delete();
      String paper = print();
      assertTrue(paper, paper.contains("TAX INVOICE"));
      // the line's tax in the GST summary, half as CGST and half as SGST
      assertTrue(paper, paper.contains("10%                             1.35        1.35"));
      try (PDDocument doc = Loader.loadPDF(pdf)) {
         String text = new PDFTextStripper().getText(doc);
         assertTrue(text, text.contains("TAX INVOICE") && text.contains("27ABCDE1234F1Z5") && text.contains("INV601"));
         assertTrue(text, text.contains("Mango Juice") && text.contains("Apple Juice"));
         assertTrue(text, text.contains("TOTAL 4 27.00"));
         assertTrue(text, text.contains("10% 1.35 1.35"));
      }
   }

   @Test
   public void trnInvoice() throws Exception {
      AppSettings.companyTin = "100200300400003";
      String paper = print();
      assertTrue(paper, paper.contains("TRN/TIN: 100200300400003") && paper.contains("TAX INVOICE"));
      // the line's tax (2.70) on the net 27.00
      assertTrue(paper, paper.contains("VAT 5%:                     AED          2.70"));
      assertTrue(paper, paper.contains("GRAND TOTAL:                AED         29.70"));
      assertTrue(paper, paper.contains("Twenty Nine DIRHAMS AND SeventyFILS"));
   }

   @Test
   public void invoiceShippedFromTheFifthAddressLine() throws Exception {
      AppSettings.addressLine5 = "Manama, Bahrain";
      String paper = print();
      assertTrue(paper, paper.contains("SHIP FROM:") && paper.contains("Manama, Bahrain"));
      assertTrue(paper, paper.contains("NET INVOICE VALUE:                   BHD       27.00"));
   }

   @Test
   public void uaeInvoiceShippedFromTheFifthAddressLine() throws Exception {
      AppSettings.countryCode = AppConstants.COUNTRY_UAE;
      AppSettings.addressLine5 = "Dubai Investments Park";
      String paper = print();
      assertTrue(paper, paper.contains("SHIP FROM:") && paper.contains("Dubai Investments Park"));
      // 3 x 10.00 less 3 x 1.00 promotion
      assertTrue(paper, paper.contains("I1        PC   3    10.00    3.00     27.00"));
      // the free juice charged nothing
      assertTrue(paper, paper.contains("TOTAL:                            AED 27.00"));
      // the promotion is in the line's amount: no bill discount on top
      assertTrue(paper, paper.contains("DISC:                             AED 0.00"));
      assertTrue(paper, paper.contains("NET INVOICE VALUE:                AED 27.0"));
      assertTrue(paper, paper.contains("Twenty Seven Dirhams and Zero Fils Only"));
   }

   /** A balance due that is no number stops the UAE invoice: nothing printed, not one without its header and with a net of 0.00. */
   @Test
   public void uaeInvoiceWithoutANumericBalanceDuePrintsNothing() throws Exception {
      AppSettings.countryCode = AppConstants.COUNTRY_UAE;
      AppSettings.addressLine5 = "Dubai Investments Park";
      db.execSQL("UPDATE RtCstTrnHeader SET BalanceDueAmount = '' WHERE DocumentNumber = 601");
      String paper = print();
      assertTrue(paper, paper.trim().isEmpty());
   }

   /** The UAE layout without a fifth address line: the promotion of 3 x 1.00 taken off the net once, not added to the gross. */
   @Test
   public void uaeInvoiceTakesTheLineDiscountOffTheNetOnce() throws Exception {
      AppSettings.countryCode = AppConstants.COUNTRY_UAE;
      String paper = print();
      assertTrue(paper, paper.contains("Gross Value :     30.00 AED") && paper.contains("Total Disc :      3.00 AED"));
      // 3 x (10.00 - 1.00) = 27.00 plus 2.70 VAT
      assertTrue(paper, paper.contains("Net Total Amount :     29.70 AED"));
   }

   /** 5 % VAT on the mango juice: 3 x (10.00 - 1.00) x 5 % = 1.35, none on the free one; due 27.00 + 1.35 = 28.35. */
   @Test
   public void saudiMarketTaxInvoice() throws Exception {
      AppSettings.countryCode = AppConstants.saudiIcMarketCode;
      db.execSQL("DELETE FROM RtTAXMaster");
      insert(db, "RtTAXMaster", "TaxID", 1, "TaxPercentage", 5.0);
      db.execSQL("UPDATE RtProduct SET TaxID = 1 WHERE ItemNumber = 1");
      db.execSQL("UPDATE RtCstTrnHeader SET TotalInvoiceAmount = 28.35, BalanceDueAmount = 28.35 WHERE DocumentNumber = 601");
      String paper = print();
      assertTrue(paper, paper.contains("Tax Invoice") && paper.contains("INV601"));
      assertTrue(paper, paper.contains("I1                3.00         10.00         3.00        27.00          1.35                27.00"));
      assertTrue(paper, paper.contains("Total VAT") && paper.contains("SAR                 1.35"));
      assertTrue(paper, paper.contains("Twenty Eight Riyal & Thirty Five Halalah"));
   }

   /** A Kuwait client's company code: the invoice and its receipt in Kuwaiti dinars. */
   @Test
   public void kuwaitClientInvoiceAndReceipt() throws Exception {
      AppSettings.companyCode = AppConstants.groupClientKuwaitCode;
      String paper = print();
      // 3 x 10.00 with 3 x 1.00 (10 %) off: 27.00, the lines' own promotions not taken off again
      assertTrue(paper, paper.contains("I1                    3                 10.00            10.00               3.00                   27.00"));
      assertTrue(paper, paper.contains("Gross Total : 27.00") && paper.contains("Net Total : 27.00"));
      assertTrue(paper, paper.contains("Twenty Seven DINARS AND Zero FILS ONLY"));
      server.clear();
      PromotionReceiptsTest.reprint(2, "8", "2", "RCP-77");
      paper = server.text().replace("\n", "");
      assertTrue(paper, paper.contains("Amount (KD) : 27.00") && paper.contains("Paid Through : CASH"));
      assertTrue(paper, paper.contains("INV-601                                      27.00                                          27.00"));
   }

   /** A net of 3 x 10.43 less 3 x 1.00 = 28.29 keeps its 29 fils in words. */
   @Test
   public void kuwaitInvoiceStatesTheFilsInWords() throws Exception {
      AppSettings.companyCode = AppConstants.groupClientKuwaitCode;
      db.execSQL("UPDATE RtCstTrnDetail SET ItemPrice = 10.43 WHERE ItemNumber = 1");
      String paper = print();
      assertTrue(paper, paper.contains("Twenty Eight DINARS AND Twenty Nine FILS ONLY"));
   }

   /**
    * ReceiptGenerator's 38-column receipt of the latest invoice, with its promotion as the scheme, for the invoice's
    * customer (not the one chosen): 27.00 and 2.70 tax, 20.00 of it paid when invoiced, so the 29.70 payable is on credit.
    */
   @Test
   public void orderReceiptOf38ColumnsFromTheMenu() throws Exception {
      insert(db, "RtCustomer", "CustomerID", 8, "CustomerCode", "C8", "CustomerName", "Harbour Deli");
      db.execSQL("UPDATE RtCstTrnHeader SET CustomerID = 8, TotalInvoiceAmount = 29.7, BalanceDueAmount = 9.7 WHERE DocumentNumber = 601");
      CustomerInfo.clear();
      open("Print 38-column order receipt");
      String paper = server.text();
      assertTrue(paper, paper.contains("[Original]") && paper.contains("[Duplicate]"));
      // the price and amount columns carry the line's 10 % VAT
      assertTrue(paper, paper.contains("I1               3      11.00    33.00"));
      assertTrue(paper, paper.contains("Mango Deal") && paper.contains("-3.0"));
      assertTrue(paper, paper.contains("Total Amount         :30.00"));
      assertTrue(paper, paper.contains("Total Discount       :3.00"));
      assertTrue(paper, paper.contains("Outlet Name : Harbour Deli"));
      assertTrue(paper, paper.contains("Amount Payable       :29.70"));
      assertTrue(paper, paper.contains("Cash Collected       :0.00") && paper.contains("Outstanding Balance  :29.70"));
   }

   /**
    * The latest-document jobs and the chosen customer: with Corner Shop chosen (its name line 2 and payment type set),
    * Harbour Deli's later invoice INV-602 and receipt RCP78 are not printed, and Corner Shop stays chosen with its
    * fields; with none chosen, INV-602 prints under Harbour Deli, and the job after it finds none chosen.
    */
   @Test
   public void latestDocumentJobsPrintTheChosenCustomersDocuments() throws Exception {
      insert(db, "RtCustomer", "CustomerID", 8, "CustomerCode", "C8", "CustomerName", "Harbour Deli");
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 9, "TransactionKey", 3, "CustomerID", 8, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 602, "TotalInvoiceAmount", 8.0, "BalanceDueAmount", 8.0);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 9, "TransactionKey", 3, "ItemNumber", 2, "TransactionType", 1,
            "ItemQuantity", 2.0, "ItemPrice", 4.0, "ItemTotalPromotion", 0.0, "IsFreeGood", 0);
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 10, "TransactionKey", 4, "CustomerID", 8, "TransactionType", 5,
            "DocumentPrefix", "RCP", "DocumentNumber", 78);
      insert(db, "RtCCD", "RouteKey", 1, "VisitKey", 10, "TransactionKey", 4, "TypeCode", 1, "Amount", 5.0);
      insert(db, "RtARDetail", "RouteKey", 1, "VisitKey", 10, "TransactionKey", 4, "InvoicePrefix", "INV", "InvoiceNumber", 602, "AmountPaid", 5.0);
      insert(db, "RtPendingInvoice", "CustomerID", 8, "InvoicePrefix", "INV", "InvoiceNumber", 602, "InvoiceAmount", 8.0, "BalanceAmount", 3.0);
      CustomerInfo.load(RuntimeEnvironment.getApplication(), 5);
      CustomerInfo.customerNameLine2 = "Back Door";
      CustomerInfo.paymentType = 1;
      open("Print cash invoice");
      String paper = server.text();
      assertTrue(paper, paper.contains("Invoice No : INV-601") && paper.contains("C5 - Corner Shop"));
      server.clear();
      open("Print invoice and receipt");
      paper = server.text();
      assertTrue(paper, paper.contains("RCP77") && paper.contains("INV601") && !paper.contains("602") && !paper.contains("RCP78"));
      assertTrue(CustomerInfo.customerId == 5 && "Back Door".equals(CustomerInfo.customerNameLine2) && CustomerInfo.paymentType == 1);

      CustomerInfo.clear();
      server.clear();
      open("Print cash invoice");
      paper = server.text();
      assertTrue(paper, paper.contains("Invoice No : INV-602") && paper.contains("C8 - Harbour Deli"));
      server.clear();
      open("Print customer statement and open items");
      paper = server.text();
      assertTrue(paper, CustomerInfo.customerId == 0 && !paper.contains("Harbour Deli") && !paper.contains("602"));
   }

   /** CashInvoiceFormatter's invoice of the latest document: paid in cash, each line's value after its promotion. */
   @Test
   public void cashInvoiceFromTheMenu() throws Exception {
      open("Print cash invoice");
      String paper = server.text().replace("\n", "");
      assertTrue(paper, paper.contains("Cash Invoice") && paper.contains("Invoice No : INV-601"));
      assertTrue(paper, paper.contains("   10.00    27.00"));
      assertTrue(paper, paper.contains("TOTAL                       27.00"));
   }

   /** The cash invoice's headings and rule over its lines' columns: UOM 3, Qty 4, Wt 8, Price 7 and Amount 8 wide. */
   @Test
   public void cashInvoiceHeadsAndRulesTheColumnsOfItsLines() throws Exception {
      open("Print cash invoice");
      String paper = server.text();
      assertTrue(paper, paper.contains("Description            UOM  Qty       Wt   Price   Amount"));
      assertTrue(paper, paper.contains("--------- ---------------------- --- ---- -------- ------- --------"));
      assertTrue(paper, paper.contains("I1        Mango Juice            PC     3     0.00   10.00    27.00"));
   }

   @Test
   public void tradeDiscountInvoiceWithTheCompanyPhone() throws Exception {
      AppSettings.companyPhone = "01-5550100";
      String paper = print();
      assertTrue(paper, paper.contains("Tel:01-5550100"));
      // the free juice under the scheme details, the promotion as the trade discount
      assertTrue(paper, paper.contains("Apple Juice: 1") && paper.contains("Mango Deal: 3.00"));
      assertTrue(paper, paper.contains("Total Amount         :           30.00"));
      assertTrue(paper, paper.contains("Amount Payable       :           27.00"));
   }

   @Test
   public void dailyCollectionReportWithTheCustomHeader() throws Exception {
      AppSettings.customHeader = "Y";
      CompanyInfo.companyName = "Northwind Beverages";
      PrintJobs.endOfDaySlips(RuntimeEnvironment.getApplication());
      awaitThread("PrintJobs");
      String paper = server.text().replace("\n", "");
      assertTrue(paper, paper.contains("Northwind Beverages") && paper.contains("DAILY COLLECTION REPORT"));
      assertTrue(paper, paper.contains("RCP77       Corner Shop"));
      assertTrue(paper, paper.contains("C) Collection as Cash               27.00"));
   }

   static void open(String entry) throws Exception {
      app.jobs.Entries.click(app.jobs.Entries.menu(), entry);
      awaitThread("PrintJobs");
   }

   /** Reprints the invoice from the print log; the paper with the printer's line breaks taken out. */
   String print() throws Exception {
      PromotionReceiptsTest.reprint(1, "7", "1", "INV-601");
      return server.text().replace("\n", "");
   }
}
