package com.dratevan.vodafone.ekyc.core.registration.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Each method sends one already built JSON request with the given Context and returns the
 * resulting Response.
 */
public interface ResponseSender {

    Response sendRequest(JSONObject jsonObject, Context context);

    Response sendBatch(JSONObject jsonObject, Context context);

    Response sendTransaction(JSONObject jsonObject, Context context);

    Response sendStatus(JSONObject jsonObject, Context context);

    Response sendUpload(JSONObject jsonObject, Context context);

    Response sendVerify(JSONObject jsonObject, Context context);
}
