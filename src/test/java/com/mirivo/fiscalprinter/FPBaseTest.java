/*
 * Checks FPBase framing over in-memory streams. Error status bytes in a device answer become a
 * FiscalPrinterException carrying a message and the raw status bytes. An answer with a spoiled
 * checksum fails. A command answered only with NAK is sent four times in all and then fails.
 * assertFails builds an FPBase whose CHECK_STATUS and INIT do nothing, so a single customCommand
 * exercises only the sending and reading of one frame.
 */
package com.mirivo.fiscalprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mirivo.fiscalprinter.ken.FMP10KEN;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;

import standin.fiscal.FiscalPrinterDevice;

/**
 * The driver base's frames, checksum and status handling, over plain streams as the drivers get
 * them from a Bluetooth socket.
 */
public class FPBaseTest {

   @Test
   public void commandOutOfOrderRaisesWithTheStatusBytes() throws Exception {
      // Two pipes link the driver to the device thread: what the driver writes to appOut comes out
      // of deviceIn, and what the device writes to deviceOut comes out of appIn.
      final PipedInputStream appIn = new PipedInputStream();
      final PipedOutputStream appOut = new PipedOutputStream();
      final OutputStream deviceOut = new PipedOutputStream(appIn);
      final InputStream deviceIn = new PipedInputStream(appOut);
      Thread device = new Thread(new Runnable() {
         public void run() {
            try {
               new FiscalPrinterDevice().serve(deviceIn, deviceOut);
            } catch (IOException e) {
               // link closed
            }
         }
      });
      // As a daemon thread, the device cannot keep the JVM alive while serve is still blocked
      // reading the pipe.
      device.setDaemon(true);
      device.start();

      FMP10KEN printer = new FMP10KEN(appIn, appOut);
      try {
         // No check is open, so the device answers with error status bits instead of closing one.
         printer.closeFiscalCheck();
         fail();
      } catch (FiscalPrinterException e) {
         assertEquals("General error OR of all errors marked with \u2018#\u2019", e.getMessage());
         // byte 1 bit 1: not allowed in the current fiscal mode; byte 0 bit 5: general error
         assertEquals(0x20, e.getStatusBytes()[0]);
         assertEquals(0x02, e.getStatusBytes()[1]);
      }
   }

   @Test
   public void answerWithBadChecksumFails() {
      // Builds the answer to command 0x4C with its data and six zero status bytes.
      byte[] answer = FPBase.frame(0x20, 0x4C, "0,0,0.00,0.00".getBytes(), new byte[6]);
      // Changing the last byte makes the answer fail the driver's checksum check, as the expected
      // message shows.
      answer[answer.length - 1]++;
      assertFails(answer, new ByteArrayOutputStream(), "Bad checksum in the printer's answer");
   }

   @Test
   public void rejectedFrameIsSentAgainThenFails() {
      ByteArrayOutputStream sent = new ByteArrayOutputStream();
      // Four NAKs answer four sends: the four frames written show one send plus three resends
      // before the driver gives up.
      assertFails(new byte[] {FPBase.NAK, FPBase.NAK, FPBase.NAK, FPBase.NAK}, sent, "The printer rejected command 0x4c");
      // With a null status this is the frame as the driver sends it; the last quarter of the
      // written bytes must match it, so each resend repeats the frame byte for byte.
      byte[] frame = FPBase.frame(0x20, 0x4C, new byte[] {'T'}, null);
      assertEquals(4 * frame.length, sent.size());
      assertArrayEquals(frame, Arrays.copyOfRange(sent.toByteArray(), 3 * frame.length, 4 * frame.length));
   }

   static void assertFails(byte[] reply, OutputStream sent, String message) {
      // The reply bytes are all the driver can read, so it has to fail on them rather than wait
      // for more.
      FPBase printer = new FPBase(new ByteArrayInputStream(reply), sent, 1252) {
         public void CHECK_STATUS() {
         }

         public void INIT(boolean chkInputParams, boolean autoCutInputParams) {
         }
      };
      try {
         // Wraps "T" in a frame for command 0x4C, sends it, and reads the reply.
         printer.customCommand(0x4C, "T");
         fail();
      } catch (IOException e) {
         assertEquals(message, e.getMessage());
      }
   }
}
