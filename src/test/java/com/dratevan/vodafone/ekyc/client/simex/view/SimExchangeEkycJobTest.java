package com.dratevan.vodafone.ekyc.client.simex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: SIM exchange with eKYC (tile 109, faulty SIM, with eKYC): the numbers checked, the PIN debit ... */
@RunWith(RobolectricTestRunner.class)
public class SimExchangeEkycJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void faultySimExchanged() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(109, true);
        JobDriver.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        System.out.println("STATE1 " + JobDriver.screenState() + " " + menu);
        JobDriver.tap(menu.findViewById(R.id.fl_simex_faulty));
        Dialog kind = ShadowDialog.getLatestDialog();
        System.out.println("STATE2 " + JobDriver.screenState() + " " + kind);
        JobDriver.tap(kind.findViewById(R.id.im_witheKYC));
        MainSimexActivity simex = JobDriver.open(MainSimexActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(simex, R.id.et_enter_phone_no, "9812345670");
        JobDriver.type(simex, R.id.id_edit_scan_first_part, "89910");
        JobDriver.type(simex, R.id.id_edit_scan_second_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_third_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_number_fourth_part, "00074");
        org.robolectric.shadows.ShadowLog.stream = System.out; com.dratevan.android.component.logging.AppLogger.setConsoleLevel(com.dratevan.android.component.logging.LogLevel.DEBUG);
        JobDriver.tap(simex, R.id.btn_next_mnp);
        JobDriver.waitForTasks();
        System.out.println("STATE3 " + JobDriver.screenState() + " " + simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container));
    }
}
