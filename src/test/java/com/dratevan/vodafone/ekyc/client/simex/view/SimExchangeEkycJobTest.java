package com.dratevan.vodafone.ekyc.client.simex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.telephony.TelephonyManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.activation.report.view.SimexReportActivity;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.EntityHandler;
import backend.StandInServer;
import devices.RdService;

/**
 * Job: SIM exchange with eKYC (tile 109, faulty SIM, with eKYC): the number and the new SIM checked, the
 * exchange charge debited with the retailer's PIN, the retailer's and the customer's fingerprints, the CIF
 * confirmed, the customer's consent, the exchange submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SimExchangeEkycJobTest {

    @BeforeClass
    public static void backEnd() {
        // Started once before the tests; balances and submissions are read from its records.
        JobDriver.startBackEnd();
    }

    @Test
    public void faultySimExchanged() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // The device id is set on the telephony shadow before the tile is tapped.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        MainSimexActivity simex = startExchange(home, "9812345670", "00074");
        // toPlainString keeps the scale, so the balance must read "2475.00" exactly, with two
        // decimals.
        assertEquals("2475.00", JobDriver.records().user(JobDriver.RETAILER).balance.toPlainString());

        // the retailer's own fingerprint on the Mantra reader
        SecurePreferenceHelper.saveSecureString(simex, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        // Advances the main looper's clock by five seconds, so delayed posts run and the reader's
        // info request gets started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Waits for the activity-for-result request of the FINGER_INFO kind and answers it with
        // Mantra's device info.
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(simex, RdService.FINGER_INFO);
        BiometricDevices.answer(simex, info, BiometricDevices.MANTRA.info());
        // The retailer's Aadhaar goes in as three four-digit parts.
        JobDriver.type(simex, R.id.id_edit_aadhaar_first_part, "2345");
        JobDriver.type(simex, R.id.id_edit_aadhaar_second_part, "6789");
        JobDriver.type(simex, R.id.id_edit_aadhaar_third_part, "0124");
        JobDriver.tap(simex, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
        // The capture answer is built from the capture request's own intent.
        BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(simex, R.id.btn_submit);
        // Uses the shared prefix-matching helper, which also taps the alert's OK.
        GroupPlanJobTest.answer("Aadhaar authentication successful");
        JobDriver.waitForTasks();
        // btn_next moves from the retailer step to the customer's Aadhaar step.
        JobDriver.tap(simex, R.id.btn_next);

        // the customer's Aadhaar and fingerprint
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        info = BiometricDevices.awaitRequest(simex, RdService.FINGER_INFO);
        BiometricDevices.answer(simex, info, BiometricDevices.MANTRA.info());
        // another person's Aadhaar is refused: it must be the holder's of the number
        JobDriver.type(simex, R.id.id_edit_aadhaar_first_part, "4567");
        JobDriver.type(simex, R.id.id_edit_aadhaar_second_part, "8901");
        JobDriver.type(simex, R.id.id_edit_aadhaar_third_part, "2341");
        JobDriver.tick(simex, R.id.cb_tnc_permission_acceptance);
        JobDriver.tap(simex, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(simex, R.id.id_next_btn);
        GroupPlanJobTest.answer("Biometric data did not match");
        // the holder's eKYC without a landmark: an error shows, not the CIF step with an empty profile
        EntityHandler verification = JobDriver.dropLandmark("subscriberVerificationSimexRdService");
        try {
            JobDriver.type(simex, R.id.id_edit_aadhaar_first_part, "7890");
            JobDriver.type(simex, R.id.id_edit_aadhaar_second_part, "1234");
            JobDriver.type(simex, R.id.id_edit_aadhaar_third_part, "5674");
            JobDriver.tap(simex, R.id.iv_scan_finger_print);
            capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
            BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
            JobDriver.tap(simex, R.id.id_next_btn);
            GroupPlanJobTest.answer("Some error occurred try again");
        } finally {
            // Restored, so the holder's verification in customerSteps gets the normal answer
            // again.
            StandInServer.register("subscriberVerificationSimexRdService", verification);
        }
        // The holder's Aadhaar, which the back end accepts for this number.
        customerSteps(simex, "7890", "1234", "5674");
        // Exactly one SimexCIFWithEkyc submission after the first exchange.
        assertEquals(1, JobDriver.records().submissions("SimexCIFWithEkyc").size());

        // the retailer's second exchange: the Aadhaar number and uid stored by the first take it to retailer
        // authentication, where the retailer's row carries them
        simex = startExchange(home, "9812345674", "00090");
        // The main container must hold the retailer verification fragment rather than the first
        // exchange's Aadhaar entry.
        assertTrue(simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.simex.registration.RetailerVerificationFragment);
        BiometricDevices.plugMantra();
        // The first child of the dynamic list is taken as the retailer's row; the scan and submit
        // below use views inside that row.
        View retailerRow = ((ViewGroup) JobDriver.view(simex, R.id.ll_agents_dynamically)).getChildAt(0);
        JobDriver.tap(retailerRow);
        // Again lets delayed posts run, so the reader's info request is started before it is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        info = BiometricDevices.awaitRequest(simex, RdService.FINGER_INFO);
        BiometricDevices.answer(simex, info, BiometricDevices.MANTRA.info());
        JobDriver.tap(retailerRow.findViewById(R.id.iv_scan_finger_print));
        capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(retailerRow.findViewById(R.id.id_btn_submit_dynamic_layout));
        GroupPlanJobTest.answer("Aadhaar authentication successful");
        JobDriver.waitForTasks();
        JobDriver.tap(simex, R.id.btn_next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        info = BiometricDevices.awaitRequest(simex, RdService.FINGER_INFO);
        BiometricDevices.answer(simex, info, BiometricDevices.MANTRA.info());
        // A different holder's Aadhaar for the second number.
        customerSteps(simex, "4321", "0987", "6548");
        assertEquals(2, JobDriver.records().submissions("SimexCIFWithEkyc").size());
        // Index 1 is the second submission, and it must carry the second number.
        assertEquals("9812345674", JobDriver.records().submissions("SimexCIFWithEkyc").get(1).getString("mobileNumber"));

        // the report (drawer, Reports, Simex): both exchanges, the latest first; then one number; then today's
        ListView rows = GroupPlanJobTest.openReport(home, "Simex", SimexReportActivity.class);
        assertEquals("the exchanges are listed" + JobDriver.screenState(), 2, rows.getAdapter().getCount());
        // Row 0 must be the latest exchange, the second number.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("9812345674", ((TextView) row.findViewById(R.id.tv_customer_no_txt_field)).getText().toString());
        assertEquals("Activated", ((TextView) row.findViewById(R.id.tv_status_field)).getText().toString());
        // The row's debit field must read "25".
        assertEquals("25", ((TextView) row.findViewById(R.id.tv_debit_amount)).getText().toString());
        Activity report = (Activity) rows.getContext();
        // Searching by the first number narrows the list to that exchange.
        JobDriver.type(report, R.id.et_mobile_number, "9812345670");
        JobDriver.tap(report, R.id.ib_search_btn);
        JobDriver.waitForTasks();
        assertEquals(1, rows.getAdapter().getCount());
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("9812345670", ((TextView) row.findViewById(R.id.tv_customer_no_txt_field)).getText().toString());
        // Each of the from and to fields is opened and its picker confirmed at its default date.
        for (int field : new int[] { R.id.ib_from_calendar, R.id.ib_to_calendar }) {
            JobDriver.tap(report, field);
            JobDriver.idle();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            JobDriver.idle();   // the picked date reaches the field through the dialog's handler
        }
        // The date search must list both exchanges made earlier in this test.
        JobDriver.tap(report, R.id.btn_search);
        JobDriver.waitForTasks();
        assertEquals("today's exchanges" + JobDriver.screenState(), 2, rows.getAdapter().getCount());
    }

    /**
     * An agent added on the retailer's authentication screen (an exchange once the retailer's Aadhaar is kept,
     * before any row is tapped): the agent's Aadhaar goes on to the agent's fingerprint registration.
     */
    @Test
    public void agentAddedOnRetailerAuthentication() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // The first exchange here goes only as far as the retailer's authentication before it is
        // cancelled.
        MainSimexActivity simex = startExchange(home, "9812345670", "00074");
        // the retailer's own fingerprint keeps the retailer's Aadhaar; then the exchange is cancelled
        SecurePreferenceHelper.saveSecureString(simex, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        BiometricDevices.answer(simex, BiometricDevices.awaitRequest(simex, RdService.FINGER_INFO), BiometricDevices.MANTRA.info());
        JobDriver.type(simex, R.id.id_edit_aadhaar_first_part, "2345");
        JobDriver.type(simex, R.id.id_edit_aadhaar_second_part, "6789");
        JobDriver.type(simex, R.id.id_edit_aadhaar_third_part, "0124");
        JobDriver.tap(simex, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(simex, R.id.btn_submit);
        GroupPlanJobTest.answer("Aadhaar authentication successful");
        JobDriver.waitForTasks();
        // Backing out asks for confirmation, and answering it cancels the exchange.
        simex.onBackPressed();
        JobDriver.answerAlert("Do you want to go back and cancel the transaction?", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        // Since the retailer's Aadhaar is kept, the next exchange opens on retailer verification.
        simex = startExchange(home, "9812345674", "00090");
        assertTrue(simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.simex.registration.RetailerVerificationFragment);
        JobDriver.tap(simex, R.id.imgAddAgentIcon);
        // The add-agent guide dialog is dismissed without tapping anything in it.
        ShadowDialog.getLatestDialog().dismiss();   // the add-agent guide, touched away
        // The agent's Aadhaar fields live inside ll_aadhar_view, so they are looked up from that
        // view.
        View entry = JobDriver.view(simex, R.id.ll_aadhar_view);
        JobDriver.type(entry.findViewById(R.id.id_edit_aadhaar_first_part), "5678");
        JobDriver.type(entry.findViewById(R.id.id_edit_aadhaar_second_part), "1234");
        JobDriver.type(entry.findViewById(R.id.id_edit_aadhaar_third_part), "9018");
        // Submitting the agent's Aadhaar must replace the fragment with the fingerprint
        // registration.
        JobDriver.tap(simex, R.id.id_btn_submit);
        assertTrue("the agent's fingerprint registration opens" + JobDriver.screenState(),
                simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment);
    }

    /** The report's date dialog, open while the phone turns, still fills the from date when a day is picked. */
    @Test
    public void reportDatePickedAfterTurning() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.drawer(home, 2);
        ListOfReportsActivity reports = JobDriver.open(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        ((ListView) JobDriver.view(reports, R.id.id_listView_Devices)).performItemClick(null, 1, 1);
        // The report is built from the started intent through a controller, so that it can be
        // recreated below.
        ActivityController<SimexReportActivity> report = Robolectric.buildActivity(SimexReportActivity.class,
                JobDriver.expectStarted(SimexReportActivity.class, JobDriver.SHORT_WAIT_MS)).setup();
        JobDriver.waitForTasks();
        JobDriver.tap(report.get(), R.id.ib_from_calendar);
        JobDriver.idle();
        report.recreate();   // turned: the screen and its date dialog are made anew
        JobDriver.waitForTasks();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobDriver.idle();
        // The from field must show today's date as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), JobDriver.text(report.get(), R.id.tv_from_date_field));
    }

    /** From the home screen: tile 109, faulty SIM with eKYC, the number and the new SIM checked, the PIN for the debit. */
    private static MainSimexActivity startExchange(HomeScreenActivityNew home, String msisdn, String simTail) {
        // Tile 109 opens the exchange type dialog.
        JobDriver.tapTile(home, 109);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        // The faulty-SIM path, then with eKYC below.
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_simex_faulty));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.im_witheKYC));
        MainSimexActivity simex = JobDriver.open(MainSimexActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(simex, R.id.et_enter_phone_no, msisdn);
        // The SIM number is entered in four parts: "89910", "00000", "00000" and the tail.
        JobDriver.type(simex, R.id.id_edit_scan_first_part, "89910");
        JobDriver.type(simex, R.id.id_edit_scan_second_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_third_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_number_fourth_part, simTail);
        JobDriver.tap(simex, R.id.btn_next_mnp);
        JobDriver.waitForTasks();
        // The expected SIM is the typed number again: for tail "00074", the 17-character prefix
        // plus "074" gives the same 20 digits as the four parts joined.
        GroupPlanJobTest.answer("SIM 89910000000000000" + simTail.substring(2) + " can be issued for " + msisdn);
        JobDriver.idle();
        // The latest dialog after the SIM check is the PIN dialog.
        Dialog pin = ShadowDialog.getLatestDialog();
        // Submitting the PIN debits the exchange charge; the wait lets the debit finish before the
        // caller continues.
        JobDriver.type(pin.findViewById(R.id.et_pin_no), "1357"); // the retailer's PIN
        JobDriver.tap(pin.findViewById(R.id.btn_submit));
        JobDriver.waitForTasks();
        return simex;
    }

    /** The holder's Aadhaar and fingerprint, the CIF confirmed, the customer's consent and the submission. */
    private static void customerSteps(MainSimexActivity simex, String first, String second, String third) {
        JobDriver.type(simex, R.id.id_edit_aadhaar_first_part, first);
        JobDriver.type(simex, R.id.id_edit_aadhaar_second_part, second);
        JobDriver.type(simex, R.id.id_edit_aadhaar_third_part, third);
        // The permission box must be ticked before the fingerprint scan.
        JobDriver.tick(simex, R.id.cb_tnc_permission_acceptance);
        JobDriver.tap(simex, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(simex, R.id.id_next_btn);
        // The holder's authentication must succeed before the CIF fields are filled.
        GroupPlanJobTest.answer("Subscriber authenticated successfully");
        JobDriver.waitForTasks();
        // The CIF form needs the care-of names and an alternate contact number.
        JobDriver.type(simex, R.id.et_care_of_first_name, "Ramesh");
        JobDriver.type(simex, R.id.et_care_of_last_name, "Sharma");
        JobDriver.type(simex, R.id.et_alternate_contact_no, "9812340000");
        // The summary's terms box is ticked before moving on to consent.
        JobDriver.tick(simex, R.id.cb_smry_terms_and_condition_check);
        JobDriver.tap(simex, R.id.btn_next);

        // the customer's consent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(simex, RdService.FINGER_INFO);
        BiometricDevices.answer(simex, info, BiometricDevices.MANTRA.info());
        // The consent step takes the same holder's Aadhaar again.
        JobDriver.type(simex, R.id.id_edit_aadhaar_first_part, first);
        JobDriver.type(simex, R.id.id_edit_aadhaar_second_part, second);
        JobDriver.type(simex, R.id.id_edit_aadhaar_third_part, third);
        JobDriver.tick(simex, R.id.cb_terms_and_condition_check);
        JobDriver.tick(simex, R.id.cb_cif_terms_and_condition_check);
        JobDriver.tap(simex, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(simex, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(simex, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(simex, R.id.id_submit_btn);
        // Two alerts follow in order: the authentication, then the exchange request being
        // accepted.
        GroupPlanJobTest.answer("Subscriber authenticated successfully");
        JobDriver.waitForTasks();
        GroupPlanJobTest.answer("Your request has submitted for SIM exchange");
    }

    /** Backing out after the charge was debited (before any fingerprint) pays the charge back. */
    @Test
    public void backingOutAfterTheDebitRefundsIt() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // The balance is read before the exchange, so the checks do not depend on the starting
        // amount or on earlier tests.
        java.math.BigDecimal before = JobDriver.records().user(JobDriver.RETAILER).balance;
        JobDriver.tapTile(home, 109);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_simex_faulty));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.im_witheKYC));
        MainSimexActivity simex = JobDriver.open(MainSimexActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(simex, R.id.et_enter_phone_no, "9812345674");
        JobDriver.type(simex, R.id.id_edit_scan_first_part, "89910");
        JobDriver.type(simex, R.id.id_edit_scan_second_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_third_part, "00000");
        // SIM tail "00082", which is checked for this number below.
        JobDriver.type(simex, R.id.id_edit_scan_number_fourth_part, "00082");
        JobDriver.tap(simex, R.id.btn_next_mnp);
        JobDriver.waitForTasks();
        GroupPlanJobTest.answer("SIM 89910000000000000082 can be issued for 9812345674");
        JobDriver.idle();
        Dialog pin = ShadowDialog.getLatestDialog();
        JobDriver.type(pin.findViewById(R.id.et_pin_no), "1357");
        JobDriver.tap(pin.findViewById(R.id.btn_submit));
        JobDriver.waitForTasks();
        // The PIN step must have taken exactly 25 from the balance.
        assertEquals(before.subtract(new java.math.BigDecimal("25")), JobDriver.records().user(JobDriver.RETAILER).balance);

        simex.onBackPressed();
        // Confirming the cancel is what triggers the refund.
        JobDriver.answerAlert("Do you want to go back and cancel the transaction?", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        // The balance must be back to its value from before the debit.
        assertEquals(before, JobDriver.records().user(JobDriver.RETAILER).balance);
        // The refund shows up as a simexCredit submission for this number.
        assertEquals("9812345674", JobDriver.records().submissions("simexCredit").get(0).getString("mobileNumber"));
        assertTrue(simex.isFinishing());
    }
}
