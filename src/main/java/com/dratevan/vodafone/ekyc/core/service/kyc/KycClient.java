/*
 * Contract for KYC client calls, each taking an Android Context and returning a network Response.
 * Most parameters are positional keys whose meaning is fixed by the implementation, so argument
 * order matters. Both checkSimAvailability and submitSubscriberConsent come in two overloads.
 */
package com.dratevan.vodafone.ekyc.core.service.kyc;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface KycClient {
	Response submitCif(Context application, CustomerRecord record);

	Response fetchCities(Context application, String service, String key1, String key2);

	Response fetchStateDetails(Context application, String service, String key1, String key2, String key3);

	Response submitSubscriberConsent(Context application, String service, String key1, String key2, String key3,
			String key4, String key5);

	Response checkSimAvailability(Context application, String service, String key1, String key2, String key3,
			String key4, String key5, String key6, String key7);

	/**
	 * This overload adds metaInfo, contactInfo and data JSON objects after key4, and Java chooses
	 * it by argument count and types.
	 */
	Response checkSimAvailability(Context application, String service, String key1, String key2, String key3,
			String key4, JSONObject metaInfo, JSONObject contactInfo, JSONObject data, String key5, String key6,
			String key7, String key8, String key9, String key10, String key11);

	Response verifySubscriber(Context application, String service, String key1, String key2, String key3,
			JSONObject json1, JSONObject json2, String key4, String key5, String key6, String key7);

	Response submitSubscriberConsent(Context application, String service, String key1, String key2, JSONObject json1,
			JSONObject json2, String key3, String key4, String key5, String key6, String key7);

	Response fetchPincodes(Context application, String service, String key1, String key2);
}
