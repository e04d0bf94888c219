/*
 * Sends eKYC and UCE requests through one shared ServerConnection. Every method logs the request
 * JSON under its own label, passes the JSON to execute and returns the Response it gets back. If
 * anything throws, the method logs the exception to analytics, the app log and a file, and returns
 * a new Response with status "FAILURE" and a localized retry message, so callers check the status
 * rather than catching exceptions. The methods differ in their log labels and in which Context
 * they use. Most use the caller's Context for dispatch and for the failure message, while four
 * methods use the Context stored by the first getInstance call.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.request.api.EkycRequests;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class UceServiceImpl implements EkycRequests {
    private static final String logTag = UceServiceImpl.class.getSimpleName();
    /**
     * Built once in the constructor and reused by every request method.
     */
    private ServerConnection requestDispatcher;
    private static EkycRequests instance = null;
    private AnalyticsTracker errorLogger;
    /**
     * The Context from the first getInstance call. It is always used for file logging, and some
     * methods also use it for dispatch and messages.
     */
    private Context context;


    private UceServiceImpl(Context context) {
        this.context = context;
        requestDispatcher = new ServerConnection(context);
        errorLogger = AnalyticsTracker.getInstance(context);
    }

    /**
     * synchronized so that only one instance is created; later Context arguments do not replace
     * the stored one.
     */
    public static synchronized EkycRequests getInstance(Context context) {
        if (instance == null) {
            instance = new UceServiceImpl(context);
        }
        return instance;
    }

    @Override
    public Response generateOtp(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "generateOtpForCustomerMSISDN request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "generateOtpForCustomerMSISDN response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            // File logging uses the stored Context, while the user-facing message uses the
            // caller's.
            FileUtils.logError(this.context, exception, "generate Otp for customer MSISDN");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response verifyOtp(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "verifyOtpForCustomerMSISDN request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "verifyOtpForCustomerMSISDN response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "verify Otp for Customer MSISDN");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response retailerVerificationForUce(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "retailerVerificationForUCE request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "retailerVerificationForUCE response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "retailer verification for UCE");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response retailerConsentForUce(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "retailerConsentForUCE request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "retailerConsentForUCE response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "retailer Consent for UCE");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response uceSubscriberVerification(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "uceSubscriberVerification request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "uceSubscriberVerification response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE Subscriber Verification");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response uceSubscriberConsent(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "uceSubscriberConsent request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "uceSubscriberConsent response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE Subscriber Consent");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response uceCifFormSubmission(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "uceCIFFormSubmission request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "uceCIFFormSubmission response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE CIF Form Submission");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response submitLastTransaction(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "Last Transaction Submission request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "Last Transaction Submission response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "Last Transaction Submission");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response submitLastTransactionFallback(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "Last Transcation Submission request: " + requestJson);
            response = requestDispatcher.execute(requestJson, this.context);
            AppLogger.info(logTag, "Last Transcation Submission response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "last Transcation Submission");
            response = new Response();
            response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response resendUceOtp(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "UCE resendOTP request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "UCE resendOTP response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE resendOTP");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response generateOtpForAlternateNo(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "UCE generateOtpForAlternateNo request: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "UCE generateOtpForAlternateNo response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE generateOtpForAlternateNo");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response checkFourGSim(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "check4GSIMTask: " + requestJson);
            response = requestDispatcher.execute(requestJson, context);
            AppLogger.info(logTag, "check4GSIMTask response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "check4GSIMTask");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response checkIfOutstationCustomer(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "checkIfOutstationCustomer requestJson: " + requestJson);
            response = requestDispatcher.execute(requestJson, this.context);
            AppLogger.info(logTag, "checkIfOutstationCustomer response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE checkIfOutstationCustomer");
            response = new Response();
            response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response getCities(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "getCities requestJson: " + requestJson);
            response = requestDispatcher.execute(requestJson, this.context);
            AppLogger.info(logTag, "getCities response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE getCities");
            response = new Response();
            response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response getPincodes(JSONObject requestJson, Context context) {
        Response response = null;
        try {
            AppLogger.info(logTag, "getPincodes requestJson: " + requestJson);
            response = requestDispatcher.execute(requestJson, this.context);
            AppLogger.info(logTag, "getPincodes response: " + response);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "UCE getPincodes");
            response = new Response();
            response.setMessage(this.context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }
}
