package com.dratevan.vodafone.ekyc.client.login.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import backend.Records;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Get an OTP for an ETOP number, resend it, take it from the SMS and verify it. */
@RunWith(RobolectricTestRunner.class)
public class LoginOtpTest {

    /**
     * Runs once for the class. The issued OTPs are read from this back end's records.
     */
    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void otpIsSentResentReadFromSmsAndVerified() {
        LoginActivity login = JobDriver.openLogin();
        JobDriver.requestOtp(login, RETAILER);
        // The test expects no alert at all after Get OTP. Any alert means the request was refused.
        assertNull("alert after Get OTP", JobDriver.alertMessage());
        assertTrue("OTP panel", JobDriver.visible(login, R.id.rl_otp_layout));
        Records.Otp first = JobDriver.records().lastOtp("login", RETAILER);

        JobDriver.tap(login, R.id.tv_resendOTP);
        JobDriver.waitForTasks();
        assertEquals("OTP has been resent to your registered number 98******10", JobDriver.lastToast());
        Records.Otp resent = JobDriver.records().lastOtp("login", RETAILER);
        // The issue time and the code are compared as one string. A resend then counts as new if
        // either one changed, even if the code itself happens to repeat.
        assertNotEquals("a new OTP after resend", first.issuedAt + ":" + first.code, resent.issuedAt + ":" + resent.code);

        JobDriver.receiveLoginOtpSms(RETAILER);
        // The SMS must fill the field with the code issued by the resend, not the first code.
        assertEquals("OTP typed in from the SMS", resent.code, JobDriver.text(login, R.id.et_verify_otp));
        assertEquals("OTP verified successfully", JobDriver.verifyOtp(login));
        // The success alert has to be dismissed before the password panel is checked.
        JobDriver.tapAlertOk();
        assertTrue("password panel", JobDriver.visible(login, R.id.rl_etop_password_layout));
    }
}
