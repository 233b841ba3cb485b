/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (k.a.g.b_2): a = the series' colour.
 */
package k.a.g;

import android.graphics.Color;

public class b_2 {
    public int a = Color.BLUE;
}
