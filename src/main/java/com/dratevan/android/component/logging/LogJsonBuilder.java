/*
 * Turns one log event's fields into a flat JSON object string, nesting the application id, name
 * and type under "application"; AppLogger calls it once per remote record.
 */
package com.dratevan.android.component.logging;

import org.json.JSONObject;

/**
 * Class to form a JSON string from the text received from
 * {@link AppLogger}.
 * 
 */
public class LogJsonBuilder {

	public static String buildLogJson(String file, String logLevel,
			String method, String message, String imeiNo, String platform,
			String osVersion, String modelNo, String logTime, int lineNumber,
			String applicationName, String applicationId,
			String applicationType, String userId) {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("file", file);
			jsonObj.put("log_level", logLevel);
			jsonObj.put("method", method);
			jsonObj.put("message", message);
			jsonObj.put("imei_no", imeiNo);
			jsonObj.put("platform", platform);
			jsonObj.put("os_version", osVersion);
			jsonObj.put("model_no", modelNo);
			jsonObj.put("log_time", logTime);
			jsonObj.put("line_number", lineNumber);
			// With org.json, putting a null value removes the key, so a user id that was never set
			// leaves user_id out.
			jsonObj.put("user_id", userId);
			// Adding application json object.
			JSONObject applicationJsonObj = new JSONObject();
			applicationJsonObj.put("_id", applicationId);
			applicationJsonObj.put("application_name", applicationName);
			applicationJsonObj.put("application_type", applicationType);
			jsonObj.put("application", applicationJsonObj);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If a put throws, the keys added before it are still returned.
		return jsonObj.toString();
	}
}
