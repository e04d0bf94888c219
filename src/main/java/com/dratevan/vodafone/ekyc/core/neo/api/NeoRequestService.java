/*
 * Transport for built Neo requests. NeoRequestFacade sends order-detail requests, status updates
 * and order-list requests through the three methods, one method each.
 */
package com.dratevan.vodafone.ekyc.core.neo.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface NeoRequestService {

    public Response executeNeoRequest(JSONObject input, Context context);

    public Response executeNeoUpdate(JSONObject input, Context context);

    public Response executeNeoChange(JSONObject input, Context context);
}
