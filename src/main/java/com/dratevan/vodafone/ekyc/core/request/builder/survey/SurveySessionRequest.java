/*
 * Builds the createSession search request, passing meta info to RequestBuilder, fixing the
 * identifier header to getRetailerSurvey and adding user info from the context.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.survey;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SurveySessionRequest extends RequestBuilder {
	public SurveySessionRequest(Context context, JSONObject metainfo) {
		super("transaction", "createSession", "search", metainfo);
		// SurveySession Service Params
		this.putHeader("identifier","getRetailerSurvey");
		this.addUserInfo(context);
	}
}
