/*
 * Takes one location fix, records it with an expiry date through the home store service, and then
 * stops itself. onStartCommand connects a GoogleApiClient and builds the location request.
 * onConnected starts updates only when fine or coarse location permission is granted, and
 * otherwise stops. The first fix, a suspension, or a connection failure each calls recordLocation
 * once and then disconnects and stops the service. recordLocation is public and static, and it
 * takes the store and context as arguments, so it uses none of the service's own state.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ReverseGeocodeTask;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;

import java.util.Calendar;

public class FusedLocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private LocationRequest locationRequest;
	private GoogleApiClient googleApiClient;
	private StoreManagerApi homeFacade;
	/**
	 * Set to this in onStartCommand and passed to recordLocation as the Context for reverse
	 * geocoding.
	 */
	private FusedLocationService serviceInstance;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		serviceInstance = this;

		// The connection callbacks use locationRequest and homeFacade, so both are assigned in
		// this method together with the connect call.
		googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
				.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
				.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).build();
		googleApiClient.connect();

		locationRequest = LocationRequest.create();
		locationRequest.setPriority(100);
		// Asks for updates every 10 seconds, and no more often than every 5 seconds; only the
		// first update is used before the service stops.
		locationRequest.setInterval(10 * 1000L);
		locationRequest.setFastestInterval(5 * 1000L);
		homeFacade = (StoreManagerApi) ServiceLocator.getInstance(this).getService("SER_HOME_FACDE");
		// START_STICKY asks the system to restart the service if it is killed while running.
		return START_STICKY;
	}

	/**
	 * code chooses the expiry date. Codes 1 and 3 add one day or three months, and any other
	 * non-negative code uses today. Codes -800 and -801 add one day and -803 adds three months;
	 * these store the code as both coordinates with "LNF" and return without reading location, so
	 * location may be null only for them.
	 */
	public static void recordLocation(Location location, int code, StoreManagerApi homeFacade, Context ctx) {
		Calendar calendar = Calendar.getInstance();

		switch (code) {
		case 1:
			// Calendar is lenient by default, so adding one day to the last day of a month rolls
			// into day 1 of the next month.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			break;

		case 3:
			// Adding three months can go past the year end, and Calendar carries the overflow into
			// the next year. A day that does not exist in the target month rolls forward into the
			// month after it.
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
			break;

		case -800:
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			// Builds yyyy-MM-dd with a zero-padded month and day. Calendar.MONTH counts from zero,
			// hence the +1; for example, month index 2 and day 5 give "-03-05".
			String date2 = calendar.get(Calendar.YEAR) + "-"
					+ ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1))
					+ "-" + (calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
			homeFacade.setLocation(new com.dratevan.vodafone.ekyc.core.store.impl.Location(-800, -800, "LNF", date2));
			return;

		case -803:
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
			String date3 = calendar.get(Calendar.YEAR) + "-"
					+ ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1))
					+ "-" + (calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
			homeFacade.setLocation(new com.dratevan.vodafone.ekyc.core.store.impl.Location(-803, -803, "LNF", date3));
			return;

		case -801:
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			String date4 = calendar.get(Calendar.YEAR) + "-"
					+ ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1))
					+ "-" + (calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
			homeFacade.setLocation(new com.dratevan.vodafone.ekyc.core.store.impl.Location(-801, -801, "LNF", date4));
			return;

		}
		// Reached only for codes that are not listed as negative cases, so location must not be
		// null here.
		String date5 = calendar.get(Calendar.YEAR) + "-"
				+ ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "-"
				+ (calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) : calendar.get(Calendar.DATE));
		// A real fix is stored with its coordinates and the "CNF" marker before reverse geocoding
		// starts.
		homeFacade.setLocation(new com.dratevan.vodafone.ekyc.core.store.impl.Location(location.getLatitude(), location.getLongitude(), "CNF", date5));
		new ReverseGeocodeTask(homeFacade, location.getLatitude(), location.getLongitude(), ctx).execute();
	}

	private void stopLocationUpdates() {

		// Removing updates and disconnecting only makes sense on a connected client, but stopSelf
		// runs in every case.
		if (googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			googleApiClient.disconnect();
		}
		this.stopSelf();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Stops only when both permissions are denied; either one is enough to request updates.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			AppLogger.info("FusedLocationService : onPermissionRefused---");
			stopLocationUpdates();
			return;
		}
		AppLogger.info("FusedLocationService : onPermissionGranted---");
		if (googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		// A suspended connection is recorded as code -801, which expires the next day.
		recordLocation(null, -801, homeFacade, serviceInstance);
		stopLocationUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		recordLocation(null, -801, homeFacade, serviceInstance);
		stopLocationUpdates();
	}

	@Override
	public void onLocationChanged(Location location) {
		// A real fix is stored as code 3, which is valid for three months, and then updates stop
		// so only this first fix is used.
		recordLocation(location, 3, homeFacade, serviceInstance);
		stopLocationUpdates();
	}
}
