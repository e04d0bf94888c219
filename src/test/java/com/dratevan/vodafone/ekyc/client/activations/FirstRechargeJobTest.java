package com.dratevan.vodafone.ekyc.client.activations;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.PaperActivationJobTest;
import com.dratevan.vodafone.ekyc.client.activations.view.EkycActivationJobTest;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the mandatory first recharge, live in circle 14 (retailer 9876543211, balance Rs 750.50,
 * who sets a password at the first login; a class of its own, as the app keeps the first
 * login's circle in its singletons). The plan is chosen at the number step; after the CIF,
 * submitFRCDetails takes its price from the retailer's balance, in a paper and in an eKYC
 * activation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhotoCamera.class, FaceInView.class })
public class FirstRechargeJobTest {

    @BeforeClass
    public static void backEnd() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }

    public static HomeScreenActivityNew loginInCircle14() {
        records().user(NEW_RETAILER).password = "Patil@2024";
        records().user(NEW_RETAILER).passwordSetAt = System.currentTimeMillis();
        return loginToHome(NEW_RETAILER, "Patil@2024");
    }

    private static JSONObject activation(String mobile) {
        JSONObject found = null;
        for (JSONObject recorded : records().submissions("activation"))
            if (recorded.optString("mobileNumber").equals(mobile))
                found = recorded;
        return found;
    }

    /** Paper: the plan's amount typed at the number step (checked against the balance), the first recharge after the CIF. */
    @Test
    public void paperActivationIsRecharged() throws Exception {
        MainPrepaidNonEkycActivity screen = PaperActivationJobTest.openPaperActivation(loginInCircle14());
        type(screen, R.id.et_enter_phone, "9123456786");
        type(screen, R.id.et_enter_sim, "89914509001234567896");
        waitForTasks();                                          // the retailer's balance, for the plan's check
        type(screen, R.id.et_browse_plan, "249");
        tap(screen, R.id.btn_next);
        PaperActivationJobTest.completePaperActivation(screen, NEW_RETAILER, "9123456786", "89914509001234567896", "400053");
        assertEquals("249", activation("9123456786").getString("frcAmount"));
        assertEquals("501.50", records().user(NEW_RETAILER).balance.toPlainString());
    }

    /** eKYC: the plan browsed at the number step, shown on the form and confirmed with the MPIN before the consent. */
    @Test
    public void ekycActivationIsRecharged() throws Exception {
        MainActivationsActivity screen = EkycActivationJobTest.openActivation(loginInCircle14(), "654321098763", "9123456787",
                "89914509001234567897");
        tap(screen, R.id.btn_browse_plan);
        final RecyclerView plans = (RecyclerView) view(screen, R.id.rv_frc_browse_plan);
        waitUntil(new Condition() {                              // laid out again until its rows are bound
            @Override
            public boolean holds() {
                layOut(plans);
                return plans.findViewHolderForAdapterPosition(0) != null;
            }
        }, SHORT_WAIT_MS);
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            TextView price = (TextView) plans.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_OfferPrice);
            if ("249".equals(price.getText().toString())) {
                tap(price);
                break;
            }
        }
        assertEquals("249", text(screen, R.id.et_browse_plan));
        tap(screen, R.id.btn_next);
        EkycActivationJobTest.verifyRetailerAndSubscriber(screen, "567890123458");

        assertEquals("Suresh Patil", text(screen, R.id.et_retailer_name));
        assertEquals("249", text(screen, R.id.tv_frc_amount));
        tick(screen, R.id.check_nationality_indian);
        type(screen, R.id.et_no_of_mobile_connections_held, "1");
        tick(screen, R.id.cb_smry_terms_and_condition_check);
        tap(screen, R.id.btn_next);
        waitForTasks();
        tap(screen, R.id.btn_next_frc_mandetory);                // the plan confirmed, with the MPIN
        Dialog mpin = ShadowDialog.getLatestDialog();
        JobDriver.type(mpin.findViewById(R.id.etMPin), "2468");
        tap(mpin.findViewById(R.id.bSubmit));
        waitForTasks();
        EkycActivationJobTest.consentAndSubmit(screen);
        assertEquals("249", activation("9123456787").getString("frcAmount"));
        assertEquals("501.50", records().user(NEW_RETAILER).balance.toPlainString());
    }
}
