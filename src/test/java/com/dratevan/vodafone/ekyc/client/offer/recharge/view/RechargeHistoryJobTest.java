package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: recharge history and wrong-recharge reversal. Drawer Reports, Recharge History: the
 * retailer's recharges since yesterday; one reversed with the MPIN, the amount back on the ETOP
 * balance, the reversal listed on the WRR tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    static String field(RecyclerView list, int position, int id) {
        JobDriver.layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsRechargesAndReversesOne() throws Exception {
        JobDriver.records().submit("recharge", new JSONObject().put("transactionId", "R2501011001")
                .put("retailerEtopNo", JobDriver.RETAILER).put("payeeMsisdn", "9812345679").put("amount", "199.00")
                .put("status", "Success").put("at", System.currentTimeMillis() - 60 * 60 * 1000L));

        JobDriver.drawer(JobDriver.loginToHome(), 2); // Reports
        ListOfReportsActivity reports = JobDriver.open(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView items = (ListView) JobDriver.view(reports, R.id.id_listView_Devices);
        int history = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Recharge History".equals(items.getAdapter().getItem(i)))
                history = i;
        }
        items.performItemClick(null, history, history);
        LastTransactionActivity screen = JobDriver.open(LastTransactionActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        RecyclerView list = (RecyclerView) JobDriver.view(screen, R.id.rvLastTransaction);
        assertEquals("R2501011001", field(list, 0, R.id.tv_transaction_id_field));
        assertEquals("9812345679", field(list, 0, R.id.tv_recharge_customer_number_field));
        View reverse = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnWRR_recharge);
        assertEquals(View.VISIBLE, reverse.getVisibility());
        JobDriver.tap(reverse);
        Dialog mpin = ShadowDialog.getLatestDialog();
        ((TextView) mpin.findViewById(R.id.etMPin)).setText("1357");
        JobDriver.tap(mpin.findViewById(R.id.bSubmit));

        assertEquals("Recharge R2501011001 of Rs 199.00 reversed. Your new balance is 2699.00 INR.",
                JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JobDriver.tapAlertOk();
        assertEquals("2699.00", JobDriver.records().user(JobDriver.RETAILER).balance.toPlainString());

        JobDriver.tap(screen, R.id.button_all); // the WRR tab
        JobDriver.waitForTasks();
        assertEquals("9812345679", field(list, 0, R.id.tv_recharge_customer_number_field));
        assertEquals("199.00", field(list, 0, R.id.tv_type_of_transaction_field));
        assertTrue(field(list, 0, R.id.tv_transaction_id_field).startsWith("RV"));
    }
}
