package com.dratevan.vodafone.ekyc.client.pretopost.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.animation.ValueAnimator;
import android.provider.Settings;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: prepaid to postpaid (tile 105): the customer's prepaid number looked up and an OTP sent,
 * the OTP verified, the customer's details shown, the postpaid form opened for the customer's
 * number and filled through to the CAF's submission; the customer is then postpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PreToPostJobTest {

    static final String CUSTOMER = "9812345670"; // a prepaid subscriber of the stand-in
    static final String NEW_SIM = "8991000000000005678";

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

    @Test
    public void prepaidCustomerMovesToPostpaid() {
        JobDriver.records().putConfig("postpaidProductType", "[\"Red\"]");
        // the circle takes the live photo with the app's own camera (not the face SDK's liveness camera)
        JobDriver.records().putConfig("hvgOnOffCircles", "[]");
        HomeScreenActivityNew home = JobDriver.loginToHome();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        JobDriver.records().putConfig("postpaidEsimCircles", "");
        // the tile's tap (HomeScreenFragment.onValueChanged with the tile code 105, as its tile view calls it)
        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(105, true);
        PreToPostMainActivity screen = JobDriver.open(PreToPostMainActivity.class, JobDriver.SHORT_WAIT_MS);

        JobDriver.type(screen, R.id.et_enter_mobile_number, CUSTOMER);
        JobDriver.tap(screen, R.id.btn_generate_otp);
        JobDriver.answerAlert("OTP has been sent", JobDriver.SHORT_WAIT_MS);

        JobDriver.type(screen, R.id.et_enter_otp, JobDriver.records().lastOtp("preToPost", CUSTOMER).code);
        JobDriver.tap(screen, R.id.btn_verify_otp);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);

        assertEquals("Anita Sharma", JobDriver.text(screen, R.id.tv_name));
        JobDriver.tap(screen, R.id.btn_yes);
        JobDriver.tap(screen, R.id.id_rbutton_consumer);
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.answerAlert(screen.getString(R.string.postpaid_redirection_message), JobDriver.SHORT_WAIT_MS);

        Intent postpaid = JobDriver.expectStarted(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        assertTrue("the pre-to-post screen is done", screen.isFinishing());
        // the finished pre-to-post screen's alert window goes with it
        JobDriver.alert().dismiss();
        PostpaidNonEkycActivity form = JobDriver.launch(postpaid);
        assertTrue("the SIM validation step shows", JobDriver.visible(form, R.id.btn_validate_sim_and_mobile_no));
        JobDriver.waitForTasks();

        // the postpaid form for the customer's own number: a new SIM validated, then as a new connection
        assertEquals(CUSTOMER, JobDriver.text(form, R.id.et_enter_phone_no).replaceAll("[^0-9]", ""));
        PostpaidConnectionJobTest.validateNumberAndSim(form, "Postpaid Individual", null, NEW_SIM);
        PostpaidConnectionJobTest.documents(form);
        PostpaidConnectionJobTest.cafDetails(form, "9811144466");
        String cafNumber = PostpaidConnectionJobTest.consentsAndSubmission(form, "9811144466");

        JSONObject submitted = JobDriver.records().submissions("nonEkycSubmitCaf").get(0);
        assertEquals(cafNumber, submitted.optString("cafNumber"));
        assertEquals("Y", submitted.optString("isPreToPost"));
        for (JSONObject subscriber : JobDriver.records().submissions("subscriber"))
            if (subscriber.optString("msisdn").equals(CUSTOMER))
                assertEquals("the customer is now postpaid on the new SIM", "POSTPAID " + NEW_SIM,
                        subscriber.optString("type") + " " + subscriber.optString("simNo"));
    }
}
