/*
 * Stand-in for the mobile printer SDK's Printer (com.mirivo.api.printer, not served). Written from
 * its one caller, app/printer/BluetoothPrinter, and the tags app/receipt/ReceiptBuilder writes:
 * it lays tagged text out as plain lines and sends them to the printer as text lines. {br}
 * breaks a line; text after {left}, {center} or {right} goes to that part of the line; {reset}
 * returns to left; {b} and {h}, bold and tall, have no plain-text form.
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
         // text after {left}, {center} and {right} goes to that part of the line
         StringBuilder[] parts = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
         int part = 0;
         int i = 0;
         while (i < line.length()) {
            int close = line.indexOf('}', i);
            if (line.charAt(i) == '{' && close > 0) {
               String tag = line.substring(i + 1, close);
               if (tag.equals("reset") || tag.equals("left")) {
                  part = 0;
               } else if (tag.equals("center")) {
                  part = 1;
               } else if (tag.equals("right")) {
                  part = 2;
               }
               i = close + 1;
            } else {
               parts[part].append(line.charAt(i++));
            }
         }
         String left = parts[0].toString(), center = parts[1].toString(), right = parts[2].toString();
         String s = left + spaces((WIDTH - center.length()) / 2 - left.length()) + center;
         s = s + spaces(WIDTH - s.length() - right.length()) + right;
         out.write((s.replaceAll("\\s+$", "") + "\n").getBytes(charset));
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
      return n <= 0 ? "" : new String(new char[n]).replace('\0', ' ');
   }
}
