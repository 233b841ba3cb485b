package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.os.Looper;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.jobs.Entries;
import app.model.PreSalesDbAdapter;
import app.util.AppSettings;
import standin.bluetooth.BluetoothLink;
import standin.fiscal.FiscalPrinterDevice;
import standin.printer.TextPrinterDevice;

/**
 * The receipt printers from their main menu entries, on the latest invoice the user made (a receipt and a
 * voided invoice were saved after it), printed on the printer stand-ins: 3 x 10.00 + 2 x 4.00 less 0.50 a
 * unit + 4 x 2.50 less 10% + 2 free = 46.00.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintersTest {

   FiscalPrinterDevice printer = new FiscalPrinterDevice();

   @Before
   public void invoice() {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      // no customer chosen: the latest document of any customer, for its own customer
      app.model.CustomerInfo.clear();
      // Emptying these tables keeps rows left by other tests out of the latest-document lookup and
      // out of the totals.
      for (String table : new String[] {"RtTAXMaster", "RtProduct", "RtCstTrnHeader", "RtCstTrnDetail", "RtPromoDetailUOM"}) {
         db.execSQL("DELETE FROM " + table);
      }
      insert(db, "RtTAXMaster", "TaxID", 1, "TaxPercentage", 16.0);
      String[] names = {"Mango Juice 1L", "Biscuits", "Water 500ml", "Cola 330ml"};
      for (int i = 0; i < names.length; i++) {
         insert(db, "RtProduct", "ItemNumber", i + 1, "ItemCode", "I" + (i + 1), "ItemDescription", names[i],
               "ItemDescriptionA", names[i], "TaxID", 1);
      }
      insert(db, "RtCstTrnHeader", "VisitKey", 7, "TransactionKey", 1, "TransactionType", 2, "DocumentPrefix", "INV", "DocumentNumber", 1001);
      // Invoice 1001 is 3 x 10.00 = 30.00, plus 2 x 4.00 less 0.50 a unit = 7.00, plus 4 x 2.50 =
      // 10.00 less 0.25 a unit (the 10% of the promotion row below) = 9.00. The free Cola adds
      // nothing, so 30 + 7 + 9 = 46.00.
      line(db, 1, 10.0, 3, 0, 0);
      line(db, 2, 4.0, 2, 0.5, 0);
      line(db, 3, 2.5, 4, 0.25, 0);
      line(db, 4, 1.5, 2, 0, 1);
      insert(db, "RtCstTrnHeader", "VisitKey", 8, "TransactionKey", 2, "TransactionType", 5, "DocumentPrefix", "RCP", "DocumentNumber", 77);
      insert(db, "RtCstTrnHeader", "VisitKey", 9, "TransactionKey", 3, "TransactionType", 2, "DocumentPrefix", "INV", "DocumentNumber", 1002,
            "VoidIndicator", 1);
      // Gives the voided invoice a line of its own, 1 x 10.00, which the expected totals leave
      // out.
      insert(db, "RtCstTrnDetail", "VisitKey", 9, "TransactionKey", 3, "TransactionType", 1, "ItemNumber", 1, "ItemQuantity", 1,
            "ItemPrice", 10.0, "ItemDeposit", 0, "ItemTotalPromotion", 0, "ItemExciseTax", 0, "IsFreeGood", 0);
      // These promotion rows match the DISCOUNT -1.00 line after Biscuits and the DISCOUNT -10.0%
      // line after Water that the BG receipt prints.
      insert(db, "RtPromoDetailUOM", "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 2, "PromotionTypeCode", 1, "ActualPromoValue", 0.5);
      insert(db, "RtPromoDetailUOM", "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 3, "PromotionTypeCode", 2, "ActualPromoValue", 10.0);
      AppSettings.printerAddress = "00:11:22:33:44:55";
   }

   @Test
   public void tzaReceipt() throws Exception {
      assertPrinted("Fiscal receipt (TZA)", "Fiscal receipt: Printed", 46.0);
   }

   @Test
   public void tzaDeliveryReceipt() throws Exception {
      assertPrinted("Fiscal delivery receipt (TZA)", "Delivery receipt: Printed", 46.0);
   }

   @Test
   public void tzaInvoiceReceipt() throws Exception {
      assertPrinted("Fiscal invoice receipt (TZA)", "Invoice receipt: Printed", 46.0);
   }

   /** 20 Biscuits at 30.00 less 3.50 a unit: the discount goes as the amount 70.00 (11.67% would give 70.02). */
   @Test
   public void tzaReceiptThroughTypedCommands() throws Exception {
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper.execSQL("UPDATE RtCstTrnDetail SET ItemPrice = 30,"
            + " ItemQuantity = 20, ItemTotalPromotion = 3.5, DisplayItemQuantity = '20/0' WHERE VisitKey = 7 AND ItemNumber = 2");
      // Biscuits now come to 20 x 30.00 = 600.00 less 20 x 3.50 = 70.00, which is 530.00. With the
      // other lines' 30.00 and 9.00, the total is 569.00.
      assertPrinted("Fiscal delivery receipt, typed commands (TZA)", "Delivery receipt: Printed", 569.0);
   }

   @Test
   public void kenReceiptInTwoCopies() throws Exception {
      // Two copies mean waiting for two toasts and expecting two recorded totals of 46.00. The
      // toast names the document, INV-1001.
      assertPrinted("Fiscal receipt, two copies (KEN)", "INV-1001: Printed", 46.0, 46.0);
   }

   @Test
   public void kenReceipt() throws Exception {
      assertPrinted("Fiscal receipt (KEN)", "Fiscal receipt: Printed", 46.0);
   }

   @Test
   public void kenReceiptAtPrinterModelPrices() throws Exception {
      assertPrinted("Fiscal receipt, printer model prices (KEN)", "Fiscal receipt: Printed", 46.0);
   }

   @Test
   public void bgReceipt() throws Exception {
      assertBgReceipt("Fiscal receipt (BG)");
   }

   @Test
   public void bgReceiptOnTheDpPrinter() throws Exception {
      assertBgReceipt("Fiscal receipt, DP printer (BG)");
   }

   @Test
   public void receiptOnTheMobilePrinter() throws Exception {
      TextPrinterDevice device = new TextPrinterDevice();
      BluetoothLink.pair(AppSettings.printerAddress, device);
      open("Receipt on the mobile printer", 1);
      assertEquals("Receipt: Printed", ShadowToast.getTextOfLatestToast());
      // the printer reads what was sent on its own thread
      for (long end = System.currentTimeMillis() + 5000; !printed(device).contains("TOTAL: 46") && System.currentTimeMillis() < end; ) {
         Thread.sleep(20);
      }
      assertTrue(printed(device), printed(device).contains("TOTAL: 46"));
   }

   /** A receipt left open on the printer is cancelled before the new one opens. */
   @Test
   public void openReceiptIsCancelledFirst() throws Exception {
      printer.execute(0x30, "1,0000,1", new byte[6]);
      printer.execute(0x31, "Left over\tA5.00*1", new byte[6]);
      assertPrinted("Fiscal receipt (KEN)", "Fiscal receipt: Printed", 46.0);
      assertTrue(printer.paper.contains("RECEIPT CANCELLED"));
   }

   /** The printer's status bytes say there is no paper: the job stops and reports it. */
   @Test
   public void printerWithoutPaperFails() throws Exception {
      printer.paperOut = true;
      // No totals are passed, so open still waits for one toast, and the recorded totals must be
      // an empty list.
      assertPrinted("Fiscal receipt (KEN)", "Fiscal receipt: Print failed");
   }

   void assertPrinted(String entry, String toast, Double... totals) throws Exception {
      BluetoothLink.pair(AppSettings.printerAddress, printer);
      // Math.max keeps at least one toast to wait for when no totals are expected.
      open(entry, Math.max(1, totals.length));
      assertEquals(toast, ShadowToast.getTextOfLatestToast());
      assertEquals(Arrays.asList(totals), printer.receiptTotals);
   }

   /** The printer of the BG market (the model and country code FMP10BG detects) sells, discounts and pays the invoice. */
   void assertBgReceipt(String entry) throws Exception {
      printer.name = "FMP10KL";
      printer.countryCode = 25;
      assertPrinted(entry, "Fiscal receipt: Printed", 46.0);
      // The paper lines are joined with | and runs of spaces are folded into one, so the check
      // ignores column padding. The 3/0-style rows come from DisplayItemQuantity.
      String paper = String.join("|", printer.paper).replaceAll(" +", " ");
      assertTrue(paper, paper.contains("|Invoice INV-1001|Mango Juice 1L|3/0|3.000 x 10.00 30.00 A|Biscuits|2/0|2.000 x 4.00 8.00 A"
            + "|DISCOUNT -1.00 A|Water 500ml|4/0|4.000 x 2.50 10.00 A|DISCOUNT -10.0% -1.00 A|Cola 330ml|2/0|2.000 x 1.50 3.00 A"
            + "|DISCOUNT -3.00 A|SUBTOTAL 46.00|CASH 46.00|TOTAL 46.00|END OF FISCAL RECEIPT"));
   }

   static String printed(TextPrinterDevice device) {
      // Locks the device while copying its paper, since the device fills it from its own thread.
      synchronized (device) {
         return device.paper.toString();
      }
   }

   static void open(String entry, int toasts) throws Exception {
      Entries.click(Entries.menu(), entry);
      long end = System.currentTimeMillis() + 30000;
      // Toasts are counted, not matched. The wait ends once the caller's number of toasts has been
      // shown, or after 30 seconds. Idling the main looper runs the posted work that shows those
      // toasts.
      while (ShadowToast.shownToastCount() < toasts && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(20);
      }
   }

   static void line(PreSalesDbAdapter db, int item, double price, int quantity, double promotion, int free) {
      // Adds a line to invoice 1001 (visit 7, transaction 1). The promotion is per unit, free
      // marks a free good, and DisplayItemQuantity reads 3/0 for a quantity of 3.
      insert(db, "RtCstTrnDetail", "VisitKey", 7, "TransactionKey", 1, "TransactionType", 1, "ItemNumber", item,
            "ItemQuantity", quantity, "ItemPrice", price, "ItemDeposit", 0, "ItemTotalPromotion", promotion,
            "ItemExciseTax", 0, "IsFreeGood", free, "DisplayItemQuantity", quantity + "/0");
   }
}
