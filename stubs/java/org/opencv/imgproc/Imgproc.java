/*
 * Stand-in for OpenCV's org.opencv.imgproc.Imgproc (see Mat): area resizing and RGB to gray.
 */
package org.opencv.imgproc;

import org.opencv.core.Mat;
import org.opencv.core.Size;

public class Imgproc {
    public static final int INTER_AREA = 3;
    public static final int COLOR_RGB2GRAY = 7;

    /** Resizes to dsize by averaging the source pixels each target pixel covers. */
    public static void resize(Mat src, Mat dst, Size dsize, double fx, double fy, int interpolation) {
        // fx, fy and interpolation are ignored, so a zero dsize gives an empty matrix where OpenCV
        // scales by fx and fy. Each block is whole source pixels, and its mean is truncated.
        int cols = (int) dsize.width, rows = (int) dsize.height, ch = src.channels;
        int[] out = new int[rows * cols * ch];
        for (int y = 0; y < rows; y++) {
            int y0 = y * src.rows / rows, y1 = Math.max(y0 + 1, (y + 1) * src.rows / rows);
            for (int x = 0; x < cols; x++) {
                int x0 = x * src.cols / cols, x1 = Math.max(x0 + 1, (x + 1) * src.cols / cols);
                for (int c = 0; c < ch; c++) {
                    long sum = 0;
                    for (int sy = y0; sy < y1; sy++) {
                        for (int sx = x0; sx < x1; sx++) {
                            sum += src.data[(sy * src.cols + sx) * ch + c];
                        }
                    }
                    out[(y * cols + x) * ch + c] = (int) (sum / ((long) (y1 - y0) * (x1 - x0)));
                }
            }
        }
        dst.rows = rows;
        dst.cols = cols;
        dst.channels = ch;
        dst.data = out;
    }

    public static void cvtColor(Mat src, Mat dst, int code) {
        if (code != COLOR_RGB2GRAY) {
            throw new IllegalArgumentException("Unsupported conversion " + code);
        }
        int n = src.rows * src.cols;
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            int p = i * src.channels;
            out[i] = (int) Math.round(0.299 * src.data[p] + 0.587 * src.data[p + 1] + 0.114 * src.data[p + 2]);
        }
        dst.rows = src.rows;
        dst.cols = src.cols;
        dst.channels = 1;
        dst.data = out;
    }
}
