package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: 4G SIM upgrade (the SIMEX tile's menu, "4G SIM upgrade"): the customer's number checked, the new 4G SIM put on it. */
@RunWith(RobolectricTestRunner.class)
public class Sim4GUpgradeJobTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    @Test
    public void oldSimUpgradedTo4G() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // the SIMEX tile's menu, 4G SIM upgrade
        JobDriver.tapTile(home, 109);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_simex_upgrade));
        MainUCEActivity upgrade = JobDriver.open(MainUCEActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(upgrade, R.id.et_msisdn_no, "9812345674");
        JobDriver.tap(upgrade, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP has been sent to the customer's number 9812345674");
        JobDriver.waitForTasks();
        // the new SIM's number as the scanner writes it into the field
        JobDriver.type(upgrade, R.id.et_enter_sim, "89910\t-\t00000\t-\t00000\t-\t00066");
        JobDriver.tap(upgrade, R.id.btn_next);
        JobDriver.waitForTasks();
        assertEquals("89910000000000000066", JobDriver.records().submissions("submit4GSimExUpgrade").get(0).getString("simNumber"));
        JobDriver.tap(upgrade, R.id.id_last_transaction_submit_btn);
        GroupPlanJobTest.answer("Your 4G SIM upgrade request has been submitted.");
        assertEquals(1, JobDriver.records().submissions("submitBase4GTransactionDetails").size());
    }
}
