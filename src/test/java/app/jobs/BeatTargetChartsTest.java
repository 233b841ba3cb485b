/*
 * Seeds one route day with a beat target and today's sales, opens the beat target review from the
 * main menu, and checks the two charts in its dialog by counting pixels of fixed colours. find
 * gathers the chart views in view order, draw renders one at a fixed 400 by 300 size, and count
 * tallies exact colour matches.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeatTargetChartsTest {
    /**
     * Colours are compared by exact ARGB value, so they must equal the ones the charts paint with.
     */
    static final int ACHIEVED = Color.rgb(46, 125, 50), TARGET = Color.rgb(21, 101, 192), BALANCE = Color.rgb(198, 40, 40);

    @Test
    public void reviewDrawsTodaysAchievementAgainstTarget() throws Exception {
        XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        // The database is closed, its file deleted and the database reopened, so rows left by
        // earlier runs do not count toward the totals.
        app.dbAdapter.close();
        new File(AppConstants.PRESALES_DB_PATH).delete();
        app.dbAdapter.openDatabase();
        ContentValues route = new ContentValues();
        route.put("RouteKey", 5);
        route.put("RouteWeekNumber", 1);
        route.put("RouteDayNumber", 2);
        // The route control row puts route 5 on week 1, day 2, the same week and day as the target
        // row.
        app.dbAdapter.insertData(route, "RtRouteControl", null);
        ContentValues target = new ContentValues();
        target.put("WeekNumber", 1);
        target.put("DayNumber", 2);
        target.put("TargetName", "Sales");
        target.put("TargetValue", 200);
        target.put("Threshold1", 100);
        target.put("TargetAchieved", 60);
        app.dbAdapter.insertData(target, "RtBeatTarget", null);
        // today's sales on the route's week 1, day 2: 3 x 30 and a free item
        app.dbAdapter.executeNonQuery("INSERT INTO RtRouteSequence (CustomerID, SequenceWeek, SequenceDay) VALUES (31, 1, 2)");
        // Visit 1 on route 5 belongs to customer 31, who is sequenced on that week and day; this
        // ties the transaction lines to the route day.
        app.dbAdapter.executeNonQuery("INSERT INTO RtCstOpControl (RouteKey, VisitKey, CustomerID) VALUES (5, 1, 31)");
        app.dbAdapter.executeNonQuery("INSERT INTO RtCstTrnDetail (RouteKey, VisitKey, TransactionKey, TransactionType, ItemNumber,"
                + " ItemQuantity, ItemPrice) VALUES (5, 1, 1, 1, 301, 3, 30), (5, 1, 1, 1, 302, 1, 0)");

        MainMenu menu = Entries.menu();
        Entries.click(menu, "Beat target review");
        AlertDialog dialog = Entries.awaitDialog(null);
        List<View> charts = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), charts);

        // achieved 60 + 90 today: bars 150 and 200 high; pie 150 achieved to 50 balance
        Bitmap bars = draw(charts.get(0));
        // The first chart is taken as the bars and the second as the pie, which relies on the
        // order find visits them in. Pixel counts only approximate the drawn areas, so the ratios
        // carry tolerances.
        assertEquals(0.75, count(bars, ACHIEVED) / (double) count(bars, TARGET), 0.05);
        Bitmap pie = draw(charts.get(1));
        assertEquals(3, count(pie, ACHIEVED) / (double) count(pie, BALANCE), 0.3);
    }

    static void find(View view, List<View> charts) {
        // Walks the view tree depth first and adds every view of type k.a.a_2 without looking
        // inside it, so the list follows child order.
        if (view instanceof k.a.a_2) {
            charts.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), charts);
            }
        }
    }

    static Bitmap draw(View view) {
        // A detached view has no size until it is measured and laid out, so both steps fix it at
        // exactly 400 by 300 before it draws into a bitmap of the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }
}
