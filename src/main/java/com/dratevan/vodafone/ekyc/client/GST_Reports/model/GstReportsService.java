/*
 * Creates one instance on the first getInstance call and reuses it for every later call, keeping
 * the first context it was given. execute logs the request, sends it through the ServerConnection
 * and logs the response. Any exception is tracked, logged, written to the file log and turned into
 * a FAILURE response with a localized message, so callers always get a Response back.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.service.callback.ServiceCallback;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/**
 * Process-wide singleton that sends the GST report requests through one ServerConnection. Failures
 * come back as a FAILURE response instead of an exception.
 */
public class GstReportsService implements ServiceCallback {

    private static final String TAG = GstReportsService.class.getSimpleName();
    private static ServiceCallback instance = null;
    private Context context;
    private ServerConnection reportsClient;
    private AnalyticsTracker errorHandler;

    private GstReportsService(Context context) {
        this.context = context;
        this.reportsClient = new ServerConnection(context);
        this.errorHandler = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; any context passed
     * later is ignored.
     */
    public static synchronized ServiceCallback getInstance(Context context) {
        if (instance == null) {
            instance = new GstReportsService(context);
        }
        return instance;
    }

    @Override
    public Response execute(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "fetchGstReports request: " + request);
            // Sends with the context passed to execute, not with the context stored at creation.
            response = reportsClient.execute(request, context);
            AppLogger.info(TAG, "fetchGstReports response: " + response);
        } catch (Exception e) {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Fetching GST reports");
            // The message comes from the caller's context resources, while the file log above uses
            // the stored context.
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }
}
