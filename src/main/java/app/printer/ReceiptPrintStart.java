package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.orders.OrderDetails;
import app.print.bluetooth.PrintJobs;
import app.receipt.ReceiptBuilder;
import app.util.TextFormat;

/**
 * Start of the receipt printers from the main menu: the latest sales document in the database, as
 * the item rows the printers read. The printers reach the device at AppSettings.printerAddress.
 */
public class ReceiptPrintStart {

   /** The latest invoice that is not void, of the customer given (?1, the chosen customer), or of any customer for 0. */
   static final String LATEST_INVOICE = "(SELECT MAX(rowid) FROM RtCstTrnHeader WHERE TransactionType = 2 AND VoidIndicator = 0"
         + " AND (?1 = '0' OR CustomerID = ?1))";
   /** Lines of the latest invoice, each with the document's number, customer and tax; a free item's net amount is 0. */
   static final String LINES = "SELECT H.DocumentPrefix AS DocumentPrefix, H.DocumentNumber AS DocumentNumber, H.CustomerID AS CustomerID,"
         + " P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription, P.ItemDescriptionA AS ItemDescriptionA,"
         + " D.ItemPrice AS ItemPrice, D.ItemQuantity AS ItemQuantity, D.DisplayItemQuantity AS DisplayItemQuantity,"
         + " D.IsFreeGood AS IsFreeGood, D.ItemTotalPromotion AS ItemTotalPromotion, T.TaxPercentage AS TaxPercentage,"
         + " CASE WHEN D.IsFreeGood = 1 THEN 0 ELSE D.ItemQuantity * (D.ItemPrice + D.ItemDeposit - D.ItemTotalPromotion + D.ItemExciseTax) END AS NetAmount,"
         + " PD.PromotionTypeCode AS PromotionType, PD.ActualPromoValue AS PromotionPercent, D.ItemTaxAmount1 AS ItemTaxAmount1"
         + " FROM RtCstTrnHeader AS H"
         + " INNER JOIN RtCstTrnDetail AS D ON D.VisitKey = H.VisitKey AND D.TransactionKey = H.TransactionKey"
         + " INNER JOIN RtProduct AS P ON P.ItemNumber = D.ItemNumber"
         + " LEFT JOIN RtTAXMaster AS T ON T.TaxID = P.TaxID"
         + " LEFT JOIN RtPromoDetailUOM AS PD ON PD.VisitKey = D.VisitKey AND PD.TransactionKey = D.TransactionKey"
         + " AND PD.ItemNumber = D.ItemNumber AND PD.PromotionTypeCode <> 4 AND D.IsFreeGood = 0"
         + " WHERE H.rowid = " + LATEST_INVOICE;

   /** The latest document's lines, for the fiscal receipt printers. */
   public static ArrayList<Map<String, String>> invoice(Context context) {
      return lines(context);
   }

   /** "prefix-number" of the document the rows belong to. */
   public static String number(ArrayList<Map<String, String>> rows) {
      return rows.isEmpty() ? "" : rows.get(0).get("DocumentPrefix") + "-" + rows.get(0).get("DocumentNumber");
   }

   /** The latest document as the tagged receipt text ReceiptBuilder makes, for the mobile printer. */
   public static String receiptText(Context context) {
      ArrayList<Map<String, String>> rows = lines(context);
      ArrayList<OrderDetails.OrderRecord> records = new ArrayList<OrderDetails.OrderRecord>();
      OrderDetails details = new OrderDetails();
      for (Map<String, String> row : rows) {
         OrderDetails.OrderRecord record = details.new OrderRecord();
         record.description = row.get("ItemDescription");
         record.quantity = TextFormat.toDouble(row.get("ItemQuantity"));
         record.price = "1".equals(row.get("IsFreeGood")) ? 0 : TextFormat.toDouble(row.get("NetAmount")) / record.quantity;
         record.taxRate = TextFormat.toDouble(row.get("TaxPercentage"));
         records.add(record);
      }
      return new ReceiptBuilder().generateReport(context, records, rows.isEmpty() ? new HashMap<String, String>() : rows.get(0), 2);
   }

   /**
    * The latest invoice's lines, of the chosen customer if one is; with none chosen its customer is made the current
    * customer (PrintJobs.customerOf), whom the printers' layouts print.
    */
   static ArrayList<Map<String, String>> lines(Context context) {
      ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>(PrintJobs.rows(context, LINES, PrintJobs.chosenCustomer()));
      PrintJobs.customerOf(context, rows).run();
      return rows;
   }
}
