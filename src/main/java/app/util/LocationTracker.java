/*
 * Tracks the latest GPS fix in public latitude and longitude fields. The constructor registers the
 * listener for GPS updates with zero minimum time and distance, each non-null fix overwrites both
 * fields, and stopUpdates unregisters the listener and drops the manager.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

public class LocationTracker {

    public Context context = null;
    public LocationManager locationManager;
    public double longitude;
    public double latitude;

    public LocationTracker(Context c) {
        try {
            this.context = c;
            if (locationManager == null)
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Field initializers run before this body, so locationListener is already set here.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } catch (Exception erx) {
            // Any failure is reported as a toast, not thrown; latitude and longitude then stay
            // 0.0.
            Toast.makeText(this.context, "GPS Services not available", Toast.LENGTH_LONG).show();
        }
    }

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                try {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } catch (Exception erx) {

                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
            // Registers again for GPS updates when the provider comes back.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }

        @Override
        public void onProviderDisabled(String s) {
            Toast.makeText(context, "GPS is turned off", Toast.LENGTH_SHORT).show();

        }
    };

    public void stopUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            // Clearing the manager makes a repeated stopUpdates a no-op.
            locationManager = null;
        }
    }
}
