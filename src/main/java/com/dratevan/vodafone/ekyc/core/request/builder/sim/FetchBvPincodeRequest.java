/*
 * Builds the "fetchBVPincode" get request from the caller's user info alone; unlike the city
 * request, it sets no identifier header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchBvPincodeRequest extends RequestBuilder {

	public FetchBvPincodeRequest(Context context, JSONObject userInfo) {
		super("transaction", "fetchBVPincode", "get", userInfo);
	}
}
