/*
 * Reads the device's location once, in the constructor: first the GPS switch state, then, only if
 * fine or coarse permission is held, the last known fixes of the network and GPS providers.
 * Nothing updates afterwards, so a fresh reading needs a new tracker.
 */
package com.obnovan.toursandtravel.tours.and.travel.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

/**
 * The device's last known position (0.0, 0.0 when there is none or no location permission) and
 * whether GPS is switched on.
 */
public class GPSTracker {

    private boolean isGPSEnabled;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Read before the permission check, so isGPSEnabled reflects the switch even when the
        // coordinates stay at 0.0.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // GPS is asked last, so its fix wins over the network's.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A provider with no stored fix is skipped, so a network fix survives when GPS has
            // none.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    public boolean isGPSEnabled() {
        return isGPSEnabled;
    }

    /**
     * Delegates to isGPSEnabled, so both names return the same flag.
     */
    public boolean isGpsEnabled() {
        return isGPSEnabled();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
