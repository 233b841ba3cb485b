/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.comm): a failed printer link.
 */
package com.zebra.android.comm;

public class ZebraPrinterConnectionException extends Exception {
   public ZebraPrinterConnectionException(String message, Throwable cause) {
      super(message, cause);
   }
}
