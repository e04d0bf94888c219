/*
 * Builds the "fetchAgent" get request from the caller's data, adding the retailer and circle codes
 * saved in secure preferences and then user info from the context.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.retailer;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchAgentRequest extends RequestBuilder {

	private static final String TAG = FetchAgentRequest.class
			.getSimpleName();

	public FetchAgentRequest(final Context context, JSONObject data) {

		// The caller's data goes where most builders here pass userInfo. User info comes from
		// addUserInfo at the end.
		super("transaction", "fetchAgent", "get", data);

		String retailerCode = SecurePreferenceHelper.getSecureString(context,
				"retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context,
				"circleCode");

		putData("retailerCode", retailerCode);
		putData("circleCode", circleCode);

		addUserInfo(context);
	}

}
