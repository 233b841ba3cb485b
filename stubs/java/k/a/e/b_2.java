/*
 * Stand-in for AChartEngine's BarChart (k.a.e.b_2; type k.a.e.b_2.a_2). Draws the series of an
 * XYMultipleSeriesDataset as bars side by side at each x, on axes scaled to the renderer's x/y ranges, with
 * the renderer's x text labels, y tick values, axis titles and a legend.
 */
package k.a.e;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import k.a.f.d_2;
import k.a.f.e_2;
import k.a.g.c_2;

public class b_2 extends Chart {

    /** Bar chart type: DEFAULT puts the series' bars side by side. */
    public enum a_2 {
        DEFAULT
    }

    private final d_2 dataset;
    private final c_2 renderer;

    public b_2(d_2 dataset, c_2 renderer, a_2 type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        RectF plot = frame(renderer, canvas, x, y, width, height, paint);
        // room for the x labels and x title under the axis, the y values and y title left of it
        plot.bottom -= renderer.k_3 * 1.5f + (renderer.D.isEmpty() ? 0 : renderer.F * 1.5f);
        plot.left += renderer.F * 1.5f;
        // Only scale 0 is read, and a range that is never set stays 0, so without calls to b, a, d
        // and c the check below stops after the background and title; AChartEngine instead works
        // out unset ranges from the data.
        double xMin = renderer.xMin[0], xMax = renderer.xMax[0], yMin = renderer.yMin[0], yMax = renderer.yMax[0];
        if (!(xMax > xMin) || !(yMax > yMin) || plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float unit = (float) (plot.width() / (xMax - xMin));
        float barWidth = unit * 0.8f / Math.max(1, dataset.b());
        float zero = yPixel(plot, Math.max(yMin, Math.min(0, yMax)), yMin, yMax);
        List<String> titles = new ArrayList<>();
        for (int s = 0; s < dataset.b(); s++) {
            e_2 series = dataset.series.get(s);
            titles.add(series.title);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.q.get(s % renderer.q.size()).a);
            for (int i = 0; i < series.xs.size(); i++) {
                float centre = plot.left + (float) ((series.xs.get(i) - xMin) * unit);
                float left = centre - unit * 0.4f + s * barWidth;
                float top = yPixel(plot, Math.max(yMin, Math.min(yMax, series.ys.get(i))), yMin, yMax);
                canvas.drawRect(Math.max(plot.left, left), Math.min(top, zero), Math.min(plot.right, left + barWidth),
                        Math.max(top, zero), paint);
            }
        }
        paint.setColor(renderer.h);
        paint.setStrokeWidth(1);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setColor(renderer.j);
        paint.setTextSize(renderer.k_3);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : renderer.N.entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) {
                canvas.drawText(label.getValue(), plot.left + (float) ((label.getKey() - xMin) * unit),
                        plot.bottom + renderer.k_3 * 1.2f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        // The y values split the range into L equal steps rounded to whole numbers, and K is never
        // read; AChartEngine picks rounded step sizes of its own.
        for (int i = 0; i <= renderer.L && renderer.L > 0; i++) {
            double value = yMin + (yMax - yMin) * i / renderer.L;
            canvas.drawText(String.valueOf(Math.round(value)), plot.left - 2, yPixel(plot, value, yMin, yMax), paint);
        }
        paint.setTextSize(renderer.F);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(renderer.D, plot.centerX(), plot.bottom + renderer.k_3 * 1.5f + renderer.F, paint);
        if (renderer.E[0] != null) {
            canvas.save();
            canvas.rotate(-90, x + renderer.t[1], plot.centerY());
            canvas.drawText(renderer.E[0], x + renderer.t[1], plot.centerY() + renderer.F, paint);
            canvas.restore();
        }
        legend(renderer, titles, canvas, new RectF(x + renderer.t[1], plot.top, plot.right, y + height - renderer.t[2] - renderer.s), paint);
    }

    private static float yPixel(RectF plot, double value, double yMin, double yMax) {
        return plot.bottom - (float) ((value - yMin) / (yMax - yMin) * plot.height());
    }
}
