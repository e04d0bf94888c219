package com.dratevan.device.utility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Starts location lookups as soon as it is constructed and keeps the newest fix in latitude and
 * longitude, which stay 0 until a fix arrives. It registers itself as the LocationListener, so
 * later updates keep overwriting the coordinates.
 */
public class MobiGPSTracker extends Service implements LocationListener {
	
	private final Context context;
    
    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    boolean isTracking = false;
    boolean isPassiveEnabled = false;
    int providerState = 1;

    Location lastLocation;
    double latitude;
    double longitude;

    // Declaring a Location Manager
    protected LocationManager locationManager;

    private static String logTag = MobiGPSTracker.class.getName();

    public MobiGPSTracker(Context context) {
        this.context = context;
        latitude = 0;
        longitude = 0;
        getLocation();
    }

    /**
     * Tries providers in the order GPS, network, passive. A later provider is tried only when the
     * earlier one was enabled but a coordinate is still exactly 0 after reading its last known
     * location. A 0 coordinate counts as "no fix" here.
     */
    public void getLocation() {
        try {

            locationManager = (LocationManager) context.getSystemService(Service.LOCATION_SERVICE);

           
            // Check which providers are enabled
            checkProviders();

            if (isGpsEnabled) { 
            	// Use the GPSProvider for location first
                useProvider(LocationManager.GPS_PROVIDER); 
                if(latitude == 0 || longitude == 0){
                	// Fall back to the network provider if no coordinates were obtained
                	tryNetworkProvider();
                }
            } else if (isNetworkEnabled) { 
            	// Use Network Provider if GPS is not enabled
                tryNetworkProvider();
            }
            else {
            	// Use Passive Provider if network Provider is not enabled
            	tryPassiveProvider();
            }
        }

        catch (Exception e) {
        	
        	// Any exception, including one from a missing location permission, is only logged. The
        	// coordinates then keep their previous values.
        	AppLogger.errorWithThrowable(e);
        }

    }
    
    //To check whether the Providers are currently enables or not
    private void checkProviders() {
    	checkGpsProvider();
    	checkNetworkProvider();
    	checkPassiveProvider();
    }
    
    // Initiate Location Request from the selected Providers
    private void useProvider(String provider) {
    	// Each call adds another update registration, so after a fallback the earlier providers
    	// stay registered as well. Whichever provider reports last sets the coordinates.
    	isTracking = true;
    	AppLogger.debug(logTag, "Application use " ,provider , "Service");
    	requestLocation(provider);
    }
    
    // Method used to check whether network provider is enables
    private void checkNetworkProvider() {
    	isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // Method used to check whether GPS provider is enables
    private void checkGpsProvider() {
    	 isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } 
    
    // Method used to check whether Passive provider is enables
    private void checkPassiveProvider() {
    	isPassiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
    }
    // Try and use the netowrk provider
    private void tryNetworkProvider() {
    	if (isNetworkEnabled) { 
    		useProvider(LocationManager.NETWORK_PROVIDER); 
    		if(latitude == 0 || longitude == 0){
            	// Try the Passive Provider
    			tryPassiveProvider();
            }
    	}
	}
    
    // Try and use the Passive Provider
    private void tryPassiveProvider() {
    	if(isPassiveEnabled)
    		useProvider(LocationManager.PASSIVE_PROVIDER);
	}

    // Method to start location update using providers
    private void requestLocation(String provider) {
    	
    	if (!provider.equals("")) { // Checks is a provider is selected
            locationManager.requestLocationUpdates(
                    provider,
                    60000L,
                    10.0F, this); // Request for Location Update
            // Updates arrive at most every 60 seconds and after at least 10 meters of movement
            if(locationManager != null) {

                // Seeds the coordinates from the cached fix so callers get a value before the
                // first update arrives.
                lastLocation = locationManager
                        .getLastKnownLocation(provider);
                updateCoordinates();
            }
        }
	}

	public void updateCoordinates(){
        // A null location leaves the previous coordinates unchanged.
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		updateCoordinates();
		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
