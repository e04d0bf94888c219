/*
 * Drives the foreign-national re-verification screen through Robolectric. The back end is started
 * before the class and stopped after it. toConsentScreen is the shared path. It logs in, fixes the
 * device id and reader vendor, opens the screen from the Update KYC banner, and walks these steps
 * in order: number check, retailer Aadhaar or VID and finger, customer OTP, the details form with
 * three lookup fields and four photos, and the consent OTP. Each OTP is read from the back end's
 * records right after the alert saying it was sent. Tests then finish the consent step, recreate
 * the activity on a step, or add an agent by VID.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignConsentFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignCustomerEkycFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import devices.RdService;

/** Job: foreign-national re-verification (the Update KYC banner, foreign option): number, retailer fingerprint, customer OTP, details with country/city/pincode lists and photos, the customer's consent OTP. */
@RunWith(RobolectricTestRunner.class)
public class ForeignReverificationJobTest {

    /**
     * Runs once before all tests in the class, so they share one back end and its records.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    /**
     * Runs once after all tests of the class have finished.
     */
    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /**
     * Home to the consent screen, its fingerprint reader ready: the customer's number, the retailer's Aadhaar (three
     * parts) or VID (four) and finger, the customer's OTP, details with country/city/pincode lists and photos, the
     * customer's consent OTP.
     */
    private static ActivityController<ActivityForeignCustMain> toConsentScreen(String... retailerId) throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // the OTP screens' 60 s progress animations would keep the paused main looper busy: animations end at once
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Gives the telephony service a fixed device id before any screen of the flow reads it.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        SecurePreferenceHelper.saveSecureString(home, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        // Lets the work started by login and plugging the reader settle before the banner is
        // tapped.
        JobDriver.waitForTasks(5000);
        // the Update KYC banner (UpdateCustomerKycJobTest takes the tile)
        JobDriver.tapBanner(home, "UPDATE_CUSTOMER_KYC");
        Dialog choice = ShadowDialog.getLatestDialog();
        JobDriver.tap(choice.findViewById(R.id.ll_baseVerification_foreign));
        // The started intent is turned into an ActivityController and set up through resume.
        // Keeping the controller is what lets tests call recreate() later.
        ActivityController<ActivityForeignCustMain> screen = Robolectric.buildActivity(ActivityForeignCustMain.class,
                JobDriver.expectStarted(ActivityForeignCustMain.class, JobDriver.SHORT_WAIT_MS)).setup();
        JobDriver.idle();
        ActivityForeignCustMain foreign = screen.get();

        JobDriver.type(foreign, R.id.et_foreign_msisdn_no, "9812345673");
        JobDriver.tap(foreign, R.id.btn_foreign_submit);
        JobDriver.answerAlert("Customer number 9812345673 verified successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the retailer's own fingerprint on the Mantra reader
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The device-info request is awaited only after five seconds of main-looper time have
        // passed since the number was verified.
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(foreign, RdService.FINGER_INFO);
        BiometricDevices.answer(foreign, info, BiometricDevices.MANTRA.info());
        // Only an alert whose message is exactly "Device is ready" is dismissed. Any other alert
        // is left showing.
        if ("Device is ready".equals(JobDriver.alertMessage()))
            JobDriver.tapAlertOk();
        // The number of parts picks the boxes: three parts fill the Aadhaar boxes, any other count
        // the four VID boxes. For example, ("2345", "6789", "0124") fills the Aadhaar boxes, and
        // the four-part call fills the VID boxes. Callers pass three or four parts.
        int[] boxes = retailerId.length == 3
                ? new int[] { R.id.id_edit_aadhaar_first_part, R.id.id_edit_aadhaar_second_part, R.id.id_edit_aadhaar_third_part }
                : new int[] { R.id.id_edit_vid_first_part, R.id.id_edit_vid_second_part, R.id.id_edit_vid_third_part, R.id.id_edit_vid_fourth_part };
        for (int i = 0; i < boxes.length; i++)
            JobDriver.type(foreign, boxes[i], retailerId[i]);
        JobDriver.tap(foreign, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(foreign, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(foreign, capture, BiometricDevices.MANTRA.capture(capture.intent));
        // The agreement box is ticked after the capture, so it is set when submit is tapped.
        JobDriver.tick(foreign, R.id.cb_foreign_agree_for_adhar_authentication);
        JobDriver.tap(foreign, R.id.btn_submit);
        // Two alerts follow one submit, in this order: the authentication result, then the notice
        // that the customer's OTP was sent.
        JobDriver.answerAlert("Aadhaar authentication successful", JobDriver.SHORT_WAIT_MS);
        JobDriver.answerAlert("OTP has been sent to the customer's number 9812345673", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the customer's OTP
        JobDriver.type(foreign, R.id.et_foreign_otp_no, JobDriver.records().lastOtp("customer:foreignNationality", "9812345673").code);
        // The retailer's terms box must be ticked as well as the OTP typed before this submit.
        JobDriver.tick(foreign, R.id.cb_foreign_retailer_tnc_check);
        JobDriver.tap(foreign, R.id.btn_foreign_submit);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the customer's details, addresses, passport and visa
        String[][] fields = { { "et_foreign_first_name", "John" }, { "et_foreign_last_name", "Smith" },
                { "et_foreign_care_of", "Robert Smith" }, { "et_foreign_date_of_birth", "12-05-1985" },
                { "et_foreign_house_number", "14" }, { "et_foreign_street_address", "Nehru Road" },
                { "et_foreign_locality", "Karol Bagh" }, { "et_foreign_landmark", "Metro station" },
                { "et_foreign_village_town_city", "New Delhi" }, { "et_foreign_subdistrict", "Karol Bagh" },
                { "et_foreign_post_office", "Karol Bagh" }, { "et_foreign_house_number_permanent", "7" },
                { "et_foreign_street_address_permanent", "Durbar Marg" }, { "et_foreign_locality_permanent", "Thamel" },
                { "et_foreign_landmark_permament", "Palace" }, { "et_foreign_village_town_city_permanent", "Kathmandu" },
                { "et_foreign_subdistrict_permanent", "Kathmandu" }, { "et_foreign_city_permanent", "Kathmandu" },
                { "et_foreign_state_permanent", "Bagmati" }, { "et_foreign_pincode_permanent", "44600" },
                { "et_foreign_post_office_permanent", "Thamel" }, { "et_foreign_nationality", "Nepali" },
                { "et_foreign_passport_no", "N1234567" }, { "et_foreign_visa_type", "Business" },
                { "et_foreign_visa_number", "V7654321" }, { "et_foreign_number_of_connections", "1" },
                { "et_foreign_operator_1", "Vodafone" } };
        // Each id is looked up by its name at runtime, so every name string must equal an id name
        // in the app's resources.
        for (String[] field : fields)
            JobDriver.type(foreign, foreign.getResources().getIdentifier(field[0], "id", foreign.getPackageName()), field[1]);
        android.widget.Spinner gender = (android.widget.Spinner) JobDriver.view(foreign, R.id.spinr_foreign_gender);
        // The gender adapter is scanned for the item whose string form is "Male", and that
        // position is selected. With no match the selection stays as it was.
        for (int i = 0; i < gender.getAdapter().getCount(); i++) {
            if ("Male".equals(String.valueOf(gender.getAdapter().getItem(i))))
                gender.setSelection(i);
        }
        JobDriver.type(foreign, R.id.auto_comp_tv_foreign_country_permanent, "Nep"); // three letters fetch the countries
        // The three typed letters start a fetch, which must finish before the full country is
        // typed so the value can match a fetched entry. The city and pincode below follow the same
        // two steps.
        JobDriver.waitForTasks();
        JobDriver.type(foreign, R.id.auto_comp_tv_foreign_country_permanent, "Nepal");
        JobDriver.type(foreign, R.id.auto_comp_tv_foreign_city_district, "Cen"); // three letters fetch the cities
        JobDriver.waitForTasks();
        JobDriver.type(foreign, R.id.auto_comp_tv_foreign_city_district, "Central Delhi");
        JobDriver.type(foreign, R.id.auto_comp_tv_foreign_pincode, "110"); // three digits fetch the pincodes
        JobDriver.waitForTasks();
        JobDriver.type(foreign, R.id.auto_comp_tv_foreign_pincode, "110005");
        // Each of the four photo views is tapped in turn. For each one, the next for-result
        // request is taken, a JPEG of the camera's size is written to its IMAGE_PATH, and
        // RESULT_OK is returned with that same path.
        for (int picture : new int[] { R.id.iv_foreign_picture_1, R.id.iv_foreign_picture_2, R.id.iv_foreign_visa_picture, R.id.iv_subscriber_picture }) {
            JobDriver.tap(foreign, picture);
            ShadowActivity.IntentForResult photo = shadowOf(foreign).getNextStartedActivityForResult();
            // the camera module (ImageActivity) saves the photo where IMAGE_PATH says and hands the path back
            String path = photo.intent.getStringExtra("IMAGE_PATH");
            // The parent folders are created first because Files.write does not create missing
            // directories.
            new java.io.File(path).getParentFile().mkdirs();
            java.nio.file.Files.write(new java.io.File(path).toPath(), devices.Camera.jpeg(devices.Camera.WIDTH, devices.Camera.HEIGHT));
            shadowOf(foreign).receiveResult(photo.intent, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("IMAGE_PATH", path));
            JobDriver.idle();
        }
        // Submitting the filled form triggers the second OTP to the same customer number, the
        // consent OTP.
        JobDriver.tap(foreign, R.id.btn_foreign_submit);
        JobDriver.answerAlert("OTP has been sent to the customer's number 9812345673", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the customer's consent OTP
        JobDriver.type(foreign, R.id.et_foreign_otp_no, JobDriver.records().lastOtp("customer:foreignNationality", "9812345673").code);
        // All four consent boxes are ticked before submit; this one vouches for the consent OTP
        // step.
        JobDriver.tick(foreign, R.id.cb_info_tnc_check);
        JobDriver.tick(foreign, R.id.cb_otp_authentication_tnc_check);
        JobDriver.tick(foreign, R.id.cb_good_user_tnc_check);
        JobDriver.tick(foreign, R.id.cb_foreign_cif_Indian_national_check);
        JobDriver.tap(foreign, R.id.btn_foreign_submit);
        assertEquals("OTP verified successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        List<JSONObject> confirmed = JobDriver.records().submissions("foreignOtpVerified");
        assertEquals(2, confirmed.size()); // after the retailer's fingerprint, and after the form
        // Index 1 is the record written after the form, and it carries the consent flag "Y".
        assertEquals("Y", confirmed.get(1).optString("consent"));
        JobDriver.tapAlertOk();
        JobDriver.idle();

        // the consent screen, its reader ready for the retailer's fingerprint once more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the consent OTP the screen asks the reader for device info again, so callers get a
        // reader that is ready for the retailer's second capture.
        ShadowActivity.IntentForResult info2 = BiometricDevices.awaitRequest(foreign, RdService.FINGER_INFO);
        BiometricDevices.answer(foreign, info2, BiometricDevices.MANTRA.info());
        if ("Device is ready".equals(JobDriver.alertMessage()))
            JobDriver.tapAlertOk();
        // The controller rather than the activity is returned, so tests can recreate the screen on
        // this step.
        return screen;
    }

    @Test
    public void foreignCustomerReverified() throws Exception {
        // Three parts take the Aadhaar path, and the third part typed there is what the consent
        // screen must show again.
        ActivityForeignCustMain foreign = toConsentScreen("2345", "6789", "0124").get();
        // the consent screen: the retailer's Aadhaar is shown, the retailer's fingerprint once more, then the form goes
        assertEquals("0124", JobDriver.text(foreign, R.id.id_edit_aadhaar_third_part));
        JobDriver.tap(foreign, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture2 = BiometricDevices.awaitRequest(foreign, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(foreign, capture2, BiometricDevices.MANTRA.capture(capture2.intent));
        JobDriver.tick(foreign, R.id.cb_terms_and_condition_check);
        JobDriver.tick(foreign, R.id.cb_foreign_cif_terms_and_condition_check);
        JobDriver.tick(foreign, R.id.cb_terms_condition_check);
        JobDriver.tap(foreign, R.id.id_submit_btn);
        JobDriver.answerAlert("Aadhaar authentication successful", JobDriver.SHORT_WAIT_MS);
        // The final alert follows the second authentication alert, and it names the customer
        // number used throughout.
        assertEquals("Foreign national re-verification of 9812345673 submitted successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        List<JSONObject> forms = JobDriver.records().submissions("foreignReverification"); // what submitForeignerReverifiedForm stored
        // Exactly one re-verification form is stored, and its passport number is the one typed in
        // the details form.
        assertEquals(1, forms.size());
        assertEquals("N1234567", forms.get(0).optString("passportNumber"));
    }

    @Test
    public void retailerStepKeptWhenScreenRecreated() throws Exception {
        // This flow stops after the number check, so it neither plugs a reader nor saves a vendor.
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        JobDriver.tapBanner(home, "UPDATE_CUSTOMER_KYC");
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_baseVerification_foreign));
        ActivityController<ActivityForeignCustMain> screen = Robolectric.buildActivity(ActivityForeignCustMain.class,
                JobDriver.expectStarted(ActivityForeignCustMain.class, JobDriver.SHORT_WAIT_MS)).setup();
        JobDriver.idle();
        ActivityForeignCustMain foreign = screen.get();
        JobDriver.type(foreign, R.id.et_foreign_msisdn_no, "9812345673");
        JobDriver.tap(foreign, R.id.btn_foreign_submit);
        JobDriver.answerAlert("Customer number 9812345673 verified successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the screen is recreated (as on turning the phone) on the retailer's step: that step stays
        foreign = screen.recreate().get();
        JobDriver.idle();
        // After recreation the main container still holds the retailer-step fragment, and the back
        // stack keeps its two entries.
        assertTrue(foreign.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof ForeignCustomerEkycFragment);
        assertEquals(2, foreign.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void consentStepKeptWhenScreenRecreated() throws Exception {
        ActivityController<ActivityForeignCustMain> screen = toConsentScreen("2345", "6789", "0124");
        // the screen is recreated (as on turning the phone) on the consent step: that step stays, open for the number
        ActivityForeignCustMain foreign = screen.recreate().get();
        JobDriver.idle();
        // Recreation on the consent step keeps the consent fragment, and its Aadhaar boxes stay
        // enabled for input.
        assertTrue(foreign.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof ForeignConsentFragment);
        assertTrue(JobDriver.view(foreign, R.id.id_edit_aadhaar_first_part).isEnabled());
    }

    @Test
    public void consentAskedOfRetailerVerifiedByVid() throws Exception {
        // The vidBaseVerification config is set to the circle config's value before the flow
        // starts. With the four parts passed below, the retailer step takes the VID boxes.
        JobDriver.records().putConfig("vidBaseVerification", JobDriver.records().config("circle"));
        ActivityForeignCustMain foreign = toConsentScreen("9123", "4567", "8901", "2346").get();
        JobDriver.tap(foreign, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(foreign, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(foreign, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(foreign, R.id.id_submit_btn); // the three consents not ticked
        JobDriver.waitForTasks();
        // With the consents unticked, the only feedback is the terms toast, and no alert is shown.
        assertEquals(foreign.getString(R.string.please_accept_terms_and_conditions), JobDriver.lastToast());
        assertEquals(1, JobDriver.records().submissions("kycRetailerVerificationRdServices").size()); // the retailer step's only
    }

    @Test
    public void agentAddedByVid() throws Exception {
        // The VID option is switched on the same way as in the consent test, before login reads
        // any config.
        JobDriver.records().putConfig("vidBaseVerification", JobDriver.records().config("circle"));
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // the retailer's Aadhaar as an earlier retailer authentication leaves it: the retailer step lists the verifiers
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        SecurePreferenceHelper.saveSecureString(home, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        JobDriver.tapBanner(home, "UPDATE_CUSTOMER_KYC");
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_baseVerification_foreign));
        ActivityForeignCustMain foreign = JobDriver.open(ActivityForeignCustMain.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(foreign, R.id.et_foreign_msisdn_no, "9812345673");
        JobDriver.tap(foreign, R.id.btn_foreign_submit);
        JobDriver.answerAlert("Customer number 9812345673 verified successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // a new agent on the agent's VID (the register's one VID, the retailer's own) and finger, then the retailer's
        // Aadhaar and finger
        JobDriver.tap(((LinearLayout) JobDriver.view(foreign, R.id.ll_agents_dynamically)).getChildAt(0));
        // Tapping the first agents row makes the screen ask the reader for device info, which is
        // answered before the agent icon can be used.
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(foreign, RdService.FINGER_INFO);
        BiometricDevices.answer(foreign, info, BiometricDevices.MANTRA.info());
        if (JobDriver.alert() != null) JobDriver.tapAlertOk();
        JobDriver.tap(foreign, R.id.imgAddAgentIcon);
        if (JobDriver.alert() != null) JobDriver.tapAlertOk();
        // The VID boxes are looked up inside the ll_vid container, and the finger icon below
        // inside ll_aadhar_view, so the views taken are the ones in those containers.
        View vid = JobDriver.view(foreign, R.id.ll_vid);
        JobDriver.type(vid.findViewById(R.id.id_edit_vid_first_part), "9123");
        JobDriver.type(vid.findViewById(R.id.id_edit_vid_second_part), "4567");
        JobDriver.type(vid.findViewById(R.id.id_edit_vid_third_part), "8901");
        JobDriver.type(vid.findViewById(R.id.id_edit_vid_fourth_part), "2346");
        JobDriver.tap(JobDriver.view(foreign, R.id.ll_aadhar_view).findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(foreign, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(foreign, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(foreign, R.id.id_btn_submit);
        // Submitting the agent brings a new device-info request for the retailer's own Aadhaar and
        // finger that follow.
        info = BiometricDevices.awaitRequest(foreign, RdService.FINGER_INFO);
        BiometricDevices.answer(foreign, info, BiometricDevices.MANTRA.info());
        if (JobDriver.alert() != null) JobDriver.tapAlertOk();
        JobDriver.type(foreign, R.id.id_edit_aadhaar_first_part, "2345");
        JobDriver.type(foreign, R.id.id_edit_aadhaar_second_part, "6789");
        JobDriver.type(foreign, R.id.id_edit_aadhaar_third_part, "0124");
        JobDriver.tap(foreign, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(foreign, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(foreign, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(foreign, R.id.btn_submit);
        // The flow succeeds only if the agent's VID and finger and then the retailer's Aadhaar and
        // finger are all accepted.
        assertEquals("Agent added successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
    }
}
