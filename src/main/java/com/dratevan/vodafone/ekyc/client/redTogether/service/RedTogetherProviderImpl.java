/*
 * Keeps one process-wide RetailerMarker that, when first created, opens an SqliteDatabase and
 * fetches the AnalyticsTracker for the Context it was given.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.service;

import android.content.Context;

import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class RedTogetherProviderImpl implements RetailerMarker
{
    private static RetailerMarker instance = null;

    private DatabaseAccess deviceService;
    private AnalyticsTracker errorReporter;
    private Context context;
    private static final String logTag = RedTogetherProviderImpl.class.getName();

    private RedTogetherProviderImpl(Context context)
    {
        this.context = context;
        this.deviceService = new SqliteDatabase(this.context);
        this.errorReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the Context of the first
     * call is kept, and the argument of every later call is ignored.
     */
    public synchronized static RetailerMarker getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RedTogetherProviderImpl(context);
        }
        return instance;
    }
}
