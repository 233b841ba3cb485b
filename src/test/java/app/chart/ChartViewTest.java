package app.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void barsAndSlicesAreDrawn() {
        BarChartConfig bars = new BarChartConfig(new double[]{80, 40}, new double[]{100, 100}, Color.RED, Color.BLUE,
                "Targets", "", "Value", new double[]{0, 3}, new double[]{0, 120}, "Achieved", "Target", new String[]{"Sales", "ECO"});
        Bitmap b = draw(bars.buildBarChartView(RuntimeEnvironment.getApplication()));
        System.out.println(count(b, Color.RED) + " " + count(b, Color.BLUE) + " " + count(b, Color.WHITE));
        PieChartConfig pie = new PieChartConfig(new double[]{3, 1}, new int[]{Color.GREEN, Color.MAGENTA}, new String[]{"A", "B"});
        Bitmap p = draw(pie.buildPieChartView(RuntimeEnvironment.getApplication()));
        System.out.println(count(p, Color.GREEN) + " " + count(p, Color.MAGENTA));
        Bitmap e = draw(new PieChartConfig(new double[]{0, 0}, new int[]{Color.GREEN, Color.MAGENTA}, new String[]{"A", "B"}).buildPieChartView(RuntimeEnvironment.getApplication()));
        System.out.println(count(e, Color.GREEN) + " " + count(e, Color.MAGENTA));
    }
}
