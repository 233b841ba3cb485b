package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvilia.config.editor.BXLConfigLoader;
import com.fenvilia.services.localsmartcardrw.LocalSmartCardRWService18;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.util.AppSettings;
import devices.MobilePrinterDevice;
import jpos.JposException;
import jpos.POSPrinter;

@RunWith(RobolectricTestRunner.class)
public class SmartCardReadTest {
    private MobilePrinterDevice printer;

    @Before
    public void startPrinter() throws Exception {
        printer = MobilePrinterDevice.start();
        AppSettings.printerAddress = printer.address();
    }

    @After
    public void stopPrinter() throws Exception {
        printer.stop();
    }

    @Test
    public void menuEntryShowsTheCardNumberAndExpiry() throws Exception {
        printer.insertCard("4111111111111111", "2812");

        String message = MenuEntries.openAndWaitForMessage("Read smart card");

        // The card's expiry "2812" must show as "12/28": the two halves of the four digits swap
        // places around a slash.
        assertEquals("Card number: 4111111111111111\nExpiry: 12/28", message);
        // The device must have seen a read, then a reset's start and end, in that order.
        assertEquals(Arrays.asList("read", "reset start", "reset end"), printer.cardRequests());
    }

    @Test
    public void readerOnAnotherPrinterCannotBeClaimed() throws Exception {
        BXLConfigLoader config = new BXLConfigLoader(RuntimeEnvironment.getApplication());
        config.newFile();
        config.addEntry("printer", BXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, "SPP-R215", BXLConfigLoader.DEVICE_BUS_ETHERNET, printer.address());
        // The reader's entry names port 1 on the local host, an address different from the
        // printer's.
        config.addEntry("reader", BXLConfigLoader.DEVICE_CATEGORY_LOCAL_SMART_CARD_RW, "LocalSmartCardRW", BXLConfigLoader.DEVICE_BUS_ETHERNET, "127.0.0.1:1");
        config.saveFile();
        POSPrinter posPrinter = new POSPrinter(RuntimeEnvironment.getApplication());
        posPrinter.open("printer");
        posPrinter.claim(5000);
        LocalSmartCardRWService18 reader = new LocalSmartCardRWService18();
        reader.open("reader", null);
        try {
            reader.claim(5000);
            fail("claimed a reader of another printer");
        } catch (JposException e) {
            assertTrue(e.getMessage().contains("cannot be claimed"));
        } finally {
            reader.close();
            posPrinter.close();
        }
    }
}
