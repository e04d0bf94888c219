package com.dratevan.vodafone.ekyc.client.sendmsg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the home screen's send-message banner, a message is sent to a customer. */
@RunWith(RobolectricTestRunner.class)
public class SendMsgJobTest {

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    /** Stopped, so the next class starts one with the seeded records. */
    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void messageReachesTheCustomer() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        JobDriver.forgetStartedActivities();
        // the synced banner of module MVA (send message), turned to in the home banners (they turn on their own)
        JobDriver.tapBanner(home, "MVA");
        SendMsgActivity screen = JobDriver.launch(JobDriver.expectStarted(SendMsgActivity.class, JobDriver.SHORT_WAIT_MS));

        JobDriver.type(screen, R.id.etMobileNo, "9812345678");
        JobDriver.tap(screen, R.id.buSendId);
        assertEquals("Message sent successfully XXXXXXXX78", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        assertEquals(1, JobDriver.records().submissions("mvaSendSMS").size());
        assertEquals("9812345678", JobDriver.records().submissions("mvaSendSMS").get(0).optString("customerMSISDN"));
        JobDriver.tapAlertOk();
        assertTrue(screen.isFinishing());
    }
}
