/*
 * Checks that the launcher intent for the application's own package resolves first to MainMenu,
 * and that MainMenu, built through its full Robolectric lifecycle, shows the lvMainMenu list
 * backed by a MenuListAdapter.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.promotion.MenuListAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

   @Test
   public void startShowsTheMainMenu() {
      Application app = RuntimeEnvironment.getApplication();
      // Robolectric creates the application class named in the manifest, so this confirms the
      // manifest declares XnappPreSalesMain.
      assertTrue(app instanceof XnappPreSalesMain);
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
      // Only the first match is compared; an empty result fails here with an index error instead
      // of an assertion message.
      assertEquals(MainMenu.class.getName(), found.get(0).activityInfo.name);

      MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
      assertTrue(list.isShown());
      assertTrue(list.getAdapter() instanceof MenuListAdapter);
   }
}
