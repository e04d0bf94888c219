/*
 * Contract for an object that stores, returns and clears a single JSON request.
 */
package com.dratevan.vodafone.ekyc.core.config;

import org.json.me.JSONObject;

public interface SessionRequestHolder {

	public void setRequest(JSONObject jsonObj);

	public void clearRequest();

	public JSONObject getRequest();

}
