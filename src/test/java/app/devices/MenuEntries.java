package app.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.promotion.MenuListAdapter;

/** Opens a main-menu entry and waits for the dialog it shows. */
final class MenuEntries {

    static String openAndWaitForMessage(String text) throws InterruptedException {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
        MenuListAdapter adapter = (MenuListAdapter) list.getAdapter();
        int position = 0;
        while (!adapter.menuArrayList.get(position).text.equals(text)) {
            position++;
        }
        list.performItemClick(null, position, position);
        long end = System.currentTimeMillis() + 30000;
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
