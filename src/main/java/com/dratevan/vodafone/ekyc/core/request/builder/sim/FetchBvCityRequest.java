/*
 * Builds the "fetchBVCity" get request from the caller's user info, with the identifier header set
 * to an empty string.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchBvCityRequest extends RequestBuilder {

	public FetchBvCityRequest(Context context, JSONObject userInfo) {
		super("transaction", "fetchBVCity", "get", userInfo);
		putHeader("identifier", "");
	}
}
