/*
 * Contract for sending a built MPIN request object with a Context, in that argument order, and
 * returning the Response.
 */
package com.dratevan.vodafone.ekyc.core.mpin.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface MpinRequestExecutor {

    Response execute(JSONObject jsonObject, Context context);

}
