/*
 * Sends a change-MPIN request through one ServerConnection and turns any exception thrown during
 * the call into a Response with status FAILURE and a localized retry message, so errors come back
 * as data. One instance is shared through getInstance; it keeps the Context, connection and
 * analytics tracker created on the first call.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view.changempin;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.mpin.api.MpinRequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class ChangeMpinHandler implements MpinRequestExecutor {

    private static ChangeMpinHandler          instance      = null;

    private ServerConnection                  apiClient;

    private Context                           context;

    private AnalyticsTracker errorLogger ;

    public ChangeMpinHandler(Context context) {
        this.context = context;
        this.apiClient = new ServerConnection(context);
        this.errorLogger = AnalyticsTracker.getInstance(context.getApplicationContext());
    }

    /**
     * Lazily builds the single instance. It is synchronized so two concurrent first calls cannot
     * create two. Later calls return the same object and do not use their Context argument.
     */
    public static synchronized MpinRequestExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new ChangeMpinHandler(context);
        }
        return instance;
    }

    @Override
    public Response execute(JSONObject details, Context context) {

        Response response = null;
        try {
            // Any exception from the network call, checked or unchecked, lands in the catch below.
            response = apiClient.execute(details, context);

        }
        catch (Exception e) {
            // The error is recorded three ways: analytics, the app log, and a file log tagged
            // "Change MPIN". The file log uses the stored context, while the message text comes
            // from the context passed to execute.
            this.errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Change MPIN");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

}
