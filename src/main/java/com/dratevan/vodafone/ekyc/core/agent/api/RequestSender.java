/*
 * Declares one sender per request kind (status, init, cancel, update, verify, mnp, cocp,
 * connection, upc); each takes a built JSONObject and a Context and returns a Response.
 */
package com.dratevan.vodafone.ekyc.core.agent.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RequestSender {
    /**
     * The request comes first and the Context second, the reverse of EkycApi's order.
     */
    public Response sendStatusRequest(JSONObject request, Context context);
    public Response sendInitRequest(JSONObject request, Context context);
    public Response sendCancelRequest(JSONObject request, Context context);
    public Response sendUpdateRequest(JSONObject request, Context context);
    public Response sendVerifyRequest(JSONObject request, Context context);
    public Response sendMnpRequest(JSONObject request, Context context);
    public Response sendCocpRequest(JSONObject request, Context context);
    public Response sendConnectionRequest(JSONObject request, Context context);
    public Response sendUpcRequest(JSONObject request, Context context);
}
