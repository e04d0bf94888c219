/*
 * Lazily creates one shared RequestMarker for the process. Construction opens a SqliteDatabase and
 * fetches the AnalyticsTracker, both from the context given on the first call.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class VerificationClientFactory implements RequestMarker {
    private static final String TAG = VerificationClientFactory.class.getName();
    private static RequestMarker instance = null;
    private DatabaseAccess deviceClient;
    private AnalyticsTracker coreService;
    private Context context;

    private VerificationClientFactory(Context context) {
        this.context = context;
        this.deviceClient = new SqliteDatabase(context);
        this.coreService = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so that two threads making the first call cannot both construct an instance.
     * The context passed on any later call is ignored.
     */
    public static synchronized RequestMarker getInstance(Context context) {
        if(instance == null) {
            instance = new VerificationClientFactory(context);
        }

        return instance;
    }
}
