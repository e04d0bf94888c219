package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class OaAddressRequestBuilder extends GenericRequestBuilder {

	private String tag = OaAddressRequestBuilder.class.getSimpleName();

	/**
	 * Search for getOAAddress. The entity keeps upper-case OA, and masterKey supplies the content.
	 */
	public OaAddressRequestBuilder(Context context, b_2 masterKey) {
		
		super("transaction", "getOAAddress", "search", "", masterKey);
	}
}
