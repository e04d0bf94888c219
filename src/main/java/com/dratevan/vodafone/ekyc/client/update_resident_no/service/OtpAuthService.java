/*
 * Sends OTP and mobile-number update requests as JSON through one ServerConnection and turns any
 * exception into a failure Response, so callers get a Response back rather than a thrown error.
 * getInstance lazily builds a single shared instance. The Context from that first call is kept for
 * the connection, the analytics tracker and file logging. Each request's own Context is used for
 * the call itself and for the error message text.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.subscriber.api.RemoteCalls;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class OtpAuthService implements RemoteCalls {

    private static final String logTag = OtpAuthService.class.getSimpleName();
    private ServerConnection otpClient;
    private static RemoteCalls instance = null;
    private AnalyticsTracker errorHandler;
    private Context context;

    private OtpAuthService(Context context) {
        otpClient = new ServerConnection(context);
        this.context = context;
        errorHandler = AnalyticsTracker.getInstance(this.context);
    }

    /**
     * Synchronized so that two first calls at once cannot build two instances; once the instance
     * exists, the Context argument is ignored.
     */
    public static synchronized RemoteCalls getInstance(Context context) {
        if (instance == null) {
            instance = new OtpAuthService(context);
        }
        return instance;
    }

    @Override
    public Response sendOtp(JSONObject otpJson, Context mContext) {
        Response response = null;
        try {
            // Whatever execute returns, including null, goes back to the caller unchanged.
            response = otpClient.execute(otpJson, mContext);
            AppLogger.debug(logTag, "otp auth response : " + response);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Getting otp for update mobile no");
            // Failure path: status FAILURE with a localized retry message read through mContext,
            // so mContext must be non-null for this branch to work.
            response= new Response();
            response.setMessage(mContext.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    @Override
    public Response updateMobileNo(JSONObject updateMobileNumberInAadhaarJson, Context mContext) {
        Response response = null;
        try {
            // Handled exactly as in sendOtp; only the log labels differ.
            response = otpClient.execute(updateMobileNumberInAadhaarJson, mContext);
            AppLogger.debug(logTag, "updateMobileNumberInAadhaar response : " + response);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "updateMobileNumberInAadhaar ");
            response= new Response();
            response.setMessage(mContext.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }
}
