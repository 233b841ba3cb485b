/*
 * Checks that once the Robolectric application is up, its eventsDatabase helper hands out an open
 * readable database and the events.db file exists at the application's database path.
 */
package app.devices;

import static org.junit.Assert.assertTrue;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsDatabaseTest {

    @Test
    public void theEventsDatabaseOpensAtStart() {
        XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();

        assertTrue(app.eventsDatabase.getReadableDatabase().isOpen());
        assertTrue(app.getDatabasePath("events.db").exists());
    }
}
