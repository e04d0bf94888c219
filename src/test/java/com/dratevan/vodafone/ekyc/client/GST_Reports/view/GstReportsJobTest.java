/*
 * Seeds gstDocUpload records straight into the back end and checks the GST reports screen against
 * them. There are twelve records for one retailer, one a minute back from now, and one for another
 * retailer. The test reaches the screen through the drawer's report list. It expects the latest
 * five, then a single record by registration number, then today's records by date loaded page by
 * page. A page is requested each time the list is scrolled to its last row, and an empty page ends
 * the paging without clearing the rows already shown.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Job: GST reports (drawer Reports -> GST Reports): the latest five, by registration number, by date page by page until an empty page. */
@RunWith(RobolectricTestRunner.class)
public class GstReportsJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** Twelve registrations the seeded retailer submitted today, one a minute, plus one of another retailer. */
    static void registrationsOfToday() throws Exception {
        // Record i is dated i minutes before now, so i = 0 is the newest and i = 11 is eleven
        // minutes older.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            // %04d pads the index to four digits, so i = 7 gives 07AAACR0007A1Z5, the number
            // searched for below.
            JobDriver.records().submit("gstDocUpload", new JSONObject().put("retailerCode", "RET05001")
                    .put("gstRegistrationNo", String.format("07AAACR%04dA1Z5", i)).put("agentName", "Ravi Kumar")
                    .put("status", "Submitted").put("gstCustomerType", "Proprietor").put("gstRegistrationType", "Regular")
                    .put("submissionDate", now - i * 60000L));
        }
        // This record has the same date as the newest one but another retailer code, so a correct
        // date search must leave it out.
        JobDriver.records().submit("gstDocUpload", new JSONObject().put("retailerCode", "RET14001")
                .put("gstRegistrationNo", "27AAACP0001A1Z5").put("agentName", "Sunita Patil").put("status", "Submitted")
                .put("gstCustomerType", "Company").put("gstRegistrationType", "Regular").put("submissionDate", now));
    }

    @Test
    public void latestFiveThenByNumberThenByDatePaged() throws Exception {
        registrationsOfToday();
        JobDriver.drawer(JobDriver.loginToHome(), 2); // drawer: Reports
        ListOfReportsActivity list = JobDriver.open(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView entries = (ListView) JobDriver.view(list, R.id.id_listView_Devices);
        int gst = -1;
        // The GST entry is found by its label rather than by a fixed position.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if ("GST Reports".equals(entries.getAdapter().getItem(i)))
                gst = i;
        }
        assertTrue("no GST Reports entry", gst >= 0);
        entries.performItemClick(null, gst, gst);

        final GstReportsActivity reports = JobDriver.open(GstReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        // Twelve records exist, but the first load shows only five of them.
        assertEquals("the latest five at first", 5, reports.reports.size());
        // Newest first, so row 0 is record 0, dated now.
        assertEquals("07AAACR0000A1Z5", reports.reports.get(0).getRegistrationNumber());

        JobDriver.type(reports, R.id.et_regstrn_number, "07AAACR0007A1Z5");
        JobDriver.tap(reports, R.id.ib_search_btn);
        JobDriver.waitForTasks();
        // An exact number returns only its own record, not a page.
        assertEquals(1, reports.reports.size());
        assertEquals("07AAACR0007A1Z5", reports.reports.get(0).getRegistrationNumber());

        JobDriver.tap(reports, R.id.ib_calendar);
        // The calendar button opens a date picker, which becomes the most recent dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Choosing today and pressing the positive button runs the date search.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobDriver.waitForTasks();
        // At least ten of the twelve arrive on the first page, which leaves some for a second
        // page.
        assertTrue("the first page of today's", reports.reports.size() >= 10);

        // the list scrolled to its end asks for the next page
        ListView rows = (ListView) JobDriver.view(reports, R.id.list_view_reports);
        // Selecting the last row counts as scrolling to the end and requests the next page.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        JobDriver.waitForTasks();
        // The second page is appended, which gives 12 rows; the other retailer's record for the
        // same date is not counted.
        assertEquals("both pages (the other retailer's not among them)", 12, reports.reports.size());

        // the next page, past the last, is empty: paging stops and both pages stay shown
        rows.setSelection(rows.getAdapter().getCount() - 1);
        JobDriver.waitForTasks();
        assertEquals("both pages kept", 12, reports.reports.size());
        assertTrue("paging stopped", !reports.canLoadMore);
    }
}
