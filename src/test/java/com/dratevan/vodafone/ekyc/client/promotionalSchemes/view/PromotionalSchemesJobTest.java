/*
 * Checks the My Scheme screen from two entry points that must give the same result. The first
 * entry is the Reports tab on the home screen. The second is a scheme push message turned into a
 * notification. showsTheRunningScheme is the shared check: after pending tasks finish, the
 * activity's schemes list and the ListView adapter must both hold one item, named "Activation
 * bonanza", and the empty message must be hidden. noSchemeInTheCircle covers the opposite case. It
 * adds a retailer in circle "7" to the records before logging in with that retailer's number and
 * password, and expects the empty message with its text.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.service.FirebaseMessageService;
import com.google.firebase.messaging.RemoteMessage;

import backend.Records;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job: My Scheme (Reports tab) with the circle's running schemes; a scheme push opens it from the notification. */
@RunWith(RobolectricTestRunner.class)
public class PromotionalSchemesJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /**
     * Waits first because the schemes arrive from a background fetch; both the activity's list and
     * the ListView adapter are checked, so a scheme in one but not the other fails.
     */
    static void showsTheRunningScheme(PromotionalSchemesActivity schemes) {
        JobDriver.waitForTasks();
        assertEquals("the ended scheme left out", 1, schemes.schemes.size());
        assertEquals("Activation bonanza", schemes.schemes.get(0).getName());
        assertEquals(1, ((ListView) JobDriver.view(schemes, R.id.id_listView_schemes)).getAdapter().getCount());
        assertFalse("no empty message above the list", JobDriver.visible(schemes, R.id.tv_list_empty));
    }

    /** From the home screen: the Reports tab, My Scheme. */
    static PromotionalSchemesActivity openMyScheme(HomeScreenActivityNew home) {
        JobDriver.tap(home, R.id.ll_profile_base);
        ListView reports = (ListView) JobDriver.view(home, R.id.lv_reportsList);
        // Position 2 with id 2 clicks the third row of the reports list, taken here as My Scheme.
        reports.performItemClick(null, 2, 2); // My Scheme
        // Waits up to SHORT_WAIT_MS for the started activity and returns it.
        return JobDriver.open(PromotionalSchemesActivity.class, JobDriver.SHORT_WAIT_MS);
    }

    /** A retailer of a circle where no scheme runs: My Scheme says so. */
    @Test
    public void noSchemeInTheCircle() {
        // A retailer that is not yet in the records, added before login so its credentials are
        // accepted by the back end.
        Records.User retailer = new Records.User();
        retailer.etopNo = "9876543270";
        retailer.name = "Meena Rao";
        retailer.circleCode = "7";
        retailer.retailerCode = "RET07001";
        retailer.password = "Retail@707";
        retailer.passwordSetAt = System.currentTimeMillis();
        JobDriver.records().addUser(retailer);
        PromotionalSchemesActivity schemes = openMyScheme(JobDriver.loginToHome(retailer.etopNo, retailer.password));
        JobDriver.waitForTasks();
        // The empty message must be visible and carry this exact text.
        assertTrue(JobDriver.visible(schemes, R.id.tv_list_empty));
        assertEquals("No schemes running", JobDriver.text(schemes, R.id.tv_list_empty));
    }

    @Test
    public void mySchemeAndSchemePush() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        showsTheRunningScheme(openMyScheme(home));

        // the push of a scheme: {"sN": name, "sD", "eD": epoch ms}
        long now = System.currentTimeMillis();
        // The payload's start is now and its end one day later, because 86400000 ms is 24 hours;
        // the keys are the short names the push uses.
        String push = new JSONObject().put("sN", "Activation bonanza").put("sD", now).put("eD", now + 86400000L).toString();
        FirebaseMessageService messaging = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // The service is called directly with the JSON under the "msg" key of the data map; no
        // Firebase delivery takes place.
        messaging.onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", push), null));
        JobDriver.idle();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification scheme = null;
        // Every shown notification is scanned and matched by its content-text prefix, the scheme
        // name followed by "\n Validity from ", so other notifications do not disturb the match.
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            if (String.valueOf(shadowOf(shown).getContentText()).startsWith("Activation bonanza\n Validity from "))
                scheme = shown;
        }
        assertTrue("no notification of the scheme", scheme != null);
        // The content intent's saved intent is launched directly, standing for a tap on the
        // notification.
        Intent tapped = shadowOf(scheme.contentIntent).getSavedIntent();
        showsTheRunningScheme(JobDriver.<PromotionalSchemesActivity>launch(tapped));
    }
}
