/*
 * Supplies device details for analytics: position from an AnalyticsGPSTracker, the current date
 * and time, the telephony device id and operator name, the model and OS version. It also stores
 * and reads simple boolean flags in the default shared preferences. One lazily created instance is
 * shared, and its tracker starts locating when that instance is built.
 */
package com.dratevan.analytics.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import java.util.Date;

public class DeviceInfo {

	public static DeviceInfo instance = null;
	private AnalyticsGPSTracker gpsTracker;


	private DeviceInfo(Context ctx) {
		gpsTracker = new AnalyticsGPSTracker(ctx);
	}


	/**
	 * Only the context from the first call is used to build the tracker; contexts passed later are
	 * ignored. The null check has no locking.
	 */
	public static DeviceInfo getInstance(Context ctx) {
		if (instance == null)
			instance = new DeviceInfo(ctx);
		return instance;
	}


	/**
	 * Returns the double as text, so it is "0.0" before any fix.
	 */
	public String getLongitude() {
		return String.valueOf(gpsTracker.getLongitude());
	}

	public String getLatitude() {
		return String.valueOf(gpsTracker.getLatitude());
	}

	public String getDateTime() {
		// "HH" is the 24-hour field, so 1 AM and 1 PM format differently.
		return DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
	}
	/**
	 * Milliseconds since the epoch, unlike the seconds that EventStore stores.
	 */
	public String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/*
	 * Method to get DeviceID
	 * 
	 * @param (Context ctx): reference to an application or activity context
	 * 
	 * @return Unique Device Identifier
	 */
	public String getDeviceId(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}


	public String getModel() {
		return Build.MODEL;
	}



	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getOsName() {
		return "Android";
	}


	/**
	 * Returns the alphabetic name of current registered operator.
	 */
	public String getNetworkOperatorName2(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkOperatorName();
	}

	/**
	 * commit() writes to disk synchronously before returning.
	 */
	public void saveBoolean(final Context context, String preferenceId, boolean value) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(preferenceId, value);
		editor.commit();

	}	 

	/**
	 * Returns false when the flag has never been saved.
	 */
	public boolean getBoolean2(final Context context, String preferenceId) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(preferenceId, false);
	}

}
