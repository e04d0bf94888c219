/*
 * Builds a "sendSMSToRM" transaction request with action "add". Every field comes from the
 * constructor arguments through putData; no secure preferences are read.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SendSmsToRmRequest extends RequestBuilder {

	public SendSmsToRmRequest(Context context, String msisdn, String circleCode, String identifier,
			String connectionType, String loggedForNo, JSONObject data) {
		super("transaction", "sendSMSToRM", "add", data);
		putData("msisdn", msisdn);
		
		
		putData("circleCode", circleCode);
		putData("identifier", identifier);
		putData("connectionType", connectionType);
		// The loggedForNo argument is sent under the key "loggedInNo".
		putData("loggedInNo", loggedForNo);

	}


}
