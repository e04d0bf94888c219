package com.dratevan.vodafone.ekyc.core.service2;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Sends a built user-profile request JSON and returns the server's Response: sendRequest for
 * updates, sendRequestAsync for fetches.
 */
public interface RequestSender {

    Response sendRequest(Context context, JSONObject requestJson);

    Response sendRequestAsync(Context context, JSONObject requestJson);
}
