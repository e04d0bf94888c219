package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidConnectionJobTest;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidCafValidationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidRetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import devices.RdService;

/**
 * Job: postpaid with Aadhaar biometrics, from a lead (LMS, tile 112): the lead's Postpaid choice,
 * Consumer, the activation screen (PostPaidMainActivity3To6): activation type, number and SIM
 * (cellsimvalidationpostpaid), CAF validation (plan, scheme, FOS, enrolment form; validatecaf),
 * retailer and customer fingerprints (Mantra RD service), the eKYC address, the customer's consent
 * and submitcaf; and the outstation customer's branch (local reference, retailer's consent).
 */
@RunWith(RobolectricTestRunner.class)
public class Postpaid3To6JobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    @Before
    public void device() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setDeviceId("356938035643809");
    }

    /**
     * From the lead to the customer's details step: activation type, number and SIM, CAF
     * validation, the retailer's and the customer's (this Aadhaar number's) fingerprints, the
     * customer's authentication answered with this message.
     */
    static PostPaidMainActivity3To6 toCustomerDetails(String number, String sim, String customerAadhaar, String verified) throws Exception {
        PostPaidMainActivity3To6 screen = toCafValidation(JobDriver.loginToHome(), number, sim);
        planAndFos(screen, "Rahul Verma");
        photograph(screen, R.id.iv_tarrif_enrollment_form);
        JobDriver.tap(screen, R.id.btn_validate_caf);
        JobDriver.answerAlert("CAF validated", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the retailer's authentication shows" + JobDriver.screenState(), step(screen) instanceof RetailerVerificationFragment);

        // the retailer's own Aadhaar and fingerprint on the Mantra reader
        retailerVerified(screen, "234567890124");
        assertTrue("the customer's authentication shows" + JobDriver.screenState(), step(screen) instanceof PostpaidRetailerVerificationFragment);

        // the customer's Aadhaar and fingerprint: the eKYC details
        fingerprint(screen, customerAadhaar);
        JobDriver.tap(screen, R.id.id_next_btn);
        JobDriver.answerAlert(verified, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the customer's details show" + JobDriver.screenState(), step(screen) instanceof PostPaidSubmitCafFragment);

        JobDriver.waitForTasks();
        return screen;
    }

    /** From home, the lead's Postpaid choice, Consumer, activation type, number and SIM: the CAF validation step. */
    static PostPaidMainActivity3To6 toCafValidation(HomeScreenActivityNew home, String number, String sim) {
        JobDriver.tapTile(home, 112); // LMS
        LmsLeadActivity leads = JobDriver.open(LmsLeadActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        ListView list = (ListView) JobDriver.view(leads, R.id.list_view);
        JobDriver.layOut(list);
        View row = list.getChildAt(0);
        JobDriver.tap(row.findViewById(R.id.btn_proceed));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_postpaid));
        Dialog type = ShadowDialog.getLatestDialog();
        JobDriver.tap(type.findViewById(R.id.id_rbutton_consumer));
        PostPaidMainActivity3To6 screen = JobDriver.open(PostPaidMainActivity3To6.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the activation step shows", step(screen) instanceof PostPaidActivationFragment);

        // activation step: the lead's product type is chosen already
        choose(screen, R.id.sp_activationType_field, "Postpaid Individual");
        choose(screen, R.id.sp_customerType_field, "Consumer");
        choose(screen, R.id.sp_customerClass_field, "Individual");
        JobDriver.tap(screen, R.id.btn_submit);
        JobDriver.idle();
        // number selection: cellsimvalidationpostpaid
        JobDriver.type(screen, R.id.et_userId, "CPOS01");
        JobDriver.type(screen, R.id.et_enter_phone_no, number);
        JobDriver.type(screen, R.id.et_enter_sim, sim);
        JobDriver.tap(screen, R.id.btn_validate_sim_and_mobile_no);
        JobDriver.answerAlert("SIM and mobile number validated successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the CAF validation step shows" + JobDriver.screenState(), step(screen) instanceof PostPaidCafValidationFragment);
        return screen;
    }

    /** CAF validation: PAN, the plan from the searchable list with its scheme and parameters, FOS. */
    static void planAndFos(PostPaidMainActivity3To6 screen, String fos) {
        JobDriver.type(screen, R.id.et_pan_no, "ABCPM1234K");
        JobDriver.type(screen, R.id.et_tariff_plan, "RED");
        PostpaidConnectionJobTest.pick("RED 399");
        JobDriver.waitForTasks();
        // the security deposit waiver scheme; its waiver ticked brings the VAS open under it (getVASOnWaiver)
        choose(screen, R.id.sp_scheme, "Security Deposit Waiver");
        JobDriver.tap(screen, R.id.sWaivers);
        AlertDialog waivers = (AlertDialog) ShadowDialog.getLatestDialog();
        JobDriver.layOut(waivers.getListView());
        waivers.getListView().performItemClick(waivers.getListView().getChildAt(0), 0, 0);
        JobDriver.tap(waivers.getButton(AlertDialog.BUTTON_POSITIVE));
        JobDriver.waitForTasks();
        JobDriver.tap(screen, R.id.sValue_added_services);
        AlertDialog vas = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("no roaming with the deposit waived", 1, vas.getListView().getAdapter().getCount());
        assertEquals("Caller Tunes", vas.getListView().getAdapter().getItem(0));
        JobDriver.tap(vas.getButton(AlertDialog.BUTTON_POSITIVE));
        JobDriver.waitForTasks();
        LinearLayout parameters = (LinearLayout) JobDriver.view(screen, R.id.ll_TariffPlan);
        for (int i = 0; i < parameters.getChildCount(); i++) {
            String name = ((TextView) parameters.getChildAt(i).findViewById(R.id.tv_tariffParamName)).getText().toString();
            JobDriver.type(parameters.getChildAt(i).findViewById(R.id.et_tariffParamDoxCode), name.contains("email") ? "ritu.m@mail.example" : "1000");
        }
        JobDriver.type(screen, R.id.et_fos, fos.substring(0, fos.indexOf(' ')));
        JobDriver.tap(screen, R.id.fos_search_btn);
        JobDriver.waitForTasks();
        choose(screen, R.id.sp_fos_field, fos);
    }

    /** The retailer's own Aadhaar and fingerprint on the Mantra reader. */
    static void retailerVerified(PostPaidMainActivity3To6 screen, String aadhaar) {
        SecurePreferenceHelper.saveSecureString(screen, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        fingerprint(screen, aadhaar);
        JobDriver.type(screen, R.id.et_userId, "CPOS01");
        JobDriver.tap(screen, R.id.id_next_btn);
        JobDriver.answerAlert("Retailer Verified Successfully!", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
    }

    @Test
    public void leadToSubmittedPostpaidCaf() throws Exception {
        PostPaidMainActivity3To6 screen = toCustomerDetails(NEW_NUMBER, NEW_SIM, "456789012341", "Subscriber authenticated successfully");

        // the customer's details: the Aadhaar address copied as the residential (billing) address
        JobDriver.waitForTasks();
        choose(screen, R.id.sp_title_field, "Ms.");
        JobDriver.type(screen, R.id.ev_contact_no_field, "9810000302");
        // the father's name, or his first and last names where the care-of names nobody (the code shows one or the other)
        if (JobDriver.visible(screen, R.id.et_father))
            JobDriver.type(screen, R.id.et_father, "Anil Sharma");
        else {
            JobDriver.type(screen, R.id.et_care_of_first_name, "Anil");
            JobDriver.type(screen, R.id.et_care_of_last_name, "Sharma");
        }
        JobDriver.type(screen, R.id.et_ra_alternate_contact_no, "9810000303");
        JobDriver.type(screen, R.id.et_ra_contact_no, "9810000304");
        choose(screen, R.id.sp_language, "English");
        JobDriver.tap(screen, R.id.cb_copy_address_check);
        JobDriver.waitForTasks();
        JobDriver.tap(screen, R.id.rb_residential);
        // the retailer's declarations (summary terms, porting); tele-verification and biometric as signature
        // belong to the retailer consent the code shows only for an outstation customer
        for (int box : new int[] { R.id.cb_smry_terms_and_condition_check, R.id.cb_mnp_smry_terms_and_condition_check })
            JobDriver.tick(screen, box);
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue("the customer's consent shows" + JobDriver.screenState(), step(screen) instanceof SubscriberVerificationFragment);

        // the customer's consent by fingerprint, then the CAF submitted
        JobDriver.tick(screen, R.id.cb_terms_and_condition_check);
        JobDriver.tick(screen, R.id.cb_cif_terms_and_condition_check);
        JobDriver.tick(screen, R.id.cb_caf_terms_and_condition_check_tarrif);
        fingerprint(screen, null); // the Aadhaar number is carried over
        JobDriver.tap(screen, R.id.id_submit_btn);
        JobDriver.answerAlert("Subscriber authenticated successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertEquals("Your request has been submitted.", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JSONObject submitted = JobDriver.records().submissions("submitcaf").get(0);
        assertEquals(NEW_NUMBER, submitted.getString("msisdn"));
        assertEquals("the CAF names its lead", "LD1001", submitted.getString("leadNumber"));
        assertTrue("the waiver went with the CAF", JobDriver.records().submissions("validatecaf").get(0).toString().contains("RED399-SDW-W1"));
    }

    /**
     * An outstation customer (Aadhaar address in another state than the circle's): the operator's
     * city of the Aadhaar pincode picked, the residential address entered, Next's outstation check
     * (checkoutstationsubscriberpostpaid) opening the local reference form, and the retailer's own
     * consent by fingerprint (outstationRetailerConsentRdService) before the customer's consent.
     */
    @Test
    public void outstationCustomerNeedsLocalReferenceAndRetailerConsent() throws Exception {
        PostPaidMainActivity3To6 screen = toCustomerDetails("9810000311", "8991000000000000311", "567890123458",
                "The customer's address is outside the circle, so a local reference is needed.");
        assertEquals("Mumbai", ((Spinner) JobDriver.view(screen, R.id.sp_city)).getSelectedItem());
        assertFalse("the city picked, the local reference form waits for the check", JobDriver.visible(screen, R.id.layout_oustationform));

        choose(screen, R.id.sp_title_field, "Mr.");
        JobDriver.type(screen, R.id.ev_contact_no_field, "9810000312");
        // the father's name, or his first and last names where the care-of names nobody (the code shows one or the other)
        if (JobDriver.visible(screen, R.id.et_father))
            JobDriver.type(screen, R.id.et_father, "Ganesh Patil");
        else {
            JobDriver.type(screen, R.id.et_care_of_first_name, "Ganesh");
            JobDriver.type(screen, R.id.et_care_of_last_name, "Patil");
        }
        JobDriver.type(screen, R.id.et_ra_alternate_contact_no, "9810000313");
        choose(screen, R.id.sp_language, "English");
        // where the customer lives now: the Aadhaar address (no copy for outstation customers)
        JobDriver.type(screen, R.id.et_ra_blockNumber, "5");
        JobDriver.type(screen, R.id.et_ra_area, "LBS Marg Ghatkopar");
        JobDriver.type(screen, R.id.et_ra_landmark, "Near Ghatkopar Station");
        JobDriver.type(screen, R.id.et_ra_contact_no, "9810000314");
        JobDriver.type(screen, R.id.sp_ra_state, "Maharashtra");
        JobDriver.type(screen, R.id.sp_ra_city, "Mumbai");
        JobDriver.type(screen, R.id.sp_ra_pincode, "400086");
        JobDriver.tap(screen, R.id.rb_residential);
        JobDriver.tick(screen, R.id.cb_mnp_smry_terms_and_condition_check);
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.answerAlert("Outstation customer", JobDriver.SHORT_WAIT_MS);
        assertTrue("the local reference form shows", JobDriver.visible(screen, R.id.layout_oustationform));
        // the local reference in the circle
        JobDriver.type(screen, R.id._et_local_ref_firstname, "Kiran");
        JobDriver.type(screen, R.id._et_local_ref_lastname, "Joshi");
        // the address by its parts (crImageAndGreenBill shows them in place of the one-line address)
        JobDriver.type(screen, R.id.et_local_ref_address_blockNumber, "14");
        JobDriver.type(screen, R.id.et_local_ref_address_area, "Karol Bagh");
        JobDriver.type(screen, R.id.et_local_ref_address_landmark, "Near Metro Station");
        // its state, city and pincode picked from the lookups' lists
        lookUp(screen, R.id.et_local_ref_address_state, "Del", "Delhi");
        lookUp(screen, R.id.et_local_ref_address_city, "Del", "Delhi");
        lookUp(screen, R.id.et_local_ref_address_pincode, "1100", "110005");
        JobDriver.type(screen, R.id._et_local_ref_phnno, "9810000315");
        JobDriver.type(screen, R.id._et_local_ref_contactByPos, "Kiran Joshi");
        JobDriver.type(screen, R.id._et_no_of_telecaller, "9810000316");
        JobDriver.type(screen, R.id._et_date_of_call, "01/03/2025");
        JobDriver.type(screen, R.id._et_time_of_call, "10:30");
        JobDriver.type(screen, R.id.et_no_of_mobileConnections, "1");
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue("the retailer's consent shows" + JobDriver.screenState(), step(screen) instanceof RetailerConsentFragment);

        // the retailer's own consent by fingerprint, then on to the customer's consent
        fingerprint(screen, "234567890124");
        JobDriver.tap(screen, R.id.btn_submit);
        JobDriver.answerAlert("Retailer consent recorded", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the customer's consent shows" + JobDriver.screenState(), step(screen) instanceof SubscriberVerificationFragment);
        assertEquals("Y", JobDriver.records().submissions("outstationRetailerConsentRdService").get(0).getString("isConsent"));
    }

    /**
     * The retailer's own number typed key by key as the customer's (the field puts its separators
     * in as it goes): refused on the number step, before anything is sent.
     */
    @Test
    public void retailersOwnNumberRefusedOnNumberStep() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.tapTile(home, 112); // LMS
        LmsLeadActivity leads = JobDriver.open(LmsLeadActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        ListView list = (ListView) JobDriver.view(leads, R.id.list_view);
        JobDriver.layOut(list);
        JobDriver.tap(list.getChildAt(0).findViewById(R.id.btn_proceed));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_postpaid));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_consumer));
        PostPaidMainActivity3To6 screen = JobDriver.open(PostPaidMainActivity3To6.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        choose(screen, R.id.sp_activationType_field, "Postpaid Individual");
        choose(screen, R.id.sp_customerType_field, "Consumer");
        choose(screen, R.id.sp_customerClass_field, "Individual");
        JobDriver.tap(screen, R.id.btn_submit);
        JobDriver.idle();

        JobDriver.type(screen, R.id.et_userId, "CPOS01");
        EditText phone = (EditText) JobDriver.view(screen, R.id.et_enter_phone_no);
        for (char key : JobDriver.RETAILER.toCharArray())
            phone.getText().append(key);
        JobDriver.type(screen, R.id.et_enter_sim, NEW_SIM);
        JobDriver.tap(screen, R.id.btn_validate_sim_and_mobile_no);
        JobDriver.waitForTasks();
        assertEquals(screen.getString(R.string.pls_enter_valid_mob_no), JobDriver.lastToast());
        assertTrue("the number step stays", JobDriver.visible(screen, R.id.btn_validate_sim_and_mobile_no));
    }

    /** Types the keys one by one into the address field (its lookup starts on the third or fourth key) and picks the entry. */
    static void lookUp(Activity screen, int id, String keys, String entry) {
        EditText field = (EditText) JobDriver.view(screen, id);
        for (char key : keys.toCharArray())
            field.getText().append(key);
        PostpaidConnectionJobTest.pick(entry);
    }


    /** The RD service reports the reader, the Aadhaar number (when asked for) is typed and the finger captured. */
    static void fingerprint(Activity screen, String aadhaar) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
        if (aadhaar != null) {
            JobDriver.type(screen, R.id.id_edit_aadhaar_first_part, aadhaar.substring(0, 4));
            JobDriver.type(screen, R.id.id_edit_aadhaar_second_part, aadhaar.substring(4, 8));
            JobDriver.type(screen, R.id.id_edit_aadhaar_third_part, aadhaar.substring(8));
        }
        JobDriver.tap(screen, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
        if (JobDriver.alert() != null)
            JobDriver.tapAlertOk();
    }

    /** Taps the picture; the app's camera screen (ImageActivity) writes a JPEG where it was asked to and hands back its path. */
    static void photograph(Activity screen, int imageId) throws Exception {
        JobDriver.tap(screen, imageId);
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        String path = camera.getStringExtra("IMAGE_PATH");
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(devices.Camera.jpeg(devices.Camera.WIDTH, devices.Camera.HEIGHT));
        out.close();
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", path));
        JobDriver.idle();
        assertTrue("the picture shows", ((ImageView) JobDriver.view(screen, imageId)).getDrawable() instanceof BitmapDrawable);
    }

    static final String NEW_NUMBER = "9810000301";
    static final String NEW_SIM = "8991000000000000301";

    static Fragment step(Activity screen) {
        return screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
    }

    /** Picks the entry with the text in the spinner (as a finger does in its drop-down) and lets the lists that follow load. */
    static void choose(Activity screen, int spinnerId, String entry) {
        Spinner spinner = (Spinner) JobDriver.view(screen, spinnerId);
        int position = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) // the list as its drop-down shows it
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i))))
                position = i;
        assertTrue(entry + " offered in " + screen.getResources().getResourceEntryName(spinnerId), position >= 0);
        spinner.setSelection(position);
        JobDriver.waitForTasks();
    }
}
