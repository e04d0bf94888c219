/*
 * Callback that receives one JSONObject from the org.json.me library when a result is ready.
 */
package com.dratevan.vodafone.ekyc.client.util;

import org.json.me.JSONObject;

public abstract interface JsonResultListener {

	public abstract void onResult(JSONObject json);

}
