/*
 * Builds the verifyRCcustomerMSISDN add request. It assembles one data object holding the circle
 * code stored in secure preferences, a subscriber-lookup object with the msisdn and an empty
 * reqParameters, and a metaInfo object with an empty consumerReqInfo. It then hands that object to
 * setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class VerifyRcCustomerRequest extends RequestBuilder {

	public VerifyRcCustomerRequest(Context context, String custMsisdn, JSONObject metainfoObj) {

		super("transaction", "verifyRCcustomerMSISDN",
				"add", metainfoObj);
		// VERIFY_RC_CUSTOMER_SERVICE Params
		JSONObject params = new JSONObject();
		JSONObject reqParams = null;
		JSONObject metaInfoValue = null;
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		try {
			reqParams = new JSONObject();
			reqParams.put("reqParameters", new JSONObject());
			reqParams.put("msisdn", custMsisdn);
			metaInfoValue = new JSONObject();
			metaInfoValue.put("consumerReqInfo", new JSONObject());

			params.put("circleCode", circleCode);
			params.put("sRVkeySubscriberLookupReq", reqParams);
			params.put("metaInfo", metaInfoValue);

		} catch (JSONException e) {
			// A JSONException is logged, and the partly filled params object is still set as data
			// below.
			AppLogger.errorWithThrowable(e);
		}
		this.setData(params);
	}
}
