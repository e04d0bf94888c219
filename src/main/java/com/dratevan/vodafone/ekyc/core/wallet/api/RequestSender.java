/*
 * Wallet operations that take metaInfo and service data JSON and return a Response. Refund also
 * needs aadharNumber and customerMsisdn.
 */
package com.dratevan.vodafone.ekyc.core.wallet.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RequestSender {
	Response fetchKycDetails(Context context, JSONObject jsonObject, JSONObject serviceData);

	Response refundOnSimRejection(Context context, JSONObject jsonObject, JSONObject serviceData, String aadharNumber,
			String customerMsisdn);

	Response loadOrWithdrawMoney(Context context, JSONObject jsonObject, JSONObject serviceData);

}
