/*
 * Builds a "fetchNonEkycPincode" get request with an empty identifier header and no data of its
 * own; only entity reaches the superclass.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchNonEkycPincodeRequestBuilder extends RequestBuilder {

	public FetchNonEkycPincodeRequestBuilder(Context context, JSONObject entity) {
		super("transaction", "fetchNonEkycPincode", "get", entity);
		
		putHeader("identifier", "");
	}
}
