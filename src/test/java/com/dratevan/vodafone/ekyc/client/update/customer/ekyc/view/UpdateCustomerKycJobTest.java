package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.BaseVerificationReportsActivity;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.Sim4gUpgradeFragment;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.EntityHandler;
import backend.StandInServer;
import devices.OtpSms;
import devices.RdService;

/**
 * Job: update customer KYC (tile 106, Aadhaar verification): the customer's number and OTP, the retailer's and the
 * subscriber's fingerprints (Mantra RD service), the outstation check (an outstation customer with a local address on
 * file), the CIF details with the local reference tele-verified, the subscriber's consent, updateCustomerKycCIF, the
 * Vodafone Play offer and the transaction with its commission; then the SIMEX tile's 4G upgrade of a customer whose KYC
 * is not updated (BOTH) up to the new SIM, and both in the Base Verification & 4G report.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCustomerKycJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void customerKycUpdated() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        MainUCEActivity update = startUpdate(home, 106, "9812345673", true);

        retailerSteps(update, "2345", "6789", "0124");
        subscriberSteps(update, "5678", "9012", "3458");
        // the address check: an outstation customer (Aadhaar address in Maharashtra) with a local address on file
        GroupPlanJobTest.answer("Customer is an outstation customer of Maharashtra");
        JobDriver.waitForTasks();
        assertTrue(update.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof
                com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.UceCifFragment);
        assertEquals("B-14", JobDriver.text(update, R.id.et_local_house_flat_no));
        assertEquals("Meena Rao", JobDriver.text(update, R.id.et_ref_name));
        JobDriver.type(update, R.id.et_no_of_mobile_connections_held, "2");
        JobDriver.type(update, R.id.et_care_of_first_name, "Ramesh");
        JobDriver.type(update, R.id.et_care_of_last_name, "Rao");
        // the local reference's number is not on file: taken and tele-verified by the retailer
        JobDriver.type(update, R.id.et_mobile_of_local_reference, "9812340001");
        JobDriver.tick(update, R.id.cb_tele_verf_check);
        JobDriver.tick(update, R.id.cb_bio_auth_treated_as_signature);
        // a reference detail not on file (isRefFieldIsEmpty): the retailer's number and the retailer's consent
        JobDriver.type(update, R.id.et_mob_used_by_retailer, JobDriver.RETAILER);
        JobDriver.tap(update, R.id.btn_next);
        JobDriver.waitForTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(update, RdService.FINGER_INFO);
        BiometricDevices.answer(update, info, BiometricDevices.MANTRA.info());
        JobDriver.tap(update, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(update, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(update, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("Aadhaar authentication successful");
        JobDriver.waitForTasks();
        assertEquals("9812345673", JobDriver.records().submissions("kycRetailerConsentRdServices").get(0).getString("mobileNumber"));
        assertTrue(update.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof
                com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment);

        consent(update, "9812345673");
        JSONObject cif = JobDriver.records().submissions("updateCustomerKycCIF").get(0);
        assertEquals("567890123458", cif.getString("subAdharNo"));
        assertEquals("9812340001", cif.getString("refContactNo"));
        assertEquals("234567890124", JobDriver.records().submissions("kycRetailerVerificationRdServices").get(0)
                .getString("verifierAdharNo"));
        assertEquals("PREPAID", JobDriver.records().submissions("vfPlayBaseVerification").get(0).getString("connectionType"));
        JSONObject transaction = JobDriver.records().submissions("submitBase4GTransactionDetails").get(0);
        assertEquals("9812345673", transaction.getString("msisdn"));
        assertEquals("10", transaction.getString("baseVerifCommission"));
        assertEquals("PREPAID", transaction.getString("connectionType"));

        // a second update in the session, the SIMEX tile's 4G upgrade of a number whose KYC is not updated (BOTH):
        // the stored retailer Aadhaar takes it to the retailer's row
        update = startUpdate(home, 109, "9812345670", false);
        assertTrue(update.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment2);
        BiometricDevices.plugMantra();
        View retailerRow = ((ViewGroup) JobDriver.view(update, R.id.ll_agents_dynamically)).getChildAt(0);
        JobDriver.tap(retailerRow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        info = BiometricDevices.awaitRequest(update, RdService.FINGER_INFO);
        BiometricDevices.answer(update, info, BiometricDevices.MANTRA.info());
        JobDriver.tap(retailerRow.findViewById(R.id.iv_scan_finger_print));
        capture = BiometricDevices.awaitRequest(update, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(update, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(retailerRow.findViewById(R.id.id_btn_submit_dynamic_layout));
        GroupPlanJobTest.answer("Aadhaar authentication successful");
        JobDriver.waitForTasks();
        JobDriver.tap(update, R.id.btn_next);
        subscriberSteps(update, "7890", "1234", "5674");
        assertTrue(update.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof
                com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.UceCifFragment);
        JobDriver.type(update, R.id.et_no_of_mobile_connections_held, "1");
        JobDriver.type(update, R.id.et_care_of_first_name, "Ramesh");
        JobDriver.type(update, R.id.et_care_of_last_name, "Gupta");
        JobDriver.tick(update, R.id.cb_bio_auth_treated_as_signature);
        JobDriver.tap(update, R.id.btn_next);
        JobDriver.waitForTasks();
        consent(update, "9812345670");
        assertEquals("789012345674", JobDriver.records().submissions("updateCustomerKycCIF").get(1).getString("subAdharNo"));
        // BOTH: after the offer, the new 4G SIM
        JobDriver.type(update, R.id.et_enter_sim, "89910\t-\t00000\t-\t00000\t-\t00066");
        JobDriver.tap(update, R.id.btn_next);
        JobDriver.waitForTasks();
        JobDriver.tap(update, R.id.id_last_transaction_submit_btn);
        GroupPlanJobTest.answer("Your base verification and SIM exchange request has been submitted.");
        assertEquals("20", JobDriver.records().submissions("submitBase4GTransactionDetails").get(1).getString("simEx4GCommission"));

        // the drawer's Reports, Base Verification & 4G SIM Upgrade: the upgrades in the customer tab, a number searched
        BaseVerificationReportsActivity reports = Sim4GUpgradeJobTest.openReports();
        assertEquals("Base Verification + 4G Upgrade",
                ((TextView) Sim4GUpgradeJobTest.onlyRow(reports).findViewById(R.id.tv_request_type_field)).getText().toString());
        ((Spinner) JobDriver.view(reports, R.id.spinr_base_verification_type)).setSelection(1);   // Base Verification
        JobDriver.type(reports, R.id.et_mobile_number, "9812345673");
        JobDriver.tap(reports, R.id.btn_search);
        JobDriver.waitForTasks();
        assertEquals("Base Verification",
                ((TextView) Sim4GUpgradeJobTest.onlyRow(reports).findViewById(R.id.tv_request_type_field)).getText().toString());
    }

    /** A minor's prepaid number: the CIF step refuses a customer under the prepaid age limit (18). */
    @Test
    public void underAgeCustomerRefused() {
        MainUCEActivity update = startUpdate(JobDriver.loginToHome(), 106, "9812345687", false);
        retailerSteps(update, "2345", "6789", "0124");
        subscriberSteps(update, "5432", "1098", "7652");
        JobDriver.type(update, R.id.et_no_of_mobile_connections_held, "1");
        JobDriver.tap(update, R.id.btn_next);
        assertEquals(update.getString(R.string.dob_validation) + " 18. " + update.getString(R.string.dobValidationSecPart),
                JobDriver.lastToast());
    }

    /** The customer's eKYC without a landmark: an error shows, not the CIF step with an empty profile. */
    @Test
    public void ekycAnswerWithoutLandmarkRefused() {
        MainUCEActivity update = startUpdate(JobDriver.loginToHome(), 106, "9812345687", false);
        retailerSteps(update, "2345", "6789", "0124");
        EntityHandler verification = JobDriver.dropLandmark("updateEkycSubscriberVerificationRdServices");
        try {
            subscriberSteps(update, "5432", "1098", "7652", "Some error occurred try again");
        } finally {
            StandInServer.register("updateEkycSubscriberVerificationRdServices", verification);
        }
    }

    /** A dongle's number: the retailer sends its OTP to the alternate number on file. */
    @Test
    public void dongleOtpGoesToTheAlternateNumber() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.tapTile(home, 106);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_baseVerification));
        MainUCEActivity update = JobDriver.open(MainUCEActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(update, R.id.et_msisdn_no, "9812345686");
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("9812345686 is a dongle");
        assertEquals("9812340002", JobDriver.text(update, R.id.et_alternate_msisdn_no));
        JobDriver.tap(update, R.id.rb_alternate_no);
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP has been sent to 9812340002");
        JobDriver.waitForTasks();
        JobDriver.tap(update, R.id.btn_next);
        RuntimeEnvironment.getApplication().sendBroadcast(OtpSms.connectAppOtp("customer:baseVerification", "9812340002"));   // the SMS fills the OTP
        JobDriver.idle();
        assertEquals(JobDriver.records().lastOtp("customer:baseVerification", "9812340002").code, JobDriver.text(update, R.id.et_otp_no));
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP verified successfully");
        JobDriver.waitForTasks();
        assertTrue(update.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment);
    }

    /**
     * Tile 106, Aadhaar verification (or 109, a physical SIM's 4G upgrade): the customer's number, on 106 the 4G upgrade
     * shown first, the OTP sent to the number (and resent).
     */
    private static MainUCEActivity startUpdate(HomeScreenActivityNew home, int tile, String msisdn, boolean resend) {
        JobDriver.tapTile(home, tile);
        if (tile == 109)   // a physical SIM, not an eSIM
            JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(tile == 109 ? R.id.fl_simex_upgrade : R.id.ll_baseVerification));
        MainUCEActivity update = JobDriver.open(MainUCEActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(update, R.id.et_msisdn_no, msisdn);
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP has been sent to the customer's number " + msisdn);
        JobDriver.waitForTasks();
        if (tile == 106) {  // the circle has the 4G SIM upgrade: the process is shown first (the customer may have the Aadhaar verification only)
            assertTrue(update.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof Sim4gUpgradeFragment);
            JobDriver.tap(update, R.id.btn_next);
        }
        if (resend) {   // "Resend OTP": a new OTP to the number, the one the verification takes
            long first = JobDriver.records().lastOtp("customer:baseVerification", msisdn).issuedAt;
            JobDriver.tap(update, R.id.tv_resend_otp);
            JobDriver.waitForTasks();
            assertEquals("OTP has been resent to " + msisdn, JobDriver.lastToast());
            assertTrue(JobDriver.records().lastOtp("customer:baseVerification", msisdn).issuedAt > first);
        }
        JobDriver.type(update, R.id.et_otp_no, JobDriver.records().lastOtp("customer:baseVerification", msisdn).code);
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP verified successfully");
        JobDriver.waitForTasks();
        return update;
    }

    /** The retailer's own Aadhaar and fingerprint on the Mantra reader. */
    public static void retailerSteps(MainUCEActivity update, String first, String second, String third) {
        SecurePreferenceHelper.saveSecureString(update, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the screen looks for the reader every 5 s
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(update, RdService.FINGER_INFO);
        BiometricDevices.answer(update, info, BiometricDevices.MANTRA.info());
        JobDriver.type(update, R.id.id_edit_aadhaar_first_part, first);
        JobDriver.type(update, R.id.id_edit_aadhaar_second_part, second);
        JobDriver.type(update, R.id.id_edit_aadhaar_third_part, third);
        JobDriver.tap(update, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(update, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(update, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("Aadhaar authentication successful");
        JobDriver.waitForTasks();
        JobDriver.tap(update, R.id.btn_next);
    }

    /** The customer's Aadhaar and fingerprint. */
    public static void subscriberSteps(MainUCEActivity update, String first, String second, String third) {
        subscriberSteps(update, first, second, third, "Subscriber authenticated successfully");
    }

    static void subscriberSteps(MainUCEActivity update, String first, String second, String third, String answer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(update, RdService.FINGER_INFO);
        BiometricDevices.answer(update, info, BiometricDevices.MANTRA.info());
        JobDriver.type(update, R.id.id_edit_aadhaar_first_part, first);
        JobDriver.type(update, R.id.id_edit_aadhaar_second_part, second);
        JobDriver.type(update, R.id.id_edit_aadhaar_third_part, third);
        JobDriver.tick(update, R.id.cb_tnc_permission_acceptance);
        JobDriver.tap(update, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(update, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(update, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(update, R.id.id_next_btn);
        GroupPlanJobTest.answer(answer);
        JobDriver.waitForTasks();
    }

    /** The subscriber's consent (the terms, and the fingerprint again), the update submitted, the Vodafone Play offer taken. */
    public static void consent(MainUCEActivity update, String msisdn) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(update, RdService.FINGER_INFO);
        BiometricDevices.answer(update, info, BiometricDevices.MANTRA.info());
        JobDriver.tick(update, R.id.cb_terms_and_condition_check);
        JobDriver.tick(update, R.id.cb_agree_to_give_my_data_consent);
        JobDriver.tap(update, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(update, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(update, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(update, R.id.id_submit_btn);
        JobDriver.waitForTasks();
        GroupPlanJobTest.answer("Subscriber authenticated successfully");
        JobDriver.waitForTasks();
        assertTrue(JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS).startsWith("Verification request successful. KYC of " + msisdn + " updated"));
        JobDriver.tapAlertOk();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn));
        JobDriver.waitForTasks();
    }
}
