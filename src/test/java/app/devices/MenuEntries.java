/*
 * Drives a main-menu entry from the test side. It builds MainMenu, clicks the entry by its text,
 * then pumps the main looper until a dialog appears and returns that dialog's message text.
 */
package app.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.vxceed.xnappsales.forms.MainMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.jobs.Entries;

/** Opens a main-menu entry and waits for the dialog it shows. */
final class MenuEntries {

    static String openAndWaitForMessage(String text) throws InterruptedException {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Entries.click(menu, text);
        long end = System.currentTimeMillis() + 30000;
        // Idling the main looper runs tasks posted to it, and the short sleep gives background
        // work time to run. The wait ends at the first dialog or after 30 seconds.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private MenuEntries() {
    }
}
