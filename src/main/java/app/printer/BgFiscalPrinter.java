package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.mirivo.fiscalprinter.bgr.BGRDP55KL;
import com.mirivo.fiscalprinter.bgr.FMP10BG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import app.util.Logger;
import app.util.TextFormat;

/**
 * The latest sales document as a fiscal receipt through the BG drivers' own commands: FMP10BG, or
 * BGRDP55KL for the DP printers. Opens the receipt, prints the document number, sells each line
 * (a promotion or a free good as the line's discount, as the TZA jobs send them), takes the
 * subtotal, pays the document's amount in cash and closes. Bluetooth checks, the progress dialog
 * and the status message are FiscalPrinterConnection's.
 */
public class BgFiscalPrinter extends FiscalPrinterConnection {

   /** FMP10BG when true, BGRDP55KL when false. */
   public final boolean fmp;

   public BgFiscalPrinter(Context context, boolean fmp) {
      super(context);
      this.fmp = fmp;
   }

   /** Status 0 when the socket does not connect, 1 when the printer fails, 2 when printed. */
   @Override
   public void connect(final String address, final String message) {
      ConnectAction action = new ConnectAction() {
         public void execute() {
            status = 0;
            try {
               if (adapter.isEnabled()) {
                  BluetoothSocket connected = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
                  socket = connected;
                  connected.connect();
                  status = 1;
                  if (fmp) {
                     print(new FMP10BG(connected.getInputStream(), connected.getOutputStream()));
                  } else {
                     print(new BGRDP55KL(connected.getInputStream(), connected.getOutputStream(), 0));
                  }
                  status = 2;
               }
            } catch (Exception e) {
               Logger.logException("connect", e, getClass().getSimpleName());
            } finally {
               disconnect();
               showMessage(message);
            }
         }
      };
      ProgressDialog dialog = new ProgressDialog(context);
      dialog.setCancelable(false);
      dialog.setMessage("Please wait...");
      dialog.setOnKeyListener(new BlockingKeyListener(this));
      dialog.show();
      new Thread(new ConnectTaskRunner(this, action, dialog)).start();
   }

   void print(FMP10BG printer) throws IOException {
      printer.checkAndResolve();
      // the operator, password and till its detection set for the model, else the FMP10's
      printer.cmd48v0b0(printer.defaultOpCode != null ? printer.defaultOpCode : "1",
            printer.defaultOpPass != null ? printer.defaultOpPass : "0000",
            printer.defaultTillNumber != null ? printer.defaultTillNumber : "1");
      printer.cmd54v0b0("Invoice " + ReceiptPrintStart.number(items));
      for (String[] line : lines()) {
         if (line[4] == null) {
            printer.cmd49v2b0(line[0], line[1], "A", line[2], line[3]);
         } else if (line[4].endsWith("%")) {
            printer.cmd49v0b0(line[0], line[1], "A", line[2], line[3], line[4].replace("%", ""));
         } else {
            printer.cmd49v1b0(line[0], line[1], "A", line[2], line[3], line[4]);
         }
      }
      printer.cmd51v0b0("1", "0");
      printer.cmd53v0b1("P", amount());
      printer.cmd56v0b0();
   }

   void print(BGRDP55KL printer) throws IOException {
      printer.cmd48v0b0("1", "0000", "1");
      printer.cmd54v0b0("Invoice " + ReceiptPrintStart.number(items));
      for (String[] line : lines()) {
         if (line[4] == null) {
            printer.cmd49v2b0(line[0], line[1], "A", line[2], line[3]);
         } else if (line[4].endsWith("%")) {
            printer.cmd49v0b0(line[0], line[1], "A", line[2], line[3], line[4].replace("%", ""));
         } else {
            printer.cmd49v1b0(line[0], line[1], "A", line[2], line[3], line[4]);
         }
      }
      printer.cmd51v0b0("1", "0");
      printer.cmd53v0b1("P", amount());
      printer.cmd56v0b0();
   }

   /**
    * Each item as description, shown quantity, unit price before the promotion, quantity and
    * discount: "-percent%" (promotion type 2), "-amount" (other promotions, and a free good given
    * back in full), or null.
    */
   ArrayList<String[]> lines() {
      ArrayList<String[]> lines = new ArrayList<String[]>();
      for (Map<String, String> item : items) {
         double qty = TextFormat.toDouble(item.get("ItemQuantity"));
         double promotion = TextFormat.toDouble(item.get("ItemTotalPromotion"));
         boolean free = "1".equals(item.get("IsFreeGood"));
         // a free good's net amount is 0: it is sold at its price and given back in full
         double price = TextFormat.round(free ? TextFormat.toDouble(item.get("ItemPrice"))
               : TextFormat.toDouble(item.get("NetAmount")) / qty + promotion, 2);
         String discount = null;
         if (free) {
            discount = "-" + TextFormat.round(price * qty, 2);
         } else if ("2".equals(item.get("PromotionType"))) {
            discount = "-" + TextFormat.round(TextFormat.toDouble(item.get("PromotionPercent")), 2) + "%";
         } else if (promotion != 0) {
            discount = "-" + TextFormat.round(promotion * qty, 2);
         }
         String shown = item.get("DisplayItemQuantity");
         lines.add(new String[] {item.get("ItemDescription"), shown != null ? shown : "", String.valueOf(price),
               item.get("ItemQuantity"), discount});
      }
      return lines;
   }

   /** The document's amount: its lines' net amounts, free goods left out. */
   String amount() {
      double amount = 0;
      for (Map<String, String> item : items) {
         if (!"1".equals(item.get("IsFreeGood"))) {
            amount += TextFormat.toDouble(item.get("NetAmount"));
         }
      }
      return String.valueOf(TextFormat.round(amount, 2));
   }
}
