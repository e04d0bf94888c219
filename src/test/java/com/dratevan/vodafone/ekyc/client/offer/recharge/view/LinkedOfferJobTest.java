package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.FirstRechargeJobTest;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.UpdateCustomerKycJobTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a linked offer, in a circle of dynamic pop-ups (dynamicPopupCircle, circle 14: a class of
 * its own, as the app's singletons keep the first test's circle). The customer's 121 offer pops
 * up on the offer screen, is recharged alone, and leaving its summary keeps the pop-up as shown
 * and cancelled (submitDymcPopupDetails). The 4G SIM prompt's upgrade, live there too, goes through
 * the customer update.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedOfferJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void linkedOfferPopUpIsKeptWhenItsSummaryIsLeft() throws Exception {
        JobDriver.records().user(JobDriver.NEW_RETAILER).password = "Patil@2024";
        JobDriver.records().user(JobDriver.NEW_RETAILER).passwordSetAt = System.currentTimeMillis();
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.NEW_RETAILER, "Patil@2024");
        RechargeJobTest.enterNumber(home, "9812345673");
        JobDriver.open(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals("Special 180 \u20b9180", ((TextView) popUp.findViewById(R.id.short_msg)).getText().toString());
        JobDriver.tap(popUp.findViewById(R.id.btnRechargeNow));
        RechargeSummaryActivity summary = JobDriver.open(RechargeSummaryActivity.class, JobDriver.SHORT_WAIT_MS);
        summary.onBackPressed();
        JobDriver.waitForTasks();
        JSONObject kept = JobDriver.records().submissions("submitDymcPopupDetails").get(0);
        assertEquals(JobDriver.NEW_RETAILER, kept.getString("retailerEtopNo"));
        assertEquals("9812345673", kept.getString("customerNo"));
        assertEquals("Y", kept.getString("retnPopDis"));
        assertEquals("Y", kept.getString("retnPopCancelled"));
    }

    /** Closing the linked offer's pop-up keeps it as shown and cancelled, with the retailer's code. */
    @Test
    public void linkedOfferPopUpClosedIsKeptAsCancelled() throws Exception {
        RechargeJobTest.enterNumber(FirstRechargeJobTest.loginInCircle14(), "9812345673");
        JobDriver.open(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_img_dialog_close));
        JobDriver.waitForTasks();
        JSONObject kept = JobDriver.records().submissions("submitDymcPopupDetails").get(0);
        assertEquals("RET14001", kept.getString("retailerCode"));
        assertEquals("9812345673", kept.getString("customerNo"));
        assertEquals("Y", kept.getString("retnPopCancelled"));
    }

    /**
     * In circle 14 (dynamicPopupCircle), a number on a 3G SIM in a 4G handset: the prompt's "upgrade" is kept and opens
     * the customer update, which takes the KYC update and the new 4G SIM (BOTH).
     */
    @Test
    public void fourGSimPromptUpgradeSubmitsTheCustomerUpdate() throws Exception {
        HomeScreenActivityNew home = FirstRechargeJobTest.loginInCircle14();
        RechargeJobTest.enterNumber(home, "9822345678");
        JobDriver.waitForTasks();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));   // the validity pop-up
        JobDriver.open(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        Dialog prompt = RechargeJobTest.fourGPrompt();
        assertEquals("Customer has a Prepaid 3G SIM in a 4G handset. Upgrade to a 4G SIM now?",
                ((TextView) prompt.findViewById(R.id.tv_4g_sim_message)).getText().toString());
        JobDriver.tap(prompt.findViewById(R.id.b_4g_sim_upgrade));
        Intent started = JobDriver.expectStarted(MainUCEActivity.class, JobDriver.SHORT_WAIT_MS);
        assertEquals("9822345678", started.getStringExtra("CUSTOMER_MOBILENO"));
        JSONObject kept = JobDriver.records().submissions("submitDymcPopupDetails").get(0);
        assertEquals(JobDriver.NEW_RETAILER, kept.getString("retailerEtopNo"));
        assertEquals("9822345678", kept.getString("customerNo"));
        assertEquals("RET14001", kept.getString("retailerCode"));
        assertEquals("Y", kept.getString("fourGSimPopClicked"));
        // the update takes the number, its OTP, the retailer, the subscriber, the CIF, the consent and the new SIM
        MainUCEActivity update = JobDriver.launch(started);
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP has been sent to the customer's number 9822345678");
        JobDriver.waitForTasks();
        JobDriver.type(update, R.id.et_otp_no, JobDriver.records().lastOtp("customer:baseVerification", "9822345678").code);
        JobDriver.tap(update, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP verified successfully");
        JobDriver.waitForTasks();
        UpdateCustomerKycJobTest.retailerSteps(update, "6543", "2109", "8763");
        UpdateCustomerKycJobTest.subscriberSteps(update, "5678", "9012", "3458");
        JobDriver.type(update, R.id.et_no_of_mobile_connections_held, "1");
        JobDriver.type(update, R.id.et_care_of_first_name, "Vijay");
        JobDriver.type(update, R.id.et_care_of_last_name, "Patil");
        JobDriver.tick(update, R.id.cb_bio_auth_treated_as_signature);
        JobDriver.tap(update, R.id.btn_next);
        JobDriver.waitForTasks();
        UpdateCustomerKycJobTest.consent(update, "9822345678");
        JobDriver.type(update, R.id.et_enter_sim, "89910\t-\t00000\t-\t00000\t-\t00066");
        JobDriver.tap(update, R.id.btn_next);
        JobDriver.waitForTasks();
        JSONObject upgrade = JobDriver.records().submissions("submit4GSimExUpgrade").get(0);
        assertEquals("9822345678", upgrade.getString("MSISDN"));
        assertEquals("89910000000000000066", upgrade.getString("simNumber"));
    }
}
