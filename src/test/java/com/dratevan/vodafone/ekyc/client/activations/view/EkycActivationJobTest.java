package com.dratevan.vodafone.ekyc.client.activations.view;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.common.view.WhatNewModuleActivity;
import com.dratevan.vodafone.ekyc.client.activations.fragments.FrcOffersFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.Call;
import backend.EntityHandler;
import backend.StandInServer;
import devices.BarcodeScanner;
import devices.RdService;

/**
 * Job: eKYC prepaid activation. From the home screen (after login and sync) the "what's new" page
 * of the Prepaid New tile (a long press) opens the activation screen: the numbers scanned with the barcode app, the retailer verified by Aadhaar and finger
 * (RD service PID data parsed by the app), the subscriber's eKYC by Aadhaar and finger, the form,
 * the first recharge's offer, the subscriber's consent, the CIF submitted; the stand-in records the activation.
 * In circle 5 the number may be chosen from a list instead, blocked at Next.
 */
@RunWith(RobolectricTestRunner.class)
public class EkycActivationJobTest {

    @BeforeClass
    public static void backEnd() {
        // spinners report their first selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }


    private static void scanFinger(MainActivationsActivity screen, View fingerIcon) {
        tap(fingerIcon);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
    }

    private static void deviceInfo(MainActivationsActivity screen) {
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        if (alert() != null)
            tapAlertOk(); // "Device is ready"
    }

    @Test
    public void ekycActivationIsSubmitted() throws Exception {
        MainActivationsActivity screen = openActivation(loginToHome(), "234567890124", "9123456780", "89914509001234567890");
        tap(screen, R.id.btn_next);
        verifyRetailerAndSubscriber(screen, "456789012341");

        // the form, filled from the eKYC answer
        assertEquals("Priya Sharma", text(screen, R.id.et_retailer_name));
        tick(screen, R.id.check_nationality_indian);
        tap(screen, R.id.btn_next); // the connections held left out: the form's toast, and it stays
        assertEquals("Please enter number of connections", lastToast());
        assertEquals(true, visible(screen, R.id.et_no_of_mobile_connections_held));
        type(screen, R.id.et_no_of_mobile_connections_held, "1");
        tick(screen, R.id.cb_smry_terms_and_condition_check);
        tap(screen, R.id.btn_next);
        waitForTasks();

        // the first recharge (the SIM has had none): the synced FRC offers, one picked, the retailer's MPIN
        assertEquals(FrcOffersFragment.class, screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container).getClass());
        RecyclerView offers = (RecyclerView) view(screen, R.id.lvFrcOffers);
        assertEquals(3, offers.getAdapter().getItemCount());
        assertEquals("Skip is hidden until the first recharge is done", false, visible(screen, R.id.bSkip));
        pickFirstRecharge(screen);

        consentAndSubmit(screen);
        // then the first recharge is asked for with the picked offer's type and the MPIN typed with it (the back end
        // refuses it: its amount goes only under the RSA key CryptoUtil leaves blank, see the README)
        tapAlertOk();
        waitForTasks();
        assertEquals(1, records().submissions("rechargeRequest").size());
        JSONObject recharge = records().submissions("rechargeRequest").get(0);
        assertEquals("FRC", recharge.getString("csrType"));
        assertEquals("1357", Call.plain(recharge.getJSONObject("srvCustomerSpecialRecharge").getString("mpin")));
        assertEquals("the picked offer is the recharge still pending", "249", MainActivationsActivity.initServices().get(0).getPrice());

        JSONObject activation = null;
        for (JSONObject recorded : records().submissions("activation")) {
            if (recorded.getString("mobileNumber").equals("9123456780"))
                activation = recorded;
        }
        assertNotNull("the stand-in recorded the activation", activation);
        assertEquals("89914509001234567890", activation.getString("simNumber"));
        assertEquals("Priya Sharma", activation.getJSONObject("details").getJSONObject("newConnectionDetails")
                .getJSONObject("subDetails").getString("name"));
    }

    /** The first recharge's offer of 249 picked and confirmed with the retailer's MPIN. */
    private static void pickFirstRecharge(MainActivationsActivity screen) {
        RecyclerView offers = (RecyclerView) view(screen, R.id.lvFrcOffers);
        View offer = null;
        for (int i = 0; i < offers.getAdapter().getItemCount(); i++) {
            offers.scrollToPosition(i);
            layOut(offers);
            View price = offers.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btnOfferPrice);
            if ("249".equals(((TextView) price).getText().toString()))
                offer = price;
        }
        tap(offer);
        tap(screen, R.id.bNext);
        Dialog mpin = ShadowDialog.getLatestDialog();
        JobDriver.type(mpin.findViewById(R.id.etMPin), "1357");
        tap(mpin.findViewById(R.id.bSubmit));
        waitForTasks();
    }

    /**
     * The retailer (Aadhaar registered earlier, Mantra scanner chosen) opens the activation from
     * the Prepaid New tile's what's-new page (a long press; its close button opens it) and scans
     * the numbers with the barcode app.
     */
    public static MainActivationsActivity openActivation(HomeScreenActivityNew home, String retailerAadhaar, String mobile,
            String sim) {
        Context app = RuntimeEnvironment.getApplication();
        SecurePreferenceHelper.saveSecureString(app, "retailerAadharNo", retailerAadhaar);
        SecurePreferenceHelper.saveSecureString(app, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        tile(home, 101).performLongClick();
        WhatNewModuleActivity whatsNew = open(WhatNewModuleActivity.class, SHORT_WAIT_MS);
        assertEquals("Activate a new prepaid connection with Aadhaar eKYC", text(whatsNew, R.id.text_MidleInfo));
        tap(whatsNew, R.id.id_img_dialog_close);
        MainActivationsActivity screen = open(MainActivationsActivity.class, SHORT_WAIT_MS);
        ShadowActivity.IntentForResult scan = BiometricDevices.awaitRequest(screen, BarcodeScanner.ACTION);
        BiometricDevices.answer(screen, scan, BarcodeScanner.scan(scan.intent, "MSISDN " + mobile));
        answerAlert("Mobile Number Scan Successful", SHORT_WAIT_MS);
        scan = BiometricDevices.awaitRequest(screen, BarcodeScanner.ACTION);
        BiometricDevices.answer(screen, scan, BarcodeScanner.scan(scan.intent, "ICCID " + sim));
        answerAlert("SIM Number Scan Successful", SHORT_WAIT_MS);
        return screen;
    }

    /** The retailer's row, the scanner's device info, the finger; then the subscriber's Aadhaar and finger. */
    public static void verifyRetailerAndSubscriber(MainActivationsActivity screen, String aadhaar) {
        verifyRetailerAndSubscriber(screen, aadhaar, "Subscriber authenticated successfully");
    }

    static void verifyRetailerAndSubscriber(MainActivationsActivity screen, String aadhaar, String answer) {
        View retailer = ((LinearLayout) view(screen, R.id.ll_agents_dynamically)).getChildAt(0);
        tap(retailer);
        deviceInfo(screen);
        scanFinger(screen, retailer.findViewById(R.id.iv_scan_finger_print));
        tap(retailer.findViewById(R.id.id_btn_submit_dynamic_layout));
        answerAlert("Aadhaar authentication successful", SHORT_WAIT_MS);
        tap(screen, R.id.btn_next); // POS details shown, on to the subscriber

        deviceInfo(screen);
        type(screen, R.id.id_edit_aadhaar_first_part, aadhaar.substring(0, 4));
        type(screen, R.id.id_edit_aadhaar_second_part, aadhaar.substring(4, 8));
        type(screen, R.id.id_edit_aadhaar_third_part, aadhaar.substring(8));
        tick(screen, R.id.cb_tnc_permission_acceptance);
        scanFinger(screen, view(screen, R.id.iv_scan_finger_print));
        tap(screen, R.id.id_next_btn);
        answerAlert(answer, SHORT_WAIT_MS);
        waitForTasks();
    }

    /** The subscriber's consent by finger, then the CIF. */
    public static void consentAndSubmit(MainActivationsActivity screen) {
        if (alert() != null)
            tapAlertOk();
        tick(screen, R.id.cb_data_consent);
        scanFinger(screen, view(screen, R.id.iv_scan_finger_print));
        answerAlert("Kindly click the submit button", SHORT_WAIT_MS);
        tap(screen, R.id.btn_submit);
        answerAlert("Subscriber authenticated successfully", SHORT_WAIT_MS);
        assertEquals("Your request has been submitted.", awaitAlert(SHORT_WAIT_MS));
    }

    /** The subscriber's eKYC without a landmark: an error shows, not the form with an empty profile. */
    @Test
    public void ekycAnswerWithoutLandmarkRefused() throws Exception {
        MainActivationsActivity screen = openActivation(loginToHome(), "234567890124", "9123456782", "89914509001234567882");
        tap(screen, R.id.btn_next);
        EntityHandler verification = JobDriver.dropLandmark("subscriberVerificationRdServices");
        try {
            verifyRetailerAndSubscriber(screen, "456789012341", "Some error occurred try again");
        } finally {
            StandInServer.register("subscriberVerificationRdServices", verification);
        }
    }

    /** The data consent box left unticked: Submit asks for the consent; declined, the consent still goes on. */
    @Test
    public void untickedDataConsentIsAskedFor() throws Exception {
        MainActivationsActivity screen = openActivation(loginToHome(), "234567890124", "9123456784", "89914509001234567884");
        tap(screen, R.id.btn_next);
        verifyRetailerAndSubscriber(screen, "456789012341");
        tick(screen, R.id.check_nationality_indian);
        type(screen, R.id.et_no_of_mobile_connections_held, "1");
        tick(screen, R.id.cb_smry_terms_and_condition_check);
        tap(screen, R.id.btn_next);
        waitForTasks();
        pickFirstRecharge(screen);
        if (alert() != null)
            tapAlertOk();
        scanFinger(screen, view(screen, R.id.iv_scan_finger_print));
        answerAlert("Kindly click the submit button", SHORT_WAIT_MS);
        tap(screen, R.id.btn_submit);
        assertEquals("Does the customer give consent to share their data?", awaitAlert(SHORT_WAIT_MS));
        tap(alert().findViewById(R.id.id_btn_alert_dialog_cancel));
        assertEquals("Subscriber authenticated successfully", awaitAlert(SHORT_WAIT_MS));
    }

    /**
     * Choose your number (live in circle 5): a number of the list found by digits anywhere in it
     * replaces the scanned one and is blocked for the retailer at Next; the retailer's verification
     * and the subscriber's eKYC follow, and the CIF activates the chosen number.
     */
    @Test
    public void chosenNumberIsBlocked() throws Exception {
        MainActivationsActivity screen = openActivation(loginToHome(), "234567890124", "9123456788", "89914509001234567898");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the search-anywhere mode, set after 400 ms
        type(screen, R.id.etSearchAnywhere, "777");
        tap(screen, R.id.iv_search_number);
        waitForTasks();
        RecyclerView numbers = (RecyclerView) view(screen, R.id.rvNumberList);
        layOut(numbers);
        assertEquals(2, numbers.getAdapter().getItemCount());   // the free numbers with 777
        tap(numbers.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("", text(screen, R.id.et_enter_phone));
        tap(screen, R.id.btn_next);
        waitForTasks();
        List<JSONObject> blocks = records().submissions("cynBlock");
        assertEquals("9811177702", blocks.get(blocks.size() - 1).getString("msisdn"));
        assertEquals("RET05001", blocks.get(blocks.size() - 1).getString("retailerCode"));
        verifyRetailerAndSubscriber(screen, "456789012341");
        tick(screen, R.id.check_nationality_indian);
        type(screen, R.id.et_no_of_mobile_connections_held, "1");
        tick(screen, R.id.cb_smry_terms_and_condition_check);
        tap(screen, R.id.btn_next);
        waitForTasks();
        pickFirstRecharge(screen);
        consentAndSubmit(screen);
        JSONObject activation = records().submissions("activation").get(records().submissions("activation").size() - 1);
        assertEquals("9811177702", activation.getString("mobileNumber"));
        assertEquals("89914509001234567898", activation.getString("simNumber"));
    }

    /**
     * A listed number reserved meanwhile by another retailer: its block is refused at Next, and the
     * other number then picked is blocked at the next Next.
     */
    @Test
    public void refusedBlockLetsAnotherNumberBeChosen() throws Exception {
        MainActivationsActivity screen = openActivation(loginToHome(), "234567890124", "9123456788", "89914509001234567898");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        type(screen, R.id.etSearchAnywhere, "777");
        tap(screen, R.id.iv_search_number);
        waitForTasks();
        RecyclerView numbers = (RecyclerView) view(screen, R.id.rvNumberList);
        layOut(numbers);
        records().submit("cynBlock", new JSONObject().put("msisdn", "9811177702").put("retailerCode", "RET14001"));
        tap(numbers.findViewHolderForAdapterPosition(1).itemView);
        tap(screen, R.id.btn_next);
        waitForTasks();
        answerAlert("Sorry! 9811177702 is not available", SHORT_WAIT_MS);
        tap(numbers.findViewHolderForAdapterPosition(0).itemView);
        tap(screen, R.id.btn_next);
        waitForTasks();
        List<JSONObject> blocks = records().submissions("cynBlock");
        assertEquals("9811177701", blocks.get(blocks.size() - 1).getString("msisdn"));
        assertEquals("RET05001", blocks.get(blocks.size() - 1).getString("retailerCode"));
    }
}
