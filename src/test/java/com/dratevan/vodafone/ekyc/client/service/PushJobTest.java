/*
 * Checks two push paths from one login against a back end that runs for the class. First, the
 * service queue is drained after login to find the token registration started by home. That
 * registration is run by hand, and it must lead to exactly one notificationsubscriber submission
 * whose deviceid equals the token stored under "storeFcmToken". Then a lead message is handed
 * straight to FirebaseMessageService, and exactly one notification is expected, with the lead's
 * text at its start.
 */
package com.dratevan.vodafone.ekyc.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen registers the push token (RegistrationIntentService -> SendTokenTask ->
 * notificationsubscriber) and a push message reaches PushMessageBroadcastReceiver through
 * FirebaseMessageService, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @BeforeClass
    public static void up() {
        // Started once before the test; the subscription is read back from its records.
        JobDriver.startBackEnd();
    }

    /** Stopped, so the next class starts one with the seeded records. */
    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void tokenRegisteredAndPushShown() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        Application app = RuntimeEnvironment.getApplication();
        Intent registration = null;
        // getNextStartedService removes each intent from the queue, so the loop ends with the
        // queue empty; the last registration intent found wins.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(RegistrationIntentService.class.getName()))
                registration = started;
        }
        assertNotNull("home started no token registration", registration);
        // The service is built with the found intent and onHandleIntent is called directly, so
        // registration runs on the test's thread.
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get();
        service.onHandleIntent(registration);
        // Waits for the token sending started by the service before the records are read.
        JobDriver.waitForTasks();

        String token = SecurePreferenceHelper.getSecureString(app, "storeFcmToken");
        List<JSONObject> subscribed = JobDriver.records().submissions("notificationsubscriber");
        // Exactly one subscription is expected, so a second registration during login would fail
        // here.
        assertEquals(1, subscribed.size());
        assertEquals(token, subscribed.get(0).optString("deviceid"));

        FirebaseMessageService messaging = Robolectric.buildService(FirebaseMessageService.class).create().get();
        String lead = new JSONObject().put("message", "New Lead: 9812345678 wants a postpaid connection").toString();
        // The message is JSON under the "msg" key of the data map, passed without any Firebase
        // delivery.
        messaging.onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", lead), null));
        JobDriver.idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is expected, so nothing else may have been notified since
        // login.
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().startsWith("New Lead: 9812345678"));
    }
}
