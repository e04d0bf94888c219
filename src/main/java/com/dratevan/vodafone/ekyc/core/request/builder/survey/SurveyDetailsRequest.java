/*
 * Builds a get request whose service name is the identifier argument, while the identifier header
 * itself is set to an empty string. The retailer msisdn, device id and transaction id go into the
 * data under retailerMsisdn, deviceId and transId, and user info from the context is added last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.survey;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SurveyDetailsRequest extends RequestBuilder {
	public SurveyDetailsRequest(Context context, String retailerMsisdn, String deviceId, String txnId, JSONObject metainfo, String identifier) {
		super("transaction", identifier, "get", metainfo);
		this.putHeader("identifier","");
		this.putData("retailerMsisdn", retailerMsisdn);
		this.putData("deviceId",deviceId);
		this.putData("transId",txnId);
		this.addUserInfo(context);
	}
}
