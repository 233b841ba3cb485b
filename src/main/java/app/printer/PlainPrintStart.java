package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import app.util.TextFormat;

/**
 * Start of the plain-text Bluetooth printers (CPCL line-print, logo printer, ESC/POS, Zebra ZPL) from the main
 * menu: the latest sales document in the database as receipt text.
 */
public class PlainPrintStart {

   /** The latest document as ZPL fields (the body ZebraPrintHelper puts between its header and ^XZ). */
   public static String zplReceipt(Context context) {
      String[] lines = receipt(context).split("\r\n");
      StringBuilder body = new StringBuilder();
      for (int i = 0; i < lines.length; i++) {
         body.append(i == 0 ? "" : "^").append("FO20,").append(20 + 21 * i).append("^FD").append(lines[i]).append("^FS");
      }
      return body.toString();
   }

   /** The latest document as text lines: its items, its tax (the lines' tax) and its total with tax. */
   public static String receipt(Context context) {
      ArrayList<Map<String, String>> rows = ReceiptPrintStart.lines(context);
      StringBuilder text = new StringBuilder("Invoice " + ReceiptPrintStart.number(rows) + "\r\n");
      double total = 0, tax = 0;
      for (Map<String, String> row : rows) {
         double amount = TextFormat.toDouble(row.get("NetAmount"));
         total += amount;
         tax += TextFormat.toDouble(row.get("ItemTaxAmount1"));
         text.append(row.get("ItemDescription")).append(" x").append(row.get("ItemQuantity"))
               .append(" ").append(String.format("%.2f", amount)).append("\r\n");
      }
      text.append("Tax ").append(String.format("%.2f", tax)).append("\r\n");
      return text.append("Total ").append(String.format("%.2f", total + tax)).append("\r\n").toString();
   }
}
