/*
 * Builds a transaction-type add request for verifyCustomerMSISDNPostToPre that wraps the mobile
 * number in a subscriber lookup object and adds an empty metaInfo object and the given circle
 * code.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.submit;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class VerifyCustomerMsisdnRequestBuilder extends RequestBuilder{

	public VerifyCustomerMsisdnRequestBuilder(String circlecode,String mobileNumber, Context context, JSONObject queryparameters) {

		super("transaction","verifyCustomerMSISDNPostToPre","add",queryparameters);

		JSONObject data = new JSONObject();

		// A JSONException is logged and not rethrown, so construction still succeeds with whatever
		// keys were added before the failure.
		try{
			data.put("msisdn", mobileNumber);
			data.put("reqParameters", new JSONObject());
			putData("sRVkeySubscriberLookupReq", data);
			putData("metaInfo", new JSONObject());
			putData("circleCode", circlecode);
			
		}catch(JSONException exception){
			AppLogger.errorWithThrowable(exception);
		}

	}
}
