package com.dratevan.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dratevan.analytics.crash.CrashHandler;
import com.dratevan.analytics.storage.EventStore;
import com.dratevan.analytics.utility.AnalyticsEvent;
import com.dratevan.analytics.utility.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Created once per process. Construction installs the crash handler, stores a user and a session
 * record, schedules the sync and clears ISRUNNING.
 */
public class AnalyticsTracker {

	
	private static AnalyticsTracker instance;
	public static String sessionId;
	private static Context context;
	
	private String startTime;
	
	private ArrayList<AnalyticsEvent> pendingEvents;
	
	private ArrayList<Object> pendingList;
	
	private DeviceInfo deviceInfo;
	
	private EventStore eventStore;
	private AnalyticsModel model;
	
	private AnalyticsTracker(Context context) {
		
		// Kept in a static; contexts passed to later getInstance calls are ignored.
		AnalyticsTracker.context = context;	
		init();
	}
	
	/**
	 * <h3>Init</h3>
	 * <p>Initializes the analytics.</p>
	 */
	private void init()	{
		
		model = new AnalyticsModel();
		eventStore = new EventStore(context);
		pendingEvents = new ArrayList<AnalyticsEvent>();
		pendingList = new ArrayList<Object>();
		/*
		 *  Initializing the crash handler
		 */
		installCrashHandler();
		
		/*
		 *  sending user and session
		 */
		deviceInfo = DeviceInfo.getInstance(context);
		sendSession(context);
		/*
		 * Scheduling the service. 
		 */
		scheduleSync();
		
		/*
		 *  Clearing flag as no sync is going on
		 */
		deviceInfo.saveBoolean(context.getApplicationContext(), "ISRUNNING", false);
	}
	
	/**
	 * <h3>returns the instance of {@link AnalyticsTracker}</h3>
	 * <p>Creates the single instance on first use.</p> 
	 */
	public static synchronized AnalyticsTracker getInstance(Context context) {

		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	void sendUserEvent(Context context, String userStartTime)	{
		
		String userJson = AnalyticsJsonBuilder.buildUserJson(context, userStartTime);
		saveModel(userJson, "user");
	}
	
	void sendSession(Context context)	{
		
		// The device IMEI plus a random suffix, so each new tracker starts a new session.
		sessionId = buildSessionId(context);
		startTime = deviceInfo.getDateTime();
		sendUserEvent(context, startTime);
		String sessionJson = AnalyticsJsonBuilder.buildSessionJson(AnalyticsTracker.context, sessionId, startTime, startTime);
		saveModel(sessionJson, "session");
	}
	
	/**
	 * <h3>Build Session ID</h3>
	 */
	String buildSessionId(Context context) {

		String sessionId = deviceInfo.getDeviceId(context);
		String suffix = deviceInfo.getTimestamp();			
		sessionId = sessionId + suffix;
		return sessionId;
	}
	
	/**
	 * <h3>Track event</h3>
	 * <p>Stores an event with the given name and parameters.</p>
	 * 
	 * @param eventName
	 * @param params
	 */
	public void trackEvent(String eventName, HashMap<String, String> params) {
		
		trackEvent(eventName, params, false);
	}
	
	/**
	 * <h3>Track event</h3>
	 * <p>Stores an event with the given name and parameters.</p>
	 * <p>A pending event is kept in memory with its start time instead of being stored.</p>
	 * @param eventName
	 * @param params
	 * @param isPending
	 */
	public void trackEvent(String eventName, HashMap<String, String> params, boolean isPending) {

		AnalyticsEvent event = new AnalyticsEvent();
		event.setEventId(eventName);
		event.setEventParameters(params);
		event.setEventSessionId(sessionId);
		// Pending events live only in memory and are not stored by this method.
		if(isPending) {
			// setting start time for duration captures
			event.setEventInTime(System.currentTimeMillis());
			// deleted old existing entry with the same name as only one pending event per name can be in progress
			for(int i = 0; i < pendingEvents.size(); i++)	{
				if(pendingEvents.get(i).getEventId().equals(eventName))	{
					pendingEvents.remove(i);
				}
			}
			pendingEvents.add(event);
		}
		else	{
			
			String eventJson = AnalyticsJsonBuilder.buildEventJson(event);
			saveModel(eventJson, "event");
		}
	}
	
	/**
	 * <h3>Install Crash Handler</h3>
	 * <p>User defined class instance is passed as parameter to override the Default Uncaught Exception Handler</p>
	 */
	public void installCrashHandler() {
		
		// Replaces the process-wide default handler, so CrashHandler receives uncaught exceptions
		// from every thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
	}

	public void saveModel(String data, String entity) {
		
		// One model object is reused for every insert, with its fields overwritten before each
		// one.
		this.model.setData(data);
		this.model.setEntity(entity);
		this.eventStore.insert(model);
	}
	
	/**
	 * <h3>Report Crash</h3>
	 * <p>Stores the name and stack trace of the given throwable.</p>
	 * @param throwable
	 */
	public void reportCrash(Throwable throwable) {
		String exceptionName = "";
		String exceptionTrace = "";
		
		if(throwable != null)	{
			
			exceptionName = throwable.getClass().getName();
			StackTraceElement stackTraceLines[] = throwable.getStackTrace();
			exceptionTrace = throwable.toString();
			// The trace is one line: the throwable's text followed by each frame, each prefixed
			// with four spaces.
			for (int i = 0; i < stackTraceLines.length; i++) {
				exceptionTrace += "    " + stackTraceLines[i];
			}
			
			String crashJson = AnalyticsJsonBuilder.buildCrashJson(exceptionName, exceptionTrace, sessionId);
			saveModel(crashJson, "crash");
		}
	}
	
	/**
	 * <h3>Schedule Synchronization Service</h3>
	 * <p>Schedules a service in a time period, depending on the frequency set</p>
	 */
	private void scheduleSync() {
		
		int recurrence = 1000 * 60 * AnalyticsConfig.getInstance().getScheduleTime();
		Intent intent = new Intent(context, AnalyticsService.class);
		PendingIntent pending = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first run fires immediately. Because the PendingIntent matches the boot receiver's,
		// this replaces any alarm already set.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), recurrence,pending);
	}
	
	/**
	 * <h3>Returns pending events in database</h3>
	 * @return boolean value
	 */
	public boolean hasPending()	{
		return !eventStore.getEntityNames().isEmpty();
	}
}
