/*
 * Stand-in for the mobile printer SDK's Printer (com.mirivo.api.printer, not served). Written from
 * its one caller, app/printer/BluetoothPrinter, and the tags app/receipt/ReceiptBuilder writes:
 * it lays tagged text out as plain lines ({br} breaks a line; {left}/{center}/{right} align it;
 * {reset} returns to left; {b} and {h}, bold and tall, have no plain-text form) and sends them to
 * the printer as text lines.
 */
package com.mirivo.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Printer {

   /** Characters per line. */
   public static final int WIDTH = 48;
   /** Dots of paper per text line. */
   public static final int LINE_DOTS = 24;

   private final OutputStream out;
   private final Charset charset = Charset.forName("windows-1252");

   public Printer(InputStream in, OutputStream out) {
      this.out = out;
   }

   public void reset() throws IOException {
   }

   public void printTaggedText(String text) throws IOException {
      for (String line : text.split("\\{br\\}", -1)) {
         String align = "left";
         StringBuilder plain = new StringBuilder();
         int i = 0;
         while (i < line.length()) {
            int close = line.indexOf('}', i);
            if (line.charAt(i) == '{' && close > 0) {
               String tag = line.substring(i + 1, close);
               if (tag.equals("reset") || tag.equals("left") || tag.equals("center") || tag.equals("right")) {
                  align = tag.equals("reset") ? "left" : tag;
               }
               i = close + 1;
            } else {
               plain.append(line.charAt(i++));
            }
         }
         String s = plain.toString();
         int pad = Math.max(0, WIDTH - s.length());
         if (align.equals("center")) {
            s = spaces(pad / 2) + s;
         } else if (align.equals("right")) {
            s = spaces(pad) + s;
         }
         out.write((s + "\n").getBytes(charset));
      }
   }

   public void feedPaper(int dots) throws IOException {
      for (int i = 0; i < dots / LINE_DOTS; i++) {
         out.write('\n');
      }
   }

   public void flush() throws IOException {
      out.flush();
   }

   private static String spaces(int n) {
      return new String(new char[n]).replace('\0', ' ');
   }
}
