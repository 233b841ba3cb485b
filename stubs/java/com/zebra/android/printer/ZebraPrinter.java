/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.printer): a printer speaking one
 * command language over a connection.
 */
package com.zebra.android.printer;

public interface ZebraPrinter {
   ToolsUtil getToolsUtil();

   GraphicsUtil getGraphicsUtil();
}
