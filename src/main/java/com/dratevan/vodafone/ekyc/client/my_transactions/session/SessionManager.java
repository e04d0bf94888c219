/*
 * Provides one VerificationMarker, backed by a SqliteDatabase and an AnalyticsTracker, both built
 * from the Context of the first getInstance call. The constructor is private, so getInstance is
 * the only way in.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.session;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

/**
 * Singleton holding a single database access for all callers.
 */
public class SessionManager implements VerificationMarker {

	private static VerificationMarker instance = null;

	private Context context;

	private DatabaseAccess sessionService;

	private AnalyticsTracker errorLogger;

	private static final String TAG = SessionManager.class.getName();

	private SessionManager(Context context) {

		this.context = context;

		this.sessionService = new SqliteDatabase(this.context);

		this.errorLogger = AnalyticsTracker.getInstance(context);

	}

	/**
	 * Synchronized, so concurrent first calls cannot open two database accesses. Later calls
	 * ignore their Context argument and return the existing instance.
	 */
	public synchronized static VerificationMarker getInstance(
			Context context) {

		if (instance == null) {
			instance = new SessionManager(context);
		}

		return instance;

	}

}
