package com.dratevan.vodafone.ekyc.core.service.kyc;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Each call takes the request JSON and an Android Context and returns the resulting Response.
 */
public interface KycRequestHandler {
	Response fetchKycDetails(JSONObject jsonObject, Context context);

	Response loadOrWithdrawMoney(JSONObject jsonObject, Context context);

	Response refundOnSimRejection(JSONObject jsonObject, Context context);

	Response submitDocument(JSONObject jsonObject, Context context);

	Response verifyOtp(JSONObject jsonObject, Context context);

	Response checkStatus(JSONObject jsonObject, Context context);

	Response cancelRequest(JSONObject jsonObject, Context context);
}
