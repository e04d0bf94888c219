/*
 * Builds the "CIF" add request, passing the caller's CIF data and user info through unchanged.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class CifAddRequest extends RequestBuilder {
	public CifAddRequest(JSONObject cifData, JSONObject userInfo) {
		
		super("transaction", "CIF", "add", userInfo);
		setData(cifData
				);
		
	}
}
