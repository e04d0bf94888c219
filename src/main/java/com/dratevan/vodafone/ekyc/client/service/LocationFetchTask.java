/*
 * Starts location retrieval for an activity and reports fixes to an OnLocationReadyListener.
 * runInBackground builds a high-accuracy request. If GPS is enabled, it connects a GoogleApiClient
 * whose onConnected registers this task for updates. Otherwise it runs a settings check, and
 * FetchSettingsCallback may prompt the user from that check. Each fix is passed to the listener,
 * and a failed or suspended connection passes null. Unless the activity is the home screen,
 * updates are removed after a fix under 50 metres or when the connection is lost. runInBackground
 * returns a new Response in every path, so results arrive only through the callbacks.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

public class LocationFetchTask extends BaseProgressTask implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener{
    /**
     * Receives every fix, and also null on connection failure or suspension, so implementations
     * must handle null.
     */
    private OnLocationReadyListener listener;
    private GoogleApiClient apiClient;
    /**
     * Package-private so FetchSettingsCallback can launch the settings resolution dialog from this
     * activity.
     */
    Activity activity;
    /**
     * Built in runInBackground and read later by onConnected and checkLocationSettings, so those
     * paths depend on runInBackground having run first.
     */
    private LocationRequest locationRequest;
    public LocationFetchTask(Activity activity, boolean showProgress, OnLocationReadyListener listener) {
        super((Activity)activity, showProgress);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Response runInBackground(Void... params) {
        try{
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Updates are wanted about every 10 seconds, but may arrive as often as every 5
            // seconds.
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            // apiClient is created only here, so it stays null when GPS is off.
            if(gpsEnabled) {
                apiClient = new GoogleApiClient.Builder(activity)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();

                apiClient.connect();
            }else {
                // No updates are requested on this path; the settings check only lets the user
                // turn location on.
                checkLocationSettings(activity);
            }
        }catch(Exception e){
            // Any exception is only logged, and the listener is not called in that case.
            AppLogger.errorWithThrowable(e);
        }


        return new Response();
    }

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough; with neither, no updates are requested and
        // the listener is never called.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The listener is told there is no location before updates are removed.
        listener.onLocationReceived(null);
        if(!(activity instanceof HomeScreenActivityNew))
            stopLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        listener.onLocationReceived(null);
        // Updates are removed here only while the client still reports itself connected.
        if(!(activity instanceof HomeScreenActivityNew) && apiClient.isConnected())
            stopLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {

        listener.onLocationReceived(location);
        // Outside the home screen, stop once a fix is accurate to within 50 metres
        if(!(activity instanceof HomeScreenActivityNew)) {
            // For example, an accuracy of 32.5 stops updates, but exactly 50.0 keeps them running,
            // whereas LocationUpdateCallback accepts 50.
            if (location.getAccuracy() < 50) {
                stopLocationUpdates();
            }
        }

    }



    private void checkLocationSettings(Context context){

        // A separate client is built just for the settings query, with no connection callbacks
        // attached.
        final GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        client.connect();
        LocationRequest request = locationRequest;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(request);

        // Marks location as required for any dialog the check may show.
        builder.setAlwaysShow(true);


        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(client, builder.build());
        // The result arrives asynchronously, and FetchSettingsCallback handles the resolvable and
        // unresolvable outcomes.
        result.setResultCallback(new FetchSettingsCallback(this));

    }


}
