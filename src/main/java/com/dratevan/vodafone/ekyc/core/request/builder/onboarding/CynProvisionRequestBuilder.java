/*
 * Assembles a "getCYNProvisionRequest" get request from the caller's SIM, mobile and organisation
 * values plus a stored circle code. User info is added from the context first. Each value is then
 * put into data, with null inputs swapped for defaults so those keys carry a string instead of
 * null.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.GetCynProvisionRequestBuilder;

import org.json.me.JSONObject;

public class CynProvisionRequestBuilder extends RequestBuilder {

	private static final String TAG = GetCynProvisionRequestBuilder.class.getSimpleName();

	public CynProvisionRequestBuilder(Context context, String etopNumber,String simNumber,String mobileNumber,String entOrgId,String isDigitalCAF,String isDigitalCYN, JSONObject entity) {
		super("transaction", "getCYNProvisionRequest", "get", entity);
		
		// Adds user details from the context before any data field is put.
		addUserInfo(context);
		
		// Read from secure preferences under "circleCode" and sent as circleId; a missing value
		// becomes an empty string.
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		
		
		putData("etopNumber", etopNumber == null ? "" : etopNumber);
		putData("simNumber", simNumber == null ? "" : simNumber);
		putData("mobileNumber", mobileNumber == null ? "" : mobileNumber);
		// Unlike the other fields, a null entOrgId defaults to "0": null gives "0", while "12"
		// passes through.
		putData("entOrgId", entOrgId == null ? "0" : entOrgId);
		putData("circleId", circleCode == null ? "" : circleCode);
		// The two digital flags are put as given, null included.
		putData("isDigitalCAF", isDigitalCAF);
		putData("isDigitalCYN", isDigitalCYN);
		
	}
}
