/*
 * Builds a checkStateCityPincode search request directly on RequestBuilder, passing the masterKey
 * JSON to its constructor. It then sets the "identifier" header to an empty string once that
 * constructor has returned.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class StateCityPincodeRequestBuilder extends RequestBuilder {

	private String tag = StateCityPincodeRequestBuilder.class.getSimpleName();
	
	public StateCityPincodeRequestBuilder(Context context, JSONObject masterKey) {

		super("transaction", "checkStateCityPincode", "search",masterKey);
		
		putHeader("identifier", "");
	}
	
}
