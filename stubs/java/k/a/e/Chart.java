/*
 * Stand-in for AChartEngine's chart base (k.a.e = org.achartengine.chart; the app does not name this class):
 * background, title and legend shared by the bar and pie charts.
 */
package k.a.e;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import k.a.g.a_2;

public abstract class Chart {

    /** Draws the chart in the rectangle (x, y, width, height). */
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Background and title; gives the area left for the plot inside the margins and above the legend. */
    protected RectF frame(a_2 renderer, Canvas canvas, int x, int y, int width, int height, Paint paint) {
        if (renderer.f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.e);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        float top = y + renderer.t[0];
        if (renderer.a != null && !renderer.a.isEmpty()) {
            paint.setColor(renderer.j);
            paint.setTextSize(renderer.b);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(renderer.a, x + width / 2f, top + renderer.b, paint);
            top += renderer.b * 1.5f;
        }
        return new RectF(x + renderer.t[1], top, x + width - renderer.t[3], y + height - renderer.t[2] - renderer.s);
    }

    /** One coloured square and title per entry, in a row under the plot. */
    protected void legend(a_2 renderer, List<String> titles, Canvas canvas, RectF plot, Paint paint) {
        paint.setTextSize(renderer.m);
        paint.setTextAlign(Paint.Align.LEFT);
        float left = plot.left;
        float base = plot.bottom + renderer.s / 2f + renderer.m / 2f;
        for (int i = 0; i < titles.size() && !renderer.q.isEmpty(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.q.get(i % renderer.q.size()).a);
            canvas.drawRect(left, base - renderer.m, left + renderer.m, base, paint);
            paint.setColor(renderer.j);
            String title = titles.get(i) == null ? "" : titles.get(i);
            canvas.drawText(title, left + renderer.m * 1.5f, base, paint);
            left += renderer.m * 2.5f + paint.measureText(title);
        }
    }
}
