package com.dratevan.vodafone.ekyc.client.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.client.service.BackgroundLastTransactionSubmissionService;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * In the background the session times out back to the splash, the retry service and the
 * daily auto-logout are on their alarms (the logout alarm logs out on the next resume), and a
 * removed SIM blocks the app until login.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    /** Stopped, so the next class starts one with the seeded records. */
    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void timeoutAlarmsAutoLogoutAndSimRemoval() throws Exception {
        JobDriver.loginToHome();
        JobDriver.waitForTasks();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeScreenActivityNew> home = Robolectric.buildActivity(HomeScreenActivityNew.class).setup();
        JobDriver.waitForTasks();
        JobDriver.forgetStartedActivities();

        // away for 40 minutes (sessionTimeOutKey 30): back to the splash
        home.pause();
        SecurePreferenceHelper.saveSecureString(app, "savedBackgrndTime",
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 40 * 60 * 1000L)));
        home.resume();
        JobDriver.answerAlert("Your session has been timed out", JobDriver.SHORT_WAIT_MS);
        assertEquals("TIMED_OUT", JobDriver.expectStarted(ActivitySplash.class, JobDriver.SHORT_WAIT_MS).getStringExtra("FROM_BACKGROUND"));

        // the alarms: three daily runs of the retry service, and the daily logout
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        int retries = 0;
        PendingIntent logout = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation == null)
                continue;
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(BackgroundLastTransactionSubmissionService.class.getName()))
                retries++;
            if ("LogOutAction".equals(intent.getAction()))
                logout = alarm.operation;
        }
        assertEquals(3, retries);
        assertNotNull("no daily logout alarm", logout);
        logout.send();
        JobDriver.idle();
        home.pause();
        home.resume();
        JobDriver.waitForTasks();
        JobDriver.expectStarted(LoginActivity.class, JobDriver.SHORT_WAIT_MS);
        assertFalse("logged out at the back end", JobDriver.records().user(JobDriver.RETAILER).loggedIn);

        // the SIM taken out: the splash, and on return the block until the user logs in again
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
        JobDriver.expectStarted(ActivitySplash.class, JobDriver.SHORT_WAIT_MS);
        home.pause();
        home.resume();
        JobDriver.answerAlert("You have been auto-logged out from the app as SIM has been removed", JobDriver.SHORT_WAIT_MS);
        JobDriver.expectStarted(LoginActivity.class, JobDriver.SHORT_WAIT_MS);
    }
}
