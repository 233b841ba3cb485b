/*
 * Holds the current route's control values in static fields shared across the app, loading them
 * from RtRouteControl and writing some of them back. getRouteControlDetails fills the statics from
 * the main database or, in repair mode, from the repair database. calculateWeekDay recomputes the
 * route week and day for a date and marks matching RtRouteSequence rows as in plan.
 * setRouteControlDetails and updateWeekAndDays write those values back. Other code, such as
 * BeatTargetAdapter, reads whatever was loaded last, so getRouteControlDetails must run before the
 * statics are relied on.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class RouteControlManager {

	/**
	 * The statics stay at 0, or null for strings, until getRouteControlDetails or calculateWeekDay
	 * sets them.
	 */
	public static int locationId, routeKey, routeNumber, salesmanId, vehicleId;
	public static byte routeType;
	public static String journeyDate, fiscalDate;
	public static int routeWeekNumber, routeDayNumber;
	public static String defaultDelDate;
	public static int beatNumber, beatId;
	public static String beatName;
	public static int getRouteKey() {
		return routeKey;
	}


	public static int getRouteWeekNumber() {
		return routeWeekNumber;
	}

	public static int getRouteDayNumber() {
		return routeDayNumber;
	}

	public static byte getRouteType() {
		return routeType;
	}

	public static int getRouteNumber() {
		return routeNumber;
	}

	public Context context;
	public XnappPreSalesMain salesApp;

	public RouteControlManager(Context context) {
        this.context = context;
        salesApp = (XnappPreSalesMain) context.getApplicationContext();
	}
	
	/**
	 * Counts distinct customers who ordered both this month up to today and during the whole
	 * previous month; INTERSECT keeps only customers in both sets. For example, customers A and B
	 * last month and B and C this month give 1.
	 */
	public double getCustomerCountThisMonth() {

        Cursor cursor = null;
        int count = 0;
        try {

            String sql = "SELECT DISTINCT SOH.CustomerID"
                    + " FROM xoSOHeader AS SOH INNER JOIN RtCustomer AS RTC ON SOH.CustomerID = RTC.CustomerID "
                    + " INNER JOIN xoRetailerInfo AS RI ON RTC.CustomerID = RI.CustomerID"
                    + " WHERE date(TransactionDateTime) BETWEEN date('now','start of month','0 month','0 days') AND date('now') "
                    + " INTERSECT "
                    + "SELECT DISTINCT SOH.CustomerID"
                    + " FROM xoSOHeader AS SOH INNER JOIN RtCustomer AS RTC ON SOH.CustomerID = RTC.CustomerID "
                    + " INNER JOIN xoRetailerInfo AS RI ON RTC.CustomerID = RI.CustomerID"
                    + " WHERE date(TransactionDateTime) BETWEEN  date('now','start of month','-1 month','0 days') "
                    + "AND date('now','start of month','0 month','-1 days') ";

            cursor = salesApp.dbAdapter.getRecordsWithRawQuery(sql, null);

            if (cursor != null)
				count = cursor.getCount();
		} catch (Exception ex) {
			Logger.logException("isOrderThisMonth", ex, getClass()
					.getSimpleName());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return count;
	}
	
	public void updateWeekAndDays(int weekNumber,int dayNumber){
        try {
            // There is no WHERE clause, so every row in RtRouteControl gets the new week and day.
            String sql = "UPDATE RtRouteControl SET RouteWeekNumber = "
					+ weekNumber + ",RouteDayNumber = " + dayNumber;

            salesApp.dbAdapter.executeSql(sql);

        } catch (Exception ex) {
            Logger.logException("updateWeekAndDays", ex,
                    RouteControlManager.class.getSimpleName());
        }
	}
	
	/**
	 * Calendar type 2 derives week and day from Java's Calendar, and type 1 reads them from the
	 * stored clsRouteControl_GetCalender query. Returns true only when one of these set the
	 * values. The route plan update below runs even when it returns false, using whatever week and
	 * day the statics hold.
	 */
	public boolean calculateWeekDay(String date) {
        Cursor c  = null;
		boolean isSuccess = false;
		try {

			if (AppSettings.routeCalendarType == 2) {
                Calendar calendar = TextFormat.toCalendar(date);
                // With a minimum of one day, the week that contains the 1st of the month counts as
                // week 1.
                calendar.setMinimalDaysInFirstWeek(1);

                // AppSettings.currentDate is expected as MM/dd/yyyy and is converted to yyyy-MM-dd
                // before parsing.
                String currentDate = TextFormat.convertDateFormat(
                        AppSettings.currentDate, "MM/dd/yyyy",
                        "yyyy-MM-dd");
                Calendar currentDateCalendar = TextFormat
                        .toCalendar(currentDate);

                routeWeekNumber = calendar.get(Calendar.WEEK_OF_MONTH);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so currentDay is 0..6.
                int currentDay = currentDateCalendar.get(Calendar.DAY_OF_WEEK) - 1;
                int dateDay = calendar.get(Calendar.DAY_OF_WEEK);
                // A positive diff is used as the day number and zero or a negative one becomes
                // diff + 7. For example, date Monday (2) with current Monday (currentDay 1) gives
                // 1, and date Sunday (1) with current Tuesday (currentDay 2) gives -1, so day 6.
                int diff = dateDay - currentDay;

                if (diff == 0) {
					routeDayNumber = 7;
				} else if (diff == -1) {
					routeDayNumber = 6;
				} else if (diff == -2) {
					routeDayNumber = 5;
				} else if (diff == -3) {
					routeDayNumber = 4;
				} else if (diff == -4) {
					routeDayNumber = 3;
				} else if (diff == -5) {
					routeDayNumber = 2;
				} else if (diff == -6) {
					routeDayNumber = 1;
				} else {
					routeDayNumber = (byte) diff;
                }

                isSuccess = true;
            } else if (AppSettings.routeCalendarType == 1) {

                // The date fills the CalendarDate placeholder; only the first result row is read,
                // and no row leaves the week, day and isSuccess unchanged.
                LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

                values.put("\\?CalendarDate", date);
                String calendarQuery = salesApp.dbAdapter.getQuery("clsRouteControl_GetCalender", values);

                if (calendarQuery != null && !calendarQuery.equals("")) {
                    c = salesApp.dbAdapter.getRecordsWithRawQuery(calendarQuery, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            routeWeekNumber = c.getInt(c
									.getColumnIndex("RouteWeek"));
                            routeDayNumber = c.getInt(c
									.getColumnIndex("RouteDay"));
                            isSuccess = true;
                        }
                        c.close();
                    }
                }
            }

			// Update Route Plan
			String query = "UPDATE RtRouteSequence SET InRoutePlan = 1 WHERE SequenceWeek = "
					+ routeWeekNumber
					+ " AND SequenceDay = "
					+ routeDayNumber + " AND InRoutePlan != -1";
            salesApp.dbAdapter.executeSql(query);
        } catch (Exception ex) {
			Logger.logException("calculateWeekDay", ex,
					RouteControlManager.class.getSimpleName());
		}
		return isSuccess;
	}

	/**
	 * In repair mode a fresh RepairDbAdapter is opened just for this read and closed before
	 * returning. Only the first row is used. NumberOfDays and RouteKeyStatus are read but not
	 * stored.
	 */
	public void getRouteControlDetails(boolean hasRepairMode) {
        Cursor cursorCommon = null;
        RepairDbAdapter m_repairDbAdapter = null;

        try {
            String query = " SELECT LocationID, RouteKey, RouteNumber, SalesmanID, VehicleID, " +
					"RouteType, JourneyDate, NumberOfDays, FiscalDate, RouteWeekNumber, RouteDayNumber, DefaultDelDate, RouteKeyStatus FROM RtRouteControl";

            if(hasRepairMode){
				m_repairDbAdapter = new RepairDbAdapter(context);
				m_repairDbAdapter.openDatabase();
				cursorCommon = m_repairDbAdapter.getRecordsWithRawQuery(query, null);
			} else {
				cursorCommon = salesApp.dbAdapter.getRecordsWithRawQuery(query, null);
			}

            if (cursorCommon != null) {
                if (cursorCommon.moveToFirst()) {
                    locationId = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("LocationID"));
                    routeKey = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("RouteKey"));
                    routeNumber = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("RouteNumber"));
                    salesmanId = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("SalesmanID"));
                    vehicleId = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("VehicleID"));
                    routeType = (byte) cursorCommon.getInt(cursorCommon
                            .getColumnIndex("RouteType"));
                    journeyDate = cursorCommon.getString(cursorCommon
                            .getColumnIndex("JourneyDate"));
                    cursorCommon.getInt(cursorCommon
                            .getColumnIndex("NumberOfDays"));
                    fiscalDate = cursorCommon.getString(cursorCommon
                            .getColumnIndex("FiscalDate"));
                    routeWeekNumber = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("RouteWeekNumber"));
                    routeDayNumber = cursorCommon.getInt(cursorCommon
                            .getColumnIndex("RouteDayNumber"));
                    defaultDelDate = cursorCommon.getString(cursorCommon
                            .getColumnIndex("DefaultDelDate"));
                    cursorCommon.getInt(cursorCommon
                            .getColumnIndex("RouteKeyStatus"));
                }

                cursorCommon.close();

                // The adapter is set to null after closing so the finally block does not close it
                // again; finally still closes it when the cursor was null or an exception
                // occurred.
                if(hasRepairMode){
					m_repairDbAdapter.close();
					m_repairDbAdapter = null;
				}
            }

        } catch (Exception ex) {
            Logger.logException("getRouteControlDetails", ex, getClass()
                    .getSimpleName());
        } finally {
            if (cursorCommon != null && !cursorCommon.isClosed())
                cursorCommon.close();
            if (m_repairDbAdapter != null)
                m_repairDbAdapter.close();
        }
	}
	
	/**
	 * Writes only the date and week/day statics back; passing null as the where clause updates
	 * every row of RtRouteControl.
	 */
	public void setRouteControlDetails() {
        ContentValues value = new ContentValues();

        try {

			value.put("JourneyDate", journeyDate);
			value.put("FiscalDate", fiscalDate);
			value.put("RouteWeekNumber", routeWeekNumber);
			value.put("RouteDayNumber", routeDayNumber);
			value.put("DefaultDelDate", defaultDelDate);
            salesApp.dbAdapter.updateRecords(value, "RtRouteControl", null, null);

        } catch (Exception ex) {
            Logger.logException("setRouteControlDetails", ex,
                    getClass().getSimpleName());
        } 
	}

}
