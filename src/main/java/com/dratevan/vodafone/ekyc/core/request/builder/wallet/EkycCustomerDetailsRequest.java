/*
 * Builds the fetcheKYCDetailsOfCustomer get request: the second object goes to the RequestBuilder
 * constructor, and the first is handed to setData as the data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.wallet;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class EkycCustomerDetailsRequest extends RequestBuilder {

	public EkycCustomerDetailsRequest(JSONObject paramObject1, JSONObject paramObject2) {

		super("transaction", "fetcheKYCDetailsOfCustomer",
				"get", paramObject2);
		// EKYC_CUSTOMER_DETAILS_Service Params
		this.setData(paramObject1);
	}
}
