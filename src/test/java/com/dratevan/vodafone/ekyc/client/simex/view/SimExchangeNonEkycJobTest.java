package com.dratevan.vodafone.ekyc.client.simex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.location.Location;
import android.location.LocationManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: SIM exchange without eKYC (tile 109, faulty SIM, without eKYC): the customer's number looked up
 * and its details confirmed, the new SIM checked, the exchange fee debited with the retailer's PIN, the
 * customer's details, then the fee screen (selfie, documents, OTP, declaration and submit not driven yet).
 */
@RunWith(RobolectricTestRunner.class)
public class SimExchangeNonEkycJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void faultySimExchangedWithoutEkyc() throws Exception {
        // the retailer's circle offers the subscriber lookup for SIM exchange
        JobDriver.records().putConfig("keySubscriberSimex", JobDriver.records().config("simexCircle"));
        // and the non-eKYC exchange with the customer's OTP
        JobDriver.records().putConfig("simexOtpSprint5", JobDriver.records().config("simexCircle"));
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        LocationManager locations = (LocationManager) home.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        here.setAccuracy(12f);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(109, true);
        JobDriver.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        JobDriver.tap(menu.findViewById(R.id.fl_simex_faulty));
        Dialog kind = ShadowDialog.getLatestDialog();
        JobDriver.tap(kind.findViewById(R.id.im_without_eKYC));
        MainSimexNonEKYCActivity simex = JobDriver.open(MainSimexNonEKYCActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(simex, R.id.et_mobile_no, "9812345670");
        JobDriver.type(simex, R.id.id_edit_scan_first_part, "89910");
        JobDriver.type(simex, R.id.id_edit_scan_second_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_third_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_number_fourth_part, "00074");
        JobDriver.tap(simex, R.id.btn_next_simex);
        JobDriver.waitForTasks();
        assertEquals("Customer's PREPAID number 9812345670 is Active", step());
        assertEquals("Customer details fetched successfully!", step());
        assertEquals("SIM 89910000000000000074 can be issued for 9812345670. Rs 25 will be debited from your balance", step());
        // the exchange fee debited with the retailer's PIN
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_pin_no)).setText("1357");
        JobDriver.tap(pin.findViewById(R.id.btn_submit));
        JobDriver.waitForTasks();
        assertEquals("2475.00", JobDriver.records().user(JobDriver.RETAILER).balance.toPlainString());
        assertTrue(simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.simex.capture.SimexNonEkycDetailsFragment);
        // the customer's details, then the fee screen
        JobDriver.type(simex, R.id.et_alt_contact_no, "9812340000");
        JobDriver.tap(simex, R.id.btn_next);
        JobDriver.idle();
        assertTrue(simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.simex.capture.SimexFeeFragment);
    }

    /** The next alert's message, answered with OK. */
    private static String step() {
        String message = JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS);
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        return message;
    }
}
