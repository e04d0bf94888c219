/*
 * Request-level KYC operations, each taking an already built JSON payload and a Context and
 * returning the Response. The payload comes first here, whereas KycClient puts the Context first.
 */
package com.dratevan.vodafone.ekyc.core.service.kyc;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface KycRequestHandler {
	Response checkSimAvailability(JSONObject jsonObject, Context context);

	Response fetchSubscriberDetails(JSONObject jsonObject, Context context);

	Response submitSubscriberDetails(JSONObject jsonObject, Context context);

	Response submitDocument(JSONObject jsonObject, Context context);

	Response checkOutstationCustomer(JSONObject jsonObject, Context context);

	Response fetchCities(JSONObject jsonObject, Context context);

	Response fetchPincodes(JSONObject jsonObject, Context context);
}
