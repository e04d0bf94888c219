/*
 * Builds a "redTogetherActivation" request with mode "add" from the caller's data; the context
 * parameter is not passed on.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.redtogether;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RedTogetherActivationRequestBuilder extends RequestBuilder{
	
	public RedTogetherActivationRequestBuilder(Context context, JSONObject data, JSONObject entity) {
		super("transaction", "redTogetherActivation", "add", entity);
		setData(data);
	}	

}
