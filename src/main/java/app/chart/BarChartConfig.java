/*
 * Holds two value series with their colors and names, chart and axis titles, axis ranges and
 * category labels, and builds one two-series chart from them for a given Context. The constructor
 * only stores its arguments, and every field is public and read at build time. buildBarChartView
 * fills a renderer with one colored sub-renderer per series, the titles, the ranges and labels at
 * positions 1..n. It then builds a dataset whose points sit at x = 1, 2, 3 and so on, so labels
 * and bars share the same positions.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;

import app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import k.a.f.d_2;
import k.a.f.e_2;

public class BarChartConfig extends ChartConfig {

    /*
    * Horizontal bar chart.
    * */

    public String[] labels;
    public String series1Name, series2Name, title, xTitle, yTitle;
    /**
     * Only indices 0 and 1 of xRange and yRange are read, as minimum and maximum; an array shorter
     * than two throws ArrayIndexOutOfBoundsException in buildBarChartView.
     */
    public double[] values1, values2, xRange, yRange;
    public int color1, color2;

    public BarChartConfig(double[] values1, double[]values2, int color1, int color2,
                          String title, String xTitle, String yTitle,
                          double[] xRange, double[] yRange,
                          String series1Name, String series2Name, String[] labels){

        this.values1 = values1;
        this.values2 = values2;
        this.color1 = color1;
        this.color2 = color2;
        this.title = title;
        this.xTitle = xTitle;
        this.yTitle = yTitle;
        this.series1Name = series1Name;
        this.series2Name = series2Name;
        this.labels = labels;
        this.xRange = xRange;
        this.yRange = yRange;
    }

    public k.a.a_2 buildBarChartView(Context context)
    {
        String[] titles = new String[] { series1Name, series2Name };
        List<double[]> values = new ArrayList<>();
        values.add(values1);
        values.add(values2);

        int[] colors = new int[] { color1, color2 };

        k.a.g.c_2 renderer = new k.a.g.c_2();
        renderer.F = 16.0f;
        renderer.b = 20.0f;
        renderer.k_3 = 15.0f;
        renderer.m = 15.0f;

        // Exactly two sub-renderers are added, in the same order as the titles and value arrays,
        // so colors[0] goes with values1 and series1Name.
        for (int i = 0; i < 2; i++) {
            k.a.g.b_2 r = new k.a.g.b_2();
            r.a = colors[i];
            renderer.q.add(r);
        }
        renderer.M = k.a.g.c_2.a_2.HORIZONTAL;

        // chart and axis titles, axis ranges
        String chartTitle = this.title;
        String chartXTitle = this.xTitle;
        String chartYTitle = this.yTitle;
        double xMin = xRange[0];
        double xMax = xRange[1];
        double yMin = yRange[0];
        double yMax = yRange[1];
        renderer.a = chartTitle;
        renderer.D = chartXTitle;
        renderer.E[0] = chartYTitle;
        renderer.b(xMin, 0);
        renderer.a(xMax, 0);
        renderer.d(yMin, 0);
        renderer.c(yMax, 0);
        renderer.h = Color.BLACK;
        renderer.j = Color.BLACK;
        renderer.K = 1;
        renderer.L = 10;

        // x axis labels at positions 1..n
        for (int i = 0; i < labels.length; i++) {
            // Label i is stored under key i + 1, e.g. {"North","South"} gives keys 1.0 and 2.0,
            // the same x values the dataset loop below assigns; a null labels array throws
            // NullPointerException here.
            renderer.N.put((double) (i + 1), TextUtil.formatLabel(5, labels[i]));
        }

        renderer.f = true;
        renderer.e = Color.WHITE;
        renderer.U = Color.WHITE;
        renderer.s = 60;
        // These overwrite the 15 and 20 set earlier, so 12 is the value left in k_3 and in b.
        renderer.k_3 = 12.0f;
        renderer.v = false;
        renderer.b = 12.0f;

        d_2 dataset = new d_2();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            double[] v = values.get(i);
            k.a.f.a_2 series = new k.a.f.a_2(titles[i]);
            for (double value : v) {
                series.a(value);
            }
            e_2 seriesClone = new e_2(series.a);
            // count is raised before use, so the first element of series.c gets x = 1, the second
            // x = 2, and so on.
            int count = 0;
            for (Double value : series.c) {
                count++;
                seriesClone.a(count,value);
            }
            dataset.a(seriesClone);
        }

        k.a.e.b_2.a_2 engine = k.a.e.b_2.a_2.DEFAULT;
        if (dataset.b() != renderer.a()) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
        k.a.e.b_2 chartEngine = new k.a.e.b_2(dataset,renderer,engine);
        return new k.a.a_2(context, chartEngine);
    }

}
