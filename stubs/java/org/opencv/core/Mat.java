/*
 * Stand-in for OpenCV's org.opencv.core.Mat (served only as an Android library with native code that
 * cannot load on this host): an 8-bit image matrix kept in a Java array, with the one conversion the
 * printer SDK calls.
 */
package org.opencv.core;

public class Mat {
    public int rows;
    public int cols;
    public int channels;
    /** rows x cols x channels values, 0 to 255. */
    public int[] data = new int[0];

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public void release() {
        data = new int[0];
    }

    public void create(int rows, int cols, int channels) {
        this.rows = rows;
        this.cols = cols;
        this.channels = channels;
        this.data = new int[rows * cols * channels];
    }

    /** dst = this * alpha + beta, saturated to 0..255; rtype -1 keeps the type. */
    public void convertTo(Mat dst, int rtype, double alpha, double beta) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = (int) Math.max(0, Math.min(255, Math.round(data[i] * alpha + beta)));
        }
        dst.rows = rows;
        dst.cols = cols;
        dst.channels = channels;
        dst.data = values;
    }
}
