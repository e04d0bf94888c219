/*
 * Wraps DratevanSecurePreferences behind static helpers that each open the same named store and
 * then put, get or test one key. Nothing is cached. Every call builds a fresh preferences object
 * with the same three arguments after the Context. Callers therefore need no setup step or call
 * order, and helpers share state only through the underlying store.
 */
package com.dratevan.vodafone.ekyc.core.config;

import android.content.Context;

import dratevan.device.security.DratevanSecurePreferences;

public class SecurePreferenceHelper {

	private static String	preferencesName	= "ekyc_secure_preferences";

	/**
	 * Always reports true, so the return value says nothing about whether putString succeeded.
	 */
	public static boolean saveSecureString(Context context, String key, String value) {
		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		securePreferences.putString(key, value);
		return true;
	}

	public static String getSecureString(Context context, String key) {
		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		securePreferences.getString(key);
		return securePreferences.getString(key);
	}

	public static void removeSecureValue(Context context, String key) {
		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		// the value is blanked rather than removed
		if (securePreferences.contains(key)) {
			securePreferences.putString(key, "");
		}
	}

	/**
	 * Like saveSecureString, this returns true regardless of what putBoolean does.
	 */
	public static boolean saveSecureBoolean(Context context, String key, boolean value) {
		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		securePreferences.putBoolean(key, value);
		return true;
	}

	public static boolean getSecureBoolean(Context context, String key) {

		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		return securePreferences.getBoolean(key);

	}

	public static void saveSecureInt(Context context, String key, int value) {
		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		securePreferences.putInt(key, value);
	}

	public static int getSecureInt(Context context, String key) {

		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);
		return securePreferences.getInt(key);

	}

	public static boolean containsSecureKey(Context context, String key) {

		DratevanSecurePreferences securePreferences = new DratevanSecurePreferences(context, preferencesName, "secureKey", true);

		return securePreferences.contains(key);

	}

}
