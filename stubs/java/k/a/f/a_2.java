/*
 * Stand-in for AChartEngine's CategorySeries (k.a.f.a_2): a titled list of values, each with a category name.
 * a = title, b = category names, c = values; a(value) adds a value under its number, a(name, value) a named one.
 */
package k.a.f;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public String a;
    public final List<String> b = new ArrayList<>();
    public final List<Double> c = new ArrayList<>();

    public a_2(String title) {
        this.a = title;
    }

    public void a(double value) {
        a(String.valueOf(c.size()), value);
    }

    public void a(String category, double value) {
        b.add(category);
        c.add(value);
    }
}
