/*
 * Stand-in for the legacy Zebra Android SDK (com.zebra.android.comm, not on any registry): a link
 * to a Zebra printer that commands are written to.
 */
package com.zebra.android.comm;

public interface ZebraPrinterConnection {
   void open() throws ZebraPrinterConnectionException;

   void write(byte[] data) throws ZebraPrinterConnectionException;

   boolean isConnected();

   void close() throws ZebraPrinterConnectionException;
}
