/*
 * Sends a JSON object request within an Android context and returns the Response.
 */
package com.dratevan.vodafone.ekyc.core.network.sender;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface JsonRequestSender
{
    public Response sendJsonRequest(Context context, JSONObject jsonObject) ;
}
