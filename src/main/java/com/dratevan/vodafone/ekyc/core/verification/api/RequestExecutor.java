/*
 * Declares the verification calls that turn form values into a request and return the network
 * Response, plus a transform of a month string. RequestExecutorImpl builds each request and passes
 * it to a RequestSender.
 */
package com.dratevan.vodafone.ekyc.core.verification.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RequestExecutor {

    Response verifyRetailer(Context context, JSONObject metaInfo, JSONObject subscriberProfileRequest, String verifierCode, String verifierName, String retailerCode, String mobileNumber, String circleCode, String circleId);

    Response fetchMsisdnDetails(Context context, String requestId, String mobileNumber, JSONObject metaInfo, JSONObject subscriberProfileRequest, String circleCode, String circleId, String agentCode, String agentName);

    Response addTransaction(Context context, KycFormDataSetter requestFormData, String type, String sourceTransactionId);

    String transform(String month);
}
