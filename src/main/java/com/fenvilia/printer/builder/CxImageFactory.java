package com.fenvilia.printer.builder;

import android.webkit.MimeTypeMap;

import com.fenvilia.cximage.CxImage;
import com.fenvilia.printer.PrinterCommand;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.io.File;
import java.nio.ByteBuffer;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

public final class CxImageFactory {
    public static final String TAG = "CxImageFactory";
    /**
     * Set only by the non-grayscale path of decodeFile and read by decode right after that call,
     * so the two must run in that order for each image.
     */
    public static int height;

    /**
     * Decodes the image from a specified file.
     *
     * @param fileName The name of the file.
     * @param width The printing area width.
     * @param alignment The alignment of the printing area. It should be one of the following ones; jpos.POSPrinterConst.PTR_BM_LEFT, PTR_BM_RIGHT and PTR_BM_CENTER.
     * @param options A jpos.POSPrinter.BitmapOptions object that describes decoding setting.
     * @return A byte array of the image.
     */
    public static byte[] decode(String fileName, int width, int alignment, POSPrinter.BitmapOptions options) throws ClassNotFoundException {
        try {
            // Fails early with the logged exception if the native CxImage class cannot be loaded,
            // before any file checks run.
            Class.forName("com.fenvilia.cximage.CxImage");
        } catch (ClassNotFoundException e) {
            LogService.e(TAG, "decode", e);
            throw e;
        }
        if (fileName == null || fileName.length() == 0 || !new File(fileName).exists())
            throw new IllegalArgumentException("Invalid file name.");

        byte[] imageData = decodeFile(fileName, width, alignment, options);
        // Null means the file could not be loaded or the loaded image was not valid.
        if (imageData == null) return null;

        /* Allocates the command buffer and sets the alignment. */
        ByteBuffer printCommand = ByteBuffer.allocate((options.inGrayScale ?
                imageData.length + PrinterCommand.LEFT_ALIGNMENT.length : RunLengthEncoder.BUFFER_CAPACITY));
        // The grayscale buffer is sized with LEFT_ALIGNMENT's length, so the right and center
        // commands are expected to have that same length.
        switch (alignment) {
            case POSPrinterConst.PTR_BM_RIGHT:
                printCommand.put(PrinterCommand.RIGHT_ALIGNMENT);
                break;
            case POSPrinterConst.PTR_BM_CENTER:
                printCommand.put(PrinterCommand.CENTER_ALIGNMENT);
                break;
            case POSPrinterConst.PTR_BM_LEFT:
                printCommand.put(PrinterCommand.LEFT_ALIGNMENT);
                break;
            default:
                throw new IllegalArgumentException("Alignment is invalid or too big");
        }

        if (options.inGrayScale) {
            printCommand.put(imageData);
            // The grayscale buffer is sized to hold exactly the alignment plus the image, so the
            // whole backing array is returned.
            return printCommand.array();
        } else {
            /* Compresses the image. */
            RunLengthEncoder.encode(imageData, width, height, printCommand);
            // The encoder writes into a fixed-capacity buffer, so only the bytes up to the current
            // position are returned.
            return BXLUtility.copyOfRange(printCommand.array(), 0, printCommand.position());
        }
    }

    /**
     * Decodes the image from a specified file.
     *
     * @param fileName The name of the file.
     * @param width The printing area width.
     * @param alignment The alignment of the printing area. It should be one of the following ones; jpos.POSPrinterConst.PTR_BM_LEFT, PTR_BM_RIGHT and PTR_BM_CENTER.
     * @param options A jpos.POSPrinter.BitmapOptions object that describes decoding setting.
     * @return A byte array of the image.
     */
    @SuppressWarnings("boxing")
    public static byte[] decodeFile(String fileName, int width, int alignment, POSPrinter.BitmapOptions options) {
        boolean b;
        CxImage image = new CxImage();
        /* loads an image from file. */
        int type = getType(fileName);
        b = image.load(fileName, type);
        LogService.d(TAG, "CxImage.load(" + fileName + ", " + type + "): " + b);

        byte[] byteData = null;
        try {
        if (b) {
            /* check validation of the loaded image. */
            b = image.isValid();
            LogService.d(TAG, "CxImage.isValid: " + b);
            if (b) {
                /* flips the image. */
                b = image.flip();
                LogService.d(TAG, "CxImage.Flip(): " + b);

                int w = image.getWidth();
                int h = image.getHeight();
                /* resizes the image. */
                if (width != w) {
                    // The resize mode is only checked when the width differs, so a matching width
                    // accepts any mode.
                    double d;
                    /* Checks validation of the scaling mode. */
                    if (options.inResizeMode < 0 || options.inResizeMode > 2)
                        throw new IllegalArgumentException("Invalid resize mode.");
                    // Keeps the aspect ratio and truncates the height, e.g. 800x600 scaled to
                    // width 400 gives 0.5 * 600 = 300.
                    d = width / (double)w * h;
                    h = (int) d;
                    w = width;
                    b = image.resample(w, h, options.inResizeMode);
                    LogService.d(TAG, "CxImage.resample(" + w + ", " + h + ", " + options.inResizeMode + "): " + b);
                }

                /* corrects brightness and contrast. */
                if (options.inBrightness < -255 || options.inBrightness > 255)
                    throw new IllegalArgumentException("Invalid brightness value.");
                if (options.inContrast < -100 || options.inContrast > 100)
                    throw new IllegalArgumentException("Invalid contrast value.");
                b = image.light(options.inBrightness, options.inContrast);
                LogService.d(TAG, "CxImage.light(" + options.inBrightness + "," + options.inContrast + "): " + b);

                // Grayscale data skips inversion and bit reduction and leaves height unchanged.
                if (!options.inGrayScale) {
                    /* Inverts color. */
                    b = image.negative();
                    LogService.d(TAG, "CxImage.Negative(): " + b);

                    /* decreases bit per pixel. If options.inGrayScale is true, it allows the original colors. */
                    if (options.inDitherMethod < 0) {
                        // h temporarily holds the bit depth and is reassigned from the image
                        // height below.
                        h = image.getBpp();
                        if (h > 1) {
                            b = image.decreaseBpp(1, false, null, 2);
                            LogService.d(TAG, "CxImage.decreaseBpp(1, false, null, 2): " + b);
                        }
                    } else {
                        // Only dither methods 0 to 6 are accepted; a negative value reduces to 1
                        // bpp instead.
                        if (options.inDitherMethod < 7) {
                            b = image.dither(options.inDitherMethod);
                            LogService.d(TAG, "CxImage.dither(" + options.inDitherMethod + "): " + b);
                        } else throw new IllegalArgumentException("Invalid dither method.");
                    }

                    /* gets raw data; each row is sized by the requested printing width. */
                    image.getWidth();
                    h = height = image.getHeight();

                    // Each row takes ceil(width / 8) bytes, e.g. width 500 gives 62 + 1 = 63
                    // bytes. After resampling the image width equals width, so each getBits row
                    // must fill exactly that size.
                    ByteBuffer byteBuffer = ByteBuffer.allocate((width / 8 + (width % 8 == 0 ? 0 : 1)) * h);
                    for (int pos = 0; pos < h; ++pos) {
                        byteBuffer.put(image.getBits(pos));
                    }
                    byteData = byteBuffer.array();
                } else {
                    byteData = image.grayScale();
                }
            }
        }

        } finally {
            /* Releases the CxImage object. */
            image.destroy();
        }

        return byteData;
    }

    /**
     * Gets the type of the image.
     * @param fileName The name of the file.
     * @return The type.
     */
    @SuppressWarnings("boxing")
    public static int getType(String fileName) {
        int nSuffixPos = fileName.lastIndexOf('.');
        if (nSuffixPos < 0) return -1;
        String suffix = fileName.substring(nSuffixPos);
        String type = MimeTypeMap.getFileExtensionFromUrl(suffix);
        if (type == null) return -1;

        // The returned codes are the type passed to CxImage.load. tif/tiff and j2k/jp2 each share
        // a code, and any other extension gives -1.
        if (type.equalsIgnoreCase("bmp"))
            return 1;
        else if (type.equalsIgnoreCase("gif"))
            return 2;
        else if (type.equalsIgnoreCase("ico"))
            return 5;
        else if (type.equalsIgnoreCase("tga"))
            return 7;
        else if (type.equalsIgnoreCase("jpg"))
            return 3;
        else if (type.equalsIgnoreCase("tif"))
            return 6;
        else if (type.equalsIgnoreCase("tiff"))
            return 6;
        else if (type.equalsIgnoreCase("png"))
            return 4;
        else if (type.equalsIgnoreCase("wbmp"))
            return 9;
        else if (type.equalsIgnoreCase("pcx"))
            return 8;
        else if (type.equalsIgnoreCase("j2k"))
            return 11;
        else if (type.equalsIgnoreCase("jp2"))
            return 11;
        else if (type.equalsIgnoreCase("jpc"))
            return 12;
        else if (type.equalsIgnoreCase("pgx"))
            return 13;
        else if (type.equalsIgnoreCase("pnm"))
            return 14;
        else if (type.equalsIgnoreCase("ras"))
            return 15;

        return -1;
    }

}
