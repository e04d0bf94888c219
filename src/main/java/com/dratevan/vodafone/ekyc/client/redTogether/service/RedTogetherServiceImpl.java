/*
 * Sends retailer JSON requests through a single ServerConnection and turns any exception thrown
 * while sending into a Response with status FAILURE and a localized retry message. Callers get
 * back either what the connection returned or that fallback, not the exception. The three request
 * methods share the same steps: log the request, send it, then log the reply. They differ only in
 * the label used in log lines and in the error file. One instance is created lazily and shared.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerRequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RedTogetherServiceImpl implements RetailerRequestExecutor
{
    private static RetailerRequestExecutor instance = null;

    private ServerConnection requestSender;
    private AnalyticsTracker errorReporter;
    private Context context;

    private static final String logTag = RedTogetherServiceImpl.class.getSimpleName();

    private RedTogetherServiceImpl(Context context)
    {
        this.context = context;
        this.requestSender = new ServerConnection(context);
        this.errorReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * Later calls return the first instance and ignore their Context; the first Context is the one
     * every method later hands to FileUtils.logError.
     */
    public synchronized static RetailerRequestExecutor getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RedTogetherServiceImpl(context);
        }
        return instance;
    }

    /**
     * The context argument is used for sending and for the fallback message text, while
     * this.context from getInstance is used only for the error file log.
     */
    @Override
    public Response execute(JSONObject request, Context context)
    {
        Response response = null;
        try
        {
            AppLogger.info(logTag, "validateRedCustomer request: " + request);
            // A null returned here is passed back unchanged; the FAILURE fallback below is built
            // only when an exception is thrown.
            response = requestSender.execute(request, context);
            AppLogger.info(logTag, "validateRedCustomer response: " + response);
        }
        catch (Exception e)
        {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "validateRedCustomer");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;

    }

    /**
     * Sends through the same requestSender.execute call as execute; the method itself picks no
     * HTTP verb, and only its log label differs.
     */
    @Override
    public Response executeGet(JSONObject request, Context context)
    {
        Response response = null;
        try
        {
            AppLogger.info(logTag, "getRedTogetherTariffPlan request: " + request);
            response = requestSender.execute(request, context);
            AppLogger.info(logTag, "getRedTogetherTariffPlan response: " + response);
        }
        catch (Exception e)
        {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "getRedTogetherTariffPlan");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;

    }

    /**
     * Same flow again, labelled redTogetherActivation in logs and in the error file.
     */
    @Override
    public Response executePost(JSONObject request, Context context)
    {
        Response response = null;
        try
        {
            AppLogger.info(logTag, "redTogetherActivation request: " + request);
            response = requestSender.execute(request, context);
            AppLogger.info(logTag, "redTogetherActivation response: " + response);
        }
        catch (Exception e)
        {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "redTogetherActivation");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;

    }

}
