package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fenvilia.config.editor.BXLConfigLoader;
import com.fenvilia.connectivity.ConnectivityManager;
import com.fenvilia.printer.builder.BitmapBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import devices.MobilePrinterDevice;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterLinkTest {

    /**
     * Writes a fresh configuration holding a single POS printer entry on the Ethernet bus at the
     * given address, then opens a printer under that entry's logical name. Claiming and enabling
     * are left to the caller.
     */
    private static POSPrinter openPrinter(String address) throws Exception {
        BXLConfigLoader config = new BXLConfigLoader(RuntimeEnvironment.getApplication());
        config.newFile();
        config.addEntry("SPP-R410", BXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, "SPP-R410", BXLConfigLoader.DEVICE_BUS_ETHERNET, address);
        config.saveFile();
        POSPrinter printer = new POSPrinter(RuntimeEnvironment.getApplication());
        printer.open("SPP-R410");
        return printer;
    }

    @Test
    public void textAndBitmapPrintOnThePrinter() throws Exception {
        MobilePrinterDevice device = MobilePrinterDevice.start();
        // black left half, white right half
        Bitmap logo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(logo);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 50, 50, black);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        POSPrinter printer = openPrinter(device.address());
        // The printer is claimed and then enabled, in that order, before any print call.
        printer.claim(5000);
        printer.setDeviceEnabled(true);
        printer.printNormal(2, "\u001b|cA\u001b|bCTOTAL 12.50\n");
        // receipt station, brightness 50, compressed, as the app packs it
        printer.printBitmap(0x02320100, file.getPath(), 230, -1);
        printer.close();

        // The first recorded line must hold only the text, without the escape sequences before it
        // or the trailing newline.
        assertEquals("TOTAL 12.50", device.lines().get(0));
        MobilePrinterDevice.Image image = device.images().get(0);
        assertEquals(232, image.width);
        // scaled to 230 dots wide: 230 / 100.0 * 50 = 114.99..., which CxImageFactory truncates
        assertEquals(114, image.height);
        // dots is indexed row first. Row 60 lies within the 114 rows. Column 20 falls in the black
        // half, which scales to about 50 × 2.3 = 115 columns, and column 200 falls in the white
        // half.
        assertTrue(image.dots[60][20]);
        assertFalse(image.dots[60][200]);
        device.stop();
    }

    @Test
    public void pdfPagesPrintAsImages() throws Exception {
        MobilePrinterDevice device = MobilePrinterDevice.start();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        try (PDDocument document = new PDDocument()) {
            // A 200 by 100 point page whose left 100 by 100 points are filled with the default
            // fill colour, black.
            PDPage page = new PDPage(new PDRectangle(200, 100));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            document.save(file);
        }

        POSPrinter printer = openPrinter(device.address());
        printer.claim(5000);
        printer.setDeviceEnabled(true);
        // At 832 dots wide the page scales by 832 / 200 = 4.16, giving 100 × 4.16 = 416 rows. The
        // filled left half covers the columns below about 416, so column 100 is black and column
        // 700 is white.
        printer.printPDF(2, file.getPath(), 832, -1, 0, printer.getCountPDFPages(file.getPath()), 50);
        printer.close();

        MobilePrinterDevice.Image image = device.images().get(0);
        assertEquals(832, image.width);
        assertEquals(416, image.height);
        assertTrue(image.dots[200][100]);
        assertFalse(image.dots[200][700]);
        device.stop();
    }

    @Test
    public void claimFailsWhenNoPrinterAnswers() throws Exception {
        int port;
        // Binding port 0 takes a free port from the system, and closing the socket at once leaves
        // nothing listening on that port.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        POSPrinter printer = openPrinter("127.0.0.1:" + port);
        try {
            printer.claim(5000);
            fail("claimed a printer that is not there");
        } catch (JposException e) {
            assertEquals(JposConst.JPOS_E_NOHARDWARE, e.getErrorCode());
        }
        // After the failed claim the connection manager must report no connection and the printer
        // must not be claimed; close still runs on the opened, unclaimed printer.
        assertEquals(ConnectivityManager.ConnectionType.NONE, ConnectivityManager.getInstance().getConnectionType());
        assertFalse(printer.getClaimed());
        printer.close();
    }

    @Test
    public void ditheringGivesTheBottomLeftNeighbourItsShare() {
        // 2x2 RGBA, red channel: 255 100 / 115 255. The 100 becomes 0, and 3/16 of its error (19)
        // lifts the 115 below-left of it over the threshold.
        byte[] rgba = new byte[16];
        int[] red = {255, 100, 115, 255};
        // Pixels are four bytes each in RGBA order, so the red byte of pixel i sits at i * 4 and
        // the other channels stay 0.
        for (int i = 0; i < 4; i++) {
            rgba[i * 4] = (byte) red[i];
        }
        BitmapBuilder.makeDiffusionImageData(rgba, 2, 2, 0);
        // rgba[4] is the red byte of the top-right pixel and rgba[8] that of the bottom-left one.
        // & 0xff reads each signed byte as 0 to 255.
        assertEquals(0, rgba[4] & 0xff);
        assertEquals(255, rgba[8] & 0xff);
    }
}
