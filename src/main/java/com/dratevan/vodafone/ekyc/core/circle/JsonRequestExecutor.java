package com.dratevan.vodafone.ekyc.core.circle;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Sends one built JSON request with the given Context and returns the Response.
 */
public interface JsonRequestExecutor {
    Response executeRequest(JSONObject request, Context context);
}
