package app.printer;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The CPCL printer's replies, read by BluetoothPrinterConnection2's DataReaderThread after the menu
 * entry printed: a reply line longer than the 1024-byte line buffer does not stop the reading.
 */
@RunWith(RobolectricTestRunner.class)
public class CpclRepliesTest {

   @Before
   public void invoice() {
      new PlainPrintersTest().invoice();
   }

   @After
   public void stopReader() {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
         for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().equals(DataReaderThread.class.getName())) {
               thread.interrupt();
            }
         }
      }
   }

   @Test
   public void repliesAreReadPastALongLine() throws Exception {
      PlainPrintersTest.assertPrinted("Receipt on the CPCL printer");
      OutputStream printer = ((ShadowBluetoothSocket) Shadow.extract(BluetoothPrinterConnection2.socket)).getInputStreamFeeder();
      byte[] longLine = new byte[1500];
      Arrays.fill(longLine, (byte) 'x');
      printer.write(longLine);
      assertEquals(0, unread());
      Thread.sleep(200);
      printer.write("OK\n".getBytes());
      assertEquals(0, unread());
   }

   /** Bytes of the printer's replies still unread after the reader had up to 5 s. */
   static int unread() throws Exception {
      long end = System.currentTimeMillis() + 5000;
      while (BluetoothPrinterConnection2.input.available() > 0 && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
      return BluetoothPrinterConnection2.input.available();
   }
}
