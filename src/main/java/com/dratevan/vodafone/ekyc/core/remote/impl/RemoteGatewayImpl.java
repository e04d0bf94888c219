/*
 * Each of the three methods passes the caller's JSON through its own request builder and sends the
 * built object through a different RemoteApi method: sendRequest, sendLegacyRequest and
 * sendBatchRequest in that order. Any exception is logged and the method returns null instead of a
 * Response, so callers must check for null. A shared instance is available through getInstance.
 */
package com.dratevan.vodafone.ekyc.core.remote.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.remote.RemoteApi;
import com.dratevan.vodafone.ekyc.core.remote.RemoteGateway;
import com.dratevan.vodafone.ekyc.core.request.builder.otp2.ResendOtpPreToPostRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.otp2.VerifyCustomerMsisdnPreRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.otp2.VerifyOtpPreToPostRequestBuilder;

import org.json.me.JSONObject;

/**
 * Implementation of RemoteGateway that builds the request objects and hands them to RemoteApi
 */

public class RemoteGatewayImpl implements RemoteGateway {

    /**
     * Receives every built request.
     */
    private RemoteApi remoteApi;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static RemoteGateway instance;
    private static final String logTag = RemoteGatewayImpl.class.getSimpleName();

    public RemoteGatewayImpl(RemoteApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    /**
     * The first call fixes the RemoteApi for the shared instance, and later calls ignore their
     * argument and return the same object. The public constructor still allows separate instances.
     */
    public static synchronized RemoteGateway getInstance(RemoteApi remoteApi) {
        if(instance == null) {
            instance = new RemoteGatewayImpl(remoteApi);
        }
        return instance;
    }

    @Override
    public Response sendRequest(Context context, final JSONObject requestObject) {
        Response response = null;
        try {
            // Only this builder gets a second, fresh JSONObject besides the caller's data.
            response = remoteApi.sendRequest(new VerifyCustomerMsisdnPreRequestBuilder(requestObject, new JSONObject()).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response verifyOtp(Context context, final JSONObject requestObject) {
        Response response = null;
        try {
            // Sent through sendLegacyRequest, and a failure leaves the result null.
            response = remoteApi.sendLegacyRequest(new VerifyOtpPreToPostRequestBuilder(requestObject).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response resendOtp(Context context, final JSONObject requestObject) {
        Response response = null;
        try {
            // Sent through sendBatchRequest, and a failure leaves the result null.
            response = remoteApi.sendBatchRequest(new ResendOtpPreToPostRequestBuilder(requestObject).build(), context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }
}
