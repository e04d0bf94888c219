/*
 * Drives the eKYC activation screen through Robolectric and checks two refusals against a back end
 * started once for the class. toRetailerVerification logs in, saves a retailer Aadhaar and reader
 * vendor, plugs the fingerprint reader, launches the screen, answers two barcode-scan requests and
 * taps next. verifyRetailer then taps the first agents row, answers the reader's device-info
 * request and one finger capture, and submits. deviceInfo and scanFinger each await and answer one
 * activity-for-result request, so they work only after the screen has issued that request.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import devices.BarcodeScanner;
import devices.RdService;

/**
 * Rules the eKYC activation rests on: a SIM that was activated before is refused at the retailer
 * verification; a subscriber Aadhaar number with a wrong check digit is refused on the device,
 * before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EkycActivationRulesTest {

    @BeforeClass
    public static void backEnd() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }

    /** Logged in, scanner plugged, numbers scanned, the retailer's row tapped and the device ready. */
    private static MainActivationsActivity toRetailerVerification(String mobile, String sim) {
        HomeScreenActivityNew home = loginToHome();
        Context app = RuntimeEnvironment.getApplication();
        // Saved before the screen launches, as an earlier retailer authentication leaves it, so
        // the retailer step can list the verifiers.
        SecurePreferenceHelper.saveSecureString(app, "retailerAadharNo", "234567890124");
        SecurePreferenceHelper.saveSecureString(app, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        MainActivationsActivity screen = launch(new Intent(home, MainActivationsActivity.class));
        // The scans come in a fixed order. The first request is answered with the mobile number,
        // and its success alert must be dismissed before the second request, for the SIM, is
        // awaited.
        ShadowActivity.IntentForResult scan = BiometricDevices.awaitRequest(screen, BarcodeScanner.ACTION);
        BiometricDevices.answer(screen, scan, BarcodeScanner.scan(scan.intent, mobile));
        answerAlert("Mobile Number Scan Successful", SHORT_WAIT_MS);
        scan = BiometricDevices.awaitRequest(screen, BarcodeScanner.ACTION);
        BiometricDevices.answer(screen, scan, BarcodeScanner.scan(scan.intent, sim));
        answerAlert("SIM Number Scan Successful", SHORT_WAIT_MS);
        tap(screen, R.id.btn_next);
        return screen;
    }

    private static View verifyRetailer(MainActivationsActivity screen) {
        // Child 0 of the dynamically filled agents list is the retailer's row. Its own finger icon
        // and submit button are found inside it.
        View retailer = ((LinearLayout) view(screen, R.id.ll_agents_dynamically)).getChildAt(0);
        tap(retailer);
        deviceInfo(screen);
        scanFinger(screen, retailer.findViewById(R.id.iv_scan_finger_print));
        tap(retailer.findViewById(R.id.id_btn_submit_dynamic_layout));
        return retailer;
    }

    private static void deviceInfo(MainActivationsActivity screen) {
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        // The ready alert is optional: it is dismissed only when one is showing, so the flow goes
        // on without it.
        if (alert() != null)
            tapAlertOk();
    }

    private static void scanFinger(MainActivationsActivity screen, View fingerIcon) {
        tap(fingerIcon);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
    }

    @Test
    public void usedSimIsRefused() throws Exception {
        // An earlier activation with the same SIM number but another mobile number, so only the
        // SIM links it to the new attempt.
        JSONObject earlier = new JSONObject().put("retailerCode", "RET05001").put("mobileNumber", "9123456799")
                .put("simNumber", "89914509001234567899").put("mnp", false).put("activatedAt", System.currentTimeMillis());
        records().submit("activation", earlier);
        MainActivationsActivity screen = toRetailerVerification("9123456788", "89914509001234567899");
        verifyRetailer(screen);
        assertEquals("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.", awaitAlert(SHORT_WAIT_MS));
        // No retailerVerification submission is stored, so the used SIM is refused before that
        // request reaches the back end.
        assertEquals(0, records().submissions("retailerVerification").size());
    }

    @Test
    public void aadhaarWithWrongCheckDigitIsRefused() throws Exception {
        MainActivationsActivity screen = toRetailerVerification("9123456787", "89914509001234567887");
        verifyRetailer(screen);
        // Here the retailer step succeeds because this SIM has no earlier activation. Next leads
        // to the subscriber step, whose reader is made ready again.
        answerAlert("Aadhaar authentication successful", SHORT_WAIT_MS);
        tap(screen, R.id.btn_next);
        deviceInfo(screen);
        // The subscriber's twelve digits go in three boxes of four. With the consent ticked and a
        // finger captured, next must still stop at the Aadhaar check.
        type(screen, R.id.id_edit_aadhaar_first_part, "4567");
        type(screen, R.id.id_edit_aadhaar_second_part, "8901");
        type(screen, R.id.id_edit_aadhaar_third_part, "2342");
        tick(screen, R.id.cb_tnc_permission_acceptance);
        scanFinger(screen, view(screen, R.id.iv_scan_finger_print));
        tap(screen, R.id.id_next_btn);
        assertEquals("Please enter a valid Aadhaar number", awaitAlert(SHORT_WAIT_MS));
    }
}
