/*
 * Reads beat targets from the RtBeatTarget table and writes the day's achievements back into it.
 * getCustomerDashboardData builds a filter from AppGlobals.beatTargetType and the static beat id
 * or route week and day in RouteControlManager. It returns a cursor whose achievement, percentage
 * and balance columns are computed in SQL. updateBeatTarget gets four achievement counts from
 * named stored queries, then walks the static cachedCursor and issues one update per matching
 * target row. Any cursor held in cachedCursor is closed whenever a new adapter is built.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import app.common.io.PrinterStringUtils;
import app.util.Logger;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.LinkedHashMap;

public class BeatTargetAdapter {

    /**
     * getCustomerDashboardData and updateBeatTarget compare the TargetName column with these
     * constants through name(), so each constant must match the stored text exactly, including
     * case.
     */
    public enum TargetType {
        Sales, TLSD, ECO, LPPC
    }

    public Context context;
    public XnappPreSalesMain salesApp;

    public Cursor getCustomerDashboardData() {
        Cursor c = null;
        try {
            String query = "";
            String whereQuery = "";
            boolean isGeneric = false;
            // Type 1 means beat-wise targets: if at least one row has no beat and week and day 0,
            // all such generic rows are shown, otherwise only rows for the current beat id; any
            // other type filters by the route week and day.
            if (AppGlobals.beatTargetType == 1) {
                // The count comes back as text; a non-numeric value makes parseInt throw, which
                // the catch below logs, and the method then returns null.
                if (Integer
                        .parseInt(salesApp.dbAdapter
                                .getSingleValue("SELECT COUNT(*) FROM RtBeatTarget "
                                        + "WHERE BeatID IS NULL AND WeekNumber = 0 AND DayNumber = 0")) > 0) {
                    isGeneric = true;
                }
                if (isGeneric) {
                    whereQuery = " WHERE WeekNumber = 0 AND DayNumber = 0";
                } else {
                    whereQuery = " WHERE BeatID = " + RouteControlManager.beatId;
                }
            } else {
                whereQuery = " WHERE WeekNumber = "
						+ RouteControlManager.getRouteWeekNumber()
						+ " AND DayNumber = "
						+ RouteControlManager.getRouteDayNumber();
            }

            // MonthTarget, Target and TillDateTarget all alias TargetValue; achievement is
            // TargetAchieved plus DailyAchievement, floored at 0, and Balance is clamped at 0, so
            // a target of 200 with 50 achieved gives Balance 150, while 250 achieved gives 0.
            query = "SELECT TargetName, TargetNameA, TargetGroup, TargetValue AS MonthTarget, TargetValue AS Target, "
                    + "TargetValue AS TillDateTarget,"
                    + "(TargetValue * (Threshold1/100)) AS ThresholdMonthTarget, "
                    + "CASE WHEN (TargetAchieved + DailyAchievement) < 0 THEN 0 ELSE (TargetAchieved + DailyAchievement) END AS TargetAchieved,"
                    + "CASE WHEN (((TargetAchieved + DailyAchievement)/TargetValue) * 100) < 0 THEN 0 "
                    + "ELSE ((TargetAchieved + DailyAchievement)/TargetValue) * 100 END AS PercentageAchievedMonth, "
                    + "CASE WHEN (((TargetAchieved+DailyAchievement)/TargetValue) * 100) < 0 THEN 0 ELSE "
                    + "(((TargetAchieved+DailyAchievement)/TargetValue) * 100) END AS PercentageAchieved,"
                    + " CASE WHEN (TargetAchieved+DailyAchievement) > TargetValue THEN 0 ELSE TargetValue - (TargetAchieved+DailyAchievement) END AS Balance,"
                    + "CASE WHEN (TargetAchieved+DailyAchievement) > (TargetValue*(Threshold1/100)) THEN 0 ELSE "
                    + "(TargetValue*(Threshold1/100)) - (TargetAchieved+DailyAchievement) END AS ThresholdBalance, Threshold1, Threshold2, DisplayIndicator"
                    + " FROM RtBeatTarget "
                    + whereQuery
                    + "  ORDER BY SequenceNumber";

            if (!query.equals("")) {
                c = salesApp.dbAdapter.getRecordsWithRawQuery(query, null);
            }
        } catch (Exception ex) {
            Logger.logException("getCustomerDashboardData", ex, BeatTargetAdapter.class.getSimpleName());
        }

        // Null when the query failed; otherwise the caller owns the cursor and must close it.
        return c;
    }

    public static Cursor cachedCursor;

    public BeatTargetAdapter(Context context) {
        this.context = context;
        // The application object supplies the shared dbAdapter used by both methods.
        salesApp = (XnappPreSalesMain) context.getApplicationContext();
        if (cachedCursor != null) {
            cachedCursor.close();
            cachedCursor = null;
        }
    }

    /**
     * weekNumber and dayNumber fill the placeholders in the named achievement queries and are also
     * passed to the update, so only target rows for that week and day change.
     */
    public static void updateBeatTarget(Context context, final int weekNumber, final int dayNumber) {
        LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
        try {
            XnappPreSalesMain salesApp = (XnappPreSalesMain) context.getApplicationContext();
            String query = "";
            values.put("\\?SequenceWeek", Integer.toString(weekNumber));
            values.put("\\?SequenceDay", Integer.toString(dayNumber));
            query = salesApp.dbAdapter.getQuery("clsBeatReview_GetBeatTargetAch_Sales", values);
            // getNumericValue's result is cast to int, so any fractional part is dropped before
            // comparison and storage.
            int sales = (int) salesApp.dbAdapter.getNumericValue(query);
            query = salesApp.dbAdapter.getQuery("clsBeatReview_GetBeatTargetAch_TLSD", values);
            int tlsd = (int) salesApp.dbAdapter.getNumericValue(query);
            query = salesApp.dbAdapter.getQuery("clsBeatReview_GetBeatTargetAch_ProductiveCall", values);
            int eco = (int) salesApp.dbAdapter.getNumericValue(query);
            // LPPC is integer division and is computed only when eco is above zero.
            // For example, tlsd 25 and eco 4 give 6.
            int lppc = 0;
            if (eco > 0) {
                lppc = tlsd / eco;
            }

            int achivement = 0;
            // With no cachedCursor, or an empty one, no update is issued.
            if (cachedCursor != null && cachedCursor.moveToFirst()) {
                do {
                    if (cachedCursor.getString(cachedCursor.getColumnIndex("TargetName")).equals(TargetType.Sales.name())) {
                        achivement = sales;
                    } else if (cachedCursor.getString(cachedCursor.getColumnIndex("TargetName")).equals(TargetType.TLSD.name())) {
                        achivement = tlsd;
                    } else if (cachedCursor.getString(cachedCursor.getColumnIndex("TargetName")).equals(TargetType.ECO.name())) {
                        achivement = eco;
                    } else if (cachedCursor.getString(cachedCursor.getColumnIndex("TargetName")).equals(TargetType.LPPC.name())) {
                        achivement = lppc;
                    } else {
                        achivement = 0;
                    }

                    // The values map is cleared and refilled for each update because it still
                    // holds the SequenceWeek and SequenceDay keys from the achievement queries;
                    // rows whose achievement is zero or negative are left unchanged.
                    if (achivement > 0) {
                        values.clear();
                        values.put("\\?TargetAchieved", Integer
								.toString(achivement));
                        values.put("\\?TargetName", cachedCursor
								.getString(cachedCursor
										.getColumnIndex("TargetName")));
                        values.put("\\?WeekNumber", String
								.valueOf(weekNumber));
						values.put("\\?DayNumber", String
								.valueOf(dayNumber));

						salesApp.dbAdapter.executeQuery(
								"clsBeatReview_UpdateBeatTarget",
								values);
                    }
                } while (cachedCursor.moveToNext());
            }
        } catch (Exception ex) {
            PrinterStringUtils.logContextError(context, "updateBeatTarget", ex);
        }
    }
}
