package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.update_resident_no.view.MainUpdateResidentNoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the Aadhaar-linked mobile number updated (home banner UPDATE_RESIDENCY_NUMBER): the retailer's row, the
 * resident's Aadhaar and new number, sendOTP, the OTP typed, updateMobileNo. Both screens take their fingerprints
 * only from the legacy USB scanner (FingerprintScannerManager): its ScannerCallback declares no method and
 * setPreview does nothing, so no template ever reaches RetailerAuthenticationFragment.fingerprintTemplate or
 * SubscriberAuthenticationFragment.fingerPrintData, and there is no RD service or OTP path instead. The test
 * stands in for that missing capture by putting a template where the callback would; everything else runs as is.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentMobileUpdateJobTest {

    /** What a scanner's capture would hand back (an ISO fingerprint template, Base64). */
    private static final String TEMPLATE = "Rk1SACAyMAAAAADeAAABLAGQAMUAxQEAAABGNkBpAJMcXkCWAKH";

    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    @Test
    public void residentMobileNumberLinked() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // the retailer registered their Aadhaar earlier (retailer registration), and gives their name in the drawer
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        JobDriver.tap(home, R.id.ib_pencil_edit_retalerName);
        JobDriver.type(home, R.id.etRetailerNameNonekyc, "Rajesh Kumar");
        JobDriver.tap(home, R.id.ib_check_retalerNameComplete);
        tapBanner(home, "UPDATE_RESIDENCY_NUMBER");
        MainUpdateResidentNoActivity screen = JobDriver.open(MainUpdateResidentNoActivity.class, JobDriver.SHORT_WAIT_MS);

        // the retailer's row: the Aadhaar on file, the finger (see above)
        LinearLayout rows = (LinearLayout) JobDriver.view(screen, R.id.add_ret_agents_dynamically);
        JobDriver.tap(rows.getChildAt(0));
        RetailerAuthenticationFragment retailer = (RetailerAuthenticationFragment) screen.getFragmentManager().findFragmentById(R.id.framelayout_main);
        retailer.fingerprintTemplate = TEMPLATE;
        JobDriver.tap(rows.getChildAt(0).findViewById(R.id.id_btn_submit_dynamic_layout));
        JobDriver.idle();

        // the resident: Aadhaar, the new number, consent, the finger; the OTP goes to the new number
        SubscriberAuthenticationFragment resident = (SubscriberAuthenticationFragment) screen.getFragmentManager().findFragmentById(R.id.framelayout_main);
        JobDriver.type(screen, R.id.id_edit_aadhaar_first_part, "5678");
        JobDriver.type(screen, R.id.id_edit_aadhaar_second_part, "9012");
        JobDriver.type(screen, R.id.id_edit_aadhaar_third_part, "3458");
        JobDriver.type(screen, R.id.et_enter_number, "9812340077");
        JobDriver.tick(screen, R.id.cb_sub_adhar_permission);
        resident.fingerPrintData = TEMPLATE;
        JobDriver.tap(screen, R.id.btn_submit);
        JobDriver.waitForTasks();
        JobDriver.answerAlert("OTP has sent to customer number", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the OTP the resident received, then the update
        JobDriver.type(screen, R.id.et_enter_otp_number, JobDriver.records().lastOtp("residentMobile", "9812340077").code);
        JobDriver.tap(screen, R.id.btn_update_mobile_no);
        JobDriver.waitForTasks();
        assertEquals("Mobile number 9812340077 will be linked to the Aadhaar number", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JSONObject update = JobDriver.records().submissions("updateMobileNo").get(0);
        assertEquals("567890123458", update.getString("subAdharNo"));
        assertEquals("234567890124", update.getString("retailerAdharNo"));
        assertTrue(update.getString("subFingerPrint").length() > 0);
    }

    /** Taps the home banner whose module is the tag (the pager turned to each page in turn). */
    private static void tapBanner(HomeScreenActivityNew home, String module) {
        ViewPager banners = (ViewPager) JobDriver.view(home, R.id.vp_homescreen_banner);
        for (int page = 0; page < banners.getAdapter().getCount(); page++) {
            banners.setCurrentItem(page, false);
            JobDriver.idle();
            View banner = banners.findViewWithTag(module);
            if (banner != null) {
                JobDriver.tap(banner);
                return;
            }
        }
        fail("no home banner " + module);
    }
}
