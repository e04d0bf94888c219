/*
 * Builds a "validateRedTogether" request with mode "add" and sets the caller's JSON object as its
 * data; the context is not passed on.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.redtogether;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class ValidateRedTogetherRequestBuilder extends RequestBuilder{
	
	public ValidateRedTogetherRequestBuilder(Context context, JSONObject data, JSONObject entity) {
		super("transaction", "validateRedTogether", "add", entity);
		setData(data);
	}	

}
