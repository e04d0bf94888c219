/*
 * Drives the leads screen, opened from the home LMS tile, through one long flow against the shared
 * back end. The flow covers the default ordering, a name search, the priority filter, the
 * latest-appointment sort, a reject with a reason, and proceeding with a lead into pre-to-post.
 * numbers reads the activity's allLeads list directly, so the checks follow the list the screen
 * holds, not only the rows drawn. The waitForTasks calls after each action let the background
 * reload finish before the list is read. row and choose lay views out first, because list children
 * and spinner selections are only reported after layout.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: leads (home tile LMS, 112): list, search, filter, sort, status change, a picked lead opening pre-to-post. */
@RunWith(RobolectricTestRunner.class)
public class LmsLeadJobTest {

    /**
     * Runs once for the class, so the back end's records build up across the steps of the single
     * test.
     */
    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    static LmsLeadActivity openLeads() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // Tile ID 112 is the LMS tile. The wait that follows lets the lead list finish loading
        // before allLeads is read.
        JobDriver.tapTile(home, 112); // LMS
        LmsLeadActivity leads = JobDriver.open(LmsLeadActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        return leads;
    }

    /**
     * Lead numbers are joined in list order with commas and no leading comma. For LD1001 then
     * LD1003 the result is "LD1001,LD1003", and an empty list gives "".
     */
    static String numbers(LmsLeadActivity leads) {
        StringBuilder numbers = new StringBuilder();
        for (Lead lead : leads.allLeads)
            numbers.append(numbers.length() == 0 ? "" : ",").append(lead.getLeadNumber());
        return numbers.toString();
    }

    /** A row of the list as the screen shows it (the list laid out on the phone's screen). */
    static View row(LmsLeadActivity leads, int position) {
        ListView list = (ListView) JobDriver.view(leads, R.id.list_view);
        JobDriver.layOut(list);
        // Child views are indexed from the first visible row, so the adapter position must be
        // offset by getFirstVisiblePosition(). A row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks the entry with this text in a spinner. */
    static void choose(Spinner spinner, String text) {
        // Every matching entry sets the selection, so with duplicate labels the last match wins.
        // With no match the selection stays as it was, and the assertion below fails.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i)))
                spinner.setSelection(i);
        }
        JobDriver.layOut(spinner.getRootView()); // the dialog drawn: the spinner reports the selection
        assertEquals(text, spinner.getSelectedItem());
    }

    @Test
    public void listSearchFilterSortChangeStatusAndPick() {
        LmsLeadActivity leads = openLeads();
        // The default order puts the high-priority leads first, LD1001 and LD1003, and within each
        // priority sorts by allocation and then by appointment.
        assertEquals("high priority first, each by allocation then appointment", "LD1001,LD1003,LD1004,LD1005,LD1002,LD1006", numbers(leads));

        JobDriver.tap(leads, R.id.searchButton);
        // The search only runs when the IME search action fires on the field. Typing the text
        // alone does not start it.
        JobDriver.type(leads, R.id.etSearch, "meena");
        ((EditText) JobDriver.view(leads, R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobDriver.waitForTasks();
        assertEquals("LD1002", numbers(leads));
        // Closing the search brings back the full list before the filter is tried.
        JobDriver.tap(leads, R.id.closeButton);
        JobDriver.waitForTasks();

        JobDriver.tap(leads, R.id.rlFilter);
        JobDriver.tap(leads, R.id.rlPriority);
        JobDriver.waitForTasks();
        // The priority filter keeps only the two high-priority leads, in their default order.
        assertEquals("LD1001,LD1003", numbers(leads));

        JobDriver.tap(leads, R.id.rlSort);
        JobDriver.tap(leads, R.id.rlAppointmentLatest);
        // Sorting by latest appointment reverses the two leads, which puts LD1003 in row 0 for the
        // status change.
        assertEquals("latest appointment first", "LD1003,LD1001", numbers(leads));

        // LD1003 rejected: the customer declined
        JobDriver.tap(row(leads, 0).findViewById(R.id.btn_change_status));
        Dialog status = ShadowDialog.getLatestDialog();
        // The reason spinner is set after the status spinner.
        choose((Spinner) status.findViewById(R.id.spinnerSelectStatus), "Reject");
        choose((Spinner) status.findViewById(R.id.spinnerRejectReason), "Customer declined");
        JobDriver.tap(status.findViewById(R.id.buttonSubmitStatus));
        assertTrue(JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS).startsWith("Lead LD1003 status changed to Rejected"));
        assertEquals("Customer declined",
                JobDriver.records().submissions("lmsLeadStatusChange").get(0).optString("leadDropReason"));
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        // Once the alert is answered the list reloads in its default order, with the rejected lead
        // removed.
        assertEquals("the rejected lead gone", "LD1001,LD1004,LD1005,LD1002,LD1006", numbers(leads));

        // Row 0 is now LD1001. Proceeding with it and choosing pre-to-post stores that lead's JSON
        // under "leadData" in secure preferences before pre-to-post starts.
        JobDriver.tap(row(leads, 0).findViewById(R.id.btn_proceed));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_pre_to_post));
        JobDriver.expectStarted(PreToPostMainActivity.class, JobDriver.SHORT_WAIT_MS);
        assertTrue(SecurePreferenceHelper.getSecureString(leads, "leadData").contains("\"leadNumber\":\"LD1001\""));
    }
}
