/*
 * Collects log records, each given as a JSON string, into one array and wraps it in an object with
 * fixed type, entity and action fields for upload; addEntry parses and appends, then build writes
 * the header and array into the same object.
 */
package com.dratevan.android.component.logging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to form a JSON string of log batch payload.
 * 
 */
public class LogBatchPayload {

	private JSONArray entries;
	private JSONObject payload;

	public LogBatchPayload() {
		payload = new JSONObject();
		entries = new JSONArray();
	}

	private void addHeader() {
		try {
			payload.put("type", "transaction");
			payload.put("entity", "client_logs");
			payload.put("action", "add");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addData() {
		try {
			payload.put("data", entries);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A repeat call re-puts the same keys, and entries added later still appear because the array
	 * is stored by reference.
	 */
	public final JSONObject build() {
		addHeader();
		addData();
		return payload;
	}

	/**
	 * A string that is not valid JSON is skipped after its stack trace prints.
	 */
	public void addEntry(String log) {
		try {
			JSONObject jsonObj = new JSONObject(log);
			entries.put(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
