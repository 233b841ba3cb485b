/*
 * Stand-in for the mobile printer SDK's protocol adapter (com.mirivo.api.printer, not served).
 * Written from its one caller, app/printer/BluetoothPrinter: it hands out channels over the
 * printer's serial link. The stand-in printer has a single channel, so every channel is the link
 * itself.
 */
package com.mirivo.api.printer;

import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter {

   private final InputStream in;
   private final OutputStream out;

   public ProtocolAdapter(InputStream in, OutputStream out) {
      this.in = in;
      this.out = out;
   }

   public Channel getChannel(int number) {
      return new Channel();
   }

   public class Channel {
      public InputStream getInputStream() {
         return in;
      }

      public OutputStream getOutputStream() {
         return out;
      }
   }
}
