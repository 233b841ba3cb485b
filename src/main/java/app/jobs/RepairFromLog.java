package app.jobs;

import android.app.Activity;
import android.app.AlertDialog;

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
                        new AlertDialog.Builder(activity).setTitle("Repair database")
                                .setMessage(result == 1 ? "Repair database rebuilt from the DB log" : "Repair failed")
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            }
        }).start();
    }
}
