/*
 * Lazy singleton for the Mantra scanner. It records its use with the analytics tracker and loads
 * its settings from preferences. Callback and tracker are static, so they are shared by every
 * caller, and each getInstance call replaces the callback. Each failure is logged to the app log,
 * the analytics tracker and a file, and then swallowed.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class MantraScanner {
	private static String logTag = "MantraEkyc";

	private static MantraScanner instance = null;
	private static ScannerCallback callback;
	private SharedPreferences preferences;
	/**
	 * Default MFS version; a stored "MFSVer" preference overrides it in loadPreferences.
	 */
	private int mfsVersion = 41;
	int maxRetries = 50;
	int timeoutMillis = 10000;
	private Context context;
	private static AnalyticsTracker logger;

	/**
	 * The application context is kept rather than the activity, so the singleton does not hold on
	 * to the first activity.
	 */
	private MantraScanner(Activity activity, ScannerCallback callbackTemplate) {
		try {
			context = activity.getApplicationContext();
			callback = callbackTemplate;
			logger = AnalyticsTracker.getInstance(activity.getApplicationContext());
			logger.trackScannersUsed("Mantra");
			loadPreferences();

		} catch (Exception e) {
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			logger.trackScannerCrash("Mantra");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Mantra", errorMessage);
			}
			FileUtils.logError(context, e, "Mantra-class-init");
		}
	}

	/**
	 * If "MFSVer" is missing, the default 41 is parsed back. A non-numeric value throws
	 * NumberFormatException, which the constructor catches, and then the device-mode preferences
	 * are not set. The last step makes ScannerPreferences hold the private preferences file named
	 * by the device-mode key.
	 */
	private void loadPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		mfsVersion = Integer.parseInt(preferences.getString("MFSVer", String.valueOf(mfsVersion)));
		ScannerPreferences.setPreferences(context.getSharedPreferences(ScannerPreferences.getDeviceModeKey(), Context.MODE_PRIVATE));
	}

	/**
	 * The first call builds the instance; later calls only swap the callback. Either way the
	 * latest caller's callback receives events. A failed construction is logged and null is
	 * returned.
	 */
	public static MantraScanner getInstance(Activity activity, ScannerCallback callbackTemplate) {
		try {
			AppLogger.debug(logTag, "getInstance called");
			if (null == instance) {
				instance = new MantraScanner(activity, callbackTemplate);
			} else {
				updateInstanceFields(activity, callbackTemplate);
			}
			callback = callbackTemplate;
		} catch (Exception e) {
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			logger.trackScannerCrash("Mantra");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Mantra", errorMessage);
			}
			FileUtils.logError(activity.getApplicationContext(), e, "Mantra-class-getInstance");
		}
		return instance;
	}

	/**
	 * Only the callback is replaced; the context captured at construction stays the same.
	 */
	static void updateInstanceFields(Activity activity, ScannerCallback callbackTemplate) {

		try {
			callback = callbackTemplate;
		} catch (Exception e) {
			logger.logException(e);
			FileUtils.logError(activity, e, "Startek-class-updateInstanceFields");
			logger.trackScannerCrash("Mantra");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Mantra", errorMessage);
			}
			AppLogger.errorWithThrowable(e);
		}
	}

}
