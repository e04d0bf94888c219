/*
 * Sends feedback requests to the server through one ServerConnection held by a single shared
 * instance. sendRequest, sendSearch and sendUpdate each pass the JSON straight to that connection
 * and are otherwise the same. Each reports any exception to the analytics tracker, the app log and
 * the error file. It then turns the exception into a Response with status FAILURE and the
 * localized retry message.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.gateway.ServiceClient;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/* Class which is responsible for the fetching the feedback response
 * from the server
 * 
 */
public class FeedbackSubmitter implements ServiceClient
{

    /**
     * Built from the first Context passed to getInstance; the connection and tracker it creates
     * are reused by every later call.
     */
    private static ServiceClient instance = null;
    private static final String logTag = FeedbackSubmitter.class.getSimpleName();
    private ServerConnection feedbackSender;
    private Context context;
    private AnalyticsTracker errorReporter;
    

    private  FeedbackSubmitter(Context pContext) {
        context = pContext;
        feedbackSender = new ServerConnection(context);
        // The tracker comes from the application context, so it is not tied to the lifetime of the
        // Context passed in.
        errorReporter = AnalyticsTracker.getInstance(context.getApplicationContext());
       

    }

    public static synchronized ServiceClient getInstance(Context context) {

        if (instance == null) {
            instance = new FeedbackSubmitter(context);
        }

        return instance;
    }

    @Override
    public Response sendRequest(Context context, JSONObject requestData)
    {
        Response response;
        try
        {
            // Callers never receive an exception from this method; a thrown error yields the
            // failure response built below.
            response = feedbackSender.execute(requestData, context);
        } catch (Exception e)
        {
        	errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            

            // Written with the Context captured at construction, while the message text below uses
            // the caller's Context.
            FileUtils.logError(this.context, e, "Submitting feedback");

            response = new Response();
            // Example: an exception thrown inside execute returns a Response with status FAILURE
            // and the some_error_occured_try_again text, which callers can show as is.
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");

        }

        return response;
    }

	@Override
	public Response sendSearch(Context context, JSONObject requestData) {
		Response response;
        try
        {
            // Same handling as sendRequest, including the error-file label.
            response = feedbackSender.execute(requestData, context);
        } catch (Exception e)
        {
        	errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Submitting feedback");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");

        }

        return response;
	}

	@Override
	public Response sendUpdate(Context context, JSONObject requestData) {
		Response response;
        try
        {
            // Identical to sendRequest; only the interface method differs.
            response = feedbackSender.execute(requestData, context);
        } catch (Exception e)
        {
        	errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            
            FileUtils.logError(this.context, e, "Submitting feedback");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");

        }

        return response;
	}

}
