/*
 * Stand-in for the printer vendor's JavaPOS receipt printer service object (com.fenvilia, not on any
 * registry): turns the UnifiedPOS print calls into ESC/POS bytes and queues them for the printer link.
 * Text escape sequences (ESC |) become ESC/POS commands; bitmap files are decoded into raster images
 * through the SDK's CxImageFactory; PDF pages are rendered with PDFBox and become raster images
 * through the SDK's BitmapBuilder.
 */
package com.fenvilia.services.posprinter;

import android.graphics.Bitmap;

import com.fenvilia.printer.SPP_R215;
import com.fenvilia.printer.builder.BitmapBuilder;
import com.fenvilia.printer.builder.CxImageFactory;
import com.fenvilia.services.CommonService;
import com.fenvilia.services.PrintJob;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

public class POSPrinterService extends CommonService {
    private static final byte ESC = 0x1b;
    private static final byte GS = 0x1d;

    private int outputId;
    private int charWidth = 1;
    private int charHeight = 1;

    public POSPrinterProperties getPrinterProperties() {
        return (POSPrinterProperties) getProperties();
    }

    @Override
    public void claim(int timeout) throws JposException {
        super.claim(timeout);
        getPrinterProperties().setRecLineWidth(getPrinter() instanceof SPP_R215 ? SPP_R215.LINE_WIDTH : 832);
    }

    public void setAsyncMode(boolean asyncMode) throws JposException {
        checkOpen();
        getPrinterProperties().setAsyncMode(asyncMode);
    }

    public boolean getAsyncMode() throws JposException {
        checkOpen();
        return getPrinterProperties().getAsyncMode();
    }

    public void printNormal(int station, String data) throws JposException {
        checkEnabled();
        // The station argument is ignored here, so every call goes to the same printer link,
        // whereas under UnifiedPOS the station selects the receipt, journal or slip station.
        submit(toPrinterBytes(data));
    }

    /**
     * A station above 255 packs the options into its bytes, high byte first: station, brightness
     * (0-100), compression (non-zero = compress), unused.
     */
    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        checkEnabled();
        POSPrinter.BitmapOptions options = new POSPrinter.BitmapOptions();
        if ((station & 0xffffff00) != 0) {
            // brightness 50 leaves the image as it is; the run-length "compression" is always used
            options.inBrightness = ((station >>> 16) & 0xff) - 50;
        }
        if (fileName == null || !new File(fileName).exists()) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "No image file " + fileName);
        }
        byte[] image;
        try {
            image = CxImageFactory.decode(fileName, width, alignment, options);
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage(), e);
        }
        if (image == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Cannot decode " + fileName);
        }
        submit(image);
    }

    public int getCountPDFPages(String fileName) throws JposException {
        try (PDDocument document = Loader.loadPDF(new File(fileName))) {
            return document.getNumberOfPages();
        } catch (IOException e) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "Cannot read " + fileName, e);
        }
    }

    /** Prints pages startPage (from 0) up to endPage (not included), each as a raster image. */
    public void printPDF(int station, String fileName, int width, int alignment, int startPage, int endPage, int brightness) throws JposException {
        checkEnabled();
        int printWidth = getPrinterProperties().getRecLineWidth();
        if (width <= 0 || width > printWidth) {
            width = printWidth;
        }
        try (PDDocument document = Loader.loadPDF(new File(fileName))) {
            PDFRenderer renderer = new PDFRenderer(document);
            int last = Math.min(endPage, document.getNumberOfPages());
            for (int page = Math.max(startPage, 0); page < last; page++) {
                float scale = width / document.getPage(page).getMediaBox().getWidth();
                BufferedImage rendered = renderer.renderImage(page, scale, ImageType.RGB);
                int[] pixels = rendered.getRGB(0, 0, rendered.getWidth(), rendered.getHeight(), null, 0, rendered.getWidth());
                Bitmap bitmap = Bitmap.createBitmap(pixels, rendered.getWidth(), rendered.getHeight(), Bitmap.Config.ARGB_8888);
                submit(BitmapBuilder.getBitmapData(bitmap, width, alignment, printWidth, false, brightness));
            }
        } catch (IOException e) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "Cannot read " + fileName, e);
        } catch (IllegalArgumentException e) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage(), e);
        }
    }

    private void checkEnabled() throws JposException {
        if (!getDeviceEnabled()) {
            throw new JposException(JposConst.JPOS_E_DISABLED, "The device is not enabled");
        }
    }

    /** Queues the bytes; in synchronous mode waits until they have been sent. */
    private void submit(byte[] data) throws JposException {
        int id = ++outputId;
        try {
            inputQueue.put(new PrintJob(id, data));
            if (!getAsyncMode()) {
                waitWritten(id);
            }
        } catch (InterruptedException e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Interrupted", e);
        }
    }

    /** Text with UnifiedPOS escape sequences (ESC | ... ending in an upper-case letter) to ESC/POS. */
    byte[] toPrinterBytes(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < data.length()) {
            char c = data.charAt(i);
            if (c == ESC && i + 1 < data.length() && data.charAt(i + 1) == '|') {
                int end = i + 2;
                while (end < data.length() && !Character.isUpperCase(data.charAt(end))) {
                    end++;
                }
                if (end < data.length()) {
                    writeText(out, text);
                    byte[] command = escape(data.substring(i + 2, end + 1));
                    out.write(command, 0, command.length);
                    i = end + 1;
                    continue;
                }
            }
            text.append(c);
            i++;
        }
        writeText(out, text);
        return out.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, StringBuilder text) {
        byte[] bytes = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
        text.setLength(0);
    }

    private byte[] escape(String sequence) {
        switch (sequence) {
            case "N":
                charWidth = 1;
                charHeight = 1;
                return new byte[]{ESC, '!', 0, ESC, 'E', 0, ESC, '-', 0, GS, 'B', 0, ESC, 'a', 0, GS, '!', 0};
            case "bC":
                return new byte[]{ESC, 'E', 1};
            case "!bC":
                return new byte[]{ESC, 'E', 0};
            case "uC":
                return new byte[]{ESC, '-', 1};
            case "!uC":
                return new byte[]{ESC, '-', 0};
            case "rvC":
                return new byte[]{GS, 'B', 1};
            case "!rvC":
                return new byte[]{GS, 'B', 0};
            case "lA":
                return new byte[]{ESC, 'a', 0};
            case "cA":
                return new byte[]{ESC, 'a', 1};
            case "rA":
                return new byte[]{ESC, 'a', 2};
            case "1C":
                return size(1, 1);
            case "2C":
                return size(2, 1);
            case "3C":
                return size(1, 2);
            case "4C":
                return size(2, 2);
            case "aM":
            case "bM":
            case "cM":
            case "dM":
                // character font A to D
                return new byte[]{ESC, 'M', (byte) (sequence.charAt(0) - 'a')};
            default:
                // UnifiedPOS also defines sequences such as ESC|#P (cut paper) and ESC|#lF (feed
                // lines); this code has no case for them, so they produce no bytes at all.
                if (sequence.matches("[1-8][hv]C")) {
                    int scale = sequence.charAt(0) - '0';
                    return sequence.charAt(1) == 'h' ? size(scale, charHeight) : size(charWidth, scale);
                }
                // sequences the printer has no command for print nothing
                return new byte[0];
        }
    }

    private byte[] size(int width, int height) {
        charWidth = width;
        charHeight = height;
        return new byte[]{GS, '!', (byte) (((width - 1) << 4) | (height - 1))};
    }
}
