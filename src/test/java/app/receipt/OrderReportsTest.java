/*
 * Reprints one invoice, INV-1001 of customer 5, under different static settings and checks the
 * text the print server captured. The @Before empties five tables and inserts the invoice's
 * header, its two detail lines and its print log entry. Each test then sets a client type, font,
 * language, country or header line and calls print(), which goes through the reprint helper of
 * PromotionReceiptsTest, then searches the result. The @After puts the static settings back,
 * because they outlive the test and would change the layout of later ones.
 */
package app.receipt;

import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.content.Context;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppSettings;
import app.model.CurrencySettings;
import app.model.PreSalesDbAdapter;
import app.print.bluetooth.PrintStandIn;
import app.util.AppConstants;
import app.util.TextFormat;
import standin.printserver.PrintServer;

/**
 * The 78-column order report family reprinted from the print log: an invoice of two lines (3 x 4.25
 * and one free) for 12.75, in the layout the settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReportsTest {

   Context context;
   PreSalesDbAdapter db;
   PrintServer server;

   @Before
   public void invoice() throws Exception {
      context = RuntimeEnvironment.getApplication();
      // The cast needs the running application to be XnappPreSalesMain; its dbHelper is the
      // database that the rows go into and the reprint reads.
      db = ((XnappPreSalesMain) context).dbHelper;
      // Emptying these tables first keeps rows left by other tests out of the reprint, so the
      // document has only the lines inserted here.
      for (String table : new String[] {"RtProduct", "RtCustomer", "RtCstTrnHeader", "RtCstTrnDetail", "RtPrintLog"}) {
         db.execSQL("DELETE FROM " + table);
      }
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "UnitsOfMeasure", "PC", "IsBUOM", 1);
      insert(db, "RtProduct", "ItemNumber", 2, "ItemCode", "I2", "ItemDescription", "Lime Soda", "UnitsOfMeasure", "PC", "IsBUOM", 1);
      insert(db, "RtCustomer", "CustomerID", 5, "CustomerCode", "C5", "CustomerName", "Corner Shop");
      // VisitKey 7 and TransactionKey 1 are the keys print() passes. Prefix INV with number 1001
      // forms the "INV-1001" of the print log row, and TotalInvoiceAmount 12.75 is 3 x 4.25 from
      // the first detail line.
      insert(db, "RtCstTrnHeader", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "CustomerID", 5, "TransactionType", 2,
            "DocumentPrefix", "INV", "DocumentNumber", 1001, "TotalQuantity", 4.0, "TotalInvoiceAmount", 12.75, "BalanceDueAmount", 12.75);
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 1, "TransactionType", 1,
            "ItemQuantity", 3.0, "ItemPrice", 4.25, "ItemTotalPromotion", 0.0, "IsFreeGood", 0);
      // The free line has IsFreeGood 1 at price 0.00, so it adds to the quantity (3 + 1 = 4 in the
      // header) but not to the amount; it is what the FOC and Free checks find.
      insert(db, "RtCstTrnDetail", "RouteKey", 1, "VisitKey", 7, "TransactionKey", 1, "ItemNumber", 2, "TransactionType", 1,
            "ItemQuantity", 1.0, "ItemPrice", 0.0, "ItemTotalPromotion", 0.0, "IsFreeGood", 1);
      insert(db, "RtPrintLog", "CustomerID", 5, "DocumentNumber", "INV-1001", "DocumentType", 2, "NoofCopies", 0);
      server = PrintStandIn.start();
      // Drops text captured before this test, so server.text() holds only this test's printing.
      server.clear();
   }

   @After
   public void settings() {
      AppSettings.clientType = "";
      AppSettings.countryCode = "";
      AppSettings.fontName = "";
      AppSettings.headerLine1 = "";
      AppSettings.language = "";
      // The Lao test sets zero places, so two is put back for the others.
      CurrencySettings.decimalPlaces = 2;
   }

   /** The special client's invoice spells the total with every decimal digit (12.75 once lost the 7). */
   @Test
   public void specialClientInvoiceSpellsEachDecimal() throws Exception {
      AppSettings.clientType = AppConstants.CLIENT_TYPE_SPECIAL;
      String paper = print();
      assertTrue(paper, paper.contains("SALES INVOICE"));
      assertTrue(paper, paper.contains("Mango Juice"));
      assertTrue(paper, paper.contains("FOC"));
      assertTrue(paper, paper.contains("TWELVE . SEVEN FIVE"));
   }

   @Test
   public void laoInvoiceGivesTheBalanceInLaoWords() throws Exception {
      AppSettings.fontName = "E:LAOLE01.TTF";
      // Zero decimal places is what makes the spelled balance a whole amount.
      CurrencySettings.decimalPlaces = 0;
      String paper = print();
      assertTrue(paper, paper.contains("ລາຍການສິນຄ້າ"));
      assertTrue(paper, paper.contains("Mango Juice"));
      // 12.75 kip print as 13
      assertTrue(paper, paper.contains("ສິບສາມກີບ"));
   }

   /** The language setting alone (as the start's -Dset gives it) makes every document Thai, the second as well. */
   @Test
   public void thaiInvoiceGivesTheBalanceInThaiWords() throws Exception {
      AppSettings.language = "Thai";
      // This first print is thrown away. Clearing and printing again checks that the language
      // still applies to a later document, not only to the first.
      print();
      server.clear();
      String paper = print();
      assertTrue(paper, paper.contains("ใบส่งสินค้า"));
      assertTrue(paper, paper.contains("แถมฟรี"));
      assertTrue(paper, paper.contains("สิบสองบาทเจ็ดสิบห้าสตางค์"));
      // Printing must leave the language setting as it was.
      assertTrue(AppSettings.language.equals("Thai"));
   }

   /** With 0.25 a unit off the Mango Juice: the line's discount is 0.75, no bill discount is added. */
   @Test
   public void khmerOrderFormAddsUpTheLines() throws Exception {
      AppSettings.countryCode = "KHM";
      // At 0.25 a unit on 3 units, the line's discount is 0.75 and its total is 3 x 4.25 - 0.75 =
      // 12.00.
      db.execSQL("UPDATE RtCstTrnDetail SET ItemTotalPromotion = 0.25 WHERE ItemNumber = 1");
      String paper = print();
      assertTrue(paper, paper.contains("លេខកូដ"));
      assertTrue(paper, paper.contains("Free"));
      assertTrue(paper, paper.contains("Mango Juice4.25                      3                         0.75                                12.00"));
      // Spaces are removed because the padding between this label and 0.00 depends on the layout's
      // column widths.
      assertTrue(paper, paper.replace(" ", "").contains("បញ្ចុះតំលៃចុងក្រោយ0.00"));
   }

   /** The Myanmar font gives the 75-column receipt, or the 48-column one when header lines are set. */
   @Test
   public void myanmarReceiptsByHeaderLines() throws Exception {
      AppSettings.fontName = "E:MMRLE01.TTF";
      String paper = print();
      assertTrue(paper, paper.contains("Total Amount(Tax Inc)"));
      assertTrue(paper, paper.contains("0/4"));
      // Clearing here means the next checks see only the second receipt.
      server.clear();
      // Setting a header line switches the Myanmar font to the 48-column receipt, which prints the
      // header and the 12.75 total.
      AppSettings.headerLine1 = "Golden Lotus Trading";
      paper = print();
      assertTrue(paper, paper.contains("Golden Lotus Trading"));
      assertTrue(paper, paper.contains("12.75"));
   }

   @Test
   public void arabicInvoiceNotesTaxInclusivePrices() throws Exception {
      AppSettings.language = "Arabic";
      String paper = print();
      assertTrue(paper, paper.contains("INVOICE"));
      assertTrue(paper, paper.contains("Mango Juice"));
      assertTrue(paper, paper.contains("Prices inclusive of tax"));
      assertTrue(paper, paper.contains("FOC"));
   }

   /** Reprints the invoice from the print log and returns the paper with its line breaks taken out. */
   String print() throws Exception {
      // Document kind 1 with visit key 7 and transaction key 1 picks the header inserted in the
      // @Before. The helper waits for the printing thread, so the text is complete on return.
      PromotionReceiptsTest.reprint(1, "7", "1", "INV-1001");
      // Line breaks follow the printer's column width, so removing them lets the checks match text
      // that wrapped.
      return server.text().replace("\n", "");
   }
}
