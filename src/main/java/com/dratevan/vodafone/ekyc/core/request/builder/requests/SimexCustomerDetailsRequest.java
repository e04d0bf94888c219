/*
 * Builds a "getSimexCustomerDetails" request with action "add" that carries four caller-supplied
 * fields through putData. The circle code is taken from the argument, not from secure preferences.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SimexCustomerDetailsRequest extends RequestBuilder {

	public SimexCustomerDetailsRequest(Context context, String connectionType, String circleCode, String msisdn, String verifierType, JSONObject data) {
		super("transaction", "getSimexCustomerDetails", "add", data);

		putData("connectionType", connectionType);
		putData("circleCode", circleCode);
		putData("msisdn", msisdn);
		putData("verifierType", verifierType);

		

	}

}
