/*
 * Builds the "verifyCustomerMSISDN" add request. A fresh data object carries the stored circle
 * code, a one-shot only4G flag, the msisdn inside a subscriber lookup block, and an empty consumer
 * info block under metaInfo.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class VerifyCustomerMsisdnRequest extends RequestBuilder {

	public VerifyCustomerMsisdnRequest(Context context, String msisdn, JSONObject userInfo) {
		super("transaction", "verifyCustomerMSISDN", "add", userInfo);
		JSONObject serviceData = new JSONObject();
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		String only4GFlowStatus = "";

		// The stored "only4Gflow" value is sent once and then cleared to an empty string. A second
		// request built afterwards sends only4G as "" unless the flag is saved again.
		if(SecurePreferenceHelper.getSecureString(context,"only4Gflow")!=null && !SecurePreferenceHelper.getSecureString(context,"only4Gflow").isEmpty()){

			only4GFlowStatus = SecurePreferenceHelper.getSecureString(context,"only4Gflow");
			SecurePreferenceHelper.saveSecureString(context,"only4Gflow","");
		}


		try {

			JSONObject subscriberLookupReq = new JSONObject();
			subscriberLookupReq.put("reqParameters",new JSONObject());
			subscriberLookupReq.put("msisdn",msisdn);

			JSONObject consumerReqInfo = new JSONObject();
			consumerReqInfo.put("consumerReqInfo",new JSONObject());

			serviceData.put("circleCode",circleCode);
			serviceData.put("only4G",only4GFlowStatus);
			serviceData.put("sRVkeySubscriberLookupReq",subscriberLookupReq);
			serviceData.put("metaInfo",consumerReqInfo);

		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		// setData runs even after a JSONException, so a failure leaves the request with whichever
		// fields were put before it.
		setData(serviceData);
	}
}
