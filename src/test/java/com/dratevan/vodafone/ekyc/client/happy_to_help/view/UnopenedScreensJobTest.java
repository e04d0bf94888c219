/*
 * Starts, by explicit intent after login, the screens that the app itself never opens, and checks
 * what each one does. The RET and outstation forms build their input rows from the synced config
 * and send an SMS through the shadowed SmsManager. carrySms then hands that captured SMS to
 * SmsCentre, which passes it to the back end and fires the sent and delivery intents the form
 * attached. lastSubmission reads back what the back end recorded. oneSim must run before a form
 * sends, so that the form finds a SIM. The dedup test takes its session token from the back end's
 * records, and the old help test only checks the title and the visible fields.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.RET.view.ActivityRET;
import com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.List;

import devices.SmsCentre;

/**
 * Jobs: the screens nothing in the code opens (no tile code, banner, menu item or string names
 * them), started by intent after login: the RET and outstation-number SMS forms built from the
 * synced config (the SMS carried to the back end, the sent and delivery reports shown), the dedup
 * report page and the old help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensJobTest {

    /**
     * Runs once before the class. Every login and SMS submission in these tests is recorded by
     * this back end.
     */
    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** One SIM in the phone, as SmsSendingToVodafoneSim looks for it. */
    static void oneSim() {
        // This installs exactly one active subscription, in slot 0. Each form test calls it after
        // login and before it launches the form.
        SubscriptionManager sims = (SubscriptionManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sims).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                .setCarrierName("Vodafone IN").buildSubscriptionInfo());
    }

    /**
     * Every config row is inflated from the same layout, so each row's field has the same id. The
     * row index therefore picks which field gets the text.
     */
    static void fill(LinearLayout fields, int row, String text) {
        JobDriver.type(fields.getChildAt(row).findViewById(R.id.edit_ret_container), text);
    }

    /**
     * The label is read from the same row layout as fill uses, so row 0 is the first config field
     * as it was rendered.
     */
    static String label(LinearLayout fields, int row) {
        return ((TextView) fields.getChildAt(row).findViewById(R.id.tv_ret_container_label)).getText().toString();
    }

    /** The SMS the form sent, carried by the SMS network stand-in; returns the sent report's alert. */
    static String carrySms(Activity form) throws Exception {
        // The value is null when nothing was sent, for example when validation stopped the submit.
        // The assertion message then adds the screen state.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertNotNull("no SMS sent" + JobDriver.screenState(), sms);
        // SmsCentre gets the destination, the text and both pending intents the form supplied. The
        // sent report then raises an alert, and its message is what carrySms returns.
        SmsCentre.carry(form, sms.getDestinationAddress(), sms.getText(), sms.getSentIntent(), sms.getDeliveryIntent());
        return JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS);
    }

    static JSONObject lastSubmission(String form) {
        // Only the most recent submission for the form name is returned, so earlier tests or
        // earlier sends in this class do not affect the check.
        List<JSONObject> sent = JobDriver.records().submissions(form);
        assertTrue("the back end got no " + form + " SMS", sent.size() > 0);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void retFormSendsItsSms() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        oneSim();
        ActivityRET ret = JobDriver.launch(new Intent(home, ActivityRET.class));
        LinearLayout fields = (LinearLayout) JobDriver.view(ret, R.id.layout_container);
        // The config yields two rows. The "by seqID" message says the rows are ordered by sequence
        // ID, which puts the customer number first.
        assertEquals(2, fields.getChildCount());
        assertEquals("by seqID", "Customer mobile number", label(fields, 0));

        // Submitting the empty form must raise a validation toast naming the first field.
        JobDriver.tap(ret, R.id.btn_ret_submit);
        assertEquals("Please enter proper Customer mobile number", JobDriver.lastToast());
        fill(fields, 0, "9812345678");
        fill(fields, 1, "199");
        JobDriver.tap(ret, R.id.btn_ret_submit);

        // The sent report raises the "SMS sent" alert and the delivery report raises a toast. Both
        // come from the intents that carrySms fired.
        assertEquals("SMS sent", carrySms(ret));
        assertEquals("SMS delivered", JobDriver.lastToast());
        JSONObject sms = lastSubmission("RET");
        assertEquals("9812345678", sms.getString("MSISDN"));
        assertEquals("199", sms.getString("AMOUNT"));
        // The form finishes only once the sent alert is answered with OK.
        JobDriver.tapAlertOk();
        assertTrue(ret.isFinishing());
    }

    @Test
    public void retFormSentAgainCarriesTheNewValues() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        oneSim();
        ActivityRET ret = JobDriver.launch(new Intent(home, ActivityRET.class));
        LinearLayout fields = (LinearLayout) JobDriver.view(ret, R.id.layout_container);
        fill(fields, 0, "9812345678");
        fill(fields, 1, "199");
        JobDriver.tap(ret, R.id.btn_ret_submit);
        // the amount corrected and the form sent again
        fill(fields, 1, "299");
        // The second submit sends a second SMS. carrySms carries only the last one sent, so the
        // back end must record the corrected amount.
        JobDriver.tap(ret, R.id.btn_ret_submit);

        assertEquals("SMS sent", carrySms(ret));
        assertEquals("299", lastSubmission("RET").getString("AMOUNT"));
    }

    /** The RET form closed once its SMS went: nothing of it still takes the SMS reports. */
    @Test
    public void closedRetFormTakesNoMoreSmsReports() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        oneSim();
        // The test builds the activity through an ActivityController instead of JobDriver.launch.
        // This lets it drive the lifecycle all the way to destroy below.
        ActivityController<ActivityRET> screen = Robolectric.buildActivity(ActivityRET.class, new Intent(home, ActivityRET.class)).setup();
        LinearLayout fields = (LinearLayout) JobDriver.view(screen.get(), R.id.layout_container);
        fill(fields, 0, "9812345678");
        fill(fields, 1, "199");
        JobDriver.tap(screen.get(), R.id.btn_ret_submit);
        assertEquals("SMS sent", carrySms(screen.get()));
        JobDriver.tapAlertOk();
        // After destroy, no receiver for the "sent" action may remain registered with the
        // application.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("sent")));
    }

    @Test
    public void outstationFormSendsItsSms() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        oneSim();
        ActivateOutstationNoActivity form = JobDriver.launch(new Intent(home, ActivateOutstationNoActivity.class));
        LinearLayout fields = (LinearLayout) JobDriver.view(form, R.id.layout_container);
        // The outstation config has three rows. Only the first two are filled, so the third field,
        // the optional PIN, is left empty.
        assertEquals(3, fields.getChildCount());
        fill(fields, 0, "9898989898");
        fill(fields, 1, "654321");
        JobDriver.tap(form, R.id.btn_ret_submit);

        assertEquals("SMS sent", carrySms(form));
        assertEquals("SMS delivered", JobDriver.lastToast());
        JSONObject sms = lastSubmission("ACTOSN");
        assertEquals("9898989898", sms.getString("OSN"));
        assertEquals("654321", sms.getString("SIM"));
        // The field that was left empty still goes into the SMS, and the back end reads it as an
        // empty string.
        assertEquals("optional PIN code left out", "", sms.getString("PIN"));
    }

    @Test
    public void dedupReportPage() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // a report session, as the Reports tab gets one
        JobDriver.tap(home, R.id.ll_profile_base);
        ((ListView) JobDriver.view(home, R.id.lv_reportsList)).performItemClick(null, 4, 4);
        JobDriver.expectStarted(MyTransactionsDetails.class, JobDriver.SHORT_WAIT_MS);
        List<JSONObject> sessions = JobDriver.records().submissions("session");
        // The token of the latest recorded session is the one the dedup page must append as
        // SESSION_ID.
        String token = sessions.get(sessions.size() - 1).optString("token");

        DedupActivity dedup = JobDriver.launch(new Intent(home, DedupActivity.class));
        // The expected URL joins the report name, the circle, the retailer's number and the
        // session token as query parameters.
        assertEquals("https://reports.example/RetailAppWeb/RetailerServlet?REPORTS_NAME=e-sAmPV7EOvbEtCjNmnyOA"
                + "&CIRCLE_ID=5&RETAILER_NUMBER=9876543210&SESSION_ID=" + token,
                shadowOf((WebView) JobDriver.view(dedup, R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void oldHelpScreen() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // The older help activity is launched directly. Only its title and its two number fields
        // are checked.
        Happy_To_Help_Activity help = JobDriver.launch(new Intent(home, Happy_To_Help_Activity.class));
        assertEquals("Help", help.getTitle().toString());
        assertTrue(JobDriver.visible(help, R.id.txt_view_dse_mobile_no));
        assertTrue(JobDriver.visible(help, R.id.txt_view_distributor_mobile_no));
    }
}
