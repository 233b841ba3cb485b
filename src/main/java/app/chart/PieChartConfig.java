/*
 * Holds slice values, colors and labels and builds a pie chart for a Context. The renderer gets
 * one colored sub-renderer per entry in colors. The data is a single series named "Project budget"
 * with one label and value per slice, or an empty series when the values do not sum above zero.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;

import b.b.b.d.w.k_2;

public class PieChartConfig extends ChartConfig{

    /*
     * Pie chart.
     * */

    public double[] values;
    public int[] colors;
    public String[] labels;

    public PieChartConfig(double[] values, int[] colors, String[] content){

        this.values = values;
        this.colors = colors;

        this.labels = content;
    }

    public k.a.a_2 buildPieChartView(Context context)
    {
        int[] colors = this.colors;
        k.a.a_2 view = null;
        k.a.g.a_2 renderer = new k.a.g.a_2();
        renderer.k_3 = 15.0f;
        renderer.m = 15.0f;
        renderer.t = new int[] {20, 30, 15, 0};
        for (int color : colors) {
            k.a.g.b_2 r = new k.a.g.b_2();
            r.a = color;
            renderer.q.add(r);
        }
        renderer.x = false;
        renderer.w = false;
        renderer.f = true;
        renderer.e = Color.WHITE;
        renderer.b = 15.0f;
        renderer.j = Color.BLACK;
        renderer.u = 0.8f;
        renderer.s = 60;
        renderer.v = false;

        double[] vals = this.values;
        // The sum only decides which branch runs, e.g. {0, 0} and {-2, 1} both give a sum of at
        // most zero and so the empty series.
        double sum = 0;

        for( double value : vals) {

            sum = sum + value;
        }

        // an empty chart is drawn when all values are zero
        if(sum > 0) {

            String[] labels = this.labels;
            k.a.f.a_2 series= new k.a.f.a_2("Project budget");
            // labels needs at least as many entries as values, or labels[i] throws
            // ArrayIndexOutOfBoundsException; extra labels are ignored.
            for (int i = 0; i < vals.length ; i++) {
                series.a(labels[i],vals[i]);
            }

            view = k_2.a(context, series, renderer);

        }else
        {
            view = k_2.a(context, new k.a.f.a_2("Project budget"), renderer);
        }

        return view;
    }
}
