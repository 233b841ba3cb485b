/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.printer): a printer object for a
 * connection, ZPL unless the language is named.
 */
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.printer.internal.ZebraPrinterZpl;

public class ZebraPrinterFactory {
   public static ZebraPrinter getInstance(ZebraPrinterConnection connection) {
      return new ZebraPrinterZpl(connection);
   }

   public static ZebraPrinter getInstance(PrinterLanguage language, ZebraPrinterConnection connection) {
      return language == PrinterLanguage.CPCL ? new LanguagePrinter(PrinterLanguage.CPCL, connection) : new ZebraPrinterZpl(connection);
   }

   /** A printer that sends commands as given, in its language. */
   public static class LanguagePrinter implements ZebraPrinter {
      private final PrinterLanguage language;
      private final ZebraPrinterConnection connection;

      public LanguagePrinter(PrinterLanguage language, ZebraPrinterConnection connection) {
         this.language = language;
         this.connection = connection;
      }

      public ToolsUtil getToolsUtil() {
         return new ToolsUtil() {
            public void sendCommand(String command) throws com.zebra.android.comm.ZebraPrinterConnectionException {
               connection.write(command.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }

            public void reset() throws com.zebra.android.comm.ZebraPrinterConnectionException {
               sendCommand("! U1 do \"device.reset\" \"\"\r\n");
            }
         };
      }

      public GraphicsUtil getGraphicsUtil() {
         return new GraphicsUtil(language, connection);
      }
   }
}
