/*
 * Drives the group plan from tile 121 under the store login. Two members are added through the
 * member screen, the primary's OTP is verified (a wrong code first, then the right one), and the
 * submission and report are checked. answer is a shared helper that also serves other job tests.
 * It polls the shown dialogs until one carries a message with the given prefix, taps its OK and
 * dismisses it. openReport goes from the home drawer to a named report and returns its list once
 * the first fetch is answered. addMember runs one member screen from the intent the list started,
 * then hands that screen's result back to the list through the list's shadow. The second test
 * backs out and cancels, and checks that the primary added before still counts.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.activation.report.view.RedTogetherReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: group plan (tile 121): members counted, primary and secondary numbers validated, the group activated. */
@RunWith(RobolectricTestRunner.class)
public class GroupPlanJobTest {

    @BeforeClass
    public static void backEnd() {
        // Started once before the tests; the tests read its records and OTPs through
        // JobDriver.records().
        JobDriver.startBackEnd();
    }

    /** Waits for the app's alert with a message starting so (earlier screens' alerts may still show) and taps its OK. */
    public static String answer(final String start) {
        // A one-element array, because the anonymous Condition below cannot assign a local
        // variable of the enclosing method.
        final Dialog[] found = new Dialog[1];
        // waitUntil re-checks the condition until it holds or SHORT_WAIT_MS passes; the failure
        // message includes the screen state.
        assertTrue("no alert \"" + start + "...\"" + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                // A later matching dialog in the shown list replaces an earlier one in found[0].
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView message = (TextView) dialog.findViewById(R.id.id_txt_alert_dialog_msg);
                    // The isShowing check skips dialogs already dismissed that are still in the
                    // list; a null message skips dialogs with another layout.
                    if (dialog.isShowing() && message != null && message.getText().toString().startsWith(start))
                        found[0] = dialog;
                }
                return found[0] != null;
            }
        }, JobDriver.SHORT_WAIT_MS));
        String text = ((TextView) found[0].findViewById(R.id.id_txt_alert_dialog_msg)).getText().toString();
        View ok = found[0].findViewById(R.id.id_btn_alert_dialog_ok_one);
        // The alert has two OK buttons: the one-button variant is used when it exists and is
        // shown, otherwise id_btn_alert_dialog_ok.
        JobDriver.tap(ok != null && ok.isShown() ? ok : found[0].findViewById(R.id.id_btn_alert_dialog_ok));
        // Dismissed explicitly so that a later call with the same prefix cannot match this dialog
        // again.
        found[0].dismiss();
        // Returns the whole message, not just the prefix that matched.
        return text;
    }

    /** From home's drawer: Reports, the entry so named; the report's list once its first fetch is answered. */
    public static ListView openReport(Activity home, String entry, Class<? extends Activity> screen) {
        // Drawer position 2 opens the list of reports.
        JobDriver.drawer(home, 2);
        ListOfReportsActivity reports = JobDriver.open(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView entries = (ListView) JobDriver.view(reports, R.id.id_listView_Devices);
        // Stays -1 when no entry equals the name, which fails the assertion below; when names
        // repeat, the last match wins.
        int position = -1;
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.equals(entries.getAdapter().getItem(i)))
                position = i;
        }
        assertTrue("no entry " + entry, position >= 0);
        entries.performItemClick(null, position, position);
        Activity report = JobDriver.open(screen, JobDriver.SHORT_WAIT_MS);
        // Waits for the report's first fetch, so the returned list already holds its rows.
        JobDriver.waitForTasks();
        return (ListView) JobDriver.view(report, R.id.list_view_reports);
    }

    /** On the member screen: the status picked, the number typed, the plan kept, saved and confirmed; the result handed back. */
    static void addMember(NumberListActivity list, Intent request, String status, final String number) {
        // The request is the intent the list started for result, and it is launched as the member
        // screen.
        RedTogActivation member = JobDriver.launch(request);
        Spinner statuses = (Spinner) JobDriver.view(member, R.id.activationStatusSpinner);
        for (int i = 0; i < statuses.getCount(); i++) {
            if (statuses.getItemAtPosition(i).equals(status)) {
                statuses.setSelection(i);
                // The selection listener is also called directly, so the screen reacts to the
                // chosen status within this call.
                member.onItemSelected(statuses, null, i, i);
            }
        }
        JobDriver.type(member, R.id.edTxtMobNo, number);
        // Every status other than "New" also taps noRadioB.
        if (!status.equals("New"))
            JobDriver.tap(member, R.id.noRadioB);
        JobDriver.tap(member, R.id.saveButton);
        // The confirmation starts with the typed number, for example "9812345672 can be added".
        answer(number + " can be added");
        // The member screen must finish itself after the confirmation; otherwise there is no
        // result to forward.
        assertTrue("member screen still open" + JobDriver.screenState(), member.isFinishing());
        // The result goes back under the original request intent, so the list handles it as the
        // answer to its own request.
        shadowOf(list).receiveResult(request, shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
        JobDriver.idle();
    }

    @Test
    public void groupOfTwoActivated() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        // The device id is set on the telephony shadow before the tile is tapped.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        JobDriver.tapTile(home, 121);
        Dialog members = ShadowDialog.getLatestDialog();
        assertNotNull(members);
        // the OTP mode (redTogetherOTP synced) hides the count: the group takes up to the circle's limit
        assertEquals("You can create a group of 4 members.",
                ((TextView) members.findViewById(R.id.tvEnterYourNumberOfGroup)).getText().toString());
        // bNext on the members dialog leads to the member list.
        JobDriver.tap(members.findViewById(R.id.bNext));
        NumberListActivity list = JobDriver.open(NumberListActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(list, R.id.addPrimary);
        addMember(list, JobDriver.expectStarted(RedTogActivation.class, JobDriver.SHORT_WAIT_MS), "Existing Red", "9812345672");
        JobDriver.tap(list, R.id.addSecondary);
        addMember(list, JobDriver.expectStarted(RedTogActivation.class, JobDriver.SHORT_WAIT_MS), "New", "9812345699");
        JobDriver.tap(list, R.id.redToSubmit);

        RedTogOTP otp = JobDriver.open(RedTogOTP.class, JobDriver.SHORT_WAIT_MS);
        answer("OTP has been sent to your mobile number : 9812345672");
        // The OTP the back end issued for the "customer:redTogether" purpose to the primary
        // number.
        String code = JobDriver.records().lastOtp("customer:redTogether", "9812345672").code;
        // The wrong code is always different from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        JobDriver.type(otp, R.id.et_enter_otp, code.equals("000000") ? "111111" : "000000");
        JobDriver.tap(otp, R.id.btn_verify_otp);
        answer("Invalid OTP");
        JobDriver.type(otp, R.id.et_enter_otp, code);
        JobDriver.tap(otp, R.id.btn_verify_otp);
        answer("OTP verified successfully");

        // After the OTP is verified, the member list is shown again and raises the group's result
        // alert.
        JobDriver.open(NumberListActivity.class, JobDriver.SHORT_WAIT_MS);
        answer("RED Together group");
        // The first redTogetherActivation submission must list the primary number as its first
        // customer.
        assertEquals("9812345672", JobDriver.records().submissions("redTogetherActivation").get(0)
                .getJSONObject("customerInfo").getJSONArray("customer").getJSONObject(0).getString("mobileNo"));

        // back home, the report lists the group; a number that heads no group finds none
        ListView rows = openReport(JobDriver.open(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS),
                "Red Together Activation Reports", RedTogetherReportActivity.class);
        // Exactly one row is expected for the group just activated.
        assertEquals("the group is listed" + JobDriver.screenState(), 1, rows.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("9812345672", ((TextView) row.findViewById(R.id.tv_primary_no_txt_field)).getText().toString());
        assertEquals("Activated", ((TextView) row.findViewById(R.id.tv_status_field)).getText().toString());
        assertEquals("9812345699", ((TextView) row.findViewById(R.id.tv_secondary_no_txt_field)).getText().toString());
        // The primary shows "Activated" while the secondary still shows "In Progress".
        assertEquals("In Progress", ((TextView) row.findViewById(R.id.tv_status_field_secondary)).getText().toString());
        Activity report = (Activity) rows.getContext();
        // Searching by the secondary number, which heads no group, must both toast and empty the
        // list.
        JobDriver.type(report, R.id.et_mobile_number, "9812345699");
        JobDriver.tap(report, R.id.ib_search_btn);
        JobDriver.waitForTasks();
        assertEquals("No RED Together activations found", JobDriver.lastToast());
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** Back on the member list, then Cancel on the question: the primary added still counts, so a second one is refused. */
    @Test
    public void backCancelledKeepsThePrimary() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        JobDriver.tapTile(home, 121);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bNext));
        NumberListActivity list = JobDriver.open(NumberListActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(list, R.id.addPrimary);
        addMember(list, JobDriver.expectStarted(RedTogActivation.class, JobDriver.SHORT_WAIT_MS), "Existing Red", "9812345672");
        // Back is pressed with the primary already added; the screen asks before leaving.
        list.onBackPressed();
        JobDriver.idle();
        assertEquals(list.getString(R.string.goback_and_cancel_transaction), JobDriver.alertMessage());
        // Cancel keeps the member list open with the members entered so far.
        JobDriver.tap(JobDriver.alert().findViewById(R.id.id_btn_alert_dialog_cancel));
        JobDriver.tap(list, R.id.addPrimary);
        // A second primary is refused with this toast, which shows the first one is still counted.
        assertEquals(list.getString(R.string.primary_member_entry), JobDriver.lastToast());
    }
}
