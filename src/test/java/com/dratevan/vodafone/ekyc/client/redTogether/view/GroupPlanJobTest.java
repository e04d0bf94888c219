package com.dratevan.vodafone.ekyc.client.redTogether.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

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
        JobDriver.startBackEnd();
    }

    /** Waits for the app's alert with a message starting so (earlier screens' alerts may still show) and taps its OK. */
    public static String answer(final String start) {
        final Dialog[] found = new Dialog[1];
        assertTrue("no alert \"" + start + "...\"" + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    TextView message = (TextView) dialog.findViewById(R.id.id_txt_alert_dialog_msg);
                    if (dialog.isShowing() && message != null && message.getText().toString().startsWith(start))
                        found[0] = dialog;
                }
                return found[0] != null;
            }
        }, JobDriver.SHORT_WAIT_MS));
        String text = ((TextView) found[0].findViewById(R.id.id_txt_alert_dialog_msg)).getText().toString();
        View ok = found[0].findViewById(R.id.id_btn_alert_dialog_ok_one);
        JobDriver.tap(ok != null && ok.isShown() ? ok : found[0].findViewById(R.id.id_btn_alert_dialog_ok));
        found[0].dismiss();
        return text;
    }

    /** On the member screen: the status picked, the number typed, the plan kept, saved and confirmed; the result handed back. */
    static void addMember(NumberListActivity list, Intent request, String status, final String number) {
        RedTogActivation member = JobDriver.launch(request);
        Spinner statuses = (Spinner) JobDriver.view(member, R.id.activationStatusSpinner);
        for (int i = 0; i < statuses.getCount(); i++) {
            if (statuses.getItemAtPosition(i).equals(status)) {
                statuses.setSelection(i);
                member.onItemSelected(statuses, null, i, i);
            }
        }
        JobDriver.type(member, R.id.edTxtMobNo, number);
        if (!status.equals("New"))
            JobDriver.tap(member, R.id.noRadioB);
        JobDriver.tap(member, R.id.saveButton);
        answer(number + " can be added");
        assertTrue("member screen still open" + JobDriver.screenState(), member.isFinishing());
        shadowOf(list).receiveResult(request, shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
        JobDriver.idle();
    }

    @Test
    public void groupOfTwoActivated() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        JobDriver.tapTile(home, 121);
        Dialog members = ShadowDialog.getLatestDialog();
        assertNotNull(members);
        ((EditText) members.findViewById(R.id.txt_no_of_members_group_entry)).setText("2");
        JobDriver.tap(members.findViewById(R.id.bNext));
        NumberListActivity list = JobDriver.open(NumberListActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(list, R.id.addPrimary);
        addMember(list, JobDriver.expectStarted(RedTogActivation.class, JobDriver.SHORT_WAIT_MS), "Existing Red", "9812345672");
        JobDriver.tap(list, R.id.addSecondary);
        addMember(list, JobDriver.expectStarted(RedTogActivation.class, JobDriver.SHORT_WAIT_MS), "New", "9812345699");
        JobDriver.tap(list, R.id.redToSubmit);

        RedTogOTP otp = JobDriver.open(RedTogOTP.class, JobDriver.SHORT_WAIT_MS);
        answer("OTP has been sent to your mobile number : 9812345672");
        String code = JobDriver.records().lastOtp("customer:redTogether", "9812345672").code;
        JobDriver.type(otp, R.id.et_enter_otp, code.equals("000000") ? "111111" : "000000");
        JobDriver.tap(otp, R.id.btn_verify_otp);
        answer("Invalid OTP");
        JobDriver.type(otp, R.id.et_enter_otp, code);
        JobDriver.tap(otp, R.id.btn_verify_otp);
        answer("OTP verified successfully");

        JobDriver.open(NumberListActivity.class, JobDriver.SHORT_WAIT_MS);
        answer("RED Together group");
        assertEquals("9812345672", JobDriver.records().submissions("redTogetherActivation").get(0)
                .getJSONObject("customerInfo").getJSONArray("customer").getJSONObject(0).getString("mobileNo"));
    }
}
