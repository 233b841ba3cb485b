/*
 * Stand-in for AChartEngine's DefaultRenderer (k.a.g.a_2): how a chart is drawn. The app sets the fields
 * directly; a() counts the series renderers.
 */
package k.a.g;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** Chart title and its text size. */
    public String a = "";
    public float b = 15;
    /** Background colour, drawn when f is set. */
    public int e = Color.BLACK;
    public boolean f;
    /** Colour of titles, labels and legend text. */
    public int j = Color.LTGRAY;
    /** Text size of the labels and of the legend. */
    public float k_3 = 10;
    public float m = 10;
    /** Series renderers, one colour per series (or pie slice). */
    public final List<b_2> q = new ArrayList<>();
    /** Height of the legend row under the chart. */
    public int s = 0;
    /** Margins: top, left, bottom, right. */
    public int[] t = {20, 30, 10, 20};
    /** Share of the room the pie's radius takes. */
    public float u = 1;
    /** Pan, zoom and zoom-button switches: this view has no touch zoom, so they change nothing. */
    public boolean v = true;
    public boolean w = true;
    public boolean x = true;

    public int a() {
        return q.size();
    }
}
