/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.printer): images, sent as the
 * printer language's monochrome graphic command (ZPL ^GFA, CPCL EG), scaled to width x height
 * (0 or less keeps the image's own size).
 */
package com.zebra.android.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;

public class GraphicsUtil {
   private final PrinterLanguage language;
   private final ZebraPrinterConnection connection;

   public GraphicsUtil(PrinterLanguage language, ZebraPrinterConnection connection) {
      this.language = language;
      this.connection = connection;
   }

   public void printImage(String imageFilePath, int x, int y, int width, int height, boolean insideFormat)
         throws ZebraPrinterConnectionException {
      Bitmap image = BitmapFactory.decodeFile(imageFilePath);
      if (image == null) {
         throw new ZebraPrinterConnectionException("Cannot read image " + imageFilePath, null);
      }
      printImage(image, x, y, width, height, insideFormat);
   }

   public void printImage(Bitmap image, int x, int y, int width, int height, boolean insideFormat)
         throws ZebraPrinterConnectionException {
      if (width > 0 && height > 0) {
         image = Bitmap.createScaledBitmap(image, width, height, false);
      }
      int rowBytes = (image.getWidth() + 7) / 8;
      StringBuilder hex = new StringBuilder();
      for (int row = 0; row < image.getHeight(); row++) {
         for (int col = 0; col < rowBytes; col++) {
            int bits = 0;
            for (int bit = 0; bit < 8; bit++) {
               int px = col * 8 + bit;
               bits <<= 1;
               if (px < image.getWidth()) {
                  int c = image.getPixel(px, row);
                  int luminance = (((c >> 16) & 0xFF) * 3 + ((c >> 8) & 0xFF) * 6 + (c & 0xFF)) / 10;
                  if (((c >>> 24) & 0xFF) > 127 && luminance < 128) {
                     bits |= 1;
                  }
               }
            }
            hex.append(String.format("%02X", bits));
         }
      }
      int total = rowBytes * image.getHeight();
      String command;
      if (language == PrinterLanguage.CPCL) {
         command = "! 0 200 200 " + (y + image.getHeight()) + " 1\r\nEG " + rowBytes + " " + image.getHeight() + " " + x + " " + y
               + " " + hex + "\r\nPRINT\r\n";
      } else {
         command = "^FO" + x + "," + y + "^GFA," + total + "," + total + "," + rowBytes + "," + hex + "^FS";
         if (!insideFormat) {
            command = "^XA" + command + "^XZ";
         }
      }
      connection.write(command.getBytes());
   }
}
