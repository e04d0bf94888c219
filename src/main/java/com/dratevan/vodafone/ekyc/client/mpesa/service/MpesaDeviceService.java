/*
 * A lazily created singleton implementing SessionMarker. Its private constructor opens a
 * SqliteDatabase and gets the shared AnalyticsTracker for the given context.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.wallet.api.SessionMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class MpesaDeviceService implements SessionMarker {

    private static final String TAG = MpesaDeviceService.class.getSimpleName();

    private static SessionMarker instance = null;
    private Context context;
    private DatabaseAccess deviceManager;
    private AnalyticsTracker errorLogger;

    private MpesaDeviceService(Context context) {
        this.context = context;
        deviceManager = new SqliteDatabase(context);
        errorLogger = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context from the
     * first call is kept, and contexts passed later are ignored.
     */
    public static synchronized SessionMarker getInstance(Context context) {
        if (instance == null) {
            instance = new MpesaDeviceService(context);
        }
        return instance;
    }
}
