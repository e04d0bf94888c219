/*
 * Reads one location fix for the caller when it is constructed, trying the network provider first
 * and GPS only if the network gave no last known position. getLocation registers this object for
 * updates, takes the provider's last known location and then removes the updates again. Fixes
 * therefore come only from getLastKnownLocation, and the listener callbacks here are empty. The
 * getters return the coordinates of the stored fix, and canGetLocation reports whether a provider
 * was enabled. The class is created with a plain constructor and a Context rather than bound, and
 * onBind returns null.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class GPSTracker extends Service implements LocationListener {


    // flag for GPS status
    boolean isGpsEnabled = false;
    // flag for network status
    boolean isNetworkEnabled = false;

    //flag for location status
    boolean locationAvailable = false;

    double latitude,longitude;

    private final Context context;

    // Declaring a Location Manager
    protected LocationManager locationManager;
    Location lastLocation;

    private AnalyticsTracker exceptionReporter;

    /**
     * The tracker is built before getLocation runs, because the catch block there reports through
     * it.
     */
    public GPSTracker(Context context) {
        this.context = context;
        exceptionReporter = AnalyticsTracker.getInstance(context);
        getLocation();
    }

    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // gps enabled status

            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // network enabled status

            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // The flag is set when either provider is on, even if no fix is then found, and
            // nothing here sets it back to false.
            if (isGpsEnabled || isNetworkEnabled) {
                this.locationAvailable = true;

                if (isNetworkEnabled) {
                    // Asked for at most every 60000 ms (one minute) and after at least 10 m of
                    // movement, with this instance as the listener; removed before getLocation ends.
                    locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 60000, 10, this);

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGpsEnabled) {
                    // GPS is only asked when the network step left no fix, for example when the
                    // network provider is off or has no last known location.
                    if (lastLocation == null) {
                        if (locationManager != null) {
                            locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 60000, 10, this);

                        }

                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }
            // Runs whether or not a provider was enabled, so a call that reaches this line leaves
            // no update listener registered.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            exceptionReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }

        // May be null when neither provider has a last known location; after an exception it holds
        // whatever the earlier steps had set.
        return lastLocation;
    }


    /**
     * Falls back to the last stored value, 0.0 before any fix, when there is no location.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }

        return longitude;
    }


    public boolean canGetLocation() {
        return this.locationAvailable;
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onLocationChanged(Location location) {
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }




}
