package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: 4G SIM upgrade (SIMEX menu "4G SIM upgrade", tile 114): the customer's number checked, the new 4G SIM put on it. */
@RunWith(RobolectricTestRunner.class)
public class Sim4GUpgradeJobTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
        JobDriver.records().putConfig("live4GCirclesData", "[\"5\"]");
        JobDriver.records().addRow("commission", new JSONObject().put("connectionType", "PREPAID").put("handsetType", "4G")
                .put("is4GCircle", "Y"));
    }

    @Test
    public void oldSimUpgradedTo4G() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(114, true);
        MainUCEActivity upgrade = JobDriver.open(MainUCEActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(upgrade, R.id.et_msisdn_no, "9812345670");
        JobDriver.tap(upgrade, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP has been sent to the customer's number 9812345670");
        JobDriver.waitForTasks();
        System.out.println("STATE " + JobDriver.screenState() + " " + upgrade.getFragmentManager().findFragmentById(R.id.framelayout_main_container));
    }
}
