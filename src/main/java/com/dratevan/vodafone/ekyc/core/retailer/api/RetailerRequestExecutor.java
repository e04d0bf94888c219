/*
 * Contract for sending a built retailer request JSON object with a Context through one of three
 * calls, execute, executeGet or executePost, each returning a Response.
 */
package com.dratevan.vodafone.ekyc.core.retailer.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RetailerRequestExecutor {

    Response execute(JSONObject jsonObject, Context context);

    Response executeGet(JSONObject jsonObject, Context context);

    Response executePost(JSONObject jsonObject, Context context);

}
