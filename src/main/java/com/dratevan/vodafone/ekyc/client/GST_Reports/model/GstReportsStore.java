package com.dratevan.vodafone.ekyc.client.GST_Reports.model;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.service.callback.CallbackMarker;

/**
 * Process-wide singleton; the GST reports persistence object. It opens its database with the
 * Context of the first getInstance call only.
 */
public class GstReportsStore implements CallbackMarker {

    private Context context;
    private DatabaseAccess storage;
    private static CallbackMarker instance = null;

    private GstReportsStore(Context context) {
        this.context = context;
        this.storage = new SqliteDatabase(this.context);
    }

    public static synchronized CallbackMarker getInstance(Context context) {
        if (instance == null) {
            instance = new GstReportsStore(context);
        }
        return instance;
    }
}
