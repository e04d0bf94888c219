package com.dratevan.vodafone.ekyc.client.pretopost.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.animation.ValueAnimator;
import android.provider.Settings;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidConnectionJobTest;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import devices.OtpSms;

/**
 * Job: prepaid to postpaid (tile 105): the customer's prepaid number looked up and an OTP sent,
 * the OTP verified, the customer's details shown, the postpaid form opened for the customer's
 * number and filled through to the CAF's submission; the customer is then postpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PreToPostJobTest {

    static final String CUSTOMER = "9812345670"; // a prepaid subscriber of the stand-in
    static final String ALTERNATE = "9898989898"; // the customer's alternate contact number

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /** Animations end at once (the OTP countdown's 60 s progress animation would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // the handset's IMEI (the CAF's transaction id ends with it)
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setDeviceId("356938035643809");
    }

    /** On an eSIM: the profile reserved for the customer's number, its QR code shown before the consents. */
    @Test
    public void prepaidCustomerMovesToPostpaid() {
        PreToPostMainActivity screen = tile105("[]", R.id.id_rbutton_esim);

        JobDriver.type(screen, R.id.et_enter_mobile_number, CUSTOMER);
        JobDriver.tap(screen, R.id.btn_generate_otp);
        JobDriver.answerAlert("OTP has been sent", JobDriver.SHORT_WAIT_MS);

        RuntimeEnvironment.getApplication().sendBroadcast(OtpSms.sellerPortalOtp("preToPost", CUSTOMER));   // the SMS fills the OTP
        JobDriver.idle();
        assertEquals(JobDriver.records().lastOtp("preToPost", CUSTOMER).code, JobDriver.text(screen, R.id.et_enter_otp));
        JobDriver.tap(screen, R.id.btn_verify_otp);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);

        assertEquals("Anita Sharma", JobDriver.text(screen, R.id.tv_name));
        JobDriver.tap(screen, R.id.btn_yes);
        // the eSIM fixes the connection type: consumer, ticked and locked
        assertTrue(((android.widget.CompoundButton) JobDriver.view(screen, R.id.id_rbutton_consumer)).isChecked());
        PostpaidNonEkycActivity form = postpaidForm(screen);
        JSONObject submitted = submitted(form, null, "9811144466");
        assertEquals("Y", submitted.optString("isPreToPost"));
        String esim = JobDriver.records().submissions("getSimNumber").get(0).optString("ICCID");
        for (JSONObject subscriber : JobDriver.records().submissions("subscriber"))
            if (subscriber.optString("msisdn").equals(CUSTOMER))
                assertEquals("the customer is now postpaid on the new SIM", "POSTPAID " + esim,
                        subscriber.optString("type") + " " + subscriber.optString("simNo"));
    }

    /**
     * SIM lost (circles of preToPostSimLostCircle): the customer's details are fetched for the
     * lost SIM's number, the OTP goes to the customer's alternate number; the customer's details
     * show and the same name is confirmed; the CAF goes in as a pre-to-post DKYC with the SIM
     * lost and the same name.
     */
    @Test
    public void simLostCustomerVerifiedOnAlternateNumber() {
        PreToPostMainActivity screen = tile105("[\"5\"]", R.id.id_rbutton_normal);
        JobDriver.type(screen, R.id.et_enter_mobile_number, CUSTOMER);
        JobDriver.tick(screen, R.id.cb_sim_lost);
        JobDriver.waitForTasks();
        assertEquals("the alternate number comes with the customer's details", ALTERNATE, JobDriver.text(screen, R.id.et_alternateNo));
        JobDriver.tap(screen, R.id.btn_generate_otp);
        JobDriver.answerAlert("OTP has been sent to the customer's mobile number " + ALTERNATE, JobDriver.SHORT_WAIT_MS);

        JobDriver.type(screen, R.id.et_enter_otp, JobDriver.records().lastOtp("preToPost", ALTERNATE).code);
        JobDriver.tap(screen, R.id.btn_verify_otp);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        assertEquals("Anita Sharma 12/05/1990 " + ALTERNATE, JobDriver.text(screen, R.id.tv_name) + " "
                + JobDriver.text(screen, R.id.tv_DOB) + " " + JobDriver.text(screen, R.id.tv_alternate_no));
        ((Spinner) JobDriver.view(screen, R.id.spinner_name_status)).setSelection(1); // Same name
        JobDriver.tap(screen, R.id.id_rbutton_consumer);
        JSONObject submitted = submitted(postpaidForm(screen), "8991000000000005679", "9811144468");
        assertEquals("Y Y Y", submitted.optString("isPreToPostDkyc") + " " + submitted.optString("isSimLost") + " "
                + submitted.optString("isSameName"));
    }

    /** The store (tile 105 is open to it) logs in (with the circles of the SIM lost option) and taps tile 105. */
    static PreToPostMainActivity tile105(String simLostCircles, int simKind) {
        JobDriver.records().putConfig("preToPostSimLostCircle", simLostCircles);
        // the circle takes the live photo with the app's own camera (not the face SDK's liveness camera)
        JobDriver.records().putConfig("hvgOnOffCircles", "[]");
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        JobDriver.tapTile(home, 105);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(simKind));   // a physical SIM or an eSIM
        return JobDriver.open(PreToPostMainActivity.class, JobDriver.SHORT_WAIT_MS);
    }

    /** Next on the customer's details: the postpaid form opens for the customer's number. */
    static PostpaidNonEkycActivity postpaidForm(PreToPostMainActivity screen) {
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.answerAlert(screen.getString(R.string.postpaid_redirection_message), JobDriver.SHORT_WAIT_MS);

        Intent postpaid = JobDriver.expectStarted(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        assertTrue("the pre-to-post screen is done", screen.isFinishing());
        // the finished pre-to-post screen's alert window goes with it
        JobDriver.alert().dismiss();
        PostpaidNonEkycActivity form = JobDriver.launch(postpaid);
        assertTrue("the SIM validation step shows", JobDriver.visible(form, R.id.btn_validate_sim_and_mobile_no));
        JobDriver.waitForTasks();

        // the postpaid form for the customer's own number
        assertEquals(CUSTOMER, JobDriver.text(form, R.id.et_enter_phone_no).replaceAll("[^0-9]", ""));
        return form;
    }

    /** A new SIM validated for the customer's number, then as a new connection to the submission; returns what the stand-in recorded. */
    static JSONObject submitted(PostpaidNonEkycActivity form, String sim, String alternateNumber) {
        PostpaidConnectionJobTest.validateNumberAndSim(form, "Postpaid Individual", null, sim);
        PostpaidConnectionJobTest.documents(form);
        PostpaidConnectionJobTest.cafDetails(form, alternateNumber);
        if (sim == null) {
            JobDriver.answerAlert("QR code generated for mobile number " + CUSTOMER, JobDriver.SHORT_WAIT_MS);
            // Next turns on 15 s after the code shows (ResetButtonsRunnable)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
            JobDriver.tap(form, R.id.btn_next);
        }
        String cafNumber = PostpaidConnectionJobTest.consentsAndSubmission(form, alternateNumber);
        JSONObject submitted = JobDriver.records().submissions("nonEkycSubmitCaf").get(0);
        assertEquals(cafNumber, submitted.optString("cafNumber"));
        return submitted;
    }
}
