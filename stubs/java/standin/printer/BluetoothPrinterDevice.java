/*
 * Stand-in for the plain Bluetooth receipt/label printers the app/printer and app/promotion classes
 * send to (CPCL line-print, ESC/POS, the "PD24" logo printer). Keeps every byte received and the
 * text lines it would print: CPCL "! ..." setup lines and ESC/FS commands (ESC @, FS &, ESC 9 n,
 * the ESC ~ b logo upload and recall, the line-print ESC EZ{}{LP} / ESC w font / ESC C, A, R) are
 * taken as commands, not text; a ZPL label (^XA ... ^XZ)
 * prints its ^FD fields, one line each, with ^FH _XX escapes decoded as UTF-8. Prints each line to
 * the console as "[kind] text". The line printer is reached over TCP on loopback (listen()).
 */
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.bluetooth.BluetoothLink;

public class BluetoothPrinterDevice implements BluetoothLink.Device {

   public final String kind;
   /** Every byte the app sent. */
   public final ByteArrayOutputStream received = new ByteArrayOutputStream();
   /** The lines printed, in order. */
   public final List<String> paper = new ArrayList<String>();

   public BluetoothPrinterDevice(String kind) {
      this.kind = kind;
   }

   public void serve(InputStream in, OutputStream out) throws IOException {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      int b;
      while ((b = read(in)) >= 0) {
         if (b == 27 || b == 28) {
            command(b, in);
         } else if (b == '\n') {
            print(line);
         } else if (b != '\r') {
            line.write(b);
            if (line.toString("ISO-8859-1").endsWith("^XZ")) {
               print(line);
            }
         }
      }
      if (line.size() > 0) {
         print(line);
      }
   }

   /** Serves this device on a TCP port of 127.0.0.1, one connection at a time; returns the port. */
   public int listen() throws IOException {
      return BluetoothLink.listen(this, kind + " stand-in").getLocalPort();
   }

   private int read(InputStream in) throws IOException {
      int b = in.read();
      if (b >= 0) {
         synchronized (this) {
            received.write(b);
         }
      }
      return b;
   }

   private void command(int first, InputStream in) throws IOException {
      int c = read(in);
      if (first == 27 && (c == '9' || c == 'w' || c == 'C' || c == 'A' || c == 'R')) {
         read(in);
      } else if (first == 27 && c == 'E') {
         for (int braces = 0, b; braces < 2 && (b = read(in)) >= 0;) {
            braces += b == '}' ? 1 : 0;
         }
      } else if (first == 27 && c == '~' && read(in) == 'b' && read(in) == 0xFF) {
         int length = read(in) + 256 * read(in);
         for (int i = 0; i < length + 2; i++) {
            read(in);
         }
         System.out.println("[" + kind + "] (logo stored, " + length + " bytes)");
      }
   }

   private void print(ByteArrayOutputStream line) {
      String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
      line.reset();
      if (text.trim().startsWith("!")) {
         return;
      }
      if (!text.contains("^XA")) {
         add(text);
         return;
      }
      int start = 0;
      int fd;
      while ((fd = text.indexOf("^FD", start)) >= 0) {
         int fs = text.indexOf("^FS", fd);
         String field = text.substring(fd + 3, fs < 0 ? text.length() : fs);
         if (text.substring(start, fd).contains("^FH")) {
            field = unescape(field);
         }
         add(field);
         start = fs < 0 ? text.length() : fs + 3;
      }
   }

   private void add(String text) {
      synchronized (this) {
         paper.add(text);
      }
      System.out.println("[" + kind + "] " + text);
   }

   private static String unescape(String field) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      for (int i = 0; i < field.length(); i++) {
         char c = field.charAt(i);
         if (c == '_' && i + 2 < field.length()) {
            bytes.write(Integer.parseInt(field.substring(i + 1, i + 3), 16));
            i += 2;
         } else {
            bytes.write(c);
         }
      }
      return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
   }

   /** The printed lines joined with newlines. */
   public synchronized String text() {
      return String.join("\n", paper);
   }
}
