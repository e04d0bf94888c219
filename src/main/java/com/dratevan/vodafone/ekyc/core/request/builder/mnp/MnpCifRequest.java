/*
 * Builds an MNPCIF add request: the second JSON object goes to the RequestBuilder constructor, and
 * the first is handed to setData as the request data.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.mnp;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class MnpCifRequest extends RequestBuilder {

	public MnpCifRequest(JSONObject paramObject1, JSONObject paramObject2) {

		super("transaction", "MNPCIF", "add", paramObject2);
		// MNPCIF_Service Params
		this.setData(paramObject1);
	}
}
