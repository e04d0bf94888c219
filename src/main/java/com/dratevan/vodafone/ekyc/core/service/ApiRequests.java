package com.dratevan.vodafone.ekyc.core.service;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Requests are built from a Context plus string ids or JSON info. verifyAgent and
 * sendRequest-style calls differ in argument order: verifyAgent takes the Context last, all others
 * first.
 */
public interface ApiRequests {
    Response fetchConfig(Context applicationContext);

    Response fetchByUid(Context ctx, String uid);

    Response fetchByUidAndAgent(Context ctx, String uid, String agentCode);

    Response fetchByThreeIds(Context ctx, String firstId, String secondId, String thirdId);

    Response fetchByFourIds(Context ctx, String firstId, String secondId, String thirdId, String fourthId);

    Response fetchWithInfo(Context applicationContext, JSONObject requestInfo);

    Response fetchWithTwoInfo(Context ctx, JSONObject requestInfo, JSONObject secondRequestInfo);

    Response verifyAgent(String name, String contactNo, String pincode, String circleCode, Context context);

    Response submitUid(Context context, String uid);

    Response submitPair(Context context, String key, String value);

    Response submitTriple(Context context, String key1, String key2, String key3);

    Response cancelRequest(Context context, String id, String password);

    Response cancelWithReason(Context context, String etopNo, String oldPassword, String newPassword);

    Response resetRequest(Context context, String etopNo, String password);

}
