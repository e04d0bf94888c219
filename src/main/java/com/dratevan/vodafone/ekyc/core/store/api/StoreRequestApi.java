/*
 * Sends store request JSON that StoreManager has already built, with a Context, and returns the
 * Response; each method backs one StoreManager fetch.
 */
package com.dratevan.vodafone.ekyc.core.store.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface StoreRequestApi {

    public Response executeRetailerInfo(JSONObject request, Context context);
    public Response executeStoreList(JSONObject request, Context context);
    public Response executeStoreStatus(JSONObject request, Context context);


}
