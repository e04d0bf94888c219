/*
 * Sends OTP JSON requests through one shared PostpaidGatewayRequest. If the request throws, the
 * exception is recorded and the caller gets a "FAILURE" Response instead. The three RemoteApi
 * methods run the same steps: log the request, execute it with the caller's context, then log the
 * response. They differ only in the labels written to the debug log and the error file.
 * getInstance shares one instance across the process. Its gateway client, tracker and stored
 * context all come from the first context passed in.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.PostpaidGatewayRequest;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.remote.RemoteApi;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class OtpService implements RemoteApi{

    /**
     * Created lazily by getInstance; once it is set, contexts passed to later getInstance calls
     * are ignored.
     */
    private static RemoteApi instance = null;
    private PostpaidGatewayRequest networkClient;
    private Context context;
    private AnalyticsTracker crashReporter;

    /**
     * Private so instances only come from getInstance. The context kept here is used only for
     * error-file logging, while each request runs with the context passed to that method.
     */
    private OtpService(Context context) {
        this.context = context;
        this.networkClient = new PostpaidGatewayRequest(context);
        this.crashReporter = AnalyticsTracker.getInstance(context);
    }
    /**
     * Singleton accessor.
     */
    public static synchronized RemoteApi getInstance(Context context) {
        // Synchronized so two threads calling at the same time cannot both see null and build two
        // instances.
        if (instance == null) {
            instance = new OtpService(context);
        }
        return instance;
    }

    @Override
    public Response sendRequest(JSONObject request, Context context) {

        Response response;
        try {
            AppLogger.debug(" Genrate OTP Json" + request);
            // Any exception thrown here, from the network or from the gateway's own handling, is
            // caught below rather than propagated.
            response = networkClient.execute(request,context);
            AppLogger.debug(" Genrate OTP Json" + response);

        } catch (Exception e) {
            crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Genrate OTP PreToPost");

            // The fallback Response carries the localized retry message, resolved through the
            // caller's context, and the status string "FAILURE".
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }


        return response;
    }

    @Override
    public Response sendLegacyRequest(JSONObject request, Context context) {

        // Same flow as sendRequest; only the log and error-file labels differ.
        Response response;
        try {
            AppLogger.debug(" Verify OTP Json" + request);
            response = networkClient.execute(request,context);
            AppLogger.debug(" Verify OTP Json" + response);

        } catch (Exception e) {
            crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Verify OTP PreToPost");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }


        return response;
    }

    @Override
    public Response sendBatchRequest(JSONObject request, Context context) {

        // Same flow as sendRequest again, with its own log and error-file labels.
        Response response;
        try {
            AppLogger.debug(" Resend OTP Json" + request);
            response = networkClient.execute(request,context);
            AppLogger.debug(" Resend OTP Json" + response);

        } catch (Exception e) {
            crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Resend OTP PreToPost");

            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }


        return response;
    }


}
