/*
 * Transport step that sends a fully built JSON request and returns the Response.
 */
package com.dratevan.vodafone.ekyc.core.verification.api2;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface VerificationSender {

    Response send(JSONObject requestJson, Context context);
}
