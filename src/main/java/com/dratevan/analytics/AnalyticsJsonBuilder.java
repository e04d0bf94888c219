/*
 * Turns tracker data into JSON strings that are stored and later uploaded. Each builder fills a
 * JSONObject from its arguments, and the user and session builders also read DeviceInfo and
 * AnalyticsConfig. A JSONException is only logged, so a partly filled object is still serialised
 * and returned.
 */
package com.dratevan.analytics;

import android.content.Context;

import com.dratevan.analytics.utility.AnalyticsEvent;
import com.dratevan.analytics.utility.DeviceInfo;
import com.dratevan.android.component.logging.AppLogger;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsJsonBuilder {
	
	/**
	 * Static and reassigned on every user or session build, so every caller shares the instance
	 * most recently fetched.
	 */
	private static DeviceInfo deviceInfo;
	
	private static AnalyticsConfig config;
	
	/**
	 * Produces the user record: device model, device id, OS name, entry time, location and
	 * application id.
	 */
	public static String buildUserJson(Context context, String userStartTime)	{
		
		JSONObject userObject = new JSONObject();
		deviceInfo = DeviceInfo.getInstance(context);
		config = AnalyticsConfig.getInstance();
		try {
			userObject.put("device", deviceInfo.getModel());
			userObject.put("imeiNo", deviceInfo.getDeviceId(context));
			userObject.put("platform", deviceInfo.getOsName());
			userObject.put("userEntryDate", userStartTime);
			userObject.put("latitude", deviceInfo.getLatitude());
			userObject.put("longitude", deviceInfo.getLongitude());
			userObject.put("applicationId", config.getApplicationId());
	
		} catch (JSONException e) {
			// Errors are logged only when analytics logging is enabled; either way the method goes
			// on to return whatever fields were written.
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
	
		String userJson = userObject.toString();
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
			AppLogger.debug("User JSON format :" + userJson);
		return userJson;
	}

	/**
	 * Produces the session record; the tracker passes the same time as both start and end when a
	 * session opens.
	 */
	public static String buildSessionJson(Context context, String sessionID, String sessionStartTime, String sessionEndTime)	{
		
		JSONObject sessionObject = new JSONObject();
		deviceInfo = DeviceInfo.getInstance(context);
		config = AnalyticsConfig.getInstance();
		try { 
			sessionObject.put("sessionId", sessionID);
			sessionObject.put("applicationId", config.getApplicationId());
			sessionObject.put("imeiNo", deviceInfo.getDeviceId(context));
			sessionObject.put("version", deviceInfo.getOsVersion());
			sessionObject.put("carrier", deviceInfo.getNetworkOperatorName2(context));
			sessionObject.put("inTime", sessionStartTime);
			sessionObject.put("outTime", sessionEndTime);
			sessionObject.put("latitude", deviceInfo.getLatitude());
			sessionObject.put("longitude", deviceInfo.getLongitude());
		} catch (JSONException e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
		
		String sessionJson = sessionObject.toString();
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
			AppLogger.debug("Session JSON format :" + sessionJson);
		return sessionJson;
	}

	public static String buildEventJson(AnalyticsEvent event)	{
		
		JSONObject eventObject = new JSONObject();
		JSONArray paramsJsonArray = new JSONArray();
		try { 
			eventObject.put("sessionId", event.getEventSessionId());
			eventObject.put("eventName", event.getEventId());
			// Duration is stored as text, so a duration of 1500 becomes "1500".
			eventObject.put("duration", String.valueOf(event.getEventDuration()));
			
			if(event.getEventParameters() != null) {
				
				// Each parameter becomes its own {"key","value"} object. The key set is turned
				// into an array on every pass and indexed by i, so the output follows the map's
				// iteration order: for {a=1} the array is [{"key":"a","value":"1"}].
				Set<String>paramKeys = event.getEventParameters().keySet();
				for(int i=0; i<paramKeys.size(); i++ )	{
					
					JSONObject paramsObject = new JSONObject();
					paramsObject.put("key", (paramKeys.toArray().clone())[i]);
					paramsObject.put("value", event.getEventParameters().get((paramKeys.toArray().clone())[i]));
					paramsJsonArray.put(paramsObject);
				}
				eventObject.put("eventParameter",paramsJsonArray);
			}
			else	{
				// When there are no parameters an empty array is written, so eventParameter is
				// always present.
				eventObject.put("eventParameter",new JSONArray());
			}
		} catch (JSONException e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
		String eventJson = eventObject.toString();
		if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
			AppLogger.debug("Event JSON format " + eventJson);
		// Serialises again; the result is the same text as eventJson.
		return eventObject.toString();
	}

	public static String buildCrashJson(String crashType, String stackTrace, String sessionID)	{
		
		JSONObject eventObject = new JSONObject();
		
		try {
			
			// The null check reads the tracker's static sessionId, not the argument. When that is
			// set, the argument is written; otherwise sessionId is an empty string.
			if(AnalyticsTracker.sessionId != null)
				eventObject.put("sessionId", sessionID);
			else
				eventObject.put("sessionId", "");

			eventObject.put("crashName", crashType);
			eventObject.put("crashTrace", stackTrace);
			
			String eventJson = eventObject.toString();
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.debug("Event JSON format " + eventJson);
		} catch (JSONException e) {
			if(AnalyticsConfig.getInstance().isAnalyticsLogEnabled())
				AppLogger.errorWithThrowable(e);
		}
		return eventObject.toString();
	}
	
}
