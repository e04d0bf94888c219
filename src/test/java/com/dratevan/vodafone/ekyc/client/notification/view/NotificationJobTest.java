/*
 * Feeds push payloads into FirebaseMessageService under Robolectric and follows what the app does
 * with them. That covers the acknowledgement sent to the back end, the row in the home screen's
 * notifications list, the dialogs on the home screen and the system notifications posted while the
 * screen is away. Each push is a JSON object under the msg key of a RemoteMessage. The tests wait
 * on the back end's records until the acknowledgement arrives, and only then check the screen.
 * homeInDayTime picks a time zone where the current time falls in the reminder hours and runs the
 * push registration service by hand. The two @After methods reset the default time zone, the
 * stored notices and the EventBus default instance between tests.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.service.FirebaseMessageService;
import com.dratevan.vodafone.ekyc.client.service.RegistrationIntentService;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * Notifications tab: a survey push is acknowledged to the back end
 * (notificationAcknowledgement), shows in the Notifications tab, and its row opens the survey page
 * of a new survey session (createSession) in SurveyActivity; when the issue is closed
 * (SURVEY_CLOSE) the home screen asks whether the retailer is satisfied and sends the typed verdict
 * (retailerFinalComment).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    /**
     * Runs once for the class, so every test here talks to the same back end.
     */
    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    /**
     * Captured when each test instance is made; homeInDayTime may change the JVM's default zone,
     * and restoreZone puts it back after that test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The app's database and the event bus outlive a test in this JVM: the next starts with no notices and no earlier home screen listening. */
    @After
    public void forgetNotices() {
        // The store is built on the application context and clears both kinds of notice these
        // tests push: surveys and market-visit OTPs.
        BannerOfferStore store = new BannerOfferStore(RuntimeEnvironment.getApplication());
        store.deleteSurveyNotifications();
        store.deleteMarketVisitOtpNotifications();
        // With the static defaultInstance set to null, the next EventBus.getDefault() builds a new
        // bus, so subscribers left from this test's home screen receive no later events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void surveyPushAcknowledgedListedAndOpened() throws Exception {
        HomeScreenActivityNew home = homeInDayTime();
        // Clears the activities started during login, so that expectStarted below finds the
        // SurveyActivity the row tap starts.
        JobDriver.forgetStartedActivities();

        JSONObject survey = new JSONObject().put("notificationCategory", "SURVEY").put("transId", "TX5001")
                .put("surveyId", "SV77").put("circleId", "5").put("message", "Voice of retailer: tell us how we did")
                .put("redirectUrl", "https://feedback.example/rnps-vconnect-server/api");
        // The service is built and created by Robolectric and onMessageReceived is called on it
        // directly, instead of waiting for a delivered message.
        FirebaseMessageService messaging = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // The RemoteMessage's data map has one entry, msg, holding the JSON as text.
        messaging.onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", survey.toString()), null));
        // The assertion passes only if waitUntil reports the condition met within SHORT_WAIT_MS;
        // screenState goes into the failure message.
        assertTrue("survey not acknowledged; " + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                return !JobDriver.records().submissions("notificationAcknowledgement").isEmpty();
            }
        }, JobDriver.SHORT_WAIT_MS));
        JSONObject ack = JobDriver.records().submissions("notificationAcknowledgement").get(0);
        assertEquals("notificationAcknowledgement", ack.optString("entity"));
        // The acknowledgement carries back the push's transId, TX5001.
        assertEquals("TX5001", ack.optString("transId"));

        JobDriver.tap(home, R.id.ll_noti_base);
        RecyclerView list = (RecyclerView) JobDriver.view(home, R.id.rvNotification);
        // A RecyclerView has no child rows until it is measured and laid out, so getChildAt(0)
        // below needs this step.
        JobDriver.layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse("no empty message above the list", JobDriver.visible(home, R.id.tvNoData));
        // The row shows a fixed prompt, not the push's message field.
        assertEquals("A survey is waiting for you. Tap to open it.",
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvNotification)).getText().toString());
        JobDriver.tap(list.getChildAt(0));
        Intent page = JobDriver.expectStarted(SurveyActivity.class, JobDriver.SHORT_WAIT_MS);
        List<JSONObject> sessions = JobDriver.records().submissions("createSession");
        assertEquals(1, sessions.size());
        // Tapping the row records exactly one createSession, for the logged-in retailer.
        assertEquals("9876543210", sessions.get(0).optString("retailer"));
        // SurveyActivity gets a redirectUrl built from survey id SV77 and that session, not the
        // redirectUrl the push carried.
        assertEquals("https://feedback.example/survey/SV77?session=" + sessions.get(0).optString("session"),
                page.getStringExtra("redirectUrl"));

        // the issue closed: the home screen asks whether the retailer is satisfied (retailerFinalComment)
        JSONObject closed = new JSONObject().put("notificationCategory", "SURVEY_CLOSE").put("transId", "TX5002")
                .put("surveyId", "SV77").put("surveyIssueId", "IS9").put("circleCode", "5").put("message", "Your issue is resolved");
        // The close push uses circleCode instead of circleId and carries surveyIssueId IS9, which
        // the verdict must echo.
        messaging.onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", closed.toString()), null));
        JobDriver.idle();
        // getLatestDialog returns the dialog most recently shown under Robolectric, so it must be
        // the question raised by this push.
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue("no closed-loop question; " + JobDriver.screenState(), question instanceof ClosedLoopConfirmationDialog && question.isShowing());
        JobDriver.type(question.findViewById(R.id.etFeedback), "The network is still weak");
        JobDriver.tap(question.findViewById(R.id.bSubmit));
        assertTrue("no verdict sent; " + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                return !JobDriver.records().submissions("retailerFinalComment").isEmpty();
            }
        }, JobDriver.SHORT_WAIT_MS));
        JSONObject verdict = JobDriver.records().submissions("retailerFinalComment").get(0);
        // The recorded key is surveyIssueID with a capital D, unlike the push's surveyIssueId.
        assertEquals("IS9", verdict.optString("surveyIssueID"));
        // With a comment typed and Submit tapped, and no other choice made, the recorded status is
        // unsatisfied.
        assertEquals("unsatisfied", verdict.optString("retailerFinalStatus"));
        assertEquals("The network is still weak", verdict.optString("retailerFinalComment"));
        // waitForTasks comes first, so the check sees the dialog after the submission's work has
        // run.
        JobDriver.waitForTasks();
        assertTrue(!question.isShowing());
    }

    @Test
    public void surveyArrivingWhileAwayFromTheEmptyTabIsListedOnReturn() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run started services, so each queued start is taken off in turn;
        // only RegistrationIntentService starts are run, by calling its protected onHandleIntent
        // reflectively on a service built from that intent.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(RegistrationIntentService.class.getName()))
                ReflectionHelpers.callInstanceMethod(Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get(),
                        "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, started));
        }
        JobDriver.waitForTasks();
        JobDriver.tap(home, R.id.ll_noti_base);
        // forgetNotices cleared the stored notices after any earlier test, so the tab starts with
        // its empty message.
        assertTrue("the empty tab says so", JobDriver.visible(home, R.id.tvNoData));

        // the retailer leaves the app; a survey comes in; back in the app the tab lists it
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        // A new survey with its own transaction id TX5003 arrives while the home screen is paused.
        JSONObject survey = new JSONObject().put("notificationCategory", "SURVEY").put("transId", "TX5003")
                .put("surveyId", "SV78").put("circleId", "5").put("message", "Voice of retailer: tell us how we did")
                .put("redirectUrl", "https://feedback.example/rnps-vconnect-server/api");
        Robolectric.buildService(FirebaseMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", survey.toString()), null));
        assertTrue("survey not acknowledged; " + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                return !JobDriver.records().submissions("notificationAcknowledgement").isEmpty();
            }
        }, JobDriver.SHORT_WAIT_MS));
        // No tab tap comes between the push and these checks, so the list must update while the
        // home screen resumes.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        JobDriver.idle();
        assertFalse("no empty message above the list", JobDriver.visible(home, R.id.tvNoData));
        RecyclerView list = (RecyclerView) JobDriver.view(home, R.id.rvNotification);
        JobDriver.layOut(list);
        // getChildCount counts the rows laid out, so exactly one row is drawn.
        assertEquals(1, list.getChildCount());
        assertEquals("A survey is waiting for you. Tap to open it.",
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvNotification)).getText().toString());
    }

    @Test
    public void noticesArrivingWhileAwayArePostedOnAChannel() throws Exception {
        HomeScreenActivityNew home = homeInDayTime();
        // the retailer leaves the app; a survey and a market visit OTP come in: from Android 8 a
        // notification goes up only on a channel the app made
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        // Paused and then stopped, so both pushes below arrive with the home screen in the
        // background.
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(home);
        push("SURVEY", "TX5004");
        push("MARKET_VISIT_OTP", "TX5006");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both ids, 123 and 1234, must have a notification posted.
        for (int id : new int[] { 123, 1234 }) {
            Notification notice = shadowOf(notifications).getNotification(id);
            assertTrue("no notification " + id, notice != null);
            assertTrue("notification " + id + " on channel " + notice.getChannelId(),
                    notice.getChannelId() != null && notifications.getNotificationChannel(notice.getChannelId()) != null);
        }
    }

    @Test
    public void surveyRemindedAgainAfterAReturnToHome() throws Exception {
        HomeScreenActivityNew home = homeInDayTime();
        // With the home screen in front, the survey push raises a LetsGetStartedDialog, and its
        // tvSkip is tapped.
        push("SURVEY", "TX5005");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue("no survey dialog; " + JobDriver.screenState(), first instanceof LetsGetStartedDialog && first.isShowing());
        JobDriver.tap(first.findViewById(R.id.tvSkip));
        // the retailer leaves the home screen and comes back before the next reminder is due
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        // idle runs what the resume posted before the alarm fires.
        JobDriver.idle();
        // the next reminder's alarm goes off: the survey is offered again
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is addressed explicitly to AlarmReceiver with the trigger action, instead
        // of waiting for a real alarm.
        app.sendBroadcast(new Intent("com.dratevan.vodafone.ekyc.alarm.action.trigger").setComponent(new ComponentName(app, AlarmReceiver.class)));
        JobDriver.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // again != first requires a new dialog instance, not the first one still showing.
        assertTrue("not reminded again; " + JobDriver.screenState(), again != first && again instanceof LetsGetStartedDialog && again.isShowing());
    }

    /** Logged in with the push registration done, at day time on a weekday (the survey reminders come from 9 am to 9 pm, not on Sundays). */
    private HomeScreenActivityNew homeInDayTime() throws Exception {
        long now = System.currentTimeMillis();
        // Tries whole-hour offsets from GMT-12 to GMT+14 and keeps the first one where the local
        // hour is 10 to 18 on a day other than Sunday. At 03:00 UTC on a Monday, offsets -12 to -4
        // fall on Sunday, -3 to +6 give hours 0 to 9, and +7 gives Monday 10:00, which is chosen.
        // If no offset qualifies, as at midday UTC on a Sunday, the default zone stays as it was.
        for (int hours = -12; hours <= 14; hours++) {
            // A SimpleTimeZone with a raw offset of hours times 3,600,000 ms has no daylight
            // saving, so the local hour is exactly UTC plus the offset; the id is only a label.
            Calendar local = Calendar.getInstance(new SimpleTimeZone(hours * 3600000, "GMT" + hours));
            local.setTimeInMillis(now);
            if (local.get(Calendar.HOUR_OF_DAY) >= 10 && local.get(Calendar.HOUR_OF_DAY) < 19 && local.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                // setDefault changes the zone for the whole JVM, and restoreZone undoes it after
                // the test.
                TimeZone.setDefault(local.getTimeZone());
                break;
            }
        }
        // Login comes after the zone change, so the home screen reads the chosen local time.
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        Application app = RuntimeEnvironment.getApplication();
        // The same registration run as in surveyArrivingWhileAwayFromTheEmptyTabIsListedOnReturn,
        // queue drained the same way.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(RegistrationIntentService.class.getName()))
                ReflectionHelpers.callInstanceMethod(Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get(),
                        "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, started));
        }
        JobDriver.waitForTasks();
        return home;
    }

    /**
     * transId is final because the anonymous Condition below reads it.
     */
    private void push(String category, final String transId) throws Exception {
        JSONObject notice = new JSONObject().put("notificationCategory", category).put("transId", transId).put("title", "PULSE")
                .put("surveyId", "SV79").put("circleId", "5").put("message", "Voice of retailer: tell us how we did")
                .put("redirectUrl", "https://feedback.example/rnps-vconnect-server/api");
        Robolectric.buildService(FirebaseMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", notice.toString()), null));
        assertTrue("push not acknowledged; " + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                // Matches on transId rather than on a non-empty list, because an earlier push in
                // the same test may already have left an acknowledgement.
                for (JSONObject ack : JobDriver.records().submissions("notificationAcknowledgement"))
                    if (transId.equals(ack.optString("transId")))
                        return true;
                return false;
            }
        }, JobDriver.SHORT_WAIT_MS));
        // Runs what the push posted to the main looper, so callers can check dialogs or
        // notifications straight after.
        JobDriver.idle();
    }
}
