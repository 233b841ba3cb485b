/*
 * Stand-in for AChartEngine's XYSeries (k.a.f.e_2): a titled list of (x, y) points; a(x, y) adds one.
 */
package k.a.f;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final String title;
    public final List<Double> xs = new ArrayList<>();
    public final List<Double> ys = new ArrayList<>();

    public e_2(String title) {
        this.title = title;
    }

    public void a(double x, double y) {
        xs.add(x);
        ys.add(y);
    }
}
