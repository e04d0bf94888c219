package com.dratevan.vodafone.ekyc.client.login.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.NEW_RETAILER;
import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER;
import static com.dratevan.vodafone.ekyc.client.JobDriver.RETAILER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.EntityHandler;
import backend.Reply;
import backend.StandInServer;

/** A new retailer sets a password and logs in with it, landing home after the first sync; a wrong password is refused; a refused ERW enrolment leaves the device not enrolled. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void newRetailerSetsPasswordAndLogsInToHome() {
        LoginActivity login = JobDriver.loginWithOtp(NEW_RETAILER);
        // A new retailer gets the set-password panel, while RETAILER's logins use the rl_etop
        // password panel instead.
        assertTrue("set-password panel", JobDriver.visible(login, R.id.rl_password_layout));
        JobDriver.type(login, R.id.et_enter_password, "Patil@2024");
        JobDriver.type(login, R.id.et_reenter_password, "Patil@2024");
        JobDriver.tap(login, R.id.tv_password_submit);
        assertEquals("Password set successfully. Please log in with your new password", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        // The server-side record holds the new password, which shows the submit reached the back
        // end and not only the dialog.
        assertEquals("Patil@2024", JobDriver.records().user(NEW_RETAILER).password);
        JobDriver.tapAlertOk();

        // enterPassword returns the text of the alert it raises, so the message can be compared
        // directly.
        assertEquals("Password verified successfully", JobDriver.enterPassword(login, "Patil@2024"));
        JobDriver.tapAlertOk();
        JobDriver.open(HomeScreenActivityNew.class, JobDriver.SYNC_WAIT_MS);
        assertTrue("logged in at the back end", JobDriver.records().user(NEW_RETAILER).loggedIn);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = JobDriver.loginWithOtp(RETAILER);
        // Screens started during the OTP login are dropped here, so the check below sees only
        // screens started after the wrong password.
        JobDriver.forgetStartedActivities();
        assertEquals("Invalid password. 2 attempt(s) left", JobDriver.enterPassword(login, "Wrong@123"));
        JobDriver.tapAlertOk();
        // Waits up to 500 ms for a new screen; null means the wrong password started none.
        assertNull("no screen started", JobDriver.nextStartedActivity(500));
        assertTrue("still on the password panel", JobDriver.visible(login, R.id.rl_etop_password_layout));
    }

    /** A major upgrade asked at login lists each "-" separated change, one with a quoted name among them. */
    @Test
    public void majorUpgradeListsEachChange() {
        // The saved handler is put back in the finally block, so other tests that log in through
        // the same server do not get the upgrade refusal.
        EntityHandler verify = StandInServer.handler("verifyPassword");
        // The description splits on "-" into "A new \"Recharge\" tab" and "Faster sync", which
        // gives the 2 rows and the second row's text checked below.
        StandInServer.register("verifyPassword", (call, records) -> Reply.failure("There is a new version available.",
                new JSONObject().put("description", "A new \"Recharge\" tab-Faster sync").put("upgrade", "major")));
        try {
            LoginActivity login = JobDriver.loginWithOtp(RETAILER);
            JobDriver.type(login, R.id.et_enter_password_etop, RETAILER_PASSWORD);
            JobDriver.tap(login, R.id.tv_etop_password_login);
            JobDriver.waitForTasks();
            ViewGroup changes = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_dynamic_text_for_new_changes);
            assertEquals(2, changes.getChildCount());
            assertEquals("Faster sync", ((TextView) changes.getChildAt(1).findViewById(R.id.id_txt_version_update_message)).getText().toString());
        } finally {
            StandInServer.register("verifyPassword", verify);
        }
    }

    @Test
    public void failedEnrolmentLeavesTheDeviceNotEnrolled() {
        // Setting these flags before login makes the server offer ERW enrolment to a device that
        // is not enrolled.
        JobDriver.records().user(RETAILER).erwLive = true;
        JobDriver.records().user(RETAILER).enrolled = false;
        LoginActivity login = JobDriver.loginWithOtp(RETAILER);
        assertEquals("Password verified successfully", JobDriver.enterPassword(login, RETAILER_PASSWORD));
        JobDriver.tapAlertOk();
        // the retailer taps Enrol on the ERW offer, and the back end refuses the enrolment
        JobDriver.records().removeUser(RETAILER);
        // The latest dialog is the ERW offer, and its btn_ok is the Enrol tap.
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        JobDriver.waitForTasks();
        // After the refusal, the secure preference stays at "N".
        assertEquals("N", SecurePreferenceHelper.getSecureString(login, "isEnrolled"));
    }
}
