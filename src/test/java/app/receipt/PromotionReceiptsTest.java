package app.receipt;

import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.awaitThread;
import static app.print.bluetooth.PrintJobsTest.insert;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.PrintTransactionV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.model.AppSettings;
import app.model.CustomerInfo;
import app.model.PreSalesDbAdapter;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.print.bluetooth.PrintStandIn;
import standin.printserver.PrintServer;

/**
 * Reprints of a user-made document with a promotion (3 x Mango Juice at 10.00, 5 % tax, promotion
 * "Mango Deal" of 1.00 on each of 3) in the layout the market, language, levy or route settings
 * choose.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionReceiptsTest {

   PreSalesDbAdapter db;
   PrintServer server;

   @Before
   public void rows() throws Exception {
      db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      for (String table : new String[] {"RtProduct", "RtTAXMaster", "RtCustomer", "RtCstTrnHeader", "RtCstTrnDetail",
            "RtPromoDetail", "RtPromotionControl", "RtPrintLog"}) {
         db.execSQL("DELETE FROM " + table);
      }
      CustomerInfo.customerId = 5;
      CustomerInfo.customerName = "Corner Shop";
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "IsBUOM", 1, "TaxID", 3);
      insert(db, "RtTAXMaster", "TaxID", 3, "TaxPercentage", 5.0);
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 1,
            "DocumentPrefix", "ORD", "DocumentNumber", 501, "TotalQuantity", 3.0, "BalanceDueAmount", 28.35);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 10.0, "ItemTotalPromotion", 1.0, "IsFreeGood", 0);
      insert(db, "RtPromoDetail", "PromotionPlanNumber", 9, "VisitKey", 7, "TransactionKey", 1, "PromotionTypeCode", 2,
            "PromotionAmount", 1.0, "PromotionQuantity", 3.0);
      insert(db, "RtPromotionControl", "PromotionPlanNumber", 9, "PromotionDescription", "Mango Deal");
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "ORD-501", "DocumentType", 1, "NoofCopies", 0);
      server = PrintStandIn.start();
      server.clear();
   }

   @After
   public void settings() {
      AppSettings.countryCode = AppSettings.language = "";
      AppSettings.levyRate = 0;
      RouteControlManager.routeType = 0;
      RouteInfo.orderBooker = "";
      AppSettings.discountMode = CustomerInfo.pop = "";
   }

   @Test
   public void nigeriaVatReceiptShowsLinesPromotionAndTotalsTwice() throws Exception {
      AppSettings.countryCode = "UL_NG";
      String paper = print(0);
      assertTrue(paper, paper.contains("[Original]") && paper.contains("[Duplicate]"));
      // the line adds the VAT of the price after promotion, as the VAT line does: 31.35 less 3.00 is 28.35
      assertTrue(paper, paper.contains("Mango Juice      3         10.45       31.35"));
      assertTrue(paper, paper.contains("Mango Deal") && paper.contains("-3.0"));
      assertTrue(paper, paper.contains("Total Amount         : 30.00"));
      assertTrue(paper, paper.contains("Total Discount       : 3.00"));
      assertTrue(paper, paper.contains("VAT@ 5.0%            : 1.35"));
      assertTrue(paper, paper.contains("Amount Payable       : 28.35"));
   }

   @Test
   public void frenchInvoice() throws Exception {
      AppSettings.language = "French";
      String paper = print(1);
      assertTrue(paper, paper.contains("FACTURE") && paper.contains("Mango Deal"));
      assertTrue(paper, paper.contains("TVA@ 5.0%"));
   }

   /** The line adds the 5 % tax of the price after promotion, as the TVA does: 3 x 10.45 = 31.35, less the 3.00 promotion the 28.35 due. */
   @Test
   public void frenchInvoiceLineAddsTheTaxOfThePriceAfterPromotion() throws Exception {
      AppSettings.language = "French";
      String paper = print(1);
      assertTrue(paper, paper.contains("Mango Juice           3              10.45         31.35"));
      assertTrue(paper, paper.matches(".*TVA@ 5.0% *: *1\\.35.*"));
   }

   /** A product without a description stops the French invoice: nothing printed, not one cut off before its lines and summary. */
   @Test
   public void frenchInvoiceOfAProductWithoutDescriptionPrintsNothing() throws Exception {
      AppSettings.language = "French";
      db.execSQL("UPDATE RtProduct SET ItemDescription = NULL");
      String paper = print(1);
      assertTrue(paper, paper.trim().isEmpty());
   }

   @Test
   public void levyInvoiceAddsGetfundAndNhil() throws Exception {
      AppSettings.levyRate = 5;
      db.execSQL("UPDATE RtTAXMaster SET TaxPercentage = 17.5");
      String paper = print(1);
      // net 27.00, levy 1.35, VAT 12.5 % of 28.35
      assertTrue(paper, paper.contains("GETFUND&NHIL @ 5.0 % : 1.35"));
      assertTrue(paper, paper.contains("VAT @ 12.5 %         : 3.54"));
      // 3 x 10.00 less 3 x 1.00; levy 1.35 and VAT 3.54 on top give 31.89
      assertTrue(paper, paper.contains("Total Amount         : 27.00"));
   }

   @Test
   public void route29OrderIsTheSalesOrder() throws Exception {
      RouteControlManager.routeType = 29;
      String paper = print(0);
      assertTrue(paper, paper.contains("SALES ORDER") && paper.contains("Mango Deal"));
   }

   @Test
   public void route29InvoiceIsTheVatReceipt() throws Exception {
      RouteControlManager.routeType = 29;
      String paper = print(1);
      assertTrue(paper, paper.contains("[Original]") && paper.contains("[Duplicate]") && paper.contains("Mango Deal"));
   }

   @Test
   public void invoiceWithOrderBookerIsTheDeliveryReceipt() throws Exception {
      RouteInfo.orderBooker = "Anna";
      String paper = print(1);
      assertTrue(paper, paper.contains("Delivery Receipt") && paper.contains("Order Booker: Anna"));
      assertTrue(paper, paper.contains("Mango Deal"));
   }

   @Test
   public void headerDiscountDeliveryNoteTaxesGrossLessPromotions() throws Exception {
      AppSettings.discountMode = "H";
      CustomerInfo.pop = "DT";
      String paper = print(1);
      assertTrue(paper, paper.contains("Delivery Note/Invoice(Original)") && paper.contains("DISTRIBUTOR POP"));
      assertTrue(paper, paper.contains("Mango Deal") && paper.contains("-3.00"));
      assertTrue(paper, paper.contains("header discount:                  27.00"));
      assertTrue(paper, paper.contains("VAT@5.0%                           1.35"));
   }

   @Test
   public void frenchInvoiceAddsTheAmountOfALaterZeroQuantityPromotionRow() throws Exception {
      AppSettings.language = "French";
      laterZeroQuantityRowOfPlan9();
      String paper = print(1);
      // plan 9: 1.00 x 3, then 2.00 with no quantity
      assertTrue(paper, paper.contains("Mango Deal") && paper.contains("-5.0") && !paper.contains("-3.0"));
      assertTrue(paper, paper.matches(".*Remise Totale *: *5\\.00.*"));
   }

   @Test
   public void route29InvoiceAddsTheAmountOfALaterZeroQuantityPromotionRow() throws Exception {
      RouteControlManager.routeType = 29;
      laterZeroQuantityRowOfPlan9();
      String paper = print(1);
      assertTrue(paper, paper.contains("Mango Deal") && paper.contains("-5.00") && !paper.contains("-3.00"));
   }

   @Test
   public void deliveryReceiptAddsTheAmountOfALaterZeroQuantityPromotionRow() throws Exception {
      RouteInfo.orderBooker = "Anna";
      laterZeroQuantityRowOfPlan9();
      String paper = print(1);
      assertTrue(paper, paper.contains("Delivery Receipt") && paper.contains("Mango Deal"));
      assertTrue(paper, paper.matches(".*Discount : *5\\.00.*"));
   }

   /** A balance due of 1,000 or more: the delivery receipt still prints its sales summary, trade prices and footer. */
   @Test
   public void deliveryReceiptOfABalanceOverAThousandKeepsItsSummary() throws Exception {
      RouteInfo.orderBooker = "Anna";
      db.execSQL("UPDATE RtCstTrnHeader SET BalanceDueAmount = 1234.5");
      String paper = print(1);
      assertTrue(paper, paper.matches(".*Net : *1,234\\.50.*") && paper.contains("Thank You for your Business"));
   }

   /** No balance due on the invoice: nothing is printed, not a delivery receipt cut off before its sales summary. */
   @Test
   public void deliveryReceiptWithoutABalanceDueIsNotPrintedCutOff() throws Exception {
      RouteInfo.orderBooker = "Anna";
      db.execSQL("UPDATE RtCstTrnHeader SET BalanceDueAmount = NULL");
      String paper = print(1);
      assertTrue(paper, paper.trim().isEmpty());
   }

   /** Reprints the document from the print log; the paper with the printer's line breaks taken out. */
   String print(int documentKind) throws Exception {
      reprint(documentKind, "7", "1", "ORD-501");
      return server.text().replace("\n", "");
   }

   /** Prints a document of the print log as the reprint screen does and waits until it is printed. */
   static void reprint(int documentKind, String visitKey, String transactionKey, String documentNumber) throws Exception {
      HashMap<String, String> document = new HashMap<String, String>();
      document.put("VisitKey", visitKey);
      document.put("TransactionKey", transactionKey);
      document.put("DocumentNumber", documentNumber);
      document.put("NoofCopies", "0");
      PrintTransactionV2.printDocument(RuntimeEnvironment.getApplication(), documentKind, document);
      awaitThread("PrintTransaction");
   }

   /** A second row of promotion plan 9 on the invoice: 2.00 with no quantity. */
   private void laterZeroQuantityRowOfPlan9() {
      insert(db, "RtPromoDetail", "PromotionPlanNumber", 9, "VisitKey", 7, "TransactionKey", 1, "PromotionTypeCode", 2,
            "PromotionAmount", 2.0, "PromotionQuantity", 0.0);
   }
}
