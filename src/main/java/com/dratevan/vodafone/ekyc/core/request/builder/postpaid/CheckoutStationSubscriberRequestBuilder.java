/*
 * Builds a checkoutstationsubscriberpostpaid request with action "search". It passes caf to the
 * base constructor and afterwards hands OAKeyJson to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CheckoutStationSubscriberRequestBuilder extends GenericRequestBuilder	{
	private String tag=CheckoutStationSubscriberRequestBuilder.class.getSimpleName();

	public CheckoutStationSubscriberRequestBuilder(JSONObject OAKeyJson, JSONObject caf) {
		super("transaction", "checkoutstationsubscriberpostpaid", "search", "", caf);
		
		setData(OAKeyJson);
	}
}
