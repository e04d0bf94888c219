/*
 * Sends verification and submission requests to the server and turns any failure into a FAILURE
 * response instead of throwing. A lazily created shared instance holds one ServerConnection and
 * the AnalyticsTracker, both built from the context of the first getInstance call. Each of the six
 * request methods follows the same pattern: log the JSON request, run it through client.execute
 * with the caller's context, and log the reply. If an exception occurs, the method reports it to
 * analytics, the app log and an error file, then builds a response carrying a generic retry
 * message. The methods differ only in their log labels.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.registration.api.ResponseSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import org.json.me.JSONObject;

public class VerificationServiceImpl implements ResponseSender {
    private static final String TAG = VerificationServiceImpl.class.getSimpleName();
    /**
     * Shared instance, created once by getInstance and never cleared in this class.
     */
    private static ResponseSender instance = null;
    /**
     * This is the context from the first getInstance call, and it is used only for the error file.
     * Resource strings instead come from the context passed to each method.
     */
    private Context context;
    private ServerConnection client;
    private AnalyticsTracker coreService;

    private VerificationServiceImpl(Context context) {
        this.context = context;
        this.client = new ServerConnection(context);
        this.coreService = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one ServerConnection. Later context
     * arguments are ignored.
     */
    public static synchronized ResponseSender getInstance(Context context) {
        if(instance == null) {
            instance = new VerificationServiceImpl(context);
        }

        return instance;
    }

    @Override
    public Response uceSubscriberVerification(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "uceSubscriberVerification request: " + request);
            // Any Exception from execute, checked or unchecked, is caught below, so callers
            // receive a Response object instead of an exception.
            response = client.execute(request, context);
            AppLogger.info(TAG, "uceSubscriberVerification response: " + response);
        } catch (Exception e) {
            coreService.logException(e);
            AppLogger.errorWithThrowable(e);
            // The file log uses the stored context, but the message below uses the context
            // argument, which must be non-null or the catch block itself throws.
            FileUtils.logError(this.context, e, "UCE Subscriber Verification");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            // Callers can detect this path by the status string "FAILURE"; the message is the
            // localized some_error_occured_try_again text.
            response.setStatus("FAILURE");
        }

        return response;
    }

    /**
     * Same flow as uceSubscriberVerification, with "Verify OTP" as the error-file label.
     */
    @Override
    public Response verifyOtp(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "Verify Otp Request: " + request);
            response = client.execute(request, context);
            AppLogger.info(TAG, "Verify OTP response: " + response);
        } catch (Exception e) {
            coreService.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Verify OTP");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }

    /**
     * Same flow as verifyOtp; only the log and error-file labels differ.
     */
    @Override
    public Response resendVerifyOtp(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "Resend Verify Otp Request: " + request);
            response = client.execute(request, context);
            AppLogger.info(TAG, "Resend Verify OTP response: " + response);
        } catch (Exception e) {
            coreService.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Resend Verify OTP");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }

    /**
     * Same flow as the methods above, labelled for foreign nationality CIF submission.
     */
    @Override
    public Response foreignNationalityCifSubmission(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "Foreign Nationality CIF Submission Request: " + request);
            response = client.execute(request, context);
            AppLogger.info(TAG, "Foreign Nationality CIF Submission response: " + response);
        } catch (Exception e) {
            coreService.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Foreign Nationality CIF Submission");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }

    /**
     * Same flow again, labelled for foreign country CIF submission.
     */
    @Override
    public Response foreignCountryCifSubmission(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "Foreign Country CIF Submission Request: " + request);
            response = client.execute(request, context);
            AppLogger.info(TAG, "Foreign Country CIF Submission response: " + response);
        } catch (Exception e) {
            coreService.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "Foreign Country CIF Submission");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }

    /**
     * Same flow again, labelled for retailer verification for UCE.
     */
    @Override
    public Response retailerVerificationForUce(JSONObject request, Context context) {
        Response response;
        try {
            AppLogger.info(TAG, "retailerVerificationForUCE request: " + request);
            response = client.execute(request, context);
            AppLogger.info(TAG, "retailerVerificationForUCE response: " + response);
        } catch (Exception e) {
            coreService.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(this.context, e, "retailer verification for UCE");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }

        return response;
    }

}
