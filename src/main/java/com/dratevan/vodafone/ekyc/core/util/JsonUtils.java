/*
 * Wraps org.json.me calls so that callers never handle JSONException. Writes log failures, reads
 * turn missing keys into empty strings, and parsing turns malformed text into null.
 */
package com.dratevan.vodafone.ekyc.core.util;

import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class JsonUtils {

	public static void putValue(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Returns "" for a missing key and null only if get throws, so callers can tell an absent key
	 * from a failed read.
	 */
	public static Object getValue(JSONObject object, String key) {
		Object value = null;
		try {
			if (object.has(key)== true)
				value = object.get(key);
			else
				value = "";
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		return value;
	}

	public static boolean isNotEmpty(JSONObject jsonObject) {
		// A null object counts as empty, so callers need no separate null check.
		return jsonObject != null && jsonObject.length() > 0;
	}

	public static JSONObject parseObject(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			return jsonObject;
		} catch (JSONException jsonEx) {
			return null;
		}
	}

	/**
	 * The text is parsed directly as a JSON array; null means it was not valid JSON.
	 */
	public static JSONArray parseArray(String base64jsonArrayFormat) {
		try {
			JSONArray jsonArray= new JSONArray(base64jsonArrayFormat);
			return jsonArray;
		} catch (JSONException jsonEx) {
			return null;
		}
	}
}
