/*
 * Stand-in for OpenCV's org.opencv.android.Utils (see org.opencv.core.Mat): copies between an
 * Android bitmap and a matrix (RGBA, or one gray channel).
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        mat.create(h, w, 4);
        for (int i = 0; i < pixels.length; i++) {
            mat.data[i * 4] = (pixels[i] >> 16) & 0xff;
            mat.data[i * 4 + 1] = (pixels[i] >> 8) & 0xff;
            mat.data[i * 4 + 2] = pixels[i] & 0xff;
            mat.data[i * 4 + 3] = (pixels[i] >>> 24) & 0xff;
        }
    }

    /**
     * Sizes are not checked: a larger bitmap keeps its other pixels, where OpenCV requires the
     * sizes to match.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int[] pixels = new int[mat.rows * mat.cols];
        for (int i = 0; i < pixels.length; i++) {
            if (mat.channels == 1) {
                int g = mat.data[i];
                pixels[i] = 0xff000000 | g << 16 | g << 8 | g;
            } else {
                int p = i * mat.channels;
                int a = mat.channels == 4 ? mat.data[p + 3] : 255;
                pixels[i] = a << 24 | mat.data[p] << 16 | mat.data[p + 1] << 8 | mat.data[p + 2];
            }
        }
        bitmap.setPixels(pixels, 0, mat.cols, 0, 0, mat.cols, mat.rows);
    }
}
