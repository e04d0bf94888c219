/*
 * Declares three request operations and a session-id lookup; GatewayImpl serves them by delegating
 * to ServiceClient and SessionProvider.
 */
package com.dratevan.vodafone.ekyc.core.gateway;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface Gateway {

    Response sendSearch(final Context context, final JSONObject params);

    Response sendRequest(final Context context, final JSONObject params);

    Response sendUpdate(final Context context, final JSONObject params);

    String getSessionId(final Context context);
}
