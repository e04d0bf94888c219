package com.dratevan.vodafone.ekyc.client.login.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.NEW_RETAILER;
import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new retailer sets a password and logs in with it, landing home after the first sync; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void newRetailerSetsPasswordAndLogsInToHome() {
        LoginActivity login = JobDriver.loginWithOtp(NEW_RETAILER);
        assertTrue("set-password panel", JobDriver.visible(login, R.id.rl_password_layout));
        JobDriver.type(login, R.id.et_enter_password, "Patil@2024");
        JobDriver.type(login, R.id.et_reenter_password, "Patil@2024");
        JobDriver.tap(login, R.id.tv_password_submit);
        assertEquals("Password set successfully. Please log in with your new password", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        assertEquals("Patil@2024", JobDriver.records().user(NEW_RETAILER).password);
        JobDriver.tapAlertOk();

        assertEquals("Password verified successfully", JobDriver.enterPassword(login, "Patil@2024"));
        JobDriver.tapAlertOk();
        JobDriver.open(HomeScreenActivityNew.class, JobDriver.SYNC_WAIT_MS);
        assertTrue("logged in at the back end", JobDriver.records().user(NEW_RETAILER).loggedIn);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = JobDriver.loginWithOtp(RETAILER);
        JobDriver.forgetStartedActivities();
        assertEquals("Invalid password. 2 attempt(s) left", JobDriver.enterPassword(login, "Wrong@123"));
        JobDriver.tapAlertOk();
        assertNull("no screen started", JobDriver.nextStartedActivity(500));
        assertTrue("still on the password panel", JobDriver.visible(login, R.id.rl_etop_password_layout));
    }
}
