/*
 * Checks that a LocationTracker built on the application copies each GPS fix into its latitude and
 * longitude fields, and that fixes arriving after stopUpdates no longer change them. Fixes are
 * pushed through Robolectric's shadow LocationManager, and the main looper is idled after each one
 * so that the resulting callbacks have run before the fields are read.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    @Test
    public void gpsFixIsKeptUntilUpdatesStop() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        LocationTracker tracker = new LocationTracker(app);

        shadowOf(manager).simulateLocation(fix(13.7563, 100.5018));
        // Runs the callbacks the simulated fix posted to the main looper; the asserts below depend
        // on this.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 0 demands exactly the doubles passed to fix.
        assertEquals(13.7563, tracker.latitude, 0);
        assertEquals(100.5018, tracker.longitude, 0);

        tracker.stopUpdates();
        shadowOf(manager).simulateLocation(fix(17.9757, 102.6331));
        shadowOf(Looper.getMainLooper()).idle();
        // The field still holds the first fix: the second fix, at other coordinates, must have
        // been ignored once updates stopped.
        assertEquals(13.7563, tracker.latitude, 0);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
