package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.devices.DeviceStandIns;
import app.model.PreSalesDbAdapter;
import app.print.bluetooth.PrintJobsTest;
import app.util.AppSettings;
import devices.MobilePrinterDevice;

/**
 * The JavaPOS receipt printer (BixolonPrinter through the printer SDK's Bluetooth link) and the Zebra
 * logo, from their main menu entries, printing the latest invoice (3 x 10.00 + 2 x 4.00 less 0.50 a unit
 * = 37.00; a receipt was saved after it) on the printer stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaPosPrinterTest {

   @Before
   public void invoice() {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      // no customer chosen: the latest document of any customer, for its own customer
      app.model.CustomerInfo.clear();
      for (String table : new String[] {"RtTAXMaster", "RtProduct", "RtCstTrnHeader", "RtCstTrnDetail", "RtPromoDetailUOM"}) {
         db.execSQL("DELETE FROM " + table);
      }
      PrintJobsTest.insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice 1L");
      PrintJobsTest.insert(db, "RtProduct", "ItemNumber", 2, "ItemCode", "I2", "ItemDescription", "Biscuits");
      PrintJobsTest.insert(db, "RtCstTrnHeader", "VisitKey", 7, "TransactionKey", 1, "TransactionType", 2, "DocumentPrefix", "INV",
            "DocumentNumber", 1001, "BalanceDueAmount", 37.0);
      ReceiptPrintersTest.line(db, 1, 10.0, 3, 0, 0);
      ReceiptPrintersTest.line(db, 2, 4.0, 2, 0.5, 0);
      PrintJobsTest.insert(db, "RtCstTrnHeader", "VisitKey", 8, "TransactionKey", 2, "TransactionType", 5, "DocumentPrefix", "RCP",
            "DocumentNumber", 77, "BalanceDueAmount", 0.0);
      AppSettings.printerAddress = "00:11:22:33:44:55";
   }

   @After
   public void settings() {
      AppSettings.companyCode = "";
   }

   /** The invoice PDF, its page printed as a raster image through the SDK's BitmapBuilder. */
   @Test
   public void invoicePdfPrintsAsImage() throws Exception {
      PlainPrintersTest.open("Receipt on the JavaPOS printer");
      assertEquals("Receipt: Printed", ShadowToast.getTextOfLatestToast());
      try (PDDocument pdf = Loader.loadPDF(new File(Environment.getExternalStorageDirectory(), "InvoicePrint.pdf"))) {
         String text = new PDFTextStripper().getText(pdf);
         assertTrue(text, text.contains("Mango Juice 1L") && text.contains("Biscuits"));
         // the balance due as the invoice value, the promotion of each unit in the total discount
         assertTrue(text, text.matches("(?s).*Total Discount[^\n]*SAR 1\\.00\n.*")
               && text.matches("(?s).*Total Invoice Value[^\n]*SAR 37\\.00\n.*"));
      }
      // at the link's pace (500 bytes each 50 ms) the page takes longer than the wait before the printer closes
      long end = System.currentTimeMillis() + 20000;
      while (DeviceStandIns.mobilePrinter.images().isEmpty() && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      MobilePrinterDevice.Image page = DeviceStandIns.mobilePrinter.images().get(0);
      assertEquals(832, page.width);
      assertTrue(page.blackDots() > 1000);
   }

   /** A balance due of 28.29 keeps its 29 halalah in the invoice PDF's amount in words. */
   @Test
   public void invoicePdfStatesTheHalalahInWords() throws Exception {
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper
            .execSQL("UPDATE RtCstTrnHeader SET BalanceDueAmount = 28.29 WHERE DocumentNumber = 1001");
      PlainPrintersTest.open("Receipt on the JavaPOS printer");
      // the page printed, so the link is free for the next test
      long end = System.currentTimeMillis() + 20000;
      while (DeviceStandIns.mobilePrinter.images().isEmpty() && System.currentTimeMillis() < end) {
         Thread.sleep(100);
      }
      try (PDDocument pdf = Loader.loadPDF(new File(Environment.getExternalStorageDirectory(), "InvoicePrint.pdf"))) {
         String text = new PDFTextStripper().getText(pdf);
         assertTrue(text, text.contains("Twenty Eight Riyal  & Twenty Nine Halalah"));
      }
   }

   /**
    * For IBFI the document is the receipt text, printed with the UnifiedPOS escape sequences, headed by
    * the 32 x 32 dark logo file, decoded through CxImageFactory at 230 dots wide (230 x 230 dots, the rows
    * rounded up to 29 bytes).
    */
   @Test
   public void ibfiPrintsLogoAndText() throws Exception {
      AppSettings.companyCode = "IBFI";
      PlainPrintersTest.open("Receipt on the JavaPOS printer");
      assertEquals("Receipt: Printed", ShadowToast.getTextOfLatestToast());
      assertEquals("[[image 232x230 dots, 52900 black], Invoice INV-1001, Mango Juice 1L x3 30.00, Biscuits x2 7.00, Tax 0.00, Total 37.00]",
            DeviceStandIns.mobilePrinter.lines().toString());
   }

   /**
    * A logo client's receipt is followed by its asset logo, rotated and scaled to 800 x 110, as a CPCL
    * image.
    */
   @Test
   public void zebraLogo() throws Exception {
      AppSettings.companyCode = "BHTCO";
      PlainPrintersTest.open("Receipt on the Zebra printer");
      assertEquals("Receipt: Printed", ShadowToast.getTextOfLatestToast());
      String received = DeviceStandIns.printer.received.toString(StandardCharsets.ISO_8859_1.name());
      assertTrue(received.contains("^FDTotal 37.00^FS"));
      int image = received.indexOf("EG 100 110 20 0 ");
      assertTrue(image > received.indexOf("^FDTotal 37.00^FS"));
      assertTrue(received.startsWith("\r\nPRINT\r\n", image + 16 + 100 * 110 * 2));
      // the asset's dark square, rotated, keeps its dots
      assertTrue(received.substring(image + 16, image + 16 + 100 * 110 * 2).matches(".*[1-9A-F].*"));
   }
}
