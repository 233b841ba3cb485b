/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (k.a.g.c_2): the DefaultRenderer settings plus the
 * axes. b/a/d/c(value, scale) set x min, x max, y min, y max.
 */
package k.a.g;

import android.graphics.Color;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 extends a_2 {

    /** Chart orientation: HORIZONTAL draws the x axis across the bottom. */
    public enum a_2 {
        HORIZONTAL
    }

    /** Axis titles (x, then y per scale) and their text size. */
    public String D = "";
    public String[] E = new String[1];
    public float F = 12;
    /** Axes colour. */
    public int h = Color.LTGRAY;
    /** Number of x and y labels; the y axis gets L + 1 tick values. */
    public int K = 5;
    public int L = 5;
    public a_2 M = a_2.HORIZONTAL;
    /** Text labels at x values. */
    public final Map<Double, String> N = new LinkedHashMap<>();
    /** Colour of the margins around the plot. */
    public int U;
    public final double[] xMin = new double[1];
    public final double[] xMax = new double[1];
    public final double[] yMin = new double[1];
    public final double[] yMax = new double[1];

    public void b(double value, int scale) {
        xMin[scale] = value;
    }

    public void a(double value, int scale) {
        xMax[scale] = value;
    }

    public void d(double value, int scale) {
        yMin[scale] = value;
    }

    public void c(double value, int scale) {
        yMax[scale] = value;
    }
}
