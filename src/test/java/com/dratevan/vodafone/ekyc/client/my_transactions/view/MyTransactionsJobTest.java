package com.dratevan.vodafone.ekyc.client.my_transactions.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.myDashboard.MyDashboardActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: the transaction report list (MyTransactions; nothing in the code opens it, started by
 * intent after login). A report picked while the session lasts opens the report page with that
 * session; no new session is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTransactionsJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void reportListOpensTheReportPage() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // a report session, as the Reports tab gets one
        JobDriver.tap(home, R.id.ll_profile_base);
        ((ListView) JobDriver.view(home, R.id.lv_reportsList)).performItemClick(null, 0, 0);
        JobDriver.expectStarted(MyDashboardActivity.class, JobDriver.SHORT_WAIT_MS);
        List<JSONObject> sessions = JobDriver.records().submissions("session");
        String token = sessions.get(sessions.size() - 1).optString("token");

        MyTransactions list = JobDriver.launch(new Intent(home, MyTransactions.class));
        ListView reports = (ListView) JobDriver.view(list, R.id.id_listView_Devices);
        assertEquals(15, reports.getAdapter().getCount());
        assertEquals("Monthly Report", reports.getAdapter().getItem(2));
        reports.performItemClick(null, 2, 2);

        MyTransactionsDetails page = JobDriver.open(MyTransactionsDetails.class, JobDriver.SHORT_WAIT_MS);
        assertEquals("no new session", sessions.size(), JobDriver.records().submissions("session").size());
        String url = shadowOf((WebView) JobDriver.view(page, R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&CIRCLE_ID=5&RETAILER_NUMBER=9876543210&SESSION_ID=" + token));
    }
}
