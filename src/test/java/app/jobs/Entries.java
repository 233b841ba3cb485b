/*
 * Test-side helpers shared by the job tests: build MainMenu, click one of its list entries by
 * text, start the activity a screen asked for, and wait for a new dialog. Each click and each wait
 * idles the main looper so work posted there runs before the caller checks the result.
 */
package app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.promotion.MenuListAdapter;

/** Opens main-menu entries, the screens they start, and waits for the dialogs the jobs show. */
public final class Entries {

    public static MainMenu menu() {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    public static void click(MainMenu menu, String text) {
        ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
        MenuListAdapter adapter = (MenuListAdapter) list.getAdapter();
        int position = 0;
        // The text must equal an entry's text exactly. The search starts at the top of the menu
        // list and stops at the first match.
        while (!adapter.menuArrayList.get(position).text.equals(text)) {
            position++;
        }
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static Activity startedScreen(Activity from) throws ClassNotFoundException {
        // Takes the next intent the activity started and builds that intent's activity class with
        // the same intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until a dialog other than {@code shown} is the latest one. */
    static AlertDialog awaitDialog(Dialog shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Passing null waits for any dialog at all. After 20 seconds the latest dialog is returned
        // even if it is still the one passed in.
        while (ShadowDialog.getLatestDialog() == shown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private Entries() {
    }
}
