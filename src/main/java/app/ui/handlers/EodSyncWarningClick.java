/*
 * Positive-button handler for the end-of-day sync warning on the customer selection screen. It
 * logs the choice and prepares sync data for route types other than 3 and 4. It then disables the
 * button, starts the sync activity marked as an end-of-day caller and finishes the customer
 * screen. The timestamp and time difference given at construction are used only in the trace log.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.vxceed.xnappsales.forms.CustomerSelectionV2;
import com.vxceed.xnappsales.forms.XnappSync;

import app.model.RouteControlManager;
import app.util.Logger;
import app.util.TextFormat;

public class EodSyncWarningClick implements DialogInterface.OnClickListener {
    private final CustomerSelectionV2 customerScreen;
    private final String eodTimestamp;
    private final double timeDifference;

    public EodSyncWarningClick(CustomerSelectionV2 activity, String currentTime, double timeDiff) {
        this.customerScreen = activity;
        this.eodTimestamp = currentTime;
        this.timeDifference = timeDiff;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Logger.logWithTag("go back - Yes clicked", EodSyncWarningClick.class.getSimpleName(), Log.DEBUG, "NAV");
        if (RouteControlManager.routeType != 4 && RouteControlManager.routeType != 3) {
            TextFormat.prepareSync();
        }
        ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        Logger.logWithTag("EOD_SYNC_ALERT_WARNING EodSyncAlert: eod sync not done - current time : " + this.eodTimestamp + " timediffrenece :  " + this.timeDifference, EodSyncWarningClick.class.getSimpleName(), 2, "TRACE");
        Intent syncIntent = new Intent(this.customerScreen, XnappSync.class);
        // The CallingClass extra tells the sync screen which caller opened it.
        syncIntent.putExtra("CallingClass", XnappSync.CALLER_EOD_SYNC);
        this.customerScreen.startActivity(syncIntent);
        // Finishing the customer screen takes it off the back stack, so leaving the sync screen
        // does not return to it.
        this.customerScreen.finish();
    }
}
