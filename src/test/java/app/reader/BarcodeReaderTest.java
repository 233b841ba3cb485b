package app.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.jobs.Entries;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderTest {

   @Test
   public void entryConnectsTheReaderAndShowsScansUntilTheLinkDrops() throws Exception {
      PairedReader.pair().scan(0, "4006381333931").scan(6, "VAN-0042").swipe("%B4111111111111111^VAN/SALES^2812101?")
            .dropLinkAfterScans().start();
      Entries.click(Entries.menu(), "Barcode reader");

      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      TextView message = (TextView) dialog.findViewById(android.R.id.message);
      long end = System.currentTimeMillis() + 20000;
      // Idling the main looper runs the dialog updates posted from other threads; after 20 s the
      // loop gives up and the assertion below shows the partial log.
      while (!message.getText().toString().endsWith("Link lost") && System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(50);
      }
      // The whole text is compared, so the order of the lines counts.
      assertEquals("Reader KDC450UHF (00:19:01:45:00:01)\nConnecting\nSetting up the reader\n"
            + "Ready: KDC450UHF, serial KDU4500123\nBarcode EAN13: 4006381333931\nBarcode CODE128: VAN-0042\n"
            + "Card: %B4111111111111111^VAN/SALES^2812101?\nLink lost", message.getText().toString());
   }
}
