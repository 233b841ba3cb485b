package app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.promotion.MenuListAdapter;

/** Opens a main-menu entry and waits for the dialog it shows. */
final class Entries {

    static AlertDialog open(String text) throws InterruptedException {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
        MenuListAdapter adapter = (MenuListAdapter) list.getAdapter();
        int position = 0;
        while (!adapter.menuArrayList.get(position).text.equals(text)) {
            position++;
        }
        list.performItemClick(null, position, position);
        long end = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private Entries() {
    }
}
