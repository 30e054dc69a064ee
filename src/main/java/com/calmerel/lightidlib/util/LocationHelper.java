/*
 * Keeps one process-wide helper tied to the application context. On each request it checks
 * location permission, picks the network or GPS provider, reports the last known fix and registers
 * a single update listener on the main looper. The callback given to the request that creates the
 * listener is the one that gets updates. Later callers still get the last known location, but
 * their onLocationUpdated is not called. requestLocation runs under the instance lock.
 */
package com.calmerel.lightidlib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Last known location and location updates from the network or GPS provider. Does nothing
 * without a location permission.
 */
public final class LocationHelper {
    /**
     * Passed to requestLocationUpdates as the minimum time and distance hints: about one minute
     * and ten metres between reports.
     */
    private static final long MIN_TIME_MS = 60 * 1000L;
    private static final float MIN_DISTANCE_M = 10f;

    private static LocationHelper instance;

    private final Context context;
    /**
     * Assigned just before registration is asked for; once it is non-null, later requests do not
     * register again.
     */
    private LocationListener listener;

    public interface LocationCallback {
        void onLastLocation(Location location);

        void onLocationUpdated(Location location);
    }

    private LocationHelper(Context context) {
        // The long-lived singleton keeps the application context, not whatever context the first
        // caller passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Reports the last known location, if any, then registers once for updates on the main
     * looper.
     */
    public synchronized void requestLocation(final LocationCallback callback) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            Logger.info("location permission missing, no location");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Network is used when it is enabled or when only coarse permission is granted; GPS is
        // used only with fine permission and network disabled. Example: fine granted with network
        // off gives GPS; coarse only with network off still gives network.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || !fine
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                callback.onLastLocation(last);
            }
            if (listener == null) {
                listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocationUpdated(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                // Updates arrive on the main thread, whatever thread called requestLocation.
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error("requestLocation: " + e);
        }
    }
}
