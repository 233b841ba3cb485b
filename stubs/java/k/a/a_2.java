/*
 * Stand-in for AChartEngine (not served), under the obfuscated names the app's chart code uses (k.a.* =
 * org.achartengine). k.a.a_2 is the chart view (GraphicalView): a View that draws its chart on its canvas.
 */
package k.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import k.a.e.Chart;

public class a_2 extends View {
    private final Chart chart;
    private final Paint paint = new Paint();

    public a_2(Context context, Chart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setAntiAlias(true);
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }
}
