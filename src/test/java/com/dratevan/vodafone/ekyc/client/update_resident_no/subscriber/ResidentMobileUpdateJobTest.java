package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.update_resident_no.view.MainUpdateResidentNoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job: the Aadhaar-linked mobile number updated (home banner UPDATE_RESIDENCY_NUMBER): the retailer's row with the
 * Aadhaar on file, the scanner's state, the finger. Both screens take their fingerprints only from the legacy USB
 * scanner (FingerprintScannerManager): setPreview does nothing and ScannerCallback declares no method, so no template
 * reaches RetailerAuthenticationFragment.fingerprintTemplate and the job stops at the retailer's finger (README, Known
 * limits); sendOTP and updateMobileNo are not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentMobileUpdateJobTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    @Test
    public void residentMobileUpdateStopsAtTheRetailersFinger() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // the retailer registered their Aadhaar earlier (retailer registration), chose the Mantra scanner, and gives
        // their name in the drawer, opened from the action bar and closed again
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        SecurePreferenceHelper.saveSecureString(home, "vendorName", "Mantra");
        shadowOf(home).clickMenuItem(R.id.action_drawer);
        JobDriver.layOut((View) JobDriver.view(home, R.id.list).getParent());
        JobDriver.tap(home, R.id.ib_pencil_edit_retalerName);
        JobDriver.type(home, R.id.etRetailerNameNonekyc, "Rajesh Kumar");
        JobDriver.tap(home, R.id.ib_check_retalerNameComplete);
        JobDriver.tap(home, R.id.iv_drawere_close);
        JobDriver.tapBanner(home, "UPDATE_RESIDENCY_NUMBER");
        MainUpdateResidentNoActivity screen = JobDriver.open(MainUpdateResidentNoActivity.class, JobDriver.SHORT_WAIT_MS);

        // the retailer's row: the Aadhaar on file; no reader yet
        LinearLayout rows = (LinearLayout) JobDriver.view(screen, R.id.add_ret_agents_dynamically);
        View row = rows.getChildAt(0);
        JobDriver.tap(row);
        assertEquals("0124", ((TextView) row.findViewById(R.id.id_edit_aadhaar_third_part)).getText().toString());
        TextView state = (TextView) row.findViewById(R.id.tv_finger_print_device_state);
        assertEquals(screen.getString(R.string.plug_in_the_device), state.getText().toString());

        // the reader plugged in, found at the next poll; the finger tapped: the capture starts and nothing comes back
        BiometricDevices.plugMantra();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(screen.getString(R.string.touch_to_scan_finger), state.getText().toString());
        JobDriver.tap(row.findViewById(R.id.iv_scan_finger_print));
        assertEquals(screen.getString(R.string.scan_your_finger), state.getText().toString());
        assertFalse("no capture, no submit", row.findViewById(R.id.id_btn_submit_dynamic_layout).isShown());
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.framelayout_main) instanceof RetailerAuthenticationFragment);
    }
}
