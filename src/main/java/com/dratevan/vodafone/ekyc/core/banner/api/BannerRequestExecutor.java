/*
 * Contract for sending a built banner request JSON object with a Context and getting the network
 * Response back.
 */
package com.dratevan.vodafone.ekyc.core.banner.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface BannerRequestExecutor {

    Response execute(Context context, JSONObject jsonObject);
}
