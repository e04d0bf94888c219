/*
 * Sends already built JSONObject requests; GatewayImpl calls the method of the same name after
 * running a request builder.
 */
package com.dratevan.vodafone.ekyc.core.gateway;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface ServiceClient {
    Response sendSearch(final Context context, final JSONObject params);

    Response sendRequest(final Context context, final JSONObject params);

    Response sendUpdate(final Context context, final JSONObject params);
}
