/*
 * Shows a dialog with two charts built from the route's beat-target rows after refreshing today's
 * achievement. The one static method loads route control and stores a dashboard cursor in
 * BeatTargetAdapter's static cachedCursor. It then runs updateBeatTarget for the route's week and
 * day, queries again, and reads TargetName, TargetAchieved, Target and Balance from each row. The
 * collected values feed a BarChartConfig and a PieChartConfig, whose views are stacked in a
 * vertical layout inside an AlertDialog.
 */
package app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.chart.BarChartConfig;
import app.chart.PieChartConfig;
import app.model.BeatTargetAdapter;
import app.model.RouteControlManager;

/**
 * The beat-target review: the route's targets (BeatTargetAdapter.getCustomerDashboardData), with today's
 * achievement computed as the "Beat targets" entry does, as a bar chart of achieved against target per target
 * name, and a pie of all achieved against all balance.
 */
public class BeatTargetCharts {

    public static void show(Activity activity) {
        List<String> names = new ArrayList<>();
        List<Double> achieved = new ArrayList<>();
        List<Double> targets = new ArrayList<>();
        double max = 0;
        double balance = 0;
        // Route control is loaded before the week and day numbers are read for updateBeatTarget.
        new RouteControlManager(activity).getRouteControlDetails(false);
        BeatTargetAdapter adapter = new BeatTargetAdapter(activity);
        BeatTargetAdapter.cachedCursor = adapter.getCustomerDashboardData();
        BeatTargetAdapter.updateBeatTarget(activity, RouteControlManager.getRouteWeekNumber(), RouteControlManager.getRouteDayNumber());
        // The query runs again after updateBeatTarget, so these rows come from a query made after
        // that call. A null cursor leaves every list empty, and both charts get zero-length or
        // zero data.
        Cursor c = adapter.getCustomerDashboardData();
        if (c != null) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("TargetName")));
                achieved.add(c.getDouble(c.getColumnIndex("TargetAchieved")));
                targets.add(c.getDouble(c.getColumnIndex("Target")));
                balance += c.getDouble(c.getColumnIndex("Balance"));
                // max tracks the largest achieved or target value over all rows. With rows 80/100
                // and 120/90 it ends at 120, so the bar chart's y range becomes 0 to 132. With no
                // rows it stays 0, and the range is 0 to 1.
                max = Math.max(max, Math.max(achieved.get(achieved.size() - 1), targets.get(targets.size() - 1)));
            }
            c.close();
        }
        double[] achievedValues = new double[names.size()];
        double[] targetValues = new double[names.size()];
        double achievedTotal = 0;
        for (int i = 0; i < names.size(); i++) {
            achievedValues[i] = achieved.get(i);
            targetValues[i] = targets.get(i);
            achievedTotal += achieved.get(i);
        }
        BarChartConfig bars = new BarChartConfig(achievedValues, targetValues, Color.rgb(46, 125, 50), Color.rgb(21, 101, 192),
                "Beat targets", "", "", new double[]{0, names.size() + 1}, new double[]{0, Math.max(1, max * 1.1)},
                "Achieved", "Target", names.toArray(new String[0]));
        PieChartConfig pie = new PieChartConfig(new double[]{achievedTotal, balance},
                new int[]{Color.rgb(46, 125, 50), Color.rgb(198, 40, 40)}, new String[]{"Achieved", "Balance"});

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 260 dp in pixels: at density 2.0 each chart is 520 px tall.
        int height = (int) (260 * activity.getResources().getDisplayMetrics().density);
        View barView = bars.buildBarChartView(activity);
        layout.addView(barView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        View pieView = pie.buildPieChartView(activity);
        layout.addView(pieView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        new AlertDialog.Builder(activity).setTitle("Beat target review").setView(layout)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
