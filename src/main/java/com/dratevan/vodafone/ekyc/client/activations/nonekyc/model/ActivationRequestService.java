/*
 * Process-wide service that sends each activation-related JSON request through one
 * ServerConnection and returns its Response. Every operation follows the same pattern: execute the
 * request and log it. On any exception it reports to analytics, the application log and the error
 * file, then returns a new Response with status "FAILURE" and the generic retry message. Callers
 * get either whatever client.execute returns or that fallback Response.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.form.api.FormSubmitService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class ActivationRequestService implements FormSubmitService {

    private static final String TAG = ActivationRequestService.class.getSimpleName();

    /**
     * Context kept from the first getInstance call and used for error-file logging; error messages
     * use each call's aContext instead.
     */
    private Context context;

    /**
     * Single shared instance, created lazily; later getInstance calls ignore their context
     * argument.
     */
    private static FormSubmitService instance = null;

    /**
     * One connection shared by all requests, built from the stored context.
     */
    private ServerConnection client;

    private AnalyticsTracker errorReporter;

    private ActivationRequestService(Context anApplicationContext) {
        context = anApplicationContext;
        client = new ServerConnection(context);
        // Analytics tracker used only in the catch blocks, to log exceptions.
        errorReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized, so two threads cannot both see null and build two instances. The first
     * caller's context is kept in a static field for the life of the process.
     */
    public static synchronized FormSubmitService getInstance(Context aContext) {
        if (instance == null) {
            instance = new ActivationRequestService(aContext);
        }
        return instance;
    }

    @Override
    public Response checkSimAvailability(JSONObject requestJson, Context aContext) {
        Response simAvailabilityResponse;
        try {
            // client.execute receives the per-call context, not the stored one.
            simAvailabilityResponse = client.execute(requestJson, aContext);
            AppLogger.info(TAG, "checkSimAvailability requestJson: " + requestJson);
        } catch (Exception e) {
            // The exception is reported three ways before the fallback is built: to analytics, to
            // the application log, and to the error file with an operation label.
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Checking sim availability");
            // The fallback is filled from aContext's resources, so aContext must be non-null even
            // on the error path.
            simAvailabilityResponse = new Response();
            simAvailabilityResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            // Only status and message are set; a caller reading other data from this response gets
            // what a new Response holds by default.
            simAvailabilityResponse.setStatus("FAILURE");
        }
        return simAvailabilityResponse;
    }

    /**
     * Logs the request before the call and the response after it; both debug lines use the same
     * prefix.
     */
    @Override
    public Response verifyOtp(JSONObject requestJson, Context aContext) {

        Response verifyOtpResponse;
        try {
            AppLogger.debug(" Verify OTP Json" + requestJson);
            verifyOtpResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" Verify OTP Json" + verifyOtpResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Verify OTP PreToPost");
            verifyOtpResponse = new Response();
            verifyOtpResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            verifyOtpResponse.setStatus("FAILURE");
        }
        return verifyOtpResponse;
    }

    /**
     * Same flow as verifyOtp, with its own error-file label.
     */
    @Override
    public Response resendOtp(JSONObject requestJson, Context aContext) {
        Response resendOTPResponse;
        try {
            AppLogger.debug(" Resend OTP Json" + requestJson);
            resendOTPResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" Resend OTP Json" + resendOTPResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Resend OTP PreToPost");
            resendOTPResponse = new Response();
            resendOTPResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            resendOTPResponse.setStatus("FAILURE");
        }
        return resendOTPResponse;
    }

    /**
     * Returns the server's answer unchanged and leaves interpreting its status to the caller.
     */
    @Override
    public Response validateAlternateContactNumber(JSONObject requestJson, Context aContext) {
        Response alternateContactNumberResponse;
        try {
            AppLogger.debug(" Resend OTP Json" + requestJson);
            alternateContactNumberResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" Resend OTP Json" + alternateContactNumberResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "validateAlternateContactNumber");
            alternateContactNumberResponse = new Response();
            alternateContactNumberResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            alternateContactNumberResponse.setStatus("FAILURE");
        }
        return alternateContactNumberResponse;
    }

    /**
     * Same execute-or-FAILURE pattern; errors go to the error file under "Subscriber Details".
     */
    @Override
    public Response subscriberDetails(JSONObject requestJson, Context aContext) {
        Response subscriberResponse;
        try {
            AppLogger.debug(" subcriber details" + requestJson);
            subscriberResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" subscriber details" + subscriberResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Subscriber Details");
            subscriberResponse = new Response();
            subscriberResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            subscriberResponse.setStatus("FAILURE");
        }
        return subscriberResponse;
    }

    /**
     * The initial null is always replaced, either by the client result or by the FAILURE response
     * built in the catch.
     */
    @Override
    public Response prepaidNeoStatusUpdate(JSONObject jsonRequest, Context aContext) {
        Response prepaidResponse = null;
        try {
            AppLogger.debug(" prepaid Neo status update" + jsonRequest);
            prepaidResponse = client.execute(jsonRequest, aContext);
            AppLogger.debug(" prepaid Neo status update" + prepaidResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "prepaid Neo status update");
            prepaidResponse = new Response();
            prepaidResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            prepaidResponse.setStatus("FAILURE");
        }
        return prepaidResponse;
    }

    /**
     * Same pattern: a thrown exception yields a FAILURE Response instead of propagating.
     */
    @Override
    public Response poapoiDetails(JSONObject requestJson, Context aContext) {
        Response poapoiResponse;
        try {
            AppLogger.debug(" subcriber details" + requestJson);
            poapoiResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" subscriber details" + poapoiResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "POAPOI Details");
            poapoiResponse = new Response();
            poapoiResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            poapoiResponse.setStatus("FAILURE");
        }
        return poapoiResponse;
    }

    /**
     * Logs request and response under the same method-name prefix, and failures return the generic
     * FAILURE response.
     */
    @Override
    public Response submitFrcDetails(JSONObject requestJson, Context aContext) {
        Response frcDetailsResponse = null;
        try {
            AppLogger.debug(" submitFRCDetails " + requestJson);
            frcDetailsResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" submitFRCDetails " + frcDetailsResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "submitFRCDetails");
            frcDetailsResponse = new Response();
            frcDetailsResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            frcDetailsResponse.setStatus("FAILURE");
        }

        return frcDetailsResponse;
    }

    /**
     * Catches Exception, so runtime errors from execute are also turned into a FAILURE response
     * instead of reaching the caller.
     */
    @Override
    public Response fetchTargetAndAchievedValue(JSONObject requestJson, Context aContext) {
        Response fetchTargetAchievedValueResponse = null;
        try {
            AppLogger.debug(" fetchTargetAndAchievedValue " + requestJson);
            fetchTargetAchievedValueResponse = client.execute(requestJson, aContext);
            AppLogger.debug(" fetchTargetAndAchievedValue " + fetchTargetAchievedValueResponse);
        } catch (Exception e) {
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "fetchTargetAndAchievedValue");
            fetchTargetAchievedValueResponse = new Response();
            fetchTargetAchievedValueResponse.setMessage(aContext.getResources().getString(
                    R.string.some_error_occured_try_again));
            fetchTargetAchievedValueResponse.setStatus("FAILURE");
        }

        return fetchTargetAchievedValueResponse;
    }

}
