package com.dratevan.vodafone.ekyc.core.service;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Every call takes a request JSON and a Context and returns the network Response. fetchTrainingVideos
 * takes the Context first, while the others take it last.
 */
public interface ServiceCalls {
    Response fetchTrainingVideos(Context context, JSONObject json);

    Response generateOtp(JSONObject jsonObject, Context applicationContext);

    Response verifyOtp(JSONObject json, Context ctx);

    Response resendOtp(JSONObject json, Context ctx);

    Response fetchOtgDeviceBrands(JSONObject json, Context ctx);

    Response fetchOtgSupportedDevices(JSONObject json, Context ctx);

    Response submitRetailerRequest(JSONObject json, Context ctx);

    Response logout(JSONObject json, Context ctx);

    Response setPassword(JSONObject json, Context ctx);

    Response verifyPassword(JSONObject json, Context ctx);

    Response changePassword(JSONObject json, Context ctx);

    Response generateForgotPasswordOtp(JSONObject json, Context ctx);

    Response updateEnrollmentStatus(JSONObject json, Context ctx);
}
