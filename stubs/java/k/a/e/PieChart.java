/*
 * Stand-in for AChartEngine's PieChart (k.a.e = org.achartengine.chart; the app reaches it only through the
 * factory b.b.b.d.w.k_2.a). Draws one slice per category value, sized by its share of the total, in the
 * colours of the renderer's series renderers, with the category names at the slices and a legend.
 */
package k.a.e;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import k.a.f.a_2;

public class PieChart extends Chart {

    private final a_2 dataset;
    private final k.a.g.a_2 renderer;

    /** Both are needed, as AChartEngine's factory checks. */
    public PieChart(a_2 dataset, k.a.g.a_2 renderer) {
        if (dataset == null || renderer == null) {
            throw new IllegalArgumentException("Dataset and renderer should be not null");
        }
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        RectF plot = frame(renderer, canvas, x, y, width, height, paint);
        double total = 0;
        for (double value : dataset.c) {
            total += value;
        }
        float radius = Math.min(plot.width(), plot.height()) / 2f * renderer.u;
        if (total > 0 && radius > 0 && !renderer.q.isEmpty()) {
            RectF oval = new RectF(plot.centerX() - radius, plot.centerY() - radius, plot.centerX() + radius, plot.centerY() + radius);
            float angle = 0;
            paint.setTextSize(renderer.k_3);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < dataset.c.size(); i++) {
                float sweep = (float) (dataset.c.get(i) / total * 360);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.q.get(i % renderer.q.size()).a);
                canvas.drawArc(oval, angle, sweep, true, paint);
                double middle = Math.toRadians(angle + sweep / 2);
                paint.setColor(renderer.j);
                canvas.drawText(dataset.b.get(i), plot.centerX() + (float) Math.cos(middle) * (radius + renderer.k_3),
                        plot.centerY() + (float) Math.sin(middle) * (radius + renderer.k_3), paint);
                angle += sweep;
            }
        }
        legend(renderer, dataset.b, canvas, plot, paint);
    }
}
