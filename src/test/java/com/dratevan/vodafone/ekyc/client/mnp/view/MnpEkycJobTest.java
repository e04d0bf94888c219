/*
 * Drives the MNP-with-eKYC screen from start to finish under Robolectric, against the back end
 * that JobDriver starts once for the class. Each test logs in to the home screen, launches the MNP
 * what's-new card, closes it and lands on ActivityMainMNP. openToRetailerStep packs that route,
 * with a typed number, SIM and UPC, and returns the ActivityController so that a test can recreate
 * the activity. The main test steps through the fragments in the main container and answers each
 * RD service request with the Mantra reader's replies. At each stage it checks the alerts and the
 * back end's records. The other two tests check that the step on screen survives recreation,
 * including after AppState.profileModel is cleared.
 */
package com.dratevan.vodafone.ekyc.client.mnp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.PaperActivationJobTest;
import com.dratevan.vodafone.ekyc.client.common.view.WhatNewModuleActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.AgentVerificationFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.MnpCifSubmissionFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RetailerDetailDialogFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.EntityHandler;
import backend.StandInServer;
import devices.RdService;

/**
 * Job: MNP with eKYC (ActivityMainMNP, opened from the MNP "what's new" card): porting details
 * (number, SIM, UPC), the retailer's and the subscriber's fingerprints, CIF confirmation, the
 * subscriber's consent and the MNP CIF submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class MnpEkycJobTest {

    /**
     * Runs once for the class, before any test, so every test here talks to the same back end.
     */
    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void numberPortedInWithEkyc() throws Exception {
        // a circle that asks for the donor operator (and, for some ports, the authorised signatory's letter)
        JobDriver.records().putConfig("crValidMNPCircle", JobDriver.records().config("circle"));
        // Login comes after the config change, so every screen opened from here on runs with the
        // logged-in circle set as crValidMNPCircle.
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // Sets the device id on Robolectric's TelephonyManager shadow before any MNP screen opens;
        // retailerDetailsBackAfterProcessEnded sets the same id and the same retailer Aadhaar,
        // because it also goes through the retailer's fingerprint step.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // the retailer's Aadhaar as an earlier retailer authentication (SIM exchange) leaves it
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        // the card HomeScreenFragment.buildWhatNewIntent builds for the MNP tile
        Intent card = new Intent(home, WhatNewModuleActivity.class)
                .putExtra("content", "[]").putExtra("steps", "[]").putExtra("module", "mnpModuleDesc")
                .putExtra("moduleNote", "").putExtra("title", "").putExtra("subtitle", "")
                .putExtra("note", "").putExtra("youtubeVedioId", "");
        // The card is launched directly by intent rather than by tapping the home tile.
        WhatNewModuleActivity whatNew = (WhatNewModuleActivity) JobDriver.launch(card);
        // The started-activity list is cleared before the close tap, so the open call below waits
        // for the screen that this tap starts; the order forget, tap, open matters.
        JobDriver.forgetStartedActivities();
        JobDriver.tap(whatNew, R.id.id_img_dialog_close);
        // SHORT_WAIT_MS bounds how long open waits for ActivityMainMNP to be started after the
        // close tap.
        ActivityMainMNP mnp = JobDriver.open(ActivityMainMNP.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();
        JobDriver.type(mnp, R.id.et_enter_phone_no, "9898765432");
        JobDriver.type(mnp, R.id.et_enter_sim_no, "89910000000000000074");
        // the UPC dates are asked only in the circles with the porting declaration (mnpPrepaidDeclarationCircles)
        assertFalse(JobDriver.visible(mnp, R.id.tv_upc_date_field));
        // a UPC starting with C from RCOM: the signatory letter is asked for, and Next waits for its photo
        Spinner donor = (Spinner) JobDriver.view(mnp, R.id.spinr_donor_operator);
        // The UPC is typed before the donor is chosen, so both conditions hold when the
        // signatory-letter block is checked.
        JobDriver.type(mnp, R.id.et_enter_upc_no, "CB123456");
        PaperActivationJobTest.choose(donor, "RCOM");
        assertTrue(JobDriver.visible(mnp, R.id.ll_authorised_signatory_letter));
        JobDriver.tap(mnp, R.id.btn_next_mnp);
        // The refused Next leaves the screen on the porting details; no fragment change is
        // expected here.
        assertEquals("Please Capture Image First", JobDriver.lastToast());
        // Changing both the UPC (now starting with A) and the donor hides the letter block again,
        // which lets the next Next reach the retailer step without a photo.
        JobDriver.type(mnp, R.id.et_enter_upc_no, "AB123456");
        PaperActivationJobTest.choose(donor, "AIRTEL");
        assertFalse(JobDriver.visible(mnp, R.id.ll_authorised_signatory_letter));
        JobDriver.tap(mnp, R.id.btn_next_mnp);
        JobDriver.idle();
        // screenState() is only the assertion's message, so a failure reports where the flow
        // stopped.
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof AgentVerificationFragment);
        assertEquals("Retailer Authentication", mnp.getTitle().toString());

        // the retailer's own fingerprint on the Mantra reader (first row of the verifier list)
        SecurePreferenceHelper.saveSecureString(mnp, "vendorName", "Mantra");
        // The vendor name is saved and the reader plugged before the row is tapped, so that the
        // reader is in place when the tap asks for it.
        BiometricDevices.plugMantra();
        ViewGroup verifiers = (ViewGroup) JobDriver.view(mnp, R.id.ll_agents_dynamically);
        View retailerRow = verifiers.getChildAt(0);
        JobDriver.tap(retailerRow);
        // idleFor moves Robolectric's main-looper clock forward five seconds and runs the posts
        // due in that time, so a request sent after a delay is already out when awaitRequest looks
        // for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(mnp, RdService.FINGER_INFO);
        BiometricDevices.answer(mnp, info, BiometricDevices.MANTRA.info());
        JobDriver.tap(retailerRow.findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(mnp, RdService.FINGER_CAPTURE);
        // The capture answer is built from the very intent the screen sent, so the reply matches
        // that request.
        BiometricDevices.answer(mnp, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(retailerRow.findViewById(R.id.id_btn_submit_dynamic_layout));
        // waitForTasks comes before reading the alert, so the authentication's background work has
        // finished.
        JobDriver.waitForTasks();
        assertEquals("Aadhaar authentication successful", JobDriver.alertMessage());
        // Exactly one record: the single Submit produced one MNPSIMAvailability2P1 request.
        assertEquals(1, JobDriver.records().submissions("MNPSIMAvailability2P1").size());
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        // The donor shown is AIRTEL, the one chosen with the AB UPC, not RCOM from the refused
        // first attempt.
        assertEquals("AIRTEL", JobDriver.text(mnp, R.id.tv_donorName_field)); // the donor the UPC names
        JobDriver.tap(mnp, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof SubscriberDetailsFragment);

        // the subscriber's Aadhaar and fingerprint
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The subscriber step asks the reader for its info by itself, so the same Mantra info
        // answer is given before the Aadhaar is typed.
        info = BiometricDevices.awaitRequest(mnp, RdService.FINGER_INFO);
        BiometricDevices.answer(mnp, info, BiometricDevices.MANTRA.info());
        // The Aadhaar goes into three four-digit boxes: 4567, 8901 and 2341 make 456789012341,
        // which differs from the retailer's saved 234567890124.
        JobDriver.type(mnp, R.id.id_edit_aadhaar_first_part, "4567");
        JobDriver.type(mnp, R.id.id_edit_aadhaar_second_part, "8901");
        JobDriver.type(mnp, R.id.id_edit_aadhaar_third_part, "2341");
        JobDriver.tick(mnp, R.id.cb_tnc_permission_acceptance);
        JobDriver.tap(mnp, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(mnp, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(mnp, capture, BiometricDevices.MANTRA.capture(capture.intent));
        // the holder's eKYC without a landmark: an error shows, not the CIF step with an empty profile
        EntityHandler verification = JobDriver.dropLandmark("subscriberVerificationRdServices");
        try {
            JobDriver.tap(mnp, R.id.id_next_btn);
            JobDriver.waitForTasks();
            assertEquals("Some error occurred try again", JobDriver.alertMessage());
            JobDriver.tapAlertOk();
        } finally {
            StandInServer.register("subscriberVerificationRdServices", verification);
        }
        // The fingerprint is captured again before the second Next, which now reaches the restored
        // handler and is authenticated.
        JobDriver.tap(mnp, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(mnp, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(mnp, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(mnp, R.id.id_next_btn);
        JobDriver.waitForTasks();
        assertEquals("Subscriber authenticated successfully", JobDriver.alertMessage());
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof MnpCifSubmissionFragment);
        // the eKYC holder's name and care-of; tv_name belongs to the point of sale's block: the retailer who authenticated
        assertEquals("Priya Sharma", JobDriver.text(mnp, R.id.et_retailer_name));
        // The care-of comes from the eKYC reply as well, while tv_name shows a third name, the
        // retailer's.
        assertEquals("Anil Sharma", JobDriver.text(mnp, R.id.et_care_of));
        assertEquals("Ravi Kumar", JobDriver.text(mnp, R.id.tv_name));
        // The form's own fields still need entries before the declaration check: 1 connection
        // held, the care-of split into first and last name, and Indian nationality.
        JobDriver.type(mnp, R.id.et_no_of_mobile_connections_held, "1");
        JobDriver.type(mnp, R.id.et_care_of_first_name, "Anil");
        JobDriver.type(mnp, R.id.et_care_of_last_name, "Sharma");
        JobDriver.tap(mnp, R.id.check_nationality_indian);
        // the declaration comes ticked; unticked, Next is refused
        JobDriver.tap(mnp, R.id.cb_smry_terms_and_condition_check);
        // The box came ticked, so the single tap above unticks it and this Next is refused; tick
        // below sets it checked again rather than toggling.
        JobDriver.tap(mnp, R.id.btn_next);
        assertEquals(mnp.getString(R.string.kindly_agree_to_underline_declaration), JobDriver.lastToast());
        // The refused Next leaves the CIF fragment in the container.
        assertTrue(mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof MnpCifSubmissionFragment);
        JobDriver.tick(mnp, R.id.cb_smry_terms_and_condition_check);
        JobDriver.tap(mnp, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof SubscriberConsentFragment);

        // the subscriber's consent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The consent screen is the third one to ask the reader for its info; the same Aadhaar as
        // in the details step is typed.
        info = BiometricDevices.awaitRequest(mnp, RdService.FINGER_INFO);
        BiometricDevices.answer(mnp, info, BiometricDevices.MANTRA.info());
        JobDriver.type(mnp, R.id.id_edit_aadhaar_first_part, "4567");
        JobDriver.type(mnp, R.id.id_edit_aadhaar_second_part, "8901");
        JobDriver.type(mnp, R.id.id_edit_aadhaar_third_part, "2341");
        JobDriver.tick(mnp, R.id.cb_terms_and_condition_check);
        // The terms box and the CIF terms box are both ticked before the capture.
        JobDriver.tick(mnp, R.id.cb_cif_terms_and_condition_check);
        // no data consent here: the screen asks for it only in the declaration circles
        assertFalse(JobDriver.visible(mnp, R.id.cb_agree_to_give_my_data_consent));
        JobDriver.tap(mnp, R.id.iv_scan_finger_print);
        capture = BiometricDevices.awaitRequest(mnp, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(mnp, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(mnp, R.id.id_submit_btn);
        JobDriver.waitForTasks();
        // Submit authenticates the subscriber a second time; after its OK comes a second alert
        // with the submitted-request text.
        assertEquals("Subscriber authenticated successfully", JobDriver.alertMessage());
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        assertEquals(mnp.getString(R.string.your_request_has_submitted), JobDriver.alertMessage());
        // One MNPCIF record is expected only at the very end, after the consent step.
        assertEquals(1, JobDriver.records().submissions("MNPCIF").size());
    }

    @Test
    public void stepKeptWhenTurned() throws Exception {
        // No device id or retailer Aadhaar is set here, because this test stops before any
        // fingerprint is taken.
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // The controller is kept rather than only the activity, because recreate() is called on it
        // below.
        ActivityController<ActivityMainMNP> screen = openToRetailerStep(home);
        ActivityMainMNP mnp = screen.get();
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof AgentVerificationFragment);

        // the screen is recreated (as on turning the phone) on the retailer's step: that step stays
        mnp = screen.recreate().get();
        // mnp was re-read from recreate(), since the controller now holds a new activity instance;
        // idle runs the pending main-looper work before the container is checked.
        JobDriver.idle();
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof AgentVerificationFragment);
        // Beyond the fragment being back in the container, its verifier list must be visible on
        // the new instance.
        assertTrue(JobDriver.visible(mnp, R.id.ll_agents_dynamically));
    }

    @Test
    public void retailerDetailsBackAfterProcessEnded() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        // The device id and retailer Aadhaar are set on the home activity before the MNP screen
        // opens, as in the main test.
        ActivityController<ActivityMainMNP> screen = openToRetailerStep(home);
        ActivityMainMNP mnp = screen.get();
        SecurePreferenceHelper.saveSecureString(mnp, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        View retailerRow = ((ViewGroup) JobDriver.view(mnp, R.id.ll_agents_dynamically)).getChildAt(0);
        JobDriver.tap(retailerRow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(mnp, RdService.FINGER_INFO);
        BiometricDevices.answer(mnp, info, BiometricDevices.MANTRA.info());
        JobDriver.tap(retailerRow.findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(mnp, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(mnp, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(retailerRow.findViewById(R.id.id_btn_submit_dynamic_layout));
        JobDriver.waitForTasks();
        // The success alert is dismissed without reading it; the main test already checks its
        // text.
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        // At the point where the main test reads the donor name and taps btn_next, the container
        // holds RetailerDetailDialogFragment.
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof RetailerDetailDialogFragment);

        // the app's process ended in the background on the retailer details (its shared state is gone), and the
        // user comes back to the restored screen
        AppState.profileModel = null;
        mnp = screen.recreate().get();
        JobDriver.idle();
        assertTrue(JobDriver.screenState(), mnp.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof RetailerDetailDialogFragment);
        // The restored retailer details still show their Next button, checked on the new instance.
        assertTrue(JobDriver.visible(mnp, R.id.btn_next));
    }

    /** From the MNP tile's card to the retailer's step, with a number, SIM and UPC typed. */
    private static ActivityController<ActivityMainMNP> openToRetailerStep(HomeScreenActivityNew home) {
        // Same extras as the card in numberPortedInWithEkyc.
        Intent card = new Intent(home, WhatNewModuleActivity.class)
                .putExtra("content", "[]").putExtra("steps", "[]").putExtra("module", "mnpModuleDesc")
                .putExtra("moduleNote", "").putExtra("title", "").putExtra("subtitle", "")
                .putExtra("note", "").putExtra("youtubeVedioId", "");
        WhatNewModuleActivity whatNew = (WhatNewModuleActivity) JobDriver.launch(card);
        JobDriver.forgetStartedActivities();
        JobDriver.tap(whatNew, R.id.id_img_dialog_close);
        // expectStarted returns the Intent that the close tap started, and
        // buildActivity(...).setup() creates, starts and resumes the activity from it under a
        // controller owned by the test, which is what lets callers recreate it.
        ActivityController<ActivityMainMNP> screen = Robolectric.buildActivity(ActivityMainMNP.class,
                JobDriver.expectStarted(ActivityMainMNP.class, JobDriver.SHORT_WAIT_MS)).setup();
        JobDriver.idle();
        JobDriver.type(screen.get(), R.id.et_enter_phone_no, "9898765432");
        JobDriver.type(screen.get(), R.id.et_enter_sim_no, "89910000000000000074");
        // A UPC starting with A and no donor chosen; in the main test a C UPC with RCOM asked for
        // a letter photo, which would stop this Next.
        JobDriver.type(screen.get(), R.id.et_enter_upc_no, "AB123456");
        JobDriver.tap(screen.get(), R.id.btn_next_mnp);
        JobDriver.idle();
        return screen;
    }
}
