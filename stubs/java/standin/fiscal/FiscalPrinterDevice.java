/*
 * Stand-in for the fiscal printer (FMP10 family: the TZA, KEN and BG drivers in com.mirivo.fiscalprinter)
 * on the far end of the Bluetooth serial link. Written from the drivers' calls and FPBase's frames:
 * it answers the commands the receipt jobs send (detection, receipt state, open, text, separator,
 * sale, subtotal, payment, close, cancel), keeps the receipts it printed, and reports an error in
 * the status bytes when a command is malformed, unknown or out of order. Status bits are the ones
 * the drivers' getStatusBitEnStr names. The BG drivers' forms are told by what arrives: a subtotal
 * with two flags ("10") is answered with the 8 tax groups A..H their cmd51 reads, and a payment
 * "[text] TAB code+amount" (their cmd53; P, the first code, is cash, an empty amount pays the rest)
 * is answered "F" and the change when the receipt is paid, else "D" and what is still due.
 * FMP10BG's detection knows a model only by a BG country code (name "FMP10KL", countryCode 25).
 */
package standin.fiscal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.bluetooth.BluetoothLink;

public class FiscalPrinterDevice implements BluetoothLink.Device {

   static final int SOH = 0x01, ETX = 0x03, EOT = 0x04, NAK = 0x15;
   static final Charset CP = Charset.forName("windows-1252");

   /** Identity answered to detection ("Z"). */
   public String name = "FMP10";
   public String serial = "ZA000001";
   public int countryCode = 21;

   /** Tax rates of groups A..H in percent. */
   public double[] taxRates = {16, 0, 0, 0, 0, 0, 0, 0};

   /** Set to report "no paper" on every answer. */
   public volatile boolean paperOut;

   /** Every line printed, in order. */
   public final List<String> paper = new ArrayList<String>();
   /** Totals of the fiscal receipts closed, in order. */
   public final List<Double> receiptTotals = new ArrayList<Double>();

   boolean fiscalOpen, nonFiscalOpen, subtotalDone;
   int sales;
   double total, paid;
   double[] groups = new double[8];
   int receiptCount, globalCount;

   // sale line: text1 [\n text2] \t group price [* qty] [# unit] [, percent] [; amount]
   static final Pattern SALE = Pattern.compile(
         "([^\\n\\t]*)(?:\\n([^\\t]*))?\\t([A-H])(-?[0-9.]+)(?:\\*(-?[0-9.]+))?(?:#([^,;]*))?(?:,(-?[0-9.]+))?(?:;(-?[0-9.]+))?");
   static final Pattern ADJUST = Pattern.compile("([0-2])([01])?(?:,(-?[0-9.]+))?(?:;(-?[0-9.]+))?");
   // payment: [text1 [\n text2]] \t [code + [amount]]
   static final Pattern PAY = Pattern.compile("([^\\t]*)\\t(?:([PNCDIJK])\\+(-?[0-9.]*))?");

   public void serve(InputStream in, OutputStream out) throws IOException {
      while (true) {
         int b = in.read();
         if (b < 0) {
            return;
         }
         if (b != SOH) {
            continue;
         }
         int seq = read(in), cmd = read(in);
         int len = (read(in) << 8) | read(in);
         ByteArrayOutputStream frame = new ByteArrayOutputStream();
         frame.write(seq);
         frame.write(cmd);
         frame.write(len >> 8);
         frame.write(len);
         byte[] data = new byte[len];
         for (int i = 0; i < len; i++) {
            data[i] = (byte) read(in);
         }
         frame.write(data);
         int etx = read(in);
         frame.write(etx);
         int cs = read(in);
         if (etx != ETX || cs != sum(frame.toByteArray())) {
            out.write(NAK);
            out.flush();
            continue;
         }
         byte[] status = new byte[6];
         String answer = execute(cmd, new String(data, CP), status);
         out.write(answer(seq, cmd, answer.getBytes(CP), status));
         out.flush();
      }
   }

   static int read(InputStream in) throws IOException {
      int b = in.read();
      if (b < 0) {
         throw new IOException("link closed");
      }
      return b;
   }

   static int sum(byte[] bytes) {
      int s = 0;
      for (byte b : bytes) {
         s += b & 0xFF;
      }
      return s & 0xFF;
   }

   static byte[] answer(int seq, int cmd, byte[] data, byte[] status) {
      ByteArrayOutputStream frame = new ByteArrayOutputStream();
      frame.write(seq);
      frame.write(cmd);
      frame.write(data.length >> 8);
      frame.write(data.length);
      frame.write(data, 0, data.length);
      frame.write(EOT);
      frame.write(status, 0, 6);
      frame.write(ETX);
      byte[] body = frame.toByteArray();
      ByteArrayOutputStream all = new ByteArrayOutputStream();
      all.write(SOH);
      all.write(body, 0, body.length);
      all.write(sum(body));
      return all.toByteArray();
   }

   /** Runs one command as if it came over the link and returns its answer; errors go into status. */
   public synchronized String execute(int cmd, String data, byte[] status) {
      String answer = "";
      if (paperOut) {
         status[2] |= 0x01;
      }
      switch (cmd) {
      case 0x5A: // detection
         if (data.equals("1")) {
            answer = name + ",1.00,01Jan24,1200,A1B2,00000000," + serial + ",FM" + serial.substring(2);
         } else if (data.equals("#")) {
            answer = "2," + countryCode + "," + name + ",1,1,0,0," + serial;
         } else {
            error(status, 0, 0);
         }
         break;
      case 0x4C: // receipt state
         if (data.equals("T")) {
            answer = (fiscalOpen ? 1 : 0) + "," + sales + "," + money(total) + "," + money(paid);
         } else {
            error(status, 0, 0);
         }
         break;
      case 0x30: // open fiscal receipt: operator,password,till
         if (!data.matches("([1-9]|1[0-6]),[0-9]{4,8},[0-9]+")) {
            error(status, 0, 0);
         } else if (fiscalOpen || nonFiscalOpen || paperOut) {
            error(status, 1, 1);
         } else {
            fiscalOpen = true;
            subtotalDone = false;
            sales = 0;
            total = 0;
            paid = 0;
            groups = new double[8];
            receiptCount++;
            globalCount++;
            print("FISCAL RECEIPT " + globalCount + "  OPERATOR " + data.substring(0, data.indexOf(',')));
            answer = receiptCount + "," + globalCount;
         }
         break;
      case 0x26: // receipt counters
         answer = receiptCount + "," + globalCount;
         break;
      case 0x27: // close non-fiscal receipt
         if (!nonFiscalOpen) {
            error(status, 1, 1);
         } else {
            nonFiscalOpen = false;
            answer = receiptCount + "," + globalCount;
         }
         break;
      case 0x36: // free text
         if (!fiscalOpen && !nonFiscalOpen || paperOut) {
            error(status, 1, 1);
         } else {
            print(data);
         }
         break;
      case 0x5C: // separator line
         if (!data.matches("[1-3]")) {
            error(status, 0, 0);
         } else if (!fiscalOpen && !nonFiscalOpen || paperOut) {
            error(status, 1, 1);
         } else {
            print(new String(new char[32]).replace('\0', "-=*".charAt(data.charAt(0) - '1')));
         }
         break;
      case 0x31: // sale
         sale(data, status);
         break;
      case 0x33: // subtotal, with an adjustment of the whole receipt
         answer = subtotal(data, status);
         break;
      case 0x35: // pay the rest in cash; or a payment of the BG drivers
         Matcher pay = PAY.matcher(data);
         if (data.length() > 0 && !pay.matches()) {
            error(status, 0, 0);
         } else if (!fiscalOpen || sales == 0 || paperOut) {
            error(status, 1, 1);
         } else if (data.length() > 0) {
            answer = pay(pay);
         } else {
            double due = round(total - paid);
            paid = total;
            print(line("CASH", money(due)));
            answer = "F" + money(due);
         }
         break;
      case 0x38: // close fiscal receipt
         if (!fiscalOpen || sales == 0 || round(total - paid) > 0 || paperOut) {
            error(status, 1, 1);
         } else {
            fiscalOpen = false;
            receiptTotals.add(round(total));
            print(line("TOTAL", money(total)));
            print("END OF FISCAL RECEIPT");
            answer = receiptCount + "," + globalCount;
         }
         break;
      case 0x3C: // cancel fiscal receipt
         if (!fiscalOpen || paid > 0) {
            error(status, 1, 1);
         } else {
            fiscalOpen = false;
            print("RECEIPT CANCELLED");
         }
         break;
      default:
         error(status, 0, 1);
      }
      if (fiscalOpen) {
         status[2] |= 0x08;
      }
      if (nonFiscalOpen) {
         status[2] |= 0x20;
      }
      return answer;
   }

   void sale(String data, byte[] status) {
      Matcher m = SALE.matcher(data);
      if (!m.matches()) {
         error(status, 0, 0);
         return;
      }
      if (!fiscalOpen || paid > 0 || paperOut) {
         error(status, 1, 1);
         return;
      }
      double price = Double.parseDouble(m.group(4));
      double qty = m.group(5) == null ? 1 : Double.parseDouble(m.group(5));
      double amount = round(price * qty);
      double adjust = 0;
      if (m.group(7) != null) {
         adjust += round(amount * Double.parseDouble(m.group(7)) / 100);
      }
      if (m.group(8) != null) {
         adjust += Double.parseDouble(m.group(8));
      }
      int group = m.group(3).charAt(0) - 'A';
      print(m.group(1));
      if (m.group(2) != null && m.group(2).length() > 0) {
         print(m.group(2));
      }
      print(line(fmt(qty, 3) + " x " + money(price), money(amount) + " " + m.group(3)));
      if (adjust != 0) {
         print(line(m.group(7) != null ? "DISCOUNT " + m.group(7) + "%" : "DISCOUNT", money(adjust) + " " + m.group(3)));
      }
      groups[group] = round(groups[group] + amount + adjust);
      total = round(total + amount + adjust);
      sales++;
   }

   String subtotal(String data, byte[] status) {
      Matcher m = ADJUST.matcher(data);
      if (!m.matches()) {
         error(status, 0, 0);
         return "";
      }
      if (!fiscalOpen || sales == 0 || paid > 0 || paperOut) {
         error(status, 1, 1);
         return "";
      }
      double adjust = 0;
      if (m.group(3) != null) {
         adjust += round(total * Double.parseDouble(m.group(3)) / 100);
      }
      if (m.group(4) != null) {
         adjust += Double.parseDouble(m.group(4));
      }
      if (!m.group(1).equals("0")) {
         print(line("SUBTOTAL", money(total)));
      }
      if (adjust != 0 && total != 0) {
         // the adjustment is shared by the tax groups in proportion to their sales
         double before = total;
         for (int i = 0; i < 8; i++) {
            groups[i] = round(groups[i] + adjust * groups[i] / before);
         }
      }
      total = round(total + adjust);
      if (adjust != 0) {
         print(line("DISCOUNT", money(adjust)));
      }
      StringBuilder answer = new StringBuilder(money(total));
      for (int i = 0; i < (m.group(2) == null ? 6 : 8); i++) {
         answer.append(',').append(money(round(groups[i] * taxRates[i] / (100 + taxRates[i]))));
      }
      return answer.toString();
   }

   /** A payment "[text] TAB [code+amount]": prints it and answers "F" and the change, or "D" and the rest due. */
   String pay(Matcher m) {
      for (String text : m.group(1).split("\n")) {
         if (text.length() > 0) {
            print(text);
         }
      }
      double amount = m.group(3) == null || m.group(3).length() == 0 ? round(total - paid) : Double.parseDouble(m.group(3));
      paid = round(paid + amount);
      print(line(m.group(2) == null || m.group(2).equals("P") ? "CASH" : "PAYMENT " + m.group(2), money(amount)));
      if (paid < total) {
         return "D" + money(round(total - paid));
      }
      if (paid > total) {
         print(line("CHANGE", money(round(paid - total))));
      }
      return "F" + money(round(paid - total));
   }

   /** Sets the error bit and, for the errors the drivers mark with '#', the general error bit. */
   static void error(byte[] status, int statusByte, int bit) {
      status[statusByte] |= 1 << bit;
      status[0] |= 0x20;
   }

   void print(String text) {
      paper.add(text);
      System.out.println("[fiscal printer] " + text);
   }

   static String line(String left, String right) {
      StringBuilder b = new StringBuilder(left);
      while (b.length() + right.length() < 32) {
         b.append(' ');
      }
      return b.append(right).toString();
   }

   static double round(double value) {
      return Math.round(value * 100) / 100.0;
   }

   static String money(double value) {
      return fmt(value, 2);
   }

   static String fmt(double value, int decimals) {
      return String.format(Locale.US, "%." + decimals + "f", value);
   }
}
