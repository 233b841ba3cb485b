/*
 * Stand-in for the printer vendor's native image library wrapper com.fenvilia.cximage.CxImage (a JNI
 * library shipped only with the vendor SDK): the same operations done in Java on an ARGB pixel array,
 * loaded through android.graphics. Rows are kept bottom-up after load, as the native library does,
 * so flip() turns them top-down.
 */
package com.fenvilia.cximage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CxImage {
    private int width;
    private int height;
    private int[] pixels;
    private int bpp;

    public boolean load(String fileName, int type) {
        if (type < 0) {
            return false;
        }
        Bitmap bitmap;
        // decoded from a stream that is closed here: the host's BitmapFactory.decodeFile leaves its file open
        try (java.io.FileInputStream in = new java.io.FileInputStream(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] topDown = new int[width * height];
        bitmap.getPixels(topDown, 0, width, 0, 0, width, height);
        pixels = new int[topDown.length];
        for (int y = 0; y < height; y++) {
            System.arraycopy(topDown, y * width, pixels, (height - 1 - y) * width, width);
        }
        bpp = 24;
        return true;
    }

    public boolean isValid() {
        return pixels != null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBpp() {
        return bpp;
    }

    public boolean flip() {
        int[] flipped = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            System.arraycopy(pixels, y * width, flipped, (height - 1 - y) * width, width);
        }
        pixels = flipped;
        return true;
    }

    /** Nearest-pixel resampling for mode 0, box averaging otherwise. */
    public boolean resample(int newWidth, int newHeight, int mode) {
        if (newWidth <= 0 || newHeight <= 0) {
            return false;
        }
        int[] scaled = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            for (int x = 0; x < newWidth; x++) {
                int x0 = x * width / newWidth, y0 = y * height / newHeight;
                if (mode == 0) {
                    scaled[y * newWidth + x] = pixels[y0 * width + x0];
                    continue;
                }
                int x1 = Math.max(x0 + 1, (x + 1) * width / newWidth), y1 = Math.max(y0 + 1, (y + 1) * height / newHeight);
                long r = 0, g = 0, b = 0, n = 0;
                for (int sy = y0; sy < y1; sy++) {
                    for (int sx = x0; sx < x1; sx++) {
                        int p = pixels[sy * width + sx];
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                scaled[y * newWidth + x] = 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        pixels = scaled;
        width = newWidth;
        height = newHeight;
        return true;
    }

    /** Adds brightness (-255..255) and stretches around mid-gray by contrast (-100..100 %). */
    public boolean light(int brightness, int contrast) {
        double factor = (100.0 + contrast) / 100.0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000)
                    | adjust((p >> 16) & 0xff, brightness, factor) << 16
                    | adjust((p >> 8) & 0xff, brightness, factor) << 8
                    | adjust(p & 0xff, brightness, factor);
        }
        return true;
    }

    private static int adjust(int value, int brightness, double factor) {
        int v = (int) Math.round((value + brightness - 128) * factor + 128);
        return Math.max(0, Math.min(255, v));
    }

    public boolean negative() {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xff000000) | (~pixels[i] & 0x00ffffff);
        }
        return true;
    }

    /** Reduces to black and white at mid-gray (only 1 bit per pixel is supported). */
    public boolean decreaseBpp(int bits, boolean errorDiffusion, Object palette, int colors) {
        if (bits != 1) {
            return false;
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = gray(pixels[i]) >= 128 ? 0xffffffff : 0xff000000;
        }
        bpp = 1;
        return true;
    }

    /** Floyd-Steinberg error diffusion to black and white, whatever the method number. */
    public boolean dither(int method) {
        int[] level = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            level[i] = gray(pixels[i]);
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int value = level[i] >= 128 ? 255 : 0;
                int error = level[i] - value;
                pixels[i] = value == 255 ? 0xffffffff : 0xff000000;
                if (x + 1 < width) level[i + 1] += error * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) level[i + width - 1] += error * 3 / 16;
                    level[i + width] += error * 5 / 16;
                    if (x + 1 < width) level[i + width + 1] += error / 16;
                }
            }
        }
        bpp = 1;
        return true;
    }

    /** One row as 1-bit pixels, most significant bit first; a set bit is a light pixel. */
    public byte[] getBits(int row) {
        byte[] bits = new byte[(width + 7) / 8];
        for (int x = 0; x < width; x++) {
            if (gray(pixels[row * width + x]) >= 128) {
                bits[x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return bits;
    }

    /** One gray byte per pixel, row after row. */
    public byte[] grayScale() {
        byte[] gray = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            gray[i] = (byte) gray(pixels[i]);
        }
        return gray;
    }

    public void destroy() {
        pixels = null;
    }

    private static int gray(int p) {
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }
}
