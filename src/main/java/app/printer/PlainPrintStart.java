package app.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import app.util.TextFormat;
import standin.printer.BluetoothPrinterDevice;

/**
 * Start of the plain-text Bluetooth printers (CPCL line-print, logo printer, ESC/POS, Zebra ZPL) from the main
 * menu: the latest sales document in the database as receipt text. Under Robolectric, the
 * program's host here, the printer at AppSettings.printerAddress is a stand-in from stubs/, paired
 * when no device is.
 */
public class PlainPrintStart {

   /** The stand-in the latest start paired, if any. */
   public static BluetoothPrinterDevice device;

   /**
    * For BluetoothPrinterConnection2, which opens its own insecure socket rather than the one the
    * stand-in serves: the stand-in is handed that socket's streams once the class has opened it.
    */
   public static String cpclReceipt(Context context) {
      String text = receipt(context, "CPCL printer");
      if ("robolectric".equals(android.os.Build.FINGERPRINT)) {
         BluetoothPrinterConnection2.socket = null;
         Thread watcher = new Thread(new Runnable() {
            public void run() {
               try {
                  while (BluetoothPrinterConnection2.socket == null) {
                     Thread.sleep(5);
                  }
                  standin.bluetooth.BluetoothLink.serve(BluetoothPrinterConnection2.socket, device);
               } catch (Exception e) {
                  // the link closed
               }
            }
         }, "CPCL printer stand-in");
         watcher.setDaemon(true);
         watcher.start();
      }
      return text;
   }

   /** The latest document as ZPL fields (the body ZebraPrintHelper puts between its header and ^XZ). */
   public static String zplReceipt(Context context) {
      String[] lines = receipt(context, "ZPL printer").split("\r\n");
      StringBuilder body = new StringBuilder();
      for (int i = 0; i < lines.length; i++) {
         body.append(i == 0 ? "" : "^").append("FO20,").append(20 + 21 * i).append("^FD").append(lines[i]).append("^FS");
      }
      return body.toString();
   }

   /**
    * For BinaryPrinter, which reaches its line printer over TCP: under Robolectric the stand-in
    * listens on loopback and AppSettings.printerAddress names it.
    */
   public static String lineReceipt(Context context) {
      String text = receipt(context, "line printer");
      if ("robolectric".equals(android.os.Build.FINGERPRINT)) {
         try {
            app.util.AppSettings.printerAddress = "127.0.0.1:" + device.listen();
         } catch (java.io.IOException e) {
            throw new IllegalStateException("Line printer stand-in not started", e);
         }
      }
      return text;
   }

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
