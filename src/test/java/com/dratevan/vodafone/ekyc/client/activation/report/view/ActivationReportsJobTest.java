package com.dratevan.vodafone.ekyc.client.activation.report.view;

import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: activation reports. From the home screen's drawer (Reports), the list of reports, then
 * "Activation Reports": the last activations the stand-in holds for the retailer are listed, and
 * a search by mobile number narrows the list to that activation. The MNP tab lists the ported
 * numbers without their plan row, and a prepaid row has no postpaid history button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationReportsJobTest {

    @BeforeClass
    public static void backEnd() {
        startBackEnd();
    }


    private static void activation(String mobile, String plan, boolean mnp) throws Exception {
        JSONObject activation = new JSONObject();
        activation.put("retailerCode", "RET05001");
        activation.put("mobileNumber", mobile);
        activation.put("simNumber", "8991" + mobile + "123456");
        activation.put("mnp", mnp);
        activation.put("typeOfConn", "Prepaid");
        activation.put("status", "In Progress");
        activation.put("frcPlan", plan);
        activation.put("activatedAt", System.currentTimeMillis());
        records().submit("activation", activation);
    }

    /**
     * From the home screen's drawer (Reports), the list of reports, then "Activation Reports": the
     * list of the activation tab, once it holds this many rows.
     */
    public static ListView openActivationReports(HomeScreenActivityNew home, final int count) {
        drawer(home, 2);
        ListOfReportsActivity reports = open(ListOfReportsActivity.class, SHORT_WAIT_MS);

        ListView list = (ListView) view(reports, R.id.id_listView_Devices);
        assertEquals("Activation Reports", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        final Activity screen = open(ReportsActivity.class, SHORT_WAIT_MS);
        waitForTasks();

        final ListView rows = (ListView) view(screen, R.id.list_view_reports);
        assertTrue("the activations are listed" + screenState(), waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return rows.getAdapter().getCount() >= count;
            }
        }, SHORT_WAIT_MS));
        return rows;
    }

    @Test
    public void reportsListSubmittedActivations() throws Exception {
        activation("9123456790", "249", false);
        activation("9123456791", "399", false);
        ListView rows = openActivationReports(loginToHome(), 2);
        Activity screen = (Activity) rows.getContext();

        type(screen, R.id.et_mobile_number, "9123456790");
        tap(screen, R.id.ib_search_btn);
        waitForTasks();
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("9123456790", ((android.widget.TextView) row.findViewById(R.id.tv_mob_no)).getText().toString());
    }

    @Test
    public void mnpTabListsPortedNumbersWithoutPlan() throws Exception {
        activation("9123456792", "249", true);
        Activity screen = (Activity) openActivationReports(loginToHome(), 0).getContext();
        tap(screen, R.id.tv_mnp_reports);
        waitForTasks();
        ListView rows = (ListView) view(screen, R.id.list_view_reports);
        layOut(rows);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("9123456792", ((android.widget.TextView) row.findViewById(R.id.tv_mob_no)).getText().toString());
        assertTrue("the row is on screen", row.findViewById(R.id.tv_mob_no).isShown());
        assertFalse("no plan label", row.findViewById(R.id.tv_frc_plan_txt).isShown());
        assertFalse("no plan", row.findViewById(R.id.tv_frc_plan_field).isShown());
        assertFalse("a prepaid row has no history button", row.findViewById(R.id.btnShowHistory).isShown());
    }

    /** Today's activations, a page of ten, scrolled to the end: the empty next page keeps the rows listed. */
    @Test
    public void emptyNextPageKeepsTheRows() throws Exception {
        for (int i = 0; i < 10; i++)
            activation("912345680" + i, "249", false);
        ListView rows = openActivationReports(loginToHome(), 5);
        pickTodayAndScrollToEnd((Activity) rows.getContext(), rows);
    }

    /** The MNP tab likewise: today's ten port-ins, scrolled to the end, stay listed after the empty next page. */
    @Test
    public void mnpEmptyNextPageKeepsTheRows() throws Exception {
        for (int i = 0; i < 10; i++)
            activation("912345681" + i, "249", true);
        Activity screen = (Activity) openActivationReports(loginToHome(), 0).getContext();
        tap(screen, R.id.tv_mnp_reports);
        waitForTasks();
        pickTodayAndScrollToEnd(screen, (ListView) view(screen, R.id.list_view_reports));
    }

    private static void pickTodayAndScrollToEnd(Activity screen, ListView rows) throws Exception {
        tap(screen, R.id.ib_calendar);
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitForTasks();
        assertEquals(10, rows.getAdapter().getCount());
        rows.setSelection(9);
        layOut(rows);
        waitForTasks();
        assertEquals("No activations found", lastToast());
        assertEquals("the rows stay" + screenState(), 10, rows.getAdapter().getCount());
    }
}
