/*
 * Sends either a JSON array request or a subscriber lookup built from a mobile number, circle
 * code, channel name and session id.
 */
package com.dratevan.vodafone.ekyc.core.network.sender;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONArray;

public interface SubscriberRequestSender
{
    public Response sendJsonArrayRequest(Context context, JSONArray jsonArray) ;
    public Response sendSubscriberRequest(Context context, String mobileNumber, String circleCode, String channelName, String sessionId) ;
}
