package com.dratevan.vodafone.ekyc.client.notification.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.notification.feedback.NotificationHelper;

/**
 * Receives the one-shot survey alarm that NotificationHelper.scheduleAlarm sets (action
 * "com.dratevan.vodafone.ekyc.alarm.action.trigger"). Each trigger runs the survey schedule again:
 * it may show the survey notification and sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ("com.dratevan.vodafone.ekyc.alarm.action.trigger".equals(intent.getAction())) {
                NotificationHelper.scheduleDailyAlarms(context, true);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
