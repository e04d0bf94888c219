/*
 * Builds the "updateMobileNo" request with operation "add", passing the caller's data and user
 * info through unchanged.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.otp;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class UpdateMobileNoRequest extends RequestBuilder {

	public UpdateMobileNoRequest(JSONObject data, JSONObject userInfo) {
		super("transaction", "updateMobileNo", "add", userInfo);
		setData(data);
	}
}
