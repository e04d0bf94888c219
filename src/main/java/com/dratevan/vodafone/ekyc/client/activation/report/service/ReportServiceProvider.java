/*
 * Provides one lazily created RecordsMarker instance that owns a SqliteDatabase handle, built from
 * the context of the first getInstance call. The synchronized factory stops concurrent first calls
 * from building two handles, and contexts passed later are ignored.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.records.RecordsMarker;

public class ReportServiceProvider implements RecordsMarker {
	
	private static final String TAG = ReportServiceProvider.class.getName();
	
	private static RecordsMarker instance = null;

	private Context context = null;
	private DatabaseAccess device = null;

	private ReportServiceProvider(Context context) {

		this.context = context;
		this.device = new SqliteDatabase(this.context);
	}

	public static synchronized RecordsMarker getInstance(Context context) {
		if (instance == null) {
			instance = new ReportServiceProvider(context);
		}
		return instance;
	}
}
