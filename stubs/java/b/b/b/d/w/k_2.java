// Stand-in for the app's obfuscated key helper b.b.b.d.w.k_2, which turns the instance token into the database key.
// Its real text is hidden and is not decoded here: this plain stand-in gives the token's bytes as hex. The
// net.sqlcipher stand-in accepts any key and keeps the files plain.
package b.b.b.d.w;

public class k_2 {
    public static String f(byte[] token) {
        StringBuilder key = new StringBuilder();
        for (byte b : token) {
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }

    // The same obfuscated name also stands for AChartEngine's ChartFactory.getPieChartView (app/chart/PieChartConfig).
    public static k.a.a_2 a(android.content.Context context, k.a.f.a_2 dataset, k.a.g.a_2 renderer) {
        return new k.a.a_2(context, new k.a.e.PieChart(dataset, renderer));
    }
}
