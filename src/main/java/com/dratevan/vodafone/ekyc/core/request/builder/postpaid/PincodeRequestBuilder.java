package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class PincodeRequestBuilder extends GenericRequestBuilder {

	private String tag = PincodeRequestBuilder.class.getSimpleName();
	
	/**
	 * Search for getPincode. For the combined state, city and pincode check, see
	 * StateCityPincodeRequestBuilder.
	 */
	public PincodeRequestBuilder(Context context, b_2 masterKey) {
		
		super("transaction", "getPincode", "search", "", masterKey);
	}
}
