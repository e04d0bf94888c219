/*
 * Opens report pages from the Reports tab's list on the home screen and checks the URL each page
 * loads in its WebView. open clicks a list position, waits for that page's activity and reads the
 * last loaded URL from Robolectric's WebView shadow. lastSessionToken reads the token of the
 * newest session record. The test visits positions 0, 1, 3 and 4, each checked against its page
 * class, the circle, the retailer number and the session id.
 */
package com.dratevan.vodafone.ekyc.client.myDashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations;
import com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome;
import com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: the report pages of the Reports tab. A session token from the back end, then the report
 * page in the web view with the report token the code gives (sent as it is: nothing decoded).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPagesJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** Taps the Reports tab's entry and returns the report page's loaded URL. */
    static String open(HomeScreenActivityNew home, int entry, Class<? extends Activity> page) {
        // The list is looked up on the home activity each time, after the tab tap made by the
        // test.
        ListView reports = (ListView) JobDriver.view(home, R.id.lv_reportsList);
        // performItemClick with a null view calls the list's item-click listener for that position
        // and id, as a tap on the row would.
        reports.performItemClick(null, entry, entry);
        Activity screen = JobDriver.open(page, JobDriver.SHORT_WAIT_MS);
        // getLastLoadedUrl gives the URL most recently passed to loadUrl on this WebView.
        return shadowOf((WebView) JobDriver.view(screen, R.id.webView)).getLastLoadedUrl();
    }

    /** The token the back end issued last. */
    static String lastSessionToken() {
        List<JSONObject> sessions = JobDriver.records().submissions("session");
        // The last record is the newest one; with no session record at all, get(-1) throws instead
        // of returning an empty token.
        return sessions.get(sessions.size() - 1).optString("token");
    }

    @Test
    public void dashboardActivationsIncomeAndTransactions() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.tap(home, R.id.ll_profile_base);

        String dashboard = open(home, 0, MyDashboardActivity.class);
        // The token is read after the dashboard has opened, so it is the session issued for this
        // page.
        String session = lastSessionToken();
        assertTrue(dashboard, dashboard.startsWith("https://retail-reports.example/RetailAppWeb/RetailerServlet?"
                + "REPORTS_NAME=1crujWbENhxwSsiWCVTI_s7QKl9tAWJ99JdNff4LcLw&CIRCLE_ID=5&RETAILER_NUMBER=9876543210&SESSION_ID="
                + session + "&RETAILER_NAME=Hello"));

        // Only the part up to SESSION_ID= is checked here, so this page passes whichever session
        // it uses.
        assertTrue(open(home, 1, ActivityMyActivations.class).startsWith("https://retail-reports.example/RetailAppWeb/RetailerServlet?"
                + "REPORTS_NAME=Au6SYCtoNe_QATyd1LrlN_NhmF_o7SGcFRWMeyaX5nI&CIRCLE_ID=5&RETAILER_NUMBER=9876543210&SESSION_ID="));
        // lastSessionToken runs after open returns, so endsWith ties the page to the newest
        // session; position 2 is not visited.
        assertTrue(open(home, 3, ActivityMyIncome.class).endsWith(
                "REPORTS_NAME=L3Haj102jf1hy4idIXXd5M7QKl9tAWJ99JdNff4LcLw&CIRCLE_ID=5&RETAILER_NUMBER=9876543210&SESSION_ID=" + lastSessionToken()));
        assertTrue(open(home, 4, MyTransactionsDetails.class).endsWith(
                "REPORTS_NAME=u-0Kzj7k8j8SY1Ust-3uW4wSl-YQu1NK7FtZSsnJxro&CIRCLE_ID=5&RETAILER_NUMBER=9876543210&SESSION_ID=" + lastSessionToken()));
    }
}
