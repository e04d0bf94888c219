/*
 * Contract for three retailer operations. Each takes a Context and a session JSONObject, two of
 * them also take a request JSONObject, and each returns a network Response.
 */
package com.dratevan.vodafone.ekyc.core.retailer.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RetailerService {

	Response retrieveRetailerInfo(Context context, JSONObject requestObject,
			JSONObject sessionObject);

	Response retrieveRetailerList(Context context, JSONObject sessionObject);

	Response updateRetailerInfo(Context context, JSONObject requestObject,
			JSONObject sessionObject);

}
