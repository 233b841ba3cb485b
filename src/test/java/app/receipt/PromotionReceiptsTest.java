package app.receipt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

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
      CustomerInfo.name = CustomerInfo.outletName = CustomerInfo.customerName = "Corner Shop";
      insert("RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "IsBUOM", 1, "TaxID", 3);
      insert("RtTAXMaster", "TaxID", 3, "TaxPercentage", 5.0);
      insert("RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      insert("RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 1,
            "DocumentPrefix", "ORD", "DocumentNumber", 501, "TotalQuantity", 3.0, "BalanceDueAmount", 28.35);
      insert("RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 10.0, "ItemTotalPromotion", 1.0, "IsFreeGood", 0);
      insert("RtPromoDetail", "PromotionPlanNumber", 9, "VisitKey", 7, "TransactionKey", 1, "PromotionTypeCode", 2,
            "PromotionAmount", 1.0, "PromotionQuantity", 3.0);
      insert("RtPromotionControl", "PromotionPlanNumber", 9, "PromotionDescription", "Mango Deal");
      insert("RtPrintLog", "CustomerID", 5, "DocumentNumber", "ORD-501", "DocumentType", 1, "NoofCopies", 0);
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
      assertTrue(paper, paper.contains("Mango Juice      3         10.50       31.50"));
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

   @Test
   public void levyInvoiceAddsGetfundAndNhil() throws Exception {
      AppSettings.levyRate = 5;
      db.execSQL("UPDATE RtTAXMaster SET TaxPercentage = 17.5");
      String paper = print(1);
      // net 27.00, levy 1.35, VAT 12.5 % of 28.35
      assertTrue(paper, paper.contains("GETFUND&NHIL @ 5.0 % : 1.35"));
      assertTrue(paper, paper.contains("VAT @ 12.5 %         : 3.54"));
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

   /** Reprints the document from the print log; the paper with the printer's line breaks taken out. */
   String print(int documentKind) throws Exception {
      HashMap<String, String> document = new HashMap<String, String>();
      document.put("VisitKey", "7");
      document.put("TransactionKey", "1");
      document.put("DocumentNumber", "ORD-501");
      document.put("NoofCopies", "0");
      PrintTransactionV2.printDocument(RuntimeEnvironment.getApplication(), documentKind, document);
      long end = System.currentTimeMillis() + 40000;
      while (printing() && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(50);
      }
      return server.text().replace("\n", "");
   }

   static boolean printing() {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
         if (thread.getName().equals("PrintTransaction") && thread.isAlive()) {
            return true;
         }
      }
      return false;
   }

   void insert(String table, Object... pairs) {
      ContentValues values = new ContentValues();
      for (int i = 0; i < pairs.length; i += 2) {
         values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
      }
      db.insert(values, table, null);
   }
}
