/*
 * Puts a ServerConnection behind the LeadApi interface as one shared instance. When a request
 * throws, it is turned into a FAILURE Response, so callers get a Response instead of an exception.
 * All three send methods pass the JSON request straight to the same connection; they differ only
 * in taking a Context or an Activity. On failure each one logs the exception to analytics, to the
 * app log and to a file log labelled "Get Lead List". It then builds a Response carrying status
 * FAILURE and the localized try-again message.
 */
package com.dratevan.vodafone.ekyc.client.lms.lead;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.lead.api.LeadApi;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class LeadFacade implements LeadApi {

    private static final String TAG = LeadFacade.class.getSimpleName();

    private ServerConnection leadService;
    /**
     * A static holder for the single instance, returned by getInstance as LeadApi.
     */
    private static LeadApi fallbackService;
    private AnalyticsTracker errorHandler;

    /**
     * The constructor is private, so instances come only from getInstance. The connection and
     * tracker keep whatever Context was passed on the first call.
     */
    private LeadFacade(Context context) {
        leadService = new ServerConnection(context);
        errorHandler = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls ignore
     * their context argument.
     */
    public synchronized static LeadApi getInstance(Context context) {
        if (fallbackService == null) {
            fallbackService = new LeadFacade(context);
        }

        return fallbackService;
    }

    @Override
    public Response sendGetLeads(JSONObject jsonObject, Context context) {
        Response response;

        try {
            // The server's reply is returned unchanged; only exceptions thrown by the request are
            // replaced with a failure Response.
            response = leadService.execute(jsonObject, context);
        } catch (Exception e) {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);

            FileUtils.logError(context, e, "Get Lead List");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }

    @Override
    public Response sendGetLead(JSONObject jsonObject, Context context) {
        Response response;

        try {
            response = leadService.execute(jsonObject, context);
        } catch (Exception e) {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);

            FileUtils.logError(context, e, "Get Lead List");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }


    @Override
    public Response sendSearchLeads(JSONObject jsonObject, Activity activity) {
        Response response;

        try {
            response = leadService.execute(jsonObject, activity);
        } catch (Exception e) {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);

            FileUtils.logError(activity, e, "Get Lead List");

            response = new Response();
            response.setMessage(activity.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }
}
