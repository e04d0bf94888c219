package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.b_2;

public class CityStatePinCodeDetailsRequestBuilder extends RequestBuilder {

	public CityStatePinCodeDetailsRequestBuilder(Context context,b_2 entity) {
		// Operation is search rather than get; as in the pincode lookup, no data is set here.
		super("transaction", "getCityStatePinCodeDetails", "search", entity);
		
		putHeader("identifier", "");
	}
}
