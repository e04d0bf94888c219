/*
 * One-method contract that runs a call with JSON params and a Context, returning its Response.
 */
package com.dratevan.vodafone.ekyc.core.service.callback;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface ServiceCallback {
    Response execute(JSONObject params, Context context);
}
