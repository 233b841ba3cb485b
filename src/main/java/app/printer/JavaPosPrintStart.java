package app.printer;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.orders.OrderDetails;
import app.print.bluetooth.PrintJobs;
import app.receipt.InvoicePrinter;
import app.util.AppSettings;
import app.util.TextFormat;

/**
 * Start of the JavaPOS receipt printer (BixolonPrinter) from the main menu: the latest sales document
 * as the PDF invoice InvoicePrinter writes, or as receipt text headed by the client logo for company
 * code IBFI, where BixolonPrinter prints its argument as text and the logo file as a bitmap.
 */
public class JavaPosPrintStart {

   static final String BALANCE_DUE = "SELECT BalanceDueAmount FROM RtCstTrnHeader WHERE rowid = " + ReceiptPrintStart.LATEST_INVOICE;

   /** The argument for BixolonPrinter.printReport: a PDF file's path, or for IBFI the text itself. */
   public static String document(Context context) {
      if (AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
         // the client logo that heads the PDF invoice, as the bitmap part ("~file~") of the text
         return "~" + logo(context) + "~" + PlainPrintStart.receipt(context);
      }
      ArrayList<Map<String, String>> rows = ReceiptPrintStart.lines(context);
      ArrayList<OrderDetails.OrderRecord> records = new ArrayList<OrderDetails.OrderRecord>();
      OrderDetails details = new OrderDetails();
      for (Map<String, String> row : rows) {
         OrderDetails.OrderRecord record = details.new OrderRecord();
         record.mItemCode = row.get("ItemCode");
         record.mItemName = row.get("ItemDescription");
         record.mItemDescription = row.get("ItemDescriptionA");
         record.mUnitOfMeasure = "";
         record.mQty = TextFormat.toDouble(row.get("ItemQuantity"));
         record.mFreeFlag = "1".equals(row.get("IsFreeGood")) ? 1 : 0;
         record.mUnitPrice = TextFormat.toDouble(row.get("ItemPrice"));
         record.mDiscountUnit = TextFormat.toDouble(row.get("ItemTotalPromotion"));
         record.mLineTotal = TextFormat.toDouble(row.get("NetAmount"));
         record.mVatUnit = (record.mQty == 0 ? 0 : record.mLineTotal / record.mQty) * TextFormat.toDouble(row.get("TaxPercentage")) / 100;
         records.add(record);
      }
      Map<String, String> header = rows.isEmpty() ? new HashMap<String, String>() : new HashMap<String, String>(rows.get(0));
      ArrayList<HashMap<String, String>> balance = PrintJobs.rows(context, BALANCE_DUE, PrintJobs.chosenCustomer());
      header.put("BalanceDueAmount", balance.isEmpty() ? "0"
            : String.valueOf(TextFormat.toDouble(balance.get(0).get("BalanceDueAmount"))));
      return new InvoicePrinter().generatePdf(context, records, header);
   }

   /** The logo asset copied to external storage, where InvoicePrinter keeps it too. */
   static String logo(Context context) {
      java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "logo_bhtco.png");
      try (InputStream in = context.getAssets().open("logo_bhtco.png");
           OutputStream out = new java.io.FileOutputStream(file)) {
         byte[] buffer = new byte[4096];
         for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
         }
      } catch (java.io.IOException e) {
         app.util.Logger.logException("logo", e, JavaPosPrintStart.class.getSimpleName());
      }
      return file.getPath();
   }

}
