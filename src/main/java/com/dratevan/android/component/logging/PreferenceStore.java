package com.dratevan.android.component.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Implements Singleton class that maintains logging preferences
 * 
 */
public class PreferenceStore {

	/**
	 * Singleton instance of this class
	 */
	private static PreferenceStore instance;
	/**
	 * Preferences that holds logging status
	 */
	private SharedPreferences preferences;

	private PreferenceStore(Context context) {

		// Uses the app's default shared preferences, so these keys share a namespace with the rest
		// of the application.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

	}

	/**
	 * Method to return Singleton instance of this Class.
	 * 
	 * @param context
	 *            Context of the service or activity where logging is initiated
	 * @return PreferenceStore Singleton instance of PrefereceStore
	 */
	public static PreferenceStore getInstance(final Context context) {
		// The first context creates the instance, and contexts passed later are ignored.
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public void setBoolean(final String key, final boolean value) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously, so the value is stored before this returns.
		edit.commit();
	}

	public boolean getBoolean(final String key) {
		return preferences.getBoolean(key, false);
	}

}
