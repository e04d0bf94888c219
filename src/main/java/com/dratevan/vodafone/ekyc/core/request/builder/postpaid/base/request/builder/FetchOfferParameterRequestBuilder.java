/*
 * Builds the transaction-type search request for the fetchOfferParameterOfBillService entity, with
 * an empty identifier, no data and the caller's query parameters.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.ParameterTariffPlanRequestBuilder;

import org.json.me.JSONObject;

public class FetchOfferParameterRequestBuilder extends GenericRequestBuilder {

	private String tag = ParameterTariffPlanRequestBuilder.class.getSimpleName();

	public FetchOfferParameterRequestBuilder(Context context, JSONObject queryParameters) {
		super("transaction", "fetchOfferParameterOfBillService", "search", "", queryParameters);
	}

}
