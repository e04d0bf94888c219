/*
 * Builds a getLanguage search request by forwarding the masterKey JSON to GenericRequestBuilder.
 * Nothing is added afterwards.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class LanguageRequestBuilder  extends GenericRequestBuilder{

	public LanguageRequestBuilder(Context context, JSONObject masterKey) {
		
		super("transaction", "getLanguage", "search", "", masterKey);
	}
}
