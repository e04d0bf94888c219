/*
 * Under Robolectric, checks that a boot broadcast leaves a repeating alarm aimed at
 * AnalyticsService. The test asserts that no such alarm exists first, then sends
 * ACTION_BOOT_COMPLETED, lets JobDriver.idle run the pending work, and finds the alarm by the
 * component of its saved intent.
 */
package com.dratevan.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.JobDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * After the app has started, a device boot re-registers the repeating analytics
 * sync (AnalyticsBroadcastReceiver -> AnalyticsService on its alarm); the app itself keeps local
 * analytics off (AppApplication: setLocalTracking(false)), so nothing else schedules it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsBootJobTest {

    @Test
    public void bootSchedulesAnalyticsSync() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Without this check, the test could pass on an alarm set at start-up rather than by the
        // boot.
        assertNull(analyticsAlarm(alarms));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        JobDriver.idle();
        ShadowAlarmManager.ScheduledAlarm sync = analyticsAlarm(alarms);
        // The schedule time is treated as minutes, so a value of 15 gives 900000 ms. If no alarm
        // was found, sync is null and this line fails with a NullPointerException instead of an
        // assertion message.
        assertEquals(60000L * AnalyticsConfig.getInstance().getScheduleTime(), sync.getIntervalMs());
    }

    private static ShadowAlarmManager.ScheduledAlarm analyticsAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent has no explicit component are skipped, and the first alarm that
            // targets AnalyticsService is returned.
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(AnalyticsService.class.getName()))
                return alarm;
        }
        return null;
    }
}
