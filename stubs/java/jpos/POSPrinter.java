/*
 * Stand-in for the printer vendor's JavaPOS control jpos.POSPrinter (the standard JavaPOS jars on the
 * registry hold only the contracts): the app-facing receipt printer control. It hands each call to the
 * vendor SDK's service object (com.fenvilia.services.posprinter.POSPrinterService), which prints over
 * the SDK's printer link.
 */
package jpos;

import android.content.Context;

import com.fenvilia.services.posprinter.POSPrinterService;

public class POSPrinter {

    /** How an image file is turned into printer dots. */
    public static class BitmapOptions {
        /** Keep gray levels instead of reducing the image to black and white dots. */
        public boolean inGrayScale;
        /** Resampling when the image is scaled to the print width: 0 to 2. */
        public int inResizeMode;
        /** -255 to 255. */
        public int inBrightness;
        /** -100 to 100. */
        public int inContrast;
        /** Negative: reduce to one bit per pixel; 0 to 6: dither. */
        public int inDitherMethod = -1;
    }

    private final POSPrinterService service = new POSPrinterService();

    public POSPrinter(Context context) {
        JavaPOSContext.getInstance().setContext(context);
    }

    public void open(String logicalDeviceName) throws JposException {
        service.open(logicalDeviceName, null);
    }

    public void close() throws JposException {
        service.close();
    }

    public void claim(int timeout) throws JposException {
        service.claim(timeout);
    }

    public boolean getClaimed() throws JposException {
        return service.getClaimed();
    }

    public boolean getDeviceEnabled() throws JposException {
        return service.getDeviceEnabled();
    }

    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        service.setDeviceEnabled(deviceEnabled);
    }

    public void setAsyncMode(boolean asyncMode) throws JposException {
        service.setAsyncMode(asyncMode);
    }

    public void printNormal(int station, String data) throws JposException {
        service.printNormal(station, data);
    }

    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        service.printBitmap(station, fileName, width, alignment);
    }

    public void printPDF(int station, String fileName, int width, int alignment, int startPage, int endPage, int brightness) throws JposException {
        service.printPDF(station, fileName, width, alignment, startPage, endPage, brightness);
    }

    public int getCountPDFPages(String fileName) throws JposException {
        return service.getCountPDFPages(fileName);
    }
}
