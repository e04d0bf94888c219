package com.dratevan.vodafone.ekyc.client.PostToPre.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.provider.Settings;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.EntityHandler;
import backend.StandInServer;
import devices.BarcodeScanner;
import devices.RdService;

/**
 * Job: postpaid to prepaid (its tile, or its banner): the postpaid customer's number, old and new SIM and
 * user id checked and an OTP sent, the OTP verified, the retailer's and the customer's fingerprints
 * (RD service), the customer's details confirmed, the customer's consent, and the CIF submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class PostToPreJobTest {

    /**
     * Also the key for reading back the sent OTP and the value the submitted CIF's mobileNumber
     * must equal.
     */
    static final String CUSTOMER = "9812345671"; // a postpaid subscriber of the stand-in
    static final String OLD_SIM = "8991000000000000022";
    static final String NEW_SIM = "8991000000000000099";

    /**
     * One back end serves both tests, so its start and stop cost is paid once per class.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /** Animations end at once (the progress animations would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        // A zero scale makes every ValueAnimator end on its first frame; it runs before each test.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @Test
    public void postpaidCustomerMovesToPrepaid() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // Location mode is set to high accuracy in the secure settings before any job screen
        // opens.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // the retailer has registered an Aadhaar number (the home screen asks for it otherwise)
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "XXXXXXXX1234");
        // Stored in the same secure preferences that the screens under test read from.
        SecurePreferenceHelper.saveSecureString(home, "uid", "123456781234");
        // the banner opens the conversion, as the tile does
        JobDriver.tapBanner(home, "POST_TO_PRE");
        // Only checks that the banner launched the activity; the tile then opens the instance the
        // rest of the test drives.
        JobDriver.expectStarted(MainPostToPreActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tapTile(home, 108);
        MainPostToPreActivity screen = JobDriver.open(MainPostToPreActivity.class, JobDriver.SHORT_WAIT_MS);

        JobDriver.type(screen, R.id.et_enter_phone, CUSTOMER);
        JobDriver.type(screen, R.id.et_old_enter_sim, OLD_SIM);
        JobDriver.type(screen, R.id.et_enter_sim, NEW_SIM);
        JobDriver.type(screen, R.id.et_user_id, "USER01");
        JobDriver.tap(screen, R.id.btn_next);
        // The OTP panel is asserted only after this alert is answered.
        JobDriver.answerAlert("Please enter the Verification Code sent to the Mobile Number", JobDriver.SHORT_WAIT_MS);
        assertTrue("the OTP panel shows", JobDriver.visible(screen, R.id.rl_otp_panel));

        JobDriver.type(screen, R.id.et_enter_otp, JobDriver.records().lastOtp("postToPre", CUSTOMER).code);
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        // The step is identified by the fragment now in the main container; the title check below
        // confirms it.
        assertTrue("the retailer's verification step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof RetailerVerificationFragment);
        assertEquals("Retailer Authentication", screen.getTitle().toString());

        // the retailer's own fingerprint on the Mantra reader
        SecurePreferenceHelper.saveSecureString(screen, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        // Retailer rows are added at run time; the first child is the row used throughout.
        LinearLayout rows = (LinearLayout) JobDriver.view(screen, R.id.ll_agents_dynamically);
        JobDriver.tap(rows.getChildAt(0));
        // Advancing the paused looper's clock by five seconds lets delayed posts run, among them
        // the one that sends the device-info request awaited next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Waits for a for-result intent with the RD info action; the answer is the Mantra device's
        // info reply.
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        JobDriver.tap(rows.getChildAt(0).findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        // The capture reply is built from the request's own intent, so it matches what the screen
        // asked for.
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tapAlertOk();
        View row = rows.getChildAt(0);
        // The Aadhaar number is entered as three four-digit parts, each in its own field.
        JobDriver.type(row.findViewById(R.id.id_edit_aadhaar_first_part), "2345");
        JobDriver.type(row.findViewById(R.id.id_edit_aadhaar_second_part), "6789");
        JobDriver.type(row.findViewById(R.id.id_edit_aadhaar_third_part), "0124");
        JobDriver.tap(row.findViewById(R.id.id_btn_submit_dynamic_layout));
        // Authentication runs as a background task; its result alert can only be answered once the
        // task has finished.
        JobDriver.waitForTasks();
        JobDriver.answerAlert("Aadhaar authentication successful", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();
        // Moves on to the customer's step once the retailer is authenticated.
        JobDriver.tap(screen, R.id.btn_next); // the retailer's authorisation read, on to the customer
        JobDriver.idle();

        // the customer's Aadhaar and fingerprint
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        // Whether an alert follows the info reply is not fixed, so it is dismissed only when
        // present.
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
        JobDriver.type(screen, R.id.id_edit_aadhaar_first_part, "8901");
        JobDriver.type(screen, R.id.id_edit_aadhaar_second_part, "2345");
        JobDriver.type(screen, R.id.id_edit_aadhaar_third_part, "6784");
        JobDriver.tick(screen, R.id.cb_tnc_permission_acceptance);
        JobDriver.tap(screen, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
        // the holder's eKYC without a landmark: an error shows, not the details step with an empty profile
        EntityHandler verification = JobDriver.dropLandmark("subscriberVerificationRdServicesPostToPre");
        try {
            JobDriver.tap(screen, R.id.id_next_btn);
            JobDriver.waitForTasks();
            JobDriver.answerAlert("Some error occurred try again", JobDriver.SHORT_WAIT_MS);
        } finally {
            StandInServer.register("subscriberVerificationRdServicesPostToPre", verification);
        }
        // After the error the fingerprint is captured again before the verification is retried
        // with the handler back in place.
        JobDriver.tap(screen, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
        JobDriver.tap(screen, R.id.id_next_btn);
        JobDriver.waitForTasks();
        JobDriver.answerAlert("Subscriber authenticated successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        // the holder's own Aadhaar record
        assertEquals("Vikram Rao", JobDriver.text(screen, R.id.et_retailer_name));
        assertEquals("110060", JobDriver.text(screen, R.id.tv_pincode_field));

        // the customer's details confirmed
        JobDriver.type(screen, R.id.et_no_of_mobile_connections_held, "1");
        // Exactly one of the two care-of layouts is filled; the first and last name fields are
        // typed only when the single field is hidden.
        if (!JobDriver.visible(screen, R.id.et_care_of)) { // the care-of's name, or its first and last names where it names nobody
            JobDriver.type(screen, R.id.et_care_of_first_name, "Ramesh");
            JobDriver.type(screen, R.id.et_care_of_last_name, "Rao");
        }
        JobDriver.type(screen, R.id.et_alternate_contact_no, "9812340000");
        JobDriver.tick(screen, R.id.check_nationality_indian);
        JobDriver.tick(screen, R.id.cb_smry_terms_and_condition_check);
        // Submits the confirmed details; the consent step follows.
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.idle();

        // the customer's consent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
        // The same Aadhaar number as in the customer's authentication step.
        JobDriver.type(screen, R.id.id_edit_aadhaar_first_part, "8901");
        JobDriver.type(screen, R.id.id_edit_aadhaar_second_part, "2345");
        JobDriver.type(screen, R.id.id_edit_aadhaar_third_part, "6784");
        JobDriver.tick(screen, R.id.cb_terms_and_condition_check);
        JobDriver.tick(screen, R.id.cb_cif_terms_and_condition_check);
        JobDriver.tap(screen, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
        // Sends the consent and the CIF; the authentication alert is followed by the submission
        // confirmation.
        JobDriver.tap(screen, R.id.id_submit_btn);
        JobDriver.waitForTasks();
        JobDriver.answerAlert("Subscriber authenticated successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        // awaitAlert returns the shown message so it can be compared.
        assertEquals("Your request has been submitted.", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        // Exactly one CIF submission is expected, and its mobileNumber must be the customer's.
        assertEquals(1, JobDriver.records().submissions("submitCIFPostToPre").size());
        assertEquals(CUSTOMER, JobDriver.records().submissions("submitCIFPostToPre").get(0).optString("mobileNumber"));
    }

    @Test
    public void oldSimNumberIsScanned() {
        // This test opens the job from the tile only and sets no location mode.
        HomeScreenActivityNew home = JobDriver.loginToHome();
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "XXXXXXXX1234");
        SecurePreferenceHelper.saveSecureString(home, "uid", "123456781234");
        JobDriver.tapTile(home, 108);
        MainPostToPreActivity screen = JobDriver.open(MainPostToPreActivity.class, JobDriver.SHORT_WAIT_MS);

        // the old SIM's label scanned into the old SIM's field, the new SIM's left empty
        JobDriver.tap(screen, R.id.rl_scan_old_sim);
        // The scan request is caught by the scanner's intent action and answered with OLD_SIM as
        // the scanned content.
        ShadowActivity.IntentForResult scan = BiometricDevices.awaitRequest(screen, BarcodeScanner.ACTION);
        BiometricDevices.answer(screen, scan, BarcodeScanner.scan(scan.intent, OLD_SIM));
        JobDriver.answerAlert("Old SIM Number Scan Successful", JobDriver.SHORT_WAIT_MS);
        // Everything but digits is stripped, so any spacing the field adds to the number does not
        // matter.
        assertEquals(OLD_SIM, JobDriver.text(screen, R.id.et_old_enter_sim).replaceAll("[^0-9]", ""));
        // The scan must fill only the old SIM's field.
        assertEquals("", JobDriver.text(screen, R.id.et_enter_sim));
    }
}
