package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import norribex.service.BarcodeSymbology;
import norribex.service.DeviceCategory;
import norribex.service.KdcReader;
import pelvatia.kdc.sdk.KDCData;
import pelvatia.kdc.sdk.KDCDeviceInfo;
import pelvatia.kdc.sdk.KPOSData;
import standin.BarcodeReader;

@RunWith(RobolectricTestRunner.class)
public class ReaderFramesTest {

   @Test
   public void aBarcodeTypePastTheSymbologyTableIsAnUndefinedBarcode() throws Exception {
      KdcReader reader = new KdcReader();
      reader.deviceInfo = new KDCDeviceInfo(BarcodeReader.SERIAL);
      BlockingQueue<KDCData> barcodes = new LinkedBlockingQueue<>();
      reader.wedgeListener = barcodes::add;
      Date scanned = new GregorianCalendar(2026, 11, 17, 9, 30, 5).getTime();

      byte[] frame = BarcodeReader.frame(25, "12345".getBytes(), scanned);
      reader.onData(frame, frame.length);

      KDCData data = barcodes.poll(2, TimeUnit.SECONDS);
      assertEquals(DeviceCategory.BARCODE, data.dataType);
      assertEquals(BarcodeSymbology.UNDEFINED, data.barcodeSymbology);
      assertEquals("12345", data.data);
      assertEquals(scanned, data.timestamp);
   }

   @Test
   public void aPosMessageIsTakenOnlyWithItsChecksum() throws Exception {
      KdcReader reader = new KdcReader();
      BlockingQueue<KPOSData> messages = new LinkedBlockingQueue<>();
      reader.posListener = messages::add;

      byte[] corrupt = keyPressed('1');
      corrupt[corrupt.length - 1] ^= 0x01;
      reader.parseCommandBytes(corrupt, corrupt.length);
      byte[] good = keyPressed('7');
      reader.parseCommandBytes(good, good.length);

      assertEquals('7', messages.poll(2, TimeUnit.SECONDS).keyPressed);
      assertNull(messages.poll(300, TimeUnit.MILLISECONDS));
   }

   /** A key-pressed event (0x0125) from the POS reader, with its CRC-16 (poly 0x1021, from 0). */
   static byte[] keyPressed(char key) {
      byte[] message = { 0x02, 0x45, 0x00, 15, 0, 0, 0, 0, 0x50, 0x01, 0x01, 0x25, (byte) key, 0, 0 };
      int crc = 0;
      for (int i = 0; i < message.length - 2; i++) {
         crc ^= (message[i] & 0xff) << 8;
         for (int bit = 0; bit < 8; bit++) {
            crc = ((crc & 0x8000) != 0) ? (crc << 1) ^ 0x1021 : crc << 1;
         }
      }
      message[13] = (byte) (crc >> 8);
      message[14] = (byte) crc;
      return message;
   }
}
