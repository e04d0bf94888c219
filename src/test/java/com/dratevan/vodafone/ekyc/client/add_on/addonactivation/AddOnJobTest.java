package com.dratevan.vodafone.ekyc.client.add_on.addonactivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: add-on connection. Tile Add On, the postpaid primary number and the new SIM,
 * checkAddOnAvailability, the OTP the primary number receives, then the postpaid choice opens the
 * postpaid form for the add-on, or the pre-to-post choice the conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnJobTest {

    static final String PRIMARY = "9812345671"; // a postpaid customer of the stand-in

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** Tile Add On, the primary number and SIM, the primary's OTP verified: the postpaid / pre-to-post choice. */
    static Dialog verifiedChoice() {
        // the add-on tile is open to entity types other than retailer and agent (HomeScreenFragment.addTile): the store
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        JobDriver.tapTile(home, 122);
        Dialog primary = ShadowDialog.getLatestDialog();
        JobDriver.type(primary.findViewById(R.id.et_enter_primary_no), PRIMARY);
        JobDriver.type(primary.findViewById(R.id.et_enter_sim_no), "8991000000000000099");
        JobDriver.tap(primary.findViewById(R.id.btn_next));

        ActivityAddOn addOn = JobDriver.open(ActivityAddOn.class, JobDriver.SHORT_WAIT_MS);
        String otp = JobDriver.records().lastOtp("customer:AddON", PRIMARY).code;
        JobDriver.type(addOn, R.id.et_otp, otp);
        JobDriver.tap(addOn, R.id.btn_verify_otp);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void primaryCheckedOtpVerifiedPostpaidFormOpens() {
        JobDriver.tap(verifiedChoice().findViewById(R.id.radio_postpaid_ioip));

        Intent form = JobDriver.expectStarted(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        assertEquals("AddOn", form.getStringExtra("from"));
        JSONObject check = JobDriver.records().submissions("checkAddOnAvailability").get(0);
        assertEquals(PRIMARY, check.optString("mobileNo"));
        // the handset's IMEI, the store's number and the time
        assertTrue(check.optString("transactionId"), check.optString("transactionId").startsWith("356938035643809" + JobDriver.STORE));
    }

    /** The pre-to-post choice (location mode on high accuracy) opens the conversion for the add-on. */
    @Test
    public void preToPostChoiceOpensConversion() {
        Dialog choice = verifiedChoice();
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(settings, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        JobDriver.tap(choice.findViewById(R.id.radio_pretopost));
        Intent conversion = JobDriver.expectStarted(PreToPostMainActivity.class, JobDriver.SHORT_WAIT_MS);
        assertEquals("AddOn", conversion.getStringExtra("from"));
        assertEquals("PreToPostNonEkyc", conversion.getStringExtra("isFrom"));
    }
}
