/*
 * Drives the retailer's recharge-history screen under Robolectric against the back end started
 * once per class. Each test seeds recharges with recharge, reaches the screen through openHistory,
 * reads rows through field and taps a row's reversal button, then checks the alert, the retailer's
 * balance and what the back end kept. The reversals credit the retailer's balance, which starts at
 * 2500.00: 2500.00 plus 199.00 gives 2699.00. Records and config changed by one test are reset
 * after it, so every test starts from the seeded records.
 */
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
import org.junit.After;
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

    /**
     * Without this reset, a recharge seeded by one test would appear in the next test's list and
     * break the empty-list check.
     */
    @After
    public void seededRecordsAgain() {
        JobDriver.freshBackEnd();
    }

    /**
     * Writes a successful recharge for JobDriver.RETAILER straight into the back end's records,
     * with no screen involved.
     */
    static void recharge(String id, String payee, String amount) throws Exception {
        // Stamped one hour back (60 * 60 * 1000L is 3,600,000 ms, a long to avoid int overflow) so
        // it falls inside the since-yesterday window.
        JobDriver.records().submit("recharge", new JSONObject().put("transactionId", id)
                .put("retailerEtopNo", JobDriver.RETAILER).put("payeeMsisdn", payee).put("amount", amount)
                .put("status", "Success").put("at", System.currentTimeMillis() - 60 * 60 * 1000L));
    }

    /** Logged in, the drawer's Reports, Recharge History: the history screen with its first list loaded. */
    static LastTransactionActivity openHistory() {
        // Index 2 of the drawer is Reports.
        JobDriver.drawer(JobDriver.loginToHome(), 2); // Reports
        ListOfReportsActivity reports = JobDriver.open(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView items = (ListView) JobDriver.view(reports, R.id.id_listView_Devices);
        // Looks up the entry by its text rather than a fixed position, so the report menu's order
        // can change.
        int history = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Recharge History".equals(items.getAdapter().getItem(i)))
                history = i;
        }
        // The item click opens LastTransactionActivity; waitForTasks then lets the first list load
        // before the screen is returned.
        items.performItemClick(null, history, history);
        LastTransactionActivity screen = JobDriver.open(LastTransactionActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        return screen;
    }

    static String field(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list is laid
        // out first.
        JobDriver.layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsRechargesAndReversesOne() throws Exception {
        recharge("R2501011001", "9812345679", "199.00");
        LastTransactionActivity screen = openHistory();

        RecyclerView list = (RecyclerView) JobDriver.view(screen, R.id.rvLastTransaction);
        assertEquals("R2501011001", field(list, 0, R.id.tv_transaction_id_field));
        assertEquals("9812345679", field(list, 0, R.id.tv_recharge_customer_number_field));
        View reverse = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnWRR_recharge);
        assertEquals(View.VISIBLE, reverse.getVisibility());
        // A recharge reversed from the history asks for the MPIN before it is sent.
        JobDriver.tap(reverse);
        Dialog mpin = ShadowDialog.getLatestDialog();
        JobDriver.type(mpin.findViewById(R.id.etMPin), "1357");
        JobDriver.tap(mpin.findViewById(R.id.bSubmit));

        assertEquals("Recharge R2501011001 of Rs 199.00 reversed. Your new balance is 2699.00 INR.",
                JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JobDriver.tapAlertOk();
        assertEquals("2699.00", JobDriver.records().user(JobDriver.RETAILER).balance.toPlainString());

        // After the reversal, the WRR tab lists the reversal rather than the recharge.
        JobDriver.tap(screen, R.id.button_all); // the WRR tab
        JobDriver.waitForTasks();
        assertEquals("9812345679", field(list, 0, R.id.tv_recharge_customer_number_field));
        // On this tab the type-of-transaction field shows the reversed amount.
        assertEquals("199.00", field(list, 0, R.id.tv_type_of_transaction_field));
        // Reversal ids start with RV, not with the recharge's own id.
        assertTrue(field(list, 0, R.id.tv_transaction_id_field).startsWith("RV"));
    }

    @Test
    public void noRechargesSinceYesterday() {
        // Nothing is seeded here, so the list is empty and the empty view shows.
        LastTransactionActivity screen = openHistory();
        assertTrue(JobDriver.visible(screen, R.id.tvEmptyView));
        assertEquals("No transactions found", JobDriver.text(screen, R.id.tvEmptyView));
    }

    /**
     * In a circle without the WRR and recharge-report flags: the history of the retailer's recharges
     * (history), one made for a wrong amount and one sent to a wrong number reversed from its row
     * (getWrongReversalAmountRequest, getWrongRechargeReversalRequest).
     */
    @Test
    public void historyWithoutWrrReversesWrongAmountAndWrongNumber() throws Exception {
        recharge("R2501011002", "9812345678", "199.00");
        recharge("R2501011003", "9812345679", "98.00");
        // Empty circle lists turn both flags off for every circle, so rows show the wrong-amount
        // and wrong-number buttons instead of the reversal button.
        JobDriver.records().putConfig("wrrCirclesLive", "[]");
        JobDriver.records().putConfig("cbRechargeReportsCirclesLive", "[]");
        LastTransactionActivity screen = openHistory();

        RecyclerView list = (RecyclerView) JobDriver.view(screen, R.id.rvLastTransaction);
        // The recharge seeded last is at row 0; the first one is at row 1.
        assertEquals("R2501011003", field(list, 0, R.id.tv_transaction_id_field));
        assertEquals("199", field(list, 1, R.id.tv_type_of_transaction_field));
        JobDriver.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnWRA));
        Dialog wra = ShadowDialog.getLatestDialog();
        // A revised amount of 149 on the 199 recharge reverses the 50 difference: 2500 + 50 gives
        // 2550.00.
        JobDriver.type(wra.findViewById(R.id.et_revised_amount_field), "149");
        JobDriver.tap(wra.findViewById(R.id.btnSubmitWRA));
        assertEquals("Rs 50.00 of recharge R2501011002 reversed. Your new balance is 2550.00 INR.",
                JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JobDriver.tapAlertOk();

        JobDriver.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnWRR));
        Dialog wrr = ShadowDialog.getLatestDialog();
        JobDriver.type(wrr.findViewById(R.id.et_new_mobile_number_field), "9812345670");
        JobDriver.tap(wrr.findViewById(R.id.btnSubmitWRR));
        // The whole 98 comes back on top of the earlier 2550.00, giving 2648.00.
        assertEquals("Rs 98.00 of recharge R2501011003 reversed. Your new balance is 2648.00 INR.",
                JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        // Index 1 is the wrong-number reversal, because the wrong-amount one was submitted first.
        assertEquals("9812345670", JobDriver.records().submissions("reversal").get(1).getString("rightNum"));
    }
}
