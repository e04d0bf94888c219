/*
 * Declares the account, OTP, password and onboarding calls the app makes to its service, each
 * returning the network Response. Callers pass plain strings or JSONObject payloads and never a
 * prebuilt request, which sets it apart from ServiceCalls, whose methods each take a single
 * request JSON.
 */
package com.dratevan.vodafone.ekyc.core.service;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Requests are built from a Context plus string ids or JSON info. becomeRetailer and
 * sendRequest-style calls differ in argument order: becomeRetailer takes the Context last, all others
 * first.
 */
public interface ApiRequests {
    Response fetchOtgDeviceBrands(Context applicationContext);

    Response logout(Context ctx, String uid);

    Response generateOtp(Context ctx, String uid, String agentCode);

    Response verifyOtp(Context ctx, String etopNo, String otp, String module);

    Response generateForgotPasswordOtp(Context ctx, String firstId, String secondId, String thirdId, String fourthId);

    Response submitRetailerDetails(Context applicationContext, JSONObject requestInfo);

    /**
     * Takes two JSON payloads, while submitRetailerDetails takes only one.
     */
    Response updateEnrollmentStatus(Context ctx, JSONObject requestInfo, JSONObject secondRequestInfo);

    Response becomeRetailer(String name, String contactNo, String pincode, String circleCode, Context context);

    Response fetchTrainingVideos(Context context, String uid);

    Response resendOtp(Context context, String etopNo, String module);

    Response fetchOtgSupportedDevices(Context context, String key1, String key2, String key3);

    Response setPassword(Context context, String etopNo, String password);

    Response changePassword(Context context, String etopNo, String oldPassword, String newPassword);

    Response verifyPassword(Context context, String etopNo, String password);

}
