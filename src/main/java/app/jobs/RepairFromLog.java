package app.jobs;

import android.app.Activity;
import android.content.ContentValues;

import java.io.File;

import app.model.RepairDbAdapter;
import app.model.RouteControlManager;
import app.util.AppConstants;
import app.util.DbLogRepair;

/**
 * Rebuilds the repair database from the DB log (DbLogRepair, the advanced settings' repair). The repair
 * database starts as a new copy of the schema holding the app's route control (RouteControlManager), whose
 * route key names the DB log the app writes and the repair reads; the log's statements then rebuild the data.
 */
public class RepairFromLog {

    public static void show(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startingCopy(activity);
                final int result = new DbLogRepair(activity).repairFromLog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StockReports.show(activity, "Repair database",
                                result == 1 ? "Repair database rebuilt from the DB log: "
                                        + DbLogRepair.logLines.length + " log lines replayed" : "Repair failed");
                    }
                });
            }
        }).start();
    }

    static void startingCopy(Activity activity) {
        new File(AppConstants.basePath + "/Repair/XnappPresalesDB_Repair.s3db").delete();
        RepairDbAdapter repair = new RepairDbAdapter(activity);
        repair.openDatabase();
        ContentValues route = new ContentValues();
        route.put("LocationID", RouteControlManager.locationId);
        route.put("RouteKey", RouteControlManager.routeKey);
        route.put("RouteNumber", RouteControlManager.routeNumber);
        route.put("SalesmanID", RouteControlManager.salesmanId);
        route.put("VehicleID", RouteControlManager.vehicleId);
        route.put("RouteType", RouteControlManager.routeType);
        route.put("JourneyDate", RouteControlManager.journeyDate);
        route.put("FiscalDate", RouteControlManager.fiscalDate);
        route.put("RouteWeekNumber", RouteControlManager.routeWeekNumber);
        route.put("RouteDayNumber", RouteControlManager.routeDayNumber);
        route.put("DefaultDelDate", RouteControlManager.defaultDelDate);
        repair.database.insert("RtRouteControl", null, route);
        repair.close();
    }
}
