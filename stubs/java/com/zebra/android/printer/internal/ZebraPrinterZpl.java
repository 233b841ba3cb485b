/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.printer.internal): the ZPL printer.
 */
package com.zebra.android.printer.internal;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.ZebraPrinterFactory;

public class ZebraPrinterZpl extends ZebraPrinterFactory.LanguagePrinter {
   public ZebraPrinterZpl(ZebraPrinterConnection connection) {
      super(PrinterLanguage.ZPL, connection);
   }
}
