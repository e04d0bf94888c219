/*
 * Keeps one lazily created instance, exposed only as a KycMarker. The instance holds the context
 * it was first built with, a SqliteDatabase opened on that context and the shared
 * AnalyticsTracker.
 */
package com.dratevan.vodafone.ekyc.client.mnp.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class MnpDeviceService implements KycMarker {
	private static final String TAG = MnpDeviceService.class.getName();
	private static KycMarker instance = null;
	private Context context;
	private DatabaseAccess deviceApi;
	private AnalyticsTracker crashLogger;

	private MnpDeviceService(Context context) {
		this.context = context;
		deviceApi = new SqliteDatabase(context);
		crashLogger = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance. Later calls ignore
	 * their context argument and return the object built with the first one.
	 */
	public synchronized static KycMarker getInstance(Context context) {
		if (instance == null) {
			instance = new MnpDeviceService(context);
		}
		return instance;
	}

}
