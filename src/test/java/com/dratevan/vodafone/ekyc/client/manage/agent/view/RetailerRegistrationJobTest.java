package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import devices.RdService;

/**
 * Job: retailer biometric registration. A home banner (the residency-number update) asks a
 * retailer without Aadhaar on file to register; ActivityRegistration on a Knox-listed model asks for device admin and activates the
 * Knox licence, which the licence server (stand-in) refuses, so the licence stays off and the
 * fingerprint path is taken: Aadhaar, the RD service capture, retailerVerificationRdServices.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailerRegistrationJobTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    @Test
    public void knoxLicenceRefusedThenFingerprintRegistration() {
        ShadowBuild.setModel(""); // the Knox model list (EmptyStringArrays) holds blank names
        HomeScreenActivityNew home = JobDriver.loginToHome();
        BiometricDevices.plugMantra();
        JobDriver.tapBanner(home, "UPDATE_RESIDENCY_NUMBER");
        JobDriver.answerAlert("Your Aadhaar number is not registered yet. Please register it", JobDriver.SHORT_WAIT_MS);
        ActivityRegistration registration = JobDriver.open(ActivityRegistration.class, JobDriver.SHORT_WAIT_MS);

        ShadowActivity.IntentForResult admin = BiometricDevices.awaitRequest(registration, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        shadowOf(registration).receiveResult(admin.intent, Activity.RESULT_OK, new Intent());
        JobDriver.idle();
        assertTrue("the licence server answered", SecurePreferenceHelper.containsSecureKey(registration, "elmKeyActivation"));
        assertFalse("the Knox licence is refused", SecurePreferenceHelper.getSecureBoolean(registration, "elmKeyActivation"));

        JobDriver.type(registration, R.id.id_edit_aadhaar_first_part, "2345");
        JobDriver.type(registration, R.id.id_edit_aadhaar_second_part, "6789");
        JobDriver.type(registration, R.id.id_edit_aadhaar_third_part, "0124");
        // the number complete, the scanner list opens: the retailer picks the Mantra reader
        ListView scanners = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_honorific);
        @SuppressWarnings("unchecked")
        int mantra = ((ArrayAdapter<Object>) scanners.getAdapter()).getPosition("Mantra");
        scanners.performItemClick(null, mantra, mantra);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS); // the screen polls the reader every 5 s
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(registration, RdService.FINGER_INFO);
        BiometricDevices.answer(registration, info, BiometricDevices.MANTRA.info());
        JobDriver.answerAlert("Device is ready", JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(registration, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(registration, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(registration, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(registration, R.id.btn_submit);

        assertEquals("Retailer Verified Successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        List<JSONObject> kept = JobDriver.records().submissions("retailerRegistration");
        assertEquals("RET05001", kept.get(kept.size() - 1).optString("retailerCode"));
        assertEquals("234567890124", SecurePreferenceHelper.getSecureString(registration, "retailerAadharNo"));
    }
}
