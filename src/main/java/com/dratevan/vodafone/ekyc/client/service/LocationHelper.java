/*
 * Keeps one location helper for the process, which tracks a recent accurate fix and serves it to
 * callers. getInstance records the caller's activity in a static field and builds the instance
 * once. The constructor creates the fused client, a high-accuracy request and the
 * LocationUpdateCallback that writes lastLocation. startLocationUpdates checks permission and GPS,
 * then registers that callback. requestLocation answers a listener synchronously with
 * lastLocation, or with the system's best last-known location when no fix is stored. When GPS is
 * off, both methods instead run a settings check, which HelperSettingsCallback may resolve with a
 * dialog.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.dratevan.android.component.logging.AppLogger;

import java.util.List;

/**
 * Process-wide singleton around the fused location client. The latest Activity passed to
 * getInstance is kept in a static field and used by later calls.
 */
public class LocationHelper {
    /**
     * Static, and assigned only when the single instance is constructed.
     */
    private static FusedLocationProviderClient fusedClient;

    /**
     * Set once in createLocationRequest and also passed to the settings check.
     */
    private LocationRequest locationRequest;

    /**
     * Read by the constructor, requestLocation, getBestLastKnownLocation and
     * HelperSettingsCallback, so getInstance must run first to keep it non-null.
     */
    static Activity activity;
    private static LocationHelper instance = null;

    /**
     * Written by LocationUpdateCallback; requestLocation fills it with a 0,0 placeholder when it
     * is null.
     */
    Location lastLocation;
    LocationCallback locationCallback;

    /**
     * initCallback runs synchronously, so locationCallback is set before this constructor returns.
     */
    private LocationHelper() {
        // Uses the application context, so the client is not tied to the activity that happened to
        // create the instance.
        fusedClient = LocationServices.getFusedLocationProviderClient(activity.getApplicationContext());
        createLocationRequest();
        initCallback();
    }

    /**
     * Each caller's activity replaces the stored one.
     */
    public static LocationHelper getInstance(Activity activity) {
        // Assigned before the null check because the constructor reads this field.
        LocationHelper.activity = activity;
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * The callback is created on the calling thread, so locationCallback is set when this returns.
     */
    private void initCallback() {
        new LocationCallbackInitializer(this).run();
    }
    public void requestLocation(Activity activity, OnLocationReadyListener listener) {
        if (lastLocation == null) {
            // The placeholder makes the zero check below pick getBestLastKnownLocation until a
            // real fix is stored.
            lastLocation = new Location(LocationManager.GPS_PROVIDER);
            lastLocation.setLatitude(0.0d);
            lastLocation.setLongitude(0.0d);
        }
        // Uses the static activity rather than the parameter, so the activity from the latest
        // getInstance call decides.
        LocationManager locationManager = (LocationManager) LocationHelper.activity.getSystemService(Context.LOCATION_SERVICE);
        Boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gpsEnabled) {
            // With GPS off, the listener is not called on this request.
            checkLocationSettings(LocationHelper.activity);
        }else {
            if (listener != null) {
                // A zero coordinate means no usable fix yet, so fall back to the last known location
                if (lastLocation != null && (Double.compare(lastLocation.getLatitude(), 0f) == 0 || Double.compare(lastLocation.getLongitude(), 0f) == 0)) {
                    // One zero coordinate is enough: a stored fix at latitude 51.5, longitude 0.0
                    // also takes this fallback.
                    final Location loc = getBestLastKnownLocation();
                    listener.onLocationReceived(loc);
                } else {
                    listener.onLocationReceived(lastLocation);
                }
            }
        }

    }
    public void startLocationUpdates(Activity activity) {
        // Permission is requested only when both fine and coarse are missing, and no updates start
        // on this call, only on a later one.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            LocationManager locationManager = (LocationManager) LocationHelper.activity.getSystemService(Context.LOCATION_SERVICE);
            Boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(gpsEnabled) {
                try {
                    // Results go to the shared locationCallback on the calling thread's looper;
                    // any exception is only logged.
                    fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }catch(Exception e){
                    AppLogger.errorWithThrowable(e);
                }
            }else {
                // Uses the parameter activity here, not the static one.
                checkLocationSettings(activity);
            }
        }
    }

    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // An interval of 0 asks for updates as fast as possible, while the 3-second fastest
        // interval caps how often they arrive.
        locationRequest.setInterval(0L);
        //Fastest update interval of 3 seconds
        locationRequest.setFastestInterval(3000L);
        // A displacement of 0 lets updates through even when the device has not moved.
        locationRequest.setSmallestDisplacement(0.0F);
    }



    /**
     * Does nothing until the initializer has assigned the callback.
     */
    public void stopLocationUpdates() {
        if (locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
    }

    private void checkLocationSettings(Context context){
        final GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        client.connect();
        LocationRequest request = locationRequest;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(request);

        builder.setAlwaysShow(true);


        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(client, builder.build());
        // The result is handled asynchronously by HelperSettingsCallback, which shows any dialog
        // from the static activity.
        result.setResultCallback(new HelperSettingsCallback(this));

    }

    private Location getBestLastKnownLocation(){
        // Returned when permission is missing or no provider has a location, so callers get 0,0
        // instead of null.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(0f);
        location.setLongitude(0f);
        Location bestLocation = null;

        LocationManager mLocationManager = (LocationManager) activity.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are queried; with none, the loop is skipped and 0,0 is returned.
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            // Without fine or coarse access, the 0,0 placeholder is returned before any provider
            // is queried.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED){
                return location;
            }

            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // The smaller accuracy radius wins regardless of age: a GPS fix at 20 m beats a
            // network fix at 800 m.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        if (bestLocation == null) {
            return location;
        }
        return bestLocation;
    }
}
