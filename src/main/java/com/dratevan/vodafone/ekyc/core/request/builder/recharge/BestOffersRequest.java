/*
 * Builds the getBestOffers get request from a customer number and a circle code, passing an empty
 * JSONObject to the RequestBuilder constructor instead of caller meta info.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class BestOffersRequest extends RequestBuilder {

	public BestOffersRequest(String msisdnNumber, String circleCode) {

		super("transaction", "getBestOffers", "get", new JSONObject());
		// BEST_OFFERS_Service Params
		this.putData("circleCode", circleCode);
		this.putData("msisdn", msisdnNumber);
	}
}
