/*
 * Lazily created singleton that, on first request, builds a SQLite-backed database access object
 * and fetches the analytics tracker for the given context. getInstance is synchronized, so
 * concurrent first calls create one instance. Later calls ignore their context argument.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.activity.api.ActivityMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class DeviceServiceHolder implements ActivityMarker {

	private static final String TAG = DeviceServiceHolder.class.getName();
	private static ActivityMarker instance = null;
	private Context context;
	private DatabaseAccess deviceService;
	private AnalyticsTracker exceptionHandler;

	private DeviceServiceHolder(Context context) {
		this.context = context;
		deviceService = new SqliteDatabase(this.context);
		exceptionHandler = AnalyticsTracker.getInstance(context);
	}

	public static synchronized ActivityMarker getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceServiceHolder(context);
		}
		return instance;
	}

}
