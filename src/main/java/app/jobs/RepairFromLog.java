package app.jobs;

import android.app.Activity;

import app.util.DbLogRepair;

/**
 * Rebuilds the repair database from the DB log (DbLogRepair, the advanced settings' repair).
 */
public class RepairFromLog {

    public static void show(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = new DbLogRepair(activity).repairFromLog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StockReports.show(activity, "Repair database",
                                result == 1 ? "Repair database rebuilt from the DB log" : "Repair failed");
                    }
                });
            }
        }).start();
    }
}
