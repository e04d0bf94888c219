package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GST reports' rules: a number not of the GST pattern is not searched but clears the list; an unknown number empties it. */
@RunWith(RobolectricTestRunner.class)
public class GstReportsRulesTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void badNumberNotSentUnknownNumberEmptiesTheList() throws Exception {
        GstReportsJobTest.registrationsOfToday();
        GstReportsActivity reports = JobDriver.launch(new Intent(JobDriver.loginToHome(), GstReportsActivity.class));
        JobDriver.waitForTasks();
        assertEquals(5, reports.reports.size());

        JobDriver.type(reports, R.id.et_regstrn_number, "07AAACR12");
        JobDriver.tap(reports, R.id.ib_search_btn);
        JobDriver.waitForTasks();
        assertEquals("Enter valid GST Registration number", JobDriver.lastToast());
        // the list itself is told: its next layout must not find five rows the adapter no longer has
        assertEquals(0, ((ListView) JobDriver.view(reports, R.id.list_view_reports)).getCount());

        JobDriver.type(reports, R.id.et_regstrn_number, "29ZZZZZ9999Z1Z5");
        JobDriver.tap(reports, R.id.ib_search_btn);
        JobDriver.waitForTasks();
        assertEquals("No GST registrations found", JobDriver.lastToast());
        assertEquals(0, reports.reports.size());
    }
}
