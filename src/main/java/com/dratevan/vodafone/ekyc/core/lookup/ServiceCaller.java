/*
 * Contract for running one request: takes a Context and a JSON request and returns a Response.
 */
package com.dratevan.vodafone.ekyc.core.lookup;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface ServiceCaller {

	public Response executeRequest(Context context, JSONObject request);

}
