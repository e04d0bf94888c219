/*
 * Runs the wallet screens against the back end started once for the class, and each test begins at
 * a logged-in home screen. The first test types the customer's number and Aadhaar, expects the
 * verification alert and one wallet record, then opens the load screen by intent. There, an amount
 * under the minimum is refused with a toast and 100 is loaded. The other two tests check that a
 * lone decimal point and a refund without a captured fingerprint are refused with a toast and that
 * nothing is recorded on the back end.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.MpesaFragment;
import com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: wallet activation, load money and refund. No screen of the app opens ActivityMainMpesa or
 * ActivityRefundOnRejection, so each test logs in and then starts its screen by intent;
 * MpesaLoadOrWithDrawMoneyActivity is opened by the consent step, behind the USB fingerprint
 * reader, so the test opens it after the customer step as that step would.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    static final String CUSTOMER = "9812345678"; // a prepaid subscriber of the stand-in
    /**
     * The three Aadhaar boxes take substring 0–4, 4–8 and 8 to the end: 2345, 6789 and 0124.
     */
    static final String AADHAAR = "234567890124";

    @BeforeClass
    public static void backEnd() {
        // Runs once for the class, so all three tests share one back end.
        JobDriver.startBackEnd();
    }

    @Test
    public void activationVerifiesCustomerThenLoadMoneyMovesBalance() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        ActivityMainMpesa wallet = JobDriver.launch(new Intent(home, ActivityMainMpesa.class));
        assertTrue(wallet.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof MpesaFragment);
        // The number is typed with a space-dash-space separator; the alert checked below names it
        // as the bare 9812345678.
        JobDriver.type(wallet, R.id.et_enter_phone_no, "98123 - 45678");
        JobDriver.type(wallet, R.id.id_edit_aadhaar_first_part, AADHAAR.substring(0, 4));
        JobDriver.type(wallet, R.id.id_edit_aadhaar_second_part, AADHAAR.substring(4, 8));
        JobDriver.type(wallet, R.id.id_edit_aadhaar_third_part, AADHAAR.substring(8));
        JobDriver.tap(wallet, R.id.id_next_btn);
        JobDriver.answerAlert("Customer details verified for " + CUSTOMER, JobDriver.SHORT_WAIT_MS);
        // Only after the alert is answered does RetailerVerificationFragment replace MpesaFragment
        // in the container.
        assertTrue(wallet.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof RetailerVerificationFragment);
        // Exactly one wallet record comes from the single Next.
        assertEquals(1, JobDriver.records().submissions("wallet").size());

        // The consent step (behind the USB reader) opens the load screen as here, without extras.
        MpesaLoadOrWithDrawMoneyActivity load = JobDriver.launch(new Intent(wallet, MpesaLoadOrWithDrawMoneyActivity.class));
        JobDriver.type(load, R.id.edit_initial_amount, "5"); // walletAmount min 10
        JobDriver.tap(load, R.id.id_load_money_btn);
        // A refused amount keeps the screen open, so the same field is retyped with 100.
        assertEquals("Please enter valid amount", JobDriver.lastToast());
        JobDriver.type(load, R.id.edit_initial_amount, "100");
        JobDriver.tap(load, R.id.id_load_money_btn);
        // The alert shows the amount with two decimals: 100 becomes 100.00.
        assertEquals("Rs 100.00 loaded to the wallet of " + CUSTOMER + ". Your new balance is 2400.00 INR.",
                JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        // The recorded request nests the transfer under SRVloadOrWithdrawMoney and
        // fundTransferDetails.
        JSONObject transfer = JobDriver.records().submissions("loadOrWithdrawMoney").get(0)
                .getJSONObject("SRVloadOrWithdrawMoney").getJSONObject("fundTransferDetails");
        // The agent is the logged-in RETAILER and the customer is the number verified on the
        // wallet screen, even though the load screen was opened without extras.
        assertEquals(JobDriver.RETAILER, transfer.getString("agentMSISDN"));
        assertEquals(CUSTOMER, transfer.getString("customerMSISDN"));
    }

    @Test
    public void loadMoneyRefusesALoneDecimalPoint() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        MpesaLoadOrWithDrawMoneyActivity load = JobDriver.launch(new Intent(home, MpesaLoadOrWithDrawMoneyActivity.class));
        // A single dot is typed text with no digit in it.
        JobDriver.type(load, R.id.edit_initial_amount, ".");
        JobDriver.tap(load, R.id.id_load_money_btn);
        assertEquals("Please enter valid amount", JobDriver.lastToast());
        // No loadOrWithdrawMoney record exists, so the toast came before any request was sent.
        assertTrue(JobDriver.records().submissions("loadOrWithdrawMoney").isEmpty());
    }

    @Test
    public void refundWithoutFingerprintSendsNothing() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        ActivityRefundOnRejection refund = JobDriver.launch(new Intent(home, ActivityRefundOnRejection.class));
        JobDriver.type(refund, R.id.id_edit_aadhaar_first_part, AADHAAR.substring(0, 4));
        JobDriver.type(refund, R.id.id_edit_aadhaar_second_part, AADHAAR.substring(4, 8));
        JobDriver.type(refund, R.id.id_edit_aadhaar_third_part, AADHAAR.substring(8));
        // The Aadhaar and terms are filled, which leaves the missing fingerprint as the only gap.
        JobDriver.tick(refund, R.id.cb_terms_and_condition_check);
        JobDriver.tap(refund, R.id.id_submit_btn);
        assertEquals(refund.getString(R.string.fingerprint_not_captured), JobDriver.lastToast());
        // The refusal happens before anything is sent: no refundOnSimRejection record exists.
        assertTrue(JobDriver.records().submissions("refundOnSimRejection").isEmpty());
    }
}
