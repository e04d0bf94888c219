package com.dratevan.vodafone.ekyc.core.remote;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Builds requests from the given data and returns the response.
 */

public interface RemoteGateway {

    /**
     * Callers pass raw data; the implementation wraps it in the real request before sending.
     */
    public Response sendRequest(final Context context, final JSONObject requestObject);

    public Response verifyOtp(final Context context, final JSONObject requestObject);

    public Response resendOtp(final Context context, final JSONObject requestObject);

}
