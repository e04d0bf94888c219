/*
 * Holds one static SharedPreferences reference and the device-mode file name that scanners use to
 * set it.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.content.SharedPreferences;

public class ScannerPreferences {

	private static SharedPreferences preferences;
	private static String deviceModeKey = "DEVICE_MODE";

	public static void setPreferences(SharedPreferences pref) {
		preferences = pref;
	}

	public static String getDeviceModeKey() {
		return deviceModeKey;
	}
}
