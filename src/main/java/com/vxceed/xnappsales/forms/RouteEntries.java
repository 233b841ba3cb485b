/*
 * Builds two plain-text dialogs for the main menu. Both methods call getRouteControlDetails(false)
 * before reading RouteControlManager's static fields, and the beat targets are listed only after
 * updateBeatTarget has run for the current route week and day.
 */
package com.vxceed.xnappsales.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;

import app.model.BeatTargetAdapter;
import app.model.RouteControlManager;
import app.util.TextFormat;

/**
 * The main menu's route entries: the route control read from the database with its week and day, and the beat
 * targets with today's achievement computed.
 */
class RouteEntries {

   static void showRouteControl(Activity screen) {
      RouteControlManager manager = new RouteControlManager(screen);
      manager.getRouteControlDetails(false);
      // Passes the journey date just loaded, and the week and day numbers printed below are read
      // after this call, so it must stay between the load and the text.
      manager.calculateWeekDay(RouteControlManager.journeyDate);
      // The (int) cast drops any fraction from the count the manager returns.
      String text = "Route " + RouteControlManager.routeNumber + " (key " + RouteControlManager.routeKey + ", type "
            + RouteControlManager.routeType + ")\nLocation " + RouteControlManager.locationId + ", salesman "
            + RouteControlManager.salesmanId + ", vehicle " + RouteControlManager.vehicleId + "\nJourney date "
            + RouteControlManager.journeyDate + ", fiscal date " + RouteControlManager.fiscalDate + ", delivery date "
            + RouteControlManager.defaultDelDate + "\nWeek " + RouteControlManager.routeWeekNumber + ", day "
            + RouteControlManager.routeDayNumber + "\nCustomers ordering this month and last month: "
            + (int) manager.getCustomerCountThisMonth();
      new AlertDialog.Builder(screen).setTitle("Route control").setMessage(text).show();
   }

   static void showBeatTargets(Activity screen) {
      new RouteControlManager(screen).getRouteControlDetails(false);
      BeatTargetAdapter adapter = new BeatTargetAdapter(screen);
      // The dashboard cursor is stored in BeatTargetAdapter's static field before updateBeatTarget
      // runs.
      BeatTargetAdapter.cachedCursor = adapter.getCustomerDashboardData();
      BeatTargetAdapter.updateBeatTarget(screen, RouteControlManager.getRouteWeekNumber(), RouteControlManager.getRouteDayNumber());
      StringBuilder text = new StringBuilder();
      // A second query is made after the update, so the rows listed include today's achievement.
      // This cursor, not the cached one, is the one closed below.
      Cursor c = adapter.getCustomerDashboardData();
      // With a null cursor or no rows, nothing is appended and the dialog shows "No targets".
      while (c != null && c.moveToNext()) {
         // Columns are found by name, and only the percentage is formatted as an amount; the other
         // values are printed as raw doubles.
         text.append(c.getString(c.getColumnIndex("TargetName"))).append(": target ").append(c.getDouble(c.getColumnIndex("Target")))
               .append(", achieved ").append(c.getDouble(c.getColumnIndex("TargetAchieved"))).append(" (")
               .append(TextFormat.formatAmount(c.getDouble(c.getColumnIndex("PercentageAchieved")))).append("%), balance ")
               .append(c.getDouble(c.getColumnIndex("Balance"))).append(", to threshold ")
               .append(c.getDouble(c.getColumnIndex("ThresholdBalance"))).append('\n');
      }
      if (c != null) {
         c.close();
      }
      new AlertDialog.Builder(screen).setTitle("Beat targets").setMessage(text.length() > 0 ? text : "No targets").show();
   }
}
