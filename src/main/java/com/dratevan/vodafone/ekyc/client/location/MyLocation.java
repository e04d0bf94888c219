/*
 * Shows the device's latest location fix, its accuracy, the system location mode and the app's
 * version name and code on one screen. onCreate inflates the layout into the base activity's
 * container, binds the views, asks LocationHelper for a fix and then renders whatever fields are
 * stored. The fix arrives later through onLocationReceived, which only records strings, so the
 * views catch up the next time showLocationDetails runs, which happens when Refresh is tapped. The
 * settings button opens the system location settings screen.
 */
package com.dratevan.vodafone.ekyc.client.location;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;

public class MyLocation extends ActivityBase implements View.OnClickListener, OnLocationReadyListener{

	TextView accuracyView, latitudeView,longitudeView,accuracyModeView,versionCodeView,versionNameView;
	Button refreshButton, gotoSettingsButton;
	/**
	 * Set by requestLocation; refreshLocation reads it before issuing its own request, so it is
	 * null only until the first requestLocation call.
	 */
	private LocationHelper locationProvider;
	/**
	 * These stay null until onLocationReceived stores a fix, so the first showLocationDetails can show
	 * empty values.
	 */
	String accuracy,latitude,longitude,accuracyMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = getLayoutInflater();
		// The layout is inflated into containerLayout from ActivityBase. The views must be bound
		// before showLocationDetails writes to them.
		View layoutView = layoutInflater.inflate (R.layout.activity_my_location , containerLayout);
		bindViews (layoutView);
		initServices();
		showLocationDetails();

	}

	/**
	 * Also sets the screen title and registers this activity as the click handler for both
	 * buttons, so onClick must recognise their ids.
	 */
	private void bindViews(View view) {
		try
		{
			setTitle( "My Location" );
			accuracyView = (TextView)view.findViewById (R.id.tv_loc_accuracy_val);
			latitudeView= (TextView)view.findViewById (R.id.tv_loc_latitude_val);
			longitudeView=(TextView)view.findViewById (R.id.tv_loc_longitude_val);
			accuracyModeView=(TextView)view.findViewById (R.id.tv_loc_mode_of_accuracy_val);
			refreshButton=(Button)view.findViewById (R.id.btn_loc_refresh);
			gotoSettingsButton=(Button)view.findViewById (R.id.btn_loc_goto_settings);
			versionCodeView=(TextView)view.findViewById (R.id.tv_loc_mode_version_code);
			versionNameView=(TextView)view.findViewById (R.id.tv_loc_mode_version_name);

			refreshButton.setOnClickListener(this);
			gotoSettingsButton.setOnClickListener(this);
			// The package info is looked up once for the name and again for the code; the code is
			// turned into text by string concatenation, e.g. 12 becomes "12".
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionNameView.setText (versionName);
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			versionCodeView.setText(versionCode + "");


		}catch (PackageManager.NameNotFoundException e)
		{
			// The lookup failure is only logged, leaving both version views blank, while the
			// listeners registered above stay in place.
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the two buttons falls through and does nothing.
		switch (v.getId()){
			case R.id.btn_loc_refresh:
				refreshLocation();
				break;
			case R.id.btn_loc_goto_settings:
				openLocationSettings();
				break;
		}
	}
	private void showLocationDetails() {

		accuracyView.setText(accuracy);
		latitudeView.setText (latitude);
		longitudeView.setText (longitude);
		// Stays 0 if the setting cannot be read; 0 equals none of the three modes checked below,
		// so the mode label ends up empty.
		int locationMode = 0;
		try
		{
			// Reset on every call so a label from an earlier call does not remain when no mode
			// matches.
			accuracyMode="";
			 locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
			 }
		catch(Exception e){
			Toast.makeText(this, "No Settings Found", Toast.LENGTH_SHORT).show();
		}
		if(locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY ){
			accuracyMode="GPS Only";
		}
		else if(locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING){
			accuracyMode="Battery Saving";
		}
		if(locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
			accuracyMode="High Accuracy";
		}
		accuracyModeView.setText(accuracyMode);

	}
	private void initServices()
	{
		requestLocation();
	}
	private void openLocationSettings() {
		startActivityForResult (
				new Intent ( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) , 0
		);
	}
	private void requestLocation() {
		// When getInstance returns null, no request is sent and the user is only prompted with a
		// toast.
		locationProvider = LocationHelper.getInstance(this);
		if (locationProvider != null){
			locationProvider.requestLocation(this, this);
		}
		else {
			Toast.makeText(this, "Please Put Device's Location On High Accuracy Mode", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Only stores the values as strings; the views show them on the next showLocationDetails, which
	 * Refresh triggers. A zero latitude or longitude is still stored, along with a prompt to
	 * refresh.
	 */
	@Override
	public void onLocationReceived(Location location) {

		if (location != null) {
			if(Double.compare(location.getLatitude(), 0.0) != 0 && Double.compare(location.getLongitude(), 0.0) != 0 ) {
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			accuracy = location.getAccuracy() + "";
		}else {
			Toast.makeText(this, "Please Refresh", Toast.LENGTH_LONG).show();
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			accuracy = location.getAccuracy() + "";
		}}
		else {
			Toast.makeText(this, "Please Refresh", Toast.LENGTH_LONG).show();

		}

	}
	/**
	 * Sends a request through the stored helper, then initServices looks the helper up again and
	 * sends a second request; showLocationDetails then shows the values stored by callbacks that
	 * have already arrived, not the ones these requests will produce.
	 */
	private void refreshLocation() {
		if (locationProvider != null){
			locationProvider.requestLocation(this, this);
		}
		else {
			Toast.makeText(this, "Please Put Device's Location On High Accuracy Mode", Toast.LENGTH_SHORT).show();
		}
		initServices();
		showLocationDetails();
	}
}
