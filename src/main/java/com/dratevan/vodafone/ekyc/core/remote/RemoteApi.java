/*
 * Declares three send methods, each taking a built JSON request and a Context and returning a
 * Response; RemoteGatewayImpl uses a different one for each of its operations.
 */
package com.dratevan.vodafone.ekyc.core.remote;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Sends a built request object and returns the response.
 */

public interface RemoteApi {

    public Response sendRequest(final JSONObject requestObject, Context context);

    public Response sendLegacyRequest(final JSONObject requestObject, Context context);

    public Response sendBatchRequest(final JSONObject requestObject, Context context);

}
