/*
 * Builds the retailerFinalComment get request, passing meta info to RequestBuilder, setting the
 * identifier header to an empty string and adding user info from the context.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.survey;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class FinalCommentRequest extends RequestBuilder {
	public FinalCommentRequest(Context context,JSONObject consumerReqInfo, JSONObject metaInfoobjeObject, JSONArray answerDetails) {
		super("transaction", "retailerFinalComment", "get", metaInfoobjeObject);
		this.putHeader("identifier","");
		this.addUserInfo(context);
	}
}
