package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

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
 * and cancelled (submitDymcPopupDetails).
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
}
