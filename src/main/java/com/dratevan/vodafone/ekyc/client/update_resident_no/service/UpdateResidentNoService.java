/*
 * Lazily creates one shared instance that holds a SqliteDatabase-backed DatabaseAccess and an
 * AnalyticsTracker, both built from the Context passed on the first getInstance call.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class UpdateResidentNoService implements SubscriberMarker {

    private static final String logTag = UpdateResidentNoService.class.getName();
    private static SubscriberMarker instance = null;
    private Context context;
    private DatabaseAccess device;
    private AnalyticsTracker coreService;

    private UpdateResidentNoService(Context context) {
        this.context = context;
        device = new SqliteDatabase(this.context);
        coreService = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized lazy creation; later calls return the same instance and ignore their Context.
     */
    public static synchronized SubscriberMarker getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateResidentNoService(context);
        }
        return instance;
    }
}
