/*
 * Holds one analytics event: its id, in and out times, a parameter map, a session id and a
 * duration. It is a plain holder that has getters and setters only for some of these fields.
 */
package com.dratevan.analytics.utility;

import java.util.HashMap;

public class AnalyticsEvent {

	private String eventId;
	private long eventInTime;
	private long eventOutTime;
	private HashMap<String, String> eventParameters;
	private String eventSessionId;
	private long eventDuration; 

	public String getEventId(){
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventInTime(long inTime) {
		this.eventInTime = inTime;
	}

	public HashMap<String, String> getEventParameters() {
		return eventParameters;
	}

	public void setEventParameters(HashMap<String, String> eventParameters) {
		this.eventParameters = eventParameters;
	}

	public String getEventSessionId() {
		return eventSessionId;
	}

	public void setEventSessionId(String eventSessionId) {
		this.eventSessionId = eventSessionId;
	}

	public long getEventDuration() {
		return eventDuration;
	}

	/**
	 * Prints all six fields in declaration order; unset objects show as "null" and unset times as
	 * 0.
	 */
	@Override
	public String toString() {
		StringBuilder eventString = new StringBuilder();
		eventString.append("Events [eventId=").append(eventId).append(", ")
		.append("eventInTime=").append(eventInTime).append(", ")
		.append("eventOutTime=").append(eventOutTime).append(", ")
		.append("eventParameters=").append(eventParameters).append(", ")
		.append("eventSessionId=").append(eventSessionId).append(", ")
		.append("eventDuration=").append(eventDuration).append("]");
		return eventString.toString();
	}
}
