package com.dratevan.vodafone.ekyc.client.PostToPre.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.provider.Settings;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: postpaid to prepaid (home code 108): the postpaid customer's number, old and new SIM and
 * user id checked and an OTP sent, the OTP verified, and the retailer's biometric step opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PostToPreJobTest {

    static final String CUSTOMER = "9812345671"; // a postpaid subscriber of the stand-in
    static final String OLD_SIM = "8991000000000000022";
    static final String NEW_SIM = "8991000000000000099";

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /** Animations end at once (the progress animations would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @Test
    public void otpSentAndVerifiedRetailerVerificationOpens() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // the retailer has registered an Aadhaar number (the home screen asks for it otherwise)
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "XXXXXXXX1234");
        SecurePreferenceHelper.saveSecureString(home, "uid", "123456781234");
        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(108, true);
        MainPostToPreActivity screen = JobDriver.open(MainPostToPreActivity.class, JobDriver.SHORT_WAIT_MS);

        JobDriver.type(screen, R.id.et_enter_phone, CUSTOMER);
        JobDriver.type(screen, R.id.et_old_enter_sim, OLD_SIM);
        JobDriver.type(screen, R.id.et_enter_sim, NEW_SIM);
        JobDriver.type(screen, R.id.et_user_id, "USER01");
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.answerAlert("Please enter the Verification Code sent to the Mobile Number", JobDriver.SHORT_WAIT_MS);
        assertTrue("the OTP panel shows", JobDriver.visible(screen, R.id.rl_otp_panel));

        JobDriver.type(screen, R.id.et_enter_otp, JobDriver.records().lastOtp("postToPre", CUSTOMER).code);
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        assertTrue("the retailer's verification step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof RetailerVerificationFragment);
        assertEquals("Retailer Authentication", screen.getTitle().toString());
    }
}
