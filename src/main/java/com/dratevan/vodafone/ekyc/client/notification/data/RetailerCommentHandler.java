/*
 * Sends a JSON payload to the server through one shared ServerConnection and turns any failure
 * into a FAILURE Response instead of an exception. A single instance is created lazily and reused,
 * so the Context from the first getInstance call is the one kept for the connection, analytics and
 * file logging.
 */
package com.dratevan.vodafone.ekyc.client.notification.data;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.network.sender.JsonRequestSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RetailerCommentHandler implements JsonRequestSender {

    private static final String className = RetailerCommentHandler.class.getSimpleName();

    private static JsonRequestSender instance = null;

    private ServerConnection client;

    private Context context;

    private AnalyticsTracker surveyService;


    private RetailerCommentHandler(Context context) {
        this.context = context;
        this.client = new ServerConnection(context);
        surveyService = AnalyticsTracker.getInstance(this.context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; once it exists, later
     * Context arguments are ignored.
     */
    public static synchronized JsonRequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new RetailerCommentHandler(context);
        }
        return instance;
    }


    @Override
    public Response sendJsonRequest(Context context, JSONObject retailerFinalCommentJson) {
        Response response;
        try {
            // Any exception from execute, checked or runtime, falls into the catch below, so
            // callers always get a Response back.
            response = client.execute(retailerFinalCommentJson, context);
        } catch (Exception e) {

            surveyService.logException(e);

            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "retailerFinalComment");
            // The message text is read from the Context passed to this call, while the file log
            // above uses the stored Context.
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }


}
