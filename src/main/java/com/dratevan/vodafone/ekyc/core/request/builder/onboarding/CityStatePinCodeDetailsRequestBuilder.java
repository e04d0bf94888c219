/*
 * Builds a "getCityStatePinCodeDetails" request with mode "search" and no data of its own; only
 * entity reaches the superclass.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class CityStatePinCodeDetailsRequestBuilder extends RequestBuilder {

	public CityStatePinCodeDetailsRequestBuilder(Context context,JSONObject entity) {
		super("transaction", "getCityStatePinCodeDetails", "search", entity);
		
		// The identifier value is an empty string, not null.
		putHeader("identifier", "");
	}
}
