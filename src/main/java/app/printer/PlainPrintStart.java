package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import app.util.TextFormat;
import standin.printer.BluetoothPrinterDevice;

/**
 * Start of the plain-text Bluetooth printers (CPCL line-print, logo printer, ESC/POS) from the main
 * menu: the latest sales document in the database as receipt text. Under Robolectric, the
 * program's host here, the printer at AppSettings.printerAddress is a stand-in from stubs/, paired
 * when no device is.
 */
public class PlainPrintStart {

   /** The stand-in the latest start paired, if any. */
   public static BluetoothPrinterDevice device;

   /** The latest document as text lines, for the printer of the given kind. */
   public static String receipt(Context context, String kind) {
      device = new BluetoothPrinterDevice(kind);
      ReceiptPrintStart.standIn(device);
      ArrayList<Map<String, String>> rows = ReceiptPrintStart.lines(context);
      StringBuilder text = new StringBuilder("Invoice " + ReceiptPrintStart.number(rows) + "\r\n");
      double total = 0;
      for (Map<String, String> row : rows) {
         double amount = TextFormat.toDouble(row.get("NetAmount"));
         total += amount;
         text.append(row.get("ItemDescription")).append(" x").append(row.get("ItemQuantity"))
               .append(" ").append(String.format("%.2f", amount)).append("\r\n");
      }
      return text.append("Total ").append(String.format("%.2f", total)).append("\r\n").toString();
   }
}
