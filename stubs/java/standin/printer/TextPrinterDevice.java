/*
 * Stand-in for a Bluetooth mobile printer that prints the text lines it receives (the printer
 * behind app/printer/BluetoothPrinter and the com.mirivo.api.printer stand-ins). Keeps the lines
 * it printed.
 */
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import standin.bluetooth.BluetoothLink;

public class TextPrinterDevice implements BluetoothLink.Device {

   /** Every line printed, in order. */
   public final List<String> paper = new ArrayList<String>();

   public void serve(InputStream in, OutputStream out) throws IOException {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      int b;
      while ((b = in.read()) >= 0) {
         if (b == '\n') {
            String text = new String(line.toByteArray(), Charset.forName("windows-1252"));
            synchronized (this) {
               paper.add(text);
            }
            System.out.println("[printer] " + text);
            line.reset();
         } else {
            line.write(b);
         }
      }
   }
}
