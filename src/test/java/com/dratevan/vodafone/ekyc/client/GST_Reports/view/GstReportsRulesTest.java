package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GST reports' rules: a number not of the GST pattern is not searched; an unknown number empties the list. */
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

        JobDriver.type(reports, R.id.et_regstrn_number, "29ZZZZZ9999Z1Z5");
        JobDriver.tap(reports, R.id.ib_search_btn);
        JobDriver.waitForTasks();
        assertEquals("No GST registrations found", JobDriver.lastToast());
        assertEquals(0, reports.reports.size());
    }
}
