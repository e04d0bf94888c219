/*
 * Assembles a JSON request from three parts: header keys for type, entity, action and identifier
 * fixed at construction, a data array, and a queryParameterMap holding the caller's query object.
 * Subclasses choose the header values and may hand over a data object through setData before
 * build() is called. build() writes every part into one request object and returns it. A
 * JSONException while writing any part is logged and rethrown as the unchecked
 * RequestBuilderException.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder;

import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public abstract class RequestBuilder {

	private String requestType;
	private String entityName;
	private String actionName;
	private String identifier;
	private JSONObject queryParameters;
	private JSONObject request;
	/**
	 * Starts as an empty object, which build() sends as an empty data array unless setData
	 * replaces it.
	 */
	private JSONObject data;

	public RequestBuilder(String requestType, String entityName, String actionName, String identifier, JSONObject queryParameters) {

		this.requestType = requestType;
		this.entityName = entityName;
		this.actionName = actionName;
		this.identifier = identifier;
		this.queryParameters = queryParameters;
		this.request = new JSONObject();
		this.data = new JSONObject();
	}

	private void addHeader() {

		try {
			this.request.put("type", this.requestType);
			this.request.put("entity", this.entityName);
			this.request.put("action", this.actionName);
			this.request.put("identifier", this.identifier);

		} catch (JSONException exception) {

			AppLogger.errorWithThrowable(exception);
			throw new RequestBuilderException("Exception while adding header data.");
		}

	}

	private void addData() {

		try {
			JSONArray dataArray = new JSONArray();

			// an empty data object is sent as an empty array
			if (this.data.length() != 0)
				dataArray.put(this.data);

			// For example, data {"msisdn":"x"} becomes "data":[{"msisdn":"x"}], while an untouched
			// builder sends "data":[].
			this.request.put("data", dataArray);

		} catch (JSONException exception) {

			AppLogger.errorWithThrowable(exception);
			throw new RequestBuilderException("Exception while adding request data.");
		}

	}

	private void addQueryParameters() {

		try {
			this.request.put("queryParameterMap", this.queryParameters);

		} catch (JSONException exception) {

			AppLogger.errorWithThrowable(exception);
			throw new RequestBuilderException("Exception while adding request data.");
		}

	}

	/**
	 * Each call rewrites all header keys, data and queryParameterMap on the same request object,
	 * so a setData call between two builds shows up in the next result.
	 */
	public final JSONObject build() {

		addHeader();

		addData();

		addQueryParameters();

		return this.request;
	}

	public void setData(JSONObject data) {

		this.data = data;
	}
}
