/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.printer): raw commands.
 */
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface ToolsUtil {
   void sendCommand(String command) throws ZebraPrinterConnectionException;

   /** Asks the printer to restart, which ends the job it holds. */
   void reset() throws ZebraPrinterConnectionException;
}
