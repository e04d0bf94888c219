package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Records;

/**
 * Job: manage agents (drawer, Manage agents; non-eKYC agents, DM17752ManageAgent): an agent added
 * by name, number and rights with the OTP the agent receives, its rights changed, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAgentsJobTest {

    static final String AGENT_NUMBER = "9811122233";

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
        JobDriver.records().putConfig("DM17752ManageAgent", new JSONArray(JobDriver.records().circles()).toString());
    }

    /** A finger's tap on the floating add button (its touch listener reads taps through a gesture detector). */
    static void tapFab(View fab) {
        long now = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        JobDriver.idle();
    }

    /** The agent's row on the list (tagged with its agent code). */
    static View row(NewActivityManageAgents agents, String agentCode) {
        View row = ((LinearLayout) JobDriver.view(agents, R.id.ll_agents_dynamically)).findViewWithTag(agentCode);
        assertNotNull("no row of agent " + agentCode, row);
        return row;
    }

    @Test
    public void addWithOtpChangeRightsAndDelete() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // the handset's IMEI (transaction ids end with it)
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        JobDriver.drawer(home, 3); // Manage agents
        NewActivityManageAgents agents = JobDriver.open(NewActivityManageAgents.class, JobDriver.SHORT_WAIT_MS);

        tapFab(JobDriver.view(agents, R.id.fab_agent));
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_Agent_Name)).setText("Kiran Devi");
        ((TextView) add.findViewById(R.id.et_agentNo)).setText(AGENT_NUMBER);
        JobDriver.tap(add.findViewById(R.id.agentRights_All));
        JobDriver.tap(add.findViewById(R.id.btn_agent_otp_list));
        JobDriver.answerAlert("OTP sent to " + AGENT_NUMBER, JobDriver.SHORT_WAIT_MS);
        Records.Otp otp = JobDriver.records().lastOtp("customer:ManageAgent", AGENT_NUMBER);
        ((TextView) add.findViewById(R.id.edit_enter_OTP)).setText(otp.code);
        JobDriver.tap(add.findViewById(R.id.btn_otp_verify));
        JobDriver.answerAlert("Agent added successfully", JobDriver.SHORT_WAIT_MS);

        Records.User agent = JobDriver.records().user(AGENT_NUMBER);
        assertEquals("Kiran Devi", agent.name);
        assertEquals("RET05001", agent.retailerCode);
        List<JSONObject> rights = JobDriver.records().submissions("agentRights");
        assertEquals("Y", rights.get(rights.size() - 1).optString("recharge"));

        View row = row(agents, agent.agentId);
        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_rights_alter));
        JobDriver.tap(row.findViewById(R.id.agnetRights_RCH_list)); // recharge taken away
        JobDriver.tap(row.findViewById(R.id.save_update_rights));
        JobDriver.answerAlert("Agent rights updated successfully", JobDriver.SHORT_WAIT_MS);
        rights = JobDriver.records().submissions("agentRights");
        assertEquals("N", rights.get(rights.size() - 1).optString("recharge"));

        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_delete_agent));
        JobDriver.answerAlert(agents.getString(R.string.delete_popup_nonEkyc), JobDriver.SHORT_WAIT_MS);
        JobDriver.answerAlert("Agent deleted successfully", JobDriver.SHORT_WAIT_MS);
        assertNull(JobDriver.records().user(AGENT_NUMBER));
    }
}
