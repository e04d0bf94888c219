/*
 * Builds a JSON request object: the constructor stores the header fields, putData fills a single
 * data object, and build writes the headers plus a data array into the request and returns it.
 * JSON errors are logged only when settings enable logging, and the failing field is left out.
 */
package com.dratevan.synccore.request;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequest {

	private JSONObject request;
	private String type;
	private String entity;
	private String action;
	private JSONObject user;
	private JSONArray dataArray;
	private JSONObject data;
	private JSONObject queryParameters;

	public SyncRequest(String type, String entity, String action, JSONObject user, JSONObject queryParameters) {
		super();
		this.type = type;
		this.entity = entity;
		this.action = action;
		this.user = user;
		this.queryParameters = queryParameters;
		this.request = new JSONObject();
		this.data = new JSONObject();
	}

	private void putHeaderFields() {
		try {
			request.put("type", type);
			request.put("entity", entity);
			request.put("action", action);
			request.put("user", user);
			request.put("queryParameterMap", queryParameters);
		} catch (JSONException e) {
        	if(SyncSettingsImpl.getInstance().isEnabled()) {
        		AppLogger.errorWithThrowable(e);
        	}
		}
	}

	private void putDataArray() {
		try {
			// Nothing shown sets dataArray, so the first build wraps data in a one-element array
			// and later builds reuse that array.
			if (dataArray != null && dataArray.length() != 0) {
				request.put("data", dataArray);
			} else {
				dataArray = new JSONArray();
				dataArray.put(data);
				request.put("data", dataArray);
			}
		} catch (JSONException e) {
        	if(SyncSettingsImpl.getInstance().isEnabled()) {
        		AppLogger.errorWithThrowable(e);
        	}
		}
	}

	/**
	 * Returns the same request object on each call, with its keys written again.
	 */
	public final JSONObject build() {
		putHeaderFields();
		putDataArray();
		return request;
	}

	public void putData(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
        	if(SyncSettingsImpl.getInstance().isEnabled()) {
        		AppLogger.errorWithThrowable(e);
        	}
		}
	}


}
