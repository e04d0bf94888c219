/*
 * Builds a "get" request with an empty identifier. The action argument becomes the entity, and the
 * given session data replaces the data object.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.detail;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class DetailListRequestBuilder extends RequestBuilder {

	public DetailListRequestBuilder(Context context,String action, JSONObject queryParameters, JSONObject eodBSessionData) {
		super("", "transaction", action, "get", queryParameters);
		setData(eodBSessionData);

	}
}
