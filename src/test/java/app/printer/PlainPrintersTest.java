package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.devices.DeviceStandIns;
import app.jobs.Entries;
import app.model.PreSalesDbAdapter;
import app.print.bluetooth.PrintJobsTest;
import app.util.AppSettings;
import standin.bluetooth.BluetoothLink;
import standin.printer.TextPrinterDevice;

/**
 * The plain-text, impact and Zebra Bluetooth printers from their main menu entries, printing the latest invoice
 * (3 x 10.00 + 2 x 4.00 + 1 free = 38.00, its lines' tax 3.60 + 0.64 = 4.24, total 42.24; a receipt and a
 * voided invoice were saved after it) on the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainPrintersTest {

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
      PrintJobsTest.insert(db, "RtProduct", "ItemNumber", 3, "ItemCode", "I3", "ItemDescription", "Water 500ml");
      PrintJobsTest.insert(db, "RtCstTrnHeader", "VisitKey", 7, "TransactionKey", 1, "TransactionType", 2, "DocumentPrefix", "INV",
            "DocumentNumber", 1001);
      ReceiptPrintersTest.line(db, 1, 10.0, 3, 0, 0);
      ReceiptPrintersTest.line(db, 2, 4.0, 2, 0, 0);
      ReceiptPrintersTest.line(db, 3, 2.5, 1, 0, 1);
      // the lines' tax, 12 % and 8 %
      ContentValues tax = new ContentValues();
      tax.put("ItemTaxAmount1", 3.6);
      db.update(tax, "RtCstTrnDetail", "ItemNumber = ?", new String[] {"1"});
      tax.put("ItemTaxAmount1", 0.64);
      db.update(tax, "RtCstTrnDetail", "ItemNumber = ?", new String[] {"2"});
      PrintJobsTest.insert(db, "RtCstTrnHeader", "VisitKey", 8, "TransactionKey", 2, "TransactionType", 5, "DocumentPrefix", "RCP",
            "DocumentNumber", 77);
      PrintJobsTest.insert(db, "RtCstTrnHeader", "VisitKey", 9, "TransactionKey", 3, "TransactionType", 2, "DocumentPrefix", "INV",
            "DocumentNumber", 1002, "VoidIndicator", 1);
      AppSettings.printerAddress = "00:11:22:33:44:55";
   }

   @Test
   public void cpclPrinter() throws Exception {
      assertPrinted("Receipt on the CPCL printer");
   }

   @Test
   public void logoPrinter() throws Exception {
      assertPrinted("Receipt on the logo printer");
   }

   @Test
   public void textPrinter() throws Exception {
      assertPrinted("Receipt on the Bluetooth text printer");
   }

   @Test
   public void escPosPrinter() throws Exception {
      assertPrinted("Receipt on the ESC/POS printer");
      assertTrue(DeviceStandIns.printer.received.toString("UTF-8").startsWith("\u001b@\u001c&\u001b9\u0001Invoice"));
   }

   @Test
   public void zebraLabelWithEscapedFields() throws Exception {
      assertPrinted("Label on the Zebra printer", "Label: Printed");
      assertTrue(DeviceStandIns.printer.received.toString("UTF-8").contains("^CI28^FO20,20^FH^FD_49_6E"));
   }

   @Test
   public void zebraReceipt() throws Exception {
      assertPrinted("Receipt on the Zebra printer");
   }

   @Test
   public void cpclLabelPrinter() throws Exception {
      assertPrinted("Receipt on the CPCL label printer");
   }

   /** In Arabic mode the label printer maps Arabic letters to its font and prints other text as it is, y and z too. */
   @Test
   public void cpclLabelPrinterInArabicKeepsEveryLatinLetter() throws Exception {
      ContentValues name = new ContentValues();
      name.put("ItemDescription", "Honey Pizza");
      ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper.update(name, "RtProduct", "ItemNumber = ?", new String[] {"2"});
      app.model.AppSettings.language = "Arabic";
      try {
         open("Receipt on the CPCL label printer");
      } finally {
         app.model.AppSettings.language = "";
      }
      assertEquals("Receipt: Printed", ShadowToast.getTextOfLatestToast());
      long end = System.currentTimeMillis() + 5000;
      while (!DeviceStandIns.printer.text().contains("Total 42.24") && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
      assertTrue(DeviceStandIns.printer.text(), DeviceStandIns.printer.text().contains("\nHoney Pizza x2 8.00\n"));
   }

   @Test
   public void linePrinter() throws Exception {
      assertPrinted("Receipt on the line printer");
   }

   /** The impact printer SDK (ReceiptPrinter) connects after its pairing check and writes ESC/POS. */
   @Test
   public void impactPrinter() throws Exception {
      assertPrinted("Receipt on the impact printer");
      assertTrue(DeviceStandIns.printer.received.toString("UTF-8").startsWith("\u001b@Invoice INV-1001"));
   }

   /** Another device is paired, not the printer the settings name. */
   @Test
   public void printerNotPaired() throws Exception {
      BluetoothLink.pair("00:11:22:33:44:99", new TextPrinterDevice());
      click("Receipt on the logo printer");
      assertEquals("Receipt: Printer is not paired", ShadowToast.getTextOfLatestToast());
   }

   /** The model that closes its socket after printing, with no socket opened yet and the printer not paired. */
   @Test
   public void closingModelPrinterNotPaired() throws Exception {
      app.model.AppSettings.printerModel = app.util.AppConstants.CLOSING_PRINTER_MODEL;
      BluetoothPrinterConnection2.socket = null;
      BluetoothLink.pair("00:11:22:33:44:99", new TextPrinterDevice());
      try {
         click("Receipt on the CPCL printer");
      } finally {
         app.model.AppSettings.printerModel = "";
      }
      assertEquals("Receipt: Printer connection failed", ShadowToast.getTextOfLatestToast());
   }

   /** No printer address set (as with -Dset=app.model.AppSettings.printerAddress=): nothing is paired. */
   @Test
   public void noPrinterAddress() throws Exception {
      DeviceStandIns.address("Receipt on the ESC/POS printer");
      AppSettings.printerAddress = "";
      DeviceStandIns.connect("Receipt on the ESC/POS printer");
      click("Receipt on the ESC/POS printer");
      assertEquals("Receipt: No paired Bluetooth device", ShadowToast.getTextOfLatestToast());
   }

   static void assertPrinted(String entry) throws Exception {
      assertPrinted(entry, "Receipt: Printed");
   }

   static void assertPrinted(String entry, String toast) throws Exception {
      open(entry);
      assertEquals(toast, ShadowToast.getTextOfLatestToast());
      long end = System.currentTimeMillis() + 5000;
      while (!DeviceStandIns.printer.text().contains("Total 42.24") && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
      assertEquals("Invoice INV-1001\nMango Juice 1L x3 30.00\nBiscuits x2 8.00\nWater 500ml x1 0.00\nTax 4.24\nTotal 42.24",
            DeviceStandIns.printer.text().trim());
   }

   /** Opens the entry on the printer stand-in the start pairs for it. */
   static void open(String entry) throws Exception {
      DeviceStandIns.forEntry(entry);
      click(entry);
   }

   static void click(String entry) throws Exception {
      MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(menu, entry);
      long end = System.currentTimeMillis() + 30000;
      while ((ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().matches("(Receipt|Label): .*"))
            && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(20);
      }
   }
}
