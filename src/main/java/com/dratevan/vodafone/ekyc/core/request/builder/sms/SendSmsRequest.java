/*
 * Builds an "mvaSendSMS" request with action "get" whose payload is the reqObject passed in
 * unchanged, then calls addUserInfo(context).
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sms;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SendSmsRequest extends RequestBuilder {

	private static final String TAG = SendSmsRequest.class.getSimpleName();

	
	public SendSmsRequest(Context context, JSONObject reqObject)  {
		super("transaction", "mvaSendSMS", "get", reqObject);
		addUserInfo(context);
	}
}
