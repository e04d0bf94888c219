package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import java.math.BigDecimal;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ETOP balance on the home screen (EtopBalanceTask, also on refresh) and the
 * subscriber expiry check of the recharge search (ExpiryCheckTask).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBalanceJobTest {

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
    public void balanceShowsAndRefreshesAndExpiryIsChecked() {
        // the number's validity checked before a recharge, not its offers looked up
        JobDriver.records().putConfig("keySubLookupCircleWise", "[]");
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        assertEquals("\u20B92500.00", JobDriver.text(home, R.id.tvCurrentBalance_home));

        synchronized (JobDriver.records()) {
            JobDriver.records().user(JobDriver.RETAILER).balance = new BigDecimal("1800.50");
        }
        JobDriver.tap(home, R.id.refreshBalnce);
        JobDriver.waitForTasks();
        assertEquals("\u20B91800.50", JobDriver.text(home, R.id.tvCurrentBalance_home));
        assertFalse("refresh waits out its cool-down", JobDriver.view(home, R.id.refreshBalnce).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue("refresh enabled after its cool-down", JobDriver.view(home, R.id.refreshBalnce).isEnabled());

        // Recharge: the number's validity (20 days from now at the stand-in) is checked first
        JobDriver.tap(HomeSyncJobTest.tile(home, 102));
        Dialog numberDialog = ShadowDialog.getLatestDialog();
        JobDriver.type(numberDialog.findViewById(R.id.txt_pin_entry_normal), "9812345678");
        JobDriver.tap(numberDialog.findViewById(R.id.ivNext));
        JobDriver.waitForTasks();
        Dialog expiry = ShadowDialog.getLatestDialog();
        assertTrue(expiry.isShowing());
        String validUntil = new SimpleDateFormat("dd-MMM-yy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000));
        assertEquals("Outgoing & Data Services Validity:" + validUntil,
                ((TextView) expiry.findViewById(R.id.tv_errorMsg)).getText().toString());
    }
}
