package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.BaseVerificationReportsActivity;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.redTogether.view.GroupPlanJobTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: 4G SIM upgrade (the SIMEX tile's menu, "4G SIM upgrade"): the customer's number checked, the new 4G SIM put on it;
 * then the drawer's Reports, "Base Verification & 4G SIM Upgrade": the upgrade in the customer tab, its day in the payout tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Sim4GUpgradeJobTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        JobDriver.startBackEnd();
    }

    @Test
    public void oldSimUpgradedTo4G() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // the SIMEX tile's menu, 4G SIM upgrade
        JobDriver.tapTile(home, 109);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_simex_upgrade));
        MainUCEActivity upgrade = JobDriver.open(MainUCEActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(upgrade, R.id.et_msisdn_no, "9812345674");
        JobDriver.tap(upgrade, R.id.btn_submit);
        GroupPlanJobTest.answer("OTP has been sent to the customer's number 9812345674");
        JobDriver.waitForTasks();
        // the new SIM's number as the scanner writes it into the field
        JobDriver.type(upgrade, R.id.et_enter_sim, "89910\t-\t00000\t-\t00000\t-\t00066");
        JobDriver.tap(upgrade, R.id.btn_next);
        JobDriver.waitForTasks();
        assertEquals("89910000000000000066", JobDriver.records().submissions("submit4GSimExUpgrade").get(0).getString("simNumber"));
        assertEquals("Please tap Submit to complete this transaction.", JobDriver.text(upgrade, R.id.tv_last_transaction_meassage));
        JobDriver.tap(upgrade, R.id.id_last_transaction_submit_btn);
        GroupPlanJobTest.answer("Your 4G SIM upgrade request has been submitted.");
        assertEquals(1, JobDriver.records().submissions("submitBase4GTransactionDetails").size());

        BaseVerificationReportsActivity reports = openReports();
        View row = onlyRow(reports);
        assertEquals("9812345674", ((TextView) row.findViewById(R.id.tv_customer_msisdn_txt)).getText().toString());
        assertEquals("4G Upgrade", ((TextView) row.findViewById(R.id.tv_request_type_field)).getText().toString());
        assertEquals("Success", ((TextView) row.findViewById(R.id.tv_request_status_simex_4g_field)).getText().toString());

        JobDriver.tap(reports, R.id.tv_payout_reports);
        JobDriver.layOut(JobDriver.view(reports, R.id.framelayout_main_reports)); // the spinner's first selection fetches
        JobDriver.waitForTasks();
        row = onlyRow(reports);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()),
                ((TextView) row.findViewById(R.id.tv_date_field)).getText().toString());
        // the upgrade counted by its handset type (the customer's 4G check), paid the 4G commission
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_4G_feild)).getText().toString());
        assertEquals("20 Rs", ((TextView) row.findViewById(R.id.tv_payout_amount_field)).getText().toString());
    }

    /** From home's drawer: Reports, "Base Verification & 4G SIM Upgrade", its customer tab once fetched. */
    static BaseVerificationReportsActivity openReports() {
        JobDriver.drawer(JobDriver.open(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS), 2); // drawer: Reports
        ListView entries = (ListView) JobDriver.view(JobDriver.open(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS),
                R.id.id_listView_Devices);
        int entry = entries.getAdapter().getCount() - 1;
        while (entry > 0 && !"Base Verification & 4G SIM Upgrade".equals(entries.getAdapter().getItem(entry)))
            entry--;
        entries.performItemClick(null, entry, entry);
        BaseVerificationReportsActivity reports = JobDriver.open(BaseVerificationReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        return reports;
    }

    static View onlyRow(BaseVerificationReportsActivity reports) {
        ListView rows = (ListView) JobDriver.view(reports, R.id.list_view_base_verification_reports);
        JobDriver.layOut(rows);
        assertEquals(1, rows.getChildCount());
        return rows.getChildAt(0);
    }
}
