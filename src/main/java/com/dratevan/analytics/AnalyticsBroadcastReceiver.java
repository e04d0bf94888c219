/*
 * Schedules the background upload service after the device restarts. On the boot broadcast it
 * loads the configuration, then registers a repeating, inexact wake-up alarm that starts
 * AnalyticsService now and again every configured number of minutes.
 */
package com.dratevan.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.analytics.utility.AnalyticsUtils;

public class AnalyticsBroadcastReceiver extends BroadcastReceiver	{

	public AnalyticsBroadcastReceiver()	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)	{	
		
		if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
			// schedules a background service each time the device is rebooted
			AnalyticsUtils.loadConfig(context);
			// The schedule time is in minutes and the alarm needs milliseconds, so a schedule time
			// of 15 gives 1000 * 60 * 15 = 900000 ms.
			int recurrence = 1000 * 60 * AnalyticsConfig.getInstance().getScheduleTime();
			
			Intent serviceIntent = new Intent(context, AnalyticsService.class);
			// Request code 0 with the same service intent matches the PendingIntent that
			// AnalyticsTracker schedules, so AlarmManager replaces that alarm rather than adding a
			// second one.
			PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), recurrence, pendingIntent);
		}
	}
}
