/*
 * Declares the three sends, each taking a built JSON request and an Android Context and returning
 * a network Response.
 */
package com.dratevan.vodafone.ekyc.core.verification.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RequestSender {
    Response sendRetailerVerification(JSONObject json, Context context);

    Response sendMsisdnDetails(JSONObject json, Context context);

    Response sendAddTransaction(JSONObject json, Context context);


}
