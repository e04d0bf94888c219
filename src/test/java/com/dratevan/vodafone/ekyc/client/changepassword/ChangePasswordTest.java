/*
 * Logs in as the retailer, opens the change-password screen from drawer entry 4, and types the old
 * password and the new one twice before submitting. The test checks the success alert, that the
 * back end's record for the retailer now holds the new password, and that OK leads back to the
 * home screen.
 */
package com.dratevan.vodafone.ekyc.client.changepassword;

import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER;
import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER_PASSWORD;
import static org.junit.Assert.assertEquals;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password from the drawer of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void passwordIsChangedFromTheDrawer() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // Entry 4 of the drawer is expected to start ActivityChangePassword, which open waits for.
        JobDriver.drawer(home, 4);
        ActivityChangePassword screen = JobDriver.open(ActivityChangePassword.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(screen, R.id.et_old_password, RETAILER_PASSWORD);
        JobDriver.type(screen, R.id.et_enter_new_password, "Changed@789");
        JobDriver.type(screen, R.id.et_reenter_new_password, "Changed@789");
        JobDriver.tap(screen, R.id.tv_password_submit);

        assertEquals("Password set successfully. Use the new password from your next login",
                JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        // The password is read back from the back end's user record, so the change must have
        // reached the server and not only the alert.
        assertEquals("Changed@789", JobDriver.records().user(RETAILER).password);
        JobDriver.tapAlertOk();
        JobDriver.expectStarted(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS);
    }
}
