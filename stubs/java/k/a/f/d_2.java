/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (k.a.f.d_2): a(series) adds a series, b() counts them.
 */
package k.a.f;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public final List<e_2> series = new ArrayList<>();

    public void a(e_2 s) {
        series.add(s);
    }

    public int b() {
        return series.size();
    }
}
