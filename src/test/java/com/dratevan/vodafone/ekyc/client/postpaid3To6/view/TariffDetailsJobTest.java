package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import static com.dratevan.vodafone.ekyc.client.postpaid3To6.view.Postpaid3To6JobTest.planAndFos;
import static com.dratevan.vodafone.ekyc.client.postpaid3To6.view.Postpaid3To6JobTest.retailerVerified;
import static com.dratevan.vodafone.ekyc.client.postpaid3To6.view.Postpaid3To6JobTest.step;
import static com.dratevan.vodafone.ekyc.client.postpaid3To6.view.Postpaid3To6JobTest.toCafValidation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidRetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerVerificationFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: postpaid with Aadhaar biometrics from a lead, in circle 14 (postpaidTariffDetailsCircle), whose
 * CAFs ask consent to the plan's tariff details. Its own class: the app's singletons keep the first
 * login's circle for the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffDetailsJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    @Before
    public void device() {
        new Postpaid3To6JobTest().device();
    }

    /**
     * In circle 14 the CAF asks consent to the plan's tariff details: the Mumbai retailer's first
     * login (her password set), her lead, the CAF held back until she opens the details (the plan's
     * rent and charges: fetchPlanRentalDetails, fetchUsageCharges) and consents; then validated, and
     * she verifies herself with her own Aadhaar.
     */
    @Test
    public void tariffDetailsConsentedInCircle14() throws Exception {
        LoginActivity login = JobDriver.loginWithOtp(JobDriver.NEW_RETAILER);
        JobDriver.type(login, R.id.et_enter_password, "Patil@2024");
        JobDriver.type(login, R.id.et_reenter_password, "Patil@2024");
        JobDriver.tap(login, R.id.tv_password_submit);
        JobDriver.answerAlert("Password set successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.enterPassword(login, "Patil@2024");
        JobDriver.tapAlertOk();
        PostPaidMainActivity3To6 screen = toCafValidation(JobDriver.open(HomeScreenActivityNew.class, JobDriver.SYNC_WAIT_MS),
                "9820000111", "8991000000000001401");
        planAndFos(screen, "Prakash Shinde");
        JobDriver.tap(screen, R.id.btn_validate_caf);
        assertEquals("Please view and accept Tariff Plan details ", JobDriver.lastToast());
        assertEquals("Tariff plan details", JobDriver.text(screen, R.id.tv_tariff_plan_details));
        JobDriver.tap(screen, R.id.tv_tariff_plan_details);
        JobDriver.waitForTasks();
        Dialog details = null;
        for (Dialog shown : ShadowDialog.getShownDialogs())
            details = shown.findViewById(R.id.ck_consent) != null ? shown : details;
        assertEquals("Rs 399", ((TextView) details.findViewById(R.id.tv_amt_month_rent)).getText().toString());
        assertEquals("41 paise/min", ((TextView) details.findViewById(R.id.tv_l_to_voda)).getText().toString());
        assertEquals("39 GB", ((TextView) details.findViewById(R.id.tv_amt_data_internet)).getText().toString());
        JobDriver.tap(details.findViewById(R.id.ck_consent));
        JobDriver.tap(details.findViewById(R.id.id_close_btn));
        JobDriver.tap(screen, R.id.btn_validate_caf);
        JobDriver.answerAlert("CAF validated", JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the retailer's authentication shows" + JobDriver.screenState(), step(screen) instanceof RetailerVerificationFragment);
        retailerVerified(screen, "654321098763");
        assertTrue("the customer's authentication shows" + JobDriver.screenState(), step(screen) instanceof PostpaidRetailerVerificationFragment);
    }
}
