/*
 * Builds the "getCYNCategory" search request. The caller's data object gets the stored circle code
 * and entity type added, then user info is attached from the context.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.retailer;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class CyncCategoryRequest extends RequestBuilder {
	
	private static final String TAG = FetchAgentRequest.class
			.getSimpleName();

	public CyncCategoryRequest(final Context context, JSONObject data) {

		// Uses the five-argument constructor with an empty first argument. The data.put calls
		// below write straight into the caller's JSONObject, and entityTypeName is filled from the
		// "entityTypeId" preference.
		super("", "transaction","getCYNCategory","search", data);
		
		

		String circleCode = SecurePreferenceHelper.getSecureString(context,
				"circleCode");
		
		String entityTypeName = SecurePreferenceHelper.getSecureString(context,
				"entityTypeId");

		try {
			data.put("circleCode", circleCode);
			data.put("entityTypeName", entityTypeName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		

		addUserInfo(context);
	}

}
