package com.dratevan.vodafone.ekyc.client.login.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** Forgot password: the ETOP number again, the OTP from the SMS, a new password, then a login with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Runs once for the class. The password and OTP records checked below live on this back end.
     */
    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void forgottenPasswordIsReplacedThroughAnOtp() {
        // Each test starts from the login screen in the state loginWithOtp leaves it for the
        // retailer.
        LoginActivity login = JobDriver.loginWithOtp(RETAILER);
        JobDriver.tap(login, R.id.tv_forgot_password);
        JobDriver.type(login, R.id.et_forgot_pass_enter_etop, RETAILER);
        JobDriver.tap(login, R.id.cv_btn_next);
        JobDriver.waitForTasks();
        // The prompt shows the number masked, with only its first two and last two digits.
        assertEquals("Enter the OTP sent to 98******10 to set your new password", JobDriver.text(login, R.id.tv_forgot_pass_text));

        JobDriver.receiveForgotOtpSms(RETAILER);
        JobDriver.tap(login, R.id.cv_btn_next_otp);
        JobDriver.waitForTasks();
        assertTrue("new-password panel", JobDriver.visible(login, R.id.rl_password_layout));
        JobDriver.type(login, R.id.et_enter_password, "Fresh@456");
        JobDriver.type(login, R.id.et_reenter_password, "Fresh@456");
        JobDriver.tap(login, R.id.tv_password_submit);
        assertTrue(JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS).startsWith("Password set successfully"));
        JobDriver.tapAlertOk();

        // The back-end record must now hold the new password, and a fresh password entry with it
        // must verify.
        assertEquals("Fresh@456", JobDriver.records().user(RETAILER).password);
        assertEquals("Password verified successfully", JobDriver.enterPassword(login, "Fresh@456"));
    }

    @Test
    public void otpIsReadFromTheSmsAfterTheUserLeavesAndReturns() {
        LoginActivity login = JobDriver.loginWithOtp(RETAILER);
        JobDriver.tap(login, R.id.tv_forgot_password);
        JobDriver.type(login, R.id.et_forgot_pass_enter_etop, RETAILER);
        JobDriver.tap(login, R.id.cv_btn_next);
        JobDriver.waitForTasks();

        // the user looks at another app for a moment while the SMS is on its way
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(login);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(login);
        // After the resume, the SMS must still fill the OTP field with the latest forgot-password
        // code the back end issued.
        JobDriver.receiveForgotOtpSms(RETAILER);
        assertEquals("OTP typed in from the SMS", JobDriver.records().lastOtp("forgot", RETAILER).code,
                JobDriver.text(login, R.id.et_forgot_pass_enter_otp));
    }
}
