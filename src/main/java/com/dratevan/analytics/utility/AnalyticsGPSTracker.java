/*
 * Finds the device position through Android's LocationManager as soon as it is constructed. It
 * prefers GPS, falls back to the network provider and then to the passive provider, and requests
 * periodic updates from each provider it tries. The last known fix and later updates land in
 * location, latitude and longitude. Getters then read from there. It extends Service but cannot be
 * bound.
 */
package com.dratevan.analytics.utility;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.dratevan.analytics.AnalyticsConfig;
import com.dratevan.android.component.logging.AppLogger;

public class AnalyticsGPSTracker extends Service implements LocationListener {

	private static String TAG = AnalyticsGPSTracker.class.getName();
	private final Context context;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	boolean providerStarted = false;
	boolean passiveEnabled = false;
	protected LocationManager locationManager;
	Location location;
	/**
	 * Not read by any code shown here.
	 */
	int updateMode = 1;
	double latitude;
	double longitude; 

	public AnalyticsGPSTracker(Context context) {
		this.context = context;
		// Tracking starts inside the constructor, so the context must already be able to supply
		// system services.
		startTracking();
	}

	@SuppressLint("NewApi")
	public void startTracking() {
		// Exceptions, such as a SecurityException when location permission is missing, are only
		// logged, and the coordinates stay 0.
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			checkProviders();
			if (gpsEnabled) {
				useProvider(LocationManager.GPS_PROVIDER);
				// A coordinate of exactly 0 is treated as "no fix yet". For example, when GPS has
				// no last known location, latitude stays 0.0 and the network provider is tried
				// next.
				if (latitude == 0 || longitude == 0) {
					tryNetworkProvider();
				}
			}
			else if (networkEnabled) {
				tryNetworkProvider();
			}
			else {
				tryPassiveProvider();
			}
		}
		catch (Exception e) {
			if (AnalyticsConfig.getInstance().isAnalyticsLogEnabled()) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Must run before the try* methods, which act on the enabled flags set here.
	 */
	private void checkProviders() {
		checkGpsProvider();
		checkNetworkProvider();
		checkPassiveProvider();
	}

	/**
	 * Each provider tried gets its own update request, so GPS, network and passive listeners can
	 * all end up registered.
	 */
	private void useProvider(String provider) {
		this.providerStarted = true;
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled()){
			AppLogger.debug(TAG ,"Application use ",provider,"Service");
		}
		requestUpdates(provider);
	}

	private void checkNetworkProvider() {
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	private void checkGpsProvider() {
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void checkPassiveProvider() {
		passiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
	}

	private void tryNetworkProvider() {
		if (networkEnabled) {
			useProvider(LocationManager.NETWORK_PROVIDER);
			if (latitude == 0 || longitude == 0) {
				tryPassiveProvider();
			}
		}
	}

	private void tryPassiveProvider() {
		if (passiveEnabled) {
			useProvider(LocationManager.PASSIVE_PROVIDER);
		}
	}

	@SuppressLint("NewApi")
	private void requestUpdates(String provider) {
		if (!provider.isEmpty()) {
			// Updates arrive at most every 60,000 ms and only after a move of at least 10 metres;
			// this object is the listener.
			locationManager.requestLocationUpdates(provider, 60 * 1000, 10, this);
			if (locationManager != null) {
				// Seeds the coordinates right away from the provider's cached fix, which may be
				// null.
				location = locationManager.getLastKnownLocation(provider);
				updateLocation();
			}
		}
	}

	public void updateLocation() {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * Refreshes from the latest fix if there is one; otherwise it returns the stored value, which
	 * is 0.0 before any fix.
	 */
	public double getLatitude()
	{
		if (location != null) {
			latitude = location.getLatitude();
		}
		return latitude;
	}

	public double getLongitude(){
		if (location != null) {
			longitude = location.getLongitude();
		}		
		return longitude;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		updateLocation();
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
}
