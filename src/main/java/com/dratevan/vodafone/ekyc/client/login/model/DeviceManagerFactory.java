/*
 * Keeps one process-wide instance that, on creation, builds an analytics tracker and a SQLite
 * database access object from the first caller's context.
 */
package com.dratevan.vodafone.ekyc.client.login.model;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.service.Marker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

/**
 * Singleton class.
 */
public class DeviceManagerFactory implements Marker {

    private static final String TAG = DeviceManagerFactory.class.getSimpleName();
    private static Marker instance;

    private Context context;
    private DatabaseAccess deviceManager;
    private AnalyticsTracker settingsStore;


    private DeviceManagerFactory(final Context context) {

        this.context = context;
        this.settingsStore = AnalyticsTracker.getInstance(context);
        this.deviceManager = new SqliteDatabase(context);

    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public synchronized static Marker getInstance(final Context context) {

        // Only the first call's context is used; later calls get the existing instance and their
        // context argument is ignored.
        if (instance == null) {

            instance = new DeviceManagerFactory(context);
        }

        return instance;
    }


}
