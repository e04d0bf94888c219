/*
 * Builds one upload request body for a single entity. Callers add stored JSON strings with
 * addEvent, then call build, which writes the transaction header and the collected array into one
 * envelope.
 */
package com.dratevan.analytics;

import com.dratevan.android.component.logging.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {

	private String entity;
	private JSONObject envelope;
	private JSONArray events;

	public EventPayload(String entity) {
		this.entity = entity;
		this.envelope = new JSONObject();
		this.events = new JSONArray();
	}

	/**
	 * Fixed header values. The server sees every batch as an add transaction for this entity.
	 */
	private void addHeader() {
		try {
			envelope.put("type", "transaction");
			envelope.put("entity", entity);
			envelope.put("action", "add");
		} catch (JSONException e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
	}

	private void addData() {
		try {
			envelope.put("data", events);
		} catch (JSONException e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Adds the header and the data and returns the payload
	 */
	public final JSONObject build() {
		// Header first, then data. A second call rewrites the same keys on the same envelope and
		// returns the same object.
		addHeader();
		addData();
		return envelope;
	}

	/**
	 * Parses the raw data and adds it to the array
	 */
	public void addEvent(String data) {
		try {
			// Each stored string is parsed back into an object so it nests as JSON rather than as
			// an escaped string. A string that fails to parse is dropped from the batch.
			JSONObject event = new JSONObject(data);
			events.put(event);
		} catch (JSONException e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
	}
}
