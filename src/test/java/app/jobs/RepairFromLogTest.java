/*
 * Replays the day's database log into the repair database and checks the rows it rebuilds. The
 * test resets the main database and leaves a repair database holding a row the replay must not
 * keep. It then records a route control for route 5, clears that route's log file and writes three
 * statements. Next it opens the repair through the password-guarded advanced settings. Last, it
 * reads the repair database back in CustomerID order.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.model.RepairDbAdapter;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class RepairFromLogTest {

    @Test
    public void replayedDbLogRebuildsTheDaysRowsInTheRepairDatabase() throws Exception {
        XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
        app.dbAdapter.close();
        new File(AppConstants.PRESALES_DB_PATH).delete();
        app.dbAdapter.openDatabase();
        // a repair database left by an earlier repair, with no route control: the repair starts a new copy
        new File(AppConstants.basePath + "/Repair//XnappPresalesDB_Repair.s3db").delete();
        RepairDbAdapter repair = new RepairDbAdapter(app);
        repair.openDatabase();
        repair.database.execSQL("INSERT INTO RtCustomer (CustomerID, CustomerName) VALUES (9, 'Stale')");
        repair.close();
        // the day's work on the route's database, each statement logged to DBLog_5
        app.dbAdapter.executeNonQuery("INSERT INTO RtRouteControl (RouteKey) VALUES (5)");
        // Reads the route control row just inserted; the log file the test then clears is named
        // after its route key 5.
        new RouteControlManager(app).getRouteControlDetails(false);
        // Clearing the log here leaves just the three statements below in it, which is the count
        // the closing message expects.
        new File(AppConstants.basePath + "/Logs/DBLog_5.txt").delete();
        ContentValues customer = new ContentValues();
        customer.put("CustomerID", 10);
        customer.put("CustomerName", "Corner shop");
        app.dbAdapter.insertRecord(customer, "RtCustomer", null);
        app.dbAdapter.executeNonQuery("INSERT INTO RtCustomer (CustomerID, CustomerName) VALUES (11, 'Kiosk')");
        app.dbAdapter.executeNonQuery("UPDATE RtCustomer SET CustomerName = 'Corner shop 2' WHERE CustomerID = 10");

        // The field is static, so it is set only for this dialog and cleared again once the
        // password is in.
        RouteInfo.advancedSettingsPassword = "made-up-by-test";
        MainMenu menu = Entries.menu();
        Entries.click(menu, "Advanced settings");
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ((ViewGroup) password.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).setText("made-up-by-test");
        // Advances the main looper's clock by two seconds, so tasks the dialog posts with a delay
        // up to then run before the button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        password.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RouteInfo.advancedSettingsPassword = null;
        Activity settings = Entries.startedScreen(menu);
        ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("Repair database rebuilt from the DB log: 3 log lines replayed", Entries.message(Entries.awaitDialog(password)));

        repair.openDatabase();
        // Ordering by CustomerID inside the subquery fixes the joined order; the expected text has
        // no Stale row, and row 10 carries the updated name, so the update was replayed after its
        // insert.
        Cursor rows = repair.getRecordsWithRawQuery("SELECT group_concat(CustomerName, '|') FROM (SELECT CustomerName FROM RtCustomer ORDER BY CustomerID)", null);
        rows.moveToFirst();
        assertEquals("Corner shop 2|Kiosk", rows.getString(0));
        rows.close();
        repair.close();
    }
}
