package app.printer;

import android.content.Context;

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
 * as the PDF invoice InvoicePrinter writes, or as receipt text for company code IBFI, where
 * BixolonPrinter prints its argument as text.
 */
public class JavaPosPrintStart {

   static final String BALANCE_DUE = "SELECT BalanceDueAmount FROM RtCstTrnHeader WHERE rowid = (SELECT MAX(rowid) FROM RtCstTrnHeader)";

   /** The argument for BixolonPrinter.printReport: a PDF file's path, or for IBFI the text itself. */
   public static String document(Context context) {
      if (AppSettings.companyCode.equalsIgnoreCase("IBFI")) {
         return PlainPrintStart.receipt(context);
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
         record.mNetUnit = record.mQty == 0 ? 0 : record.mLineTotal / record.mQty;
         record.mVatUnit = record.mNetUnit * TextFormat.toDouble(row.get("TaxPercentage")) / 100;
         records.add(record);
      }
      Map<String, String> header = rows.isEmpty() ? new HashMap<String, String>() : new HashMap<String, String>(rows.get(0));
      ArrayList<HashMap<String, String>> balance = PrintJobs.rows(context, BALANCE_DUE);
      header.put("BalanceDueAmount", balance.isEmpty() ? "0"
            : String.valueOf(TextFormat.toDouble(balance.get(0).get("BalanceDueAmount"))));
      return new InvoicePrinter().generatePdf(context, records, header);
   }
}
