/*
 * Builds a "getRedTogetherTarrifPlan" search request with an empty identifier header and no data;
 * only entity is passed to the superclass.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.redtogether;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class RedTogetherTariffPlanRequestBuilder extends RequestBuilder{

	public RedTogetherTariffPlanRequestBuilder(Context context, JSONObject entity) {
		super("transaction", "getRedTogetherTarrifPlan", "search", entity);
		
		putHeader("identifier", "");
	}

}
