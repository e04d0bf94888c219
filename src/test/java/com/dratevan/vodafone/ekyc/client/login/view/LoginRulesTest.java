/*
 * Checks the refusals that the login jobs depend on. They are: no OTP until the terms are
 * accepted, a server refusal for an unregistered number, and a rejected wrong OTP. Each case
 * checks the message shown and that the flow did not move on to the next panel.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the login jobs rest on: T&C, unknown numbers, wrong OTP. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Runs once for the class. The issued OTP and the refusal message both come from this back
     * end.
     */
    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void noOtpWithoutAcceptingTheTerms() {
        LoginActivity login = JobDriver.openLogin();
        JobDriver.type(login, R.id.et_enter_etop_number, RETAILER);
        // The OTP is requested without requestOtp, so the terms are never accepted and the app
        // must answer with a toast.
        JobDriver.tap(login, R.id.tv_enter_verify_otp);
        JobDriver.waitForTasks();
        assertEquals(login.getString(R.string.please_accept_terms_and_conditions), JobDriver.lastToast());
        assertFalse(JobDriver.visible(login, R.id.rl_otp_layout));
    }

    @Test
    public void unknownNumberIsRefusedWithTheServersMessage() {
        LoginActivity login = JobDriver.openLogin();
        JobDriver.requestOtp(login, "9000000001");
        // The alert shows the server's refusal text word for word, and the OTP panel stays hidden.
        assertEquals("ETOP number 9000000001 is not registered as a retailer or agent", JobDriver.alertMessage());
        assertFalse(JobDriver.visible(login, R.id.rl_otp_layout));
    }

    @Test
    public void wrongOtpIsRefused() {
        LoginActivity login = JobDriver.openLogin();
        JobDriver.requestOtp(login, RETAILER);
        assertNull(JobDriver.alertMessage());
        String issued = JobDriver.records().lastOtp("login", RETAILER).code;
        // This picks a code that cannot match the one issued. It types 1111 if the issued code is
        // 0000, and 0000 otherwise.
        JobDriver.type(login, R.id.et_verify_otp, issued.equals("0000") ? "1111" : "0000");
        assertTrue(JobDriver.verifyOtp(login).startsWith("Incorrect OTP. Please enter the OTP sent to "));
        JobDriver.tapAlertOk();
        // After the refusal is dismissed, the password panel must stay hidden.
        assertFalse("password panel", JobDriver.visible(login, R.id.rl_etop_password_layout));
    }
}
