package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Records;
import devices.Camera;
import devices.RdService;

/**
 * Job: manage agents (drawer, Manage agents). Non-eKYC agents (DM17752ManageAgent): an agent added
 * by name, number and rights with the OTP the agent receives, who then logs in; its rights changed,
 * its photo taken, then deleted. The Aadhaar flow (strManageAgentsCircles): an agent added on the retailer's
 * fingerprint, then its rights changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAgentsJobTest {

    static final String AGENT_NUMBER = "9811122233";

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** Logs in (the add-agent flow the circle has set first) and opens Manage agents from the drawer. */
    static NewActivityManageAgents openFromDrawer(String addFlow) {
        String circles = new JSONArray(JobDriver.records().circles()).toString();
        JobDriver.records().putConfig("DM17752ManageAgent", addFlow.equals("DM17752ManageAgent") ? circles : "[]");
        JobDriver.records().putConfig("strManageAgentsCircles", addFlow.equals("strManageAgentsCircles") ? circles : "[]");
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // the handset's IMEI (transaction ids end with it)
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        if (!addFlow.equals("DM17752ManageAgent")) {
            // without DM17752ManageAgent the retailer must be registered: Aadhaar on file, as after
            // the registration (RetailerRegistrationJobTest)
            SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
            SecurePreferenceHelper.saveSecureString(home, "uid", "UID67890124");
        }
        JobDriver.drawer(home, 3); // Manage agents
        return JobDriver.open(NewActivityManageAgents.class, JobDriver.SHORT_WAIT_MS);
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

    /** The reader list picked Mantra, then the RD service's INFO and CAPTURE answered for the screen. */
    static void scanWithMantra(Activity screen, int fingerView) {
        ListView scanners = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_honorific);
        @SuppressWarnings("unchecked")
        int mantra = ((ArrayAdapter<Object>) scanners.getAdapter()).getPosition("Mantra");
        scanners.performItemClick(null, mantra, mantra);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS); // the screen polls the reader every 5 s
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(screen, RdService.FINGER_INFO);
        BiometricDevices.answer(screen, info, BiometricDevices.MANTRA.info());
        JobDriver.answerAlert("Device is ready", JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(screen, fingerView);
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(screen, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(screen, capture, BiometricDevices.MANTRA.capture(capture.intent));
    }

    /**
     * The phone passed to another user: the app's data cleared (Settings, Apps, Clear data). After a
     * logout in a DKYC circle (isDKYCLive) the login screen offers only the last user's password, the
     * ETOP number's panel gone, so another user's number is typed on a cleared app (or another phone).
     * Cleared once the logout is done.
     */
    static void clearAppData() {
        JobDriver.expectStarted(LoginActivity.class, JobDriver.SHORT_WAIT_MS); // logged out
        JobDriver.waitForTasks();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ekyc_secure_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    /** The retailer's Aadhaar typed (VID allowed at login: the boxes are open) on the retailer step. */
    static void typeRetailerAadhaar(Activity retailer) {
        JobDriver.type(retailer, R.id.id_edit_aadhaar_first_part, "2345");
        JobDriver.type(retailer, R.id.id_edit_aadhaar_second_part, "6789");
        JobDriver.type(retailer, R.id.id_edit_aadhaar_third_part, "0124");
    }

    @Test
    public void addWithOtpChangeRightsPhotoAndDelete() throws Exception {
        NewActivityManageAgents agents = openFromDrawer("DM17752ManageAgent");

        tapFab(JobDriver.view(agents, R.id.fab_agent));
        Dialog add = ShadowDialog.getLatestDialog();
        JobDriver.type(add.findViewById(R.id.et_Agent_Name), "Kiran Devi");
        JobDriver.type(add.findViewById(R.id.et_agentNo), AGENT_NUMBER);
        JobDriver.tap(add.findViewById(R.id.agentRights_All));
        JobDriver.tap(add.findViewById(R.id.btn_agent_otp_list));
        JobDriver.answerAlert("OTP sent to " + AGENT_NUMBER, JobDriver.SHORT_WAIT_MS);
        Records.Otp otp = JobDriver.records().lastOtp("customer:ManageAgent", AGENT_NUMBER);
        JobDriver.type(add.findViewById(R.id.edit_enter_OTP), otp.code);
        JobDriver.tap(add.findViewById(R.id.btn_otp_verify));
        JobDriver.answerAlert("Agent added successfully", JobDriver.SHORT_WAIT_MS);

        Records.User agent = JobDriver.records().user(AGENT_NUMBER);
        assertEquals("Kiran Devi", agent.name);
        assertEquals("RET05001", agent.retailerCode);
        List<JSONObject> rights = JobDriver.records().submissions("agentRights");
        assertEquals("Y", rights.get(rights.size() - 1).optString("recharge"));

        // the new agent logs in as a new user (OTP to its number, its first password), then the retailer again
        JobDriver.drawer(agents, 9);
        JobDriver.answerAlert(agents.getString(R.string.Sure_Logout), JobDriver.SHORT_WAIT_MS);
        clearAppData();
        LoginActivity login = JobDriver.loginWithOtp(AGENT_NUMBER);
        JobDriver.type(login, R.id.et_enter_password, "Kiran@2025");
        JobDriver.type(login, R.id.et_reenter_password, "Kiran@2025");
        JobDriver.tap(login, R.id.tv_password_submit);
        JobDriver.answerAlert("Password set successfully", JobDriver.SHORT_WAIT_MS);
        assertEquals("Password verified successfully", JobDriver.enterPassword(login, "Kiran@2025"));
        JobDriver.tapAlertOk();
        JobDriver.drawer(JobDriver.open(HomeScreenActivityNew.class, JobDriver.SYNC_WAIT_MS), 9);
        JobDriver.answerAlert(agents.getString(R.string.Sure_Logout), JobDriver.SHORT_WAIT_MS);
        clearAppData();
        agents = openFromDrawer("DM17752ManageAgent");

        View row = row(agents, agent.agentId);
        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_rights_alter));
        JobDriver.tap(row.findViewById(R.id.agnetRights_RCH_list)); // recharge taken away
        JobDriver.tap(row.findViewById(R.id.save_update_rights));
        JobDriver.answerAlert("Agent rights updated successfully", JobDriver.SHORT_WAIT_MS);
        rights = JobDriver.records().submissions("agentRights");
        assertEquals("N", rights.get(rights.size() - 1).optString("recharge"));

        // the agent's photo: the profile opens (stored photo fetched), a face photo is taken and uploaded
        row = row(agents, agent.agentId); // the list drawn anew after the save
        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_update_photo));
        JobDriver.waitForTasks();
        Dialog profile = agents.profileDialog; // (the fetch's progress dialog came after it)
        assertTrue("the agent's profile opens" + JobDriver.screenState(), profile.isShowing());
        JobDriver.tap(profile.findViewById(R.id.iv_subscriber_photograph));
        ShadowActivity.IntentForResult blink;
        do {
            blink = shadowOf(agents).getNextStartedActivityForResult();
        } while (!CamCaptureProc.class.getName().equals(blink.intent.getComponent().getClassName()));
        shadowOf(agents).receiveResult(blink.intent, Activity.RESULT_OK,
                new Intent().putExtra("FaceImageValue", Camera.jpeg(Camera.WIDTH, Camera.HEIGHT)));
        JobDriver.idle();
        JobDriver.tap(profile.findViewById(R.id.btn_submit_image));
        JobDriver.answerAlert("Photo updated successfully", JobDriver.SHORT_WAIT_MS);
        byte[] photo = Base64.decode(agent.photo, Base64.DEFAULT); // the taken photo, as the screen compressed it
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));

        row = row(agents, agent.agentId);
        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_delete_agent));
        JobDriver.answerAlert("Do you want to delete this agent? An OTP will be sent to your number to confirm.", JobDriver.SHORT_WAIT_MS);
        JobDriver.answerAlert("Agent deleted successfully", JobDriver.SHORT_WAIT_MS);
        assertNull(JobDriver.records().user(AGENT_NUMBER));
    }

    /**
     * The circle's Aadhaar flow (strManageAgentsCircles): the agent's name and Aadhaar typed twice,
     * then the retailer's own Aadhaar (on file since the retailer's registration) and finger on the
     * RD service authorise the agent (addAgentsOtpReq); the agent shows on the list, and after a sync
     * its rights are changed.
     */
    @Test
    public void addByAadhaarWithRetailerFingerprint() {
        NewActivityManageAgents agents = openFromDrawer("strManageAgentsCircles");
        BiometricDevices.plugMantra();

        tapFab(JobDriver.view(agents, R.id.fab_agent));
        assertTrue(JobDriver.visible(agents, R.id.rlAddAgentOtpBased));
        JobDriver.type(agents, R.id.et_agents_name, "Neha Verma");
        for (int panel : new int[] { R.id.rlEditAadharPanel, R.id.rlEditAadharPanelTwo }) {
            View boxes = JobDriver.view(agents, panel);
            JobDriver.type(boxes.findViewById(R.id.id_edit_aadhaar_first_part), "6789");
            JobDriver.type(boxes.findViewById(R.id.id_edit_aadhaar_second_part), "0123");
            JobDriver.type(boxes.findViewById(R.id.id_edit_aadhaar_third_part), "4560");
        }
        JobDriver.tap(agents, R.id.btn_next);

        AddAgentByOnlyRetailerAuthActivity retailer = JobDriver.open(AddAgentByOnlyRetailerAuthActivity.class, JobDriver.SHORT_WAIT_MS);
        typeRetailerAadhaar(retailer);
        scanWithMantra(retailer, R.id.iv_scan_finger_print);
        JobDriver.tap(retailer, R.id.btn_submit);
        JobDriver.answerAlert("Agent added successfully", JobDriver.SHORT_WAIT_MS);

        List<JSONObject> agentsAdded = JobDriver.records().submissions("agent");
        JSONObject added = agentsAdded.get(agentsAdded.size() - 1);
        assertEquals("Neha Verma", added.optString("agentName"));
        assertEquals("678901234560", added.optString("aadhaar"));
        NewActivityManageAgents list = JobDriver.open(NewActivityManageAgents.class, JobDriver.SHORT_WAIT_MS);
        row(list, added.optString("agentCode"));

        // after Sync now its rights are changed: the app sends the agent code that sync gave as its number
        JobDriver.drawer(list, 6);
        JobDriver.waitForTasks(JobDriver.SYNC_WAIT_MS);
        JobDriver.drawer(list, 3);
        list = JobDriver.open(NewActivityManageAgents.class, JobDriver.SHORT_WAIT_MS);
        View row = row(list, added.optString("agentCode"));
        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_rights_alter));
        JobDriver.tap(row.findViewById(R.id.agnetRights_RCH_list)); // recharge taken away
        JobDriver.tap(row.findViewById(R.id.save_update_rights));
        JobDriver.answerAlert("Agent rights updated successfully", JobDriver.SHORT_WAIT_MS);
        List<JSONObject> rights = JobDriver.records().submissions("agentRights");
        assertEquals(added.optString("agentCode"), rights.get(rights.size() - 1).optString("agentMobileNo"));
        assertEquals("N", rights.get(rights.size() - 1).optString("recharge"));
    }

    /**
     * The circle's biometric flow (neither flag): the agent's Aadhaar and finger on the list screen,
     * then the retailer's Aadhaar and finger (AddAgentWithRetailerVerifActivity) add the agent
     * (agentRdService); the agent shows on the list, and is deleted on the retailer's finger
     * (deleteAgentRdServices).
     */
    @Test
    public void addByAgentAndRetailerFingerprintsThenDelete() {
        NewActivityManageAgents agents = openFromDrawer("biometric");
        BiometricDevices.plugMantra();

        JSONObject added = addPriyaSharma(agents);
        assertEquals("Priya Sharma", added.optString("agentName"));
        NewActivityManageAgents list = JobDriver.open(NewActivityManageAgents.class, JobDriver.SHORT_WAIT_MS);
        View row = row(list, added.optString("agentCode"));

        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_delete_agent));
        JobDriver.answerAlert("Do you want to delete this agent?", JobDriver.SHORT_WAIT_MS);
        assertEquals("0124", JobDriver.text(list, R.id.id_edit_aadhaar_third_part)); // the retailer's, on file
        scanWithMantra(list, R.id.iv_scan_finger);
        JobDriver.tap(list, R.id.btn_done);
        JobDriver.answerAlert("Agent deleted successfully", JobDriver.SHORT_WAIT_MS);
        assertTrue(added.optBoolean("deleted"));
        assertNull(((LinearLayout) JobDriver.view(list, R.id.ll_agents_dynamically)).findViewWithTag(added.optString("agentCode")));
    }

    /**
     * The biometric flow for a retailer registered without an Aadhaar number on file (the uid
     * only): an agent is added, then on its delete the retailer taps the Aadhaar boxes and types
     * the number, and the agent is deleted on the retailer's finger.
     */
    @Test
    public void deleteWithRetailerAadhaarTypedWhenNoneOnFile() {
        NewActivityManageAgents agents = openFromDrawer("biometric");
        SecurePreferenceHelper.removeSecureValue(agents, "retailerAadharNo");
        BiometricDevices.plugMantra();

        JSONObject added = addPriyaSharma(agents);
        NewActivityManageAgents list = JobDriver.open(NewActivityManageAgents.class, JobDriver.SHORT_WAIT_MS);
        View row = row(list, added.optString("agentCode"));
        JobDriver.tap(row.findViewById(R.id.img_more));
        JobDriver.tap(row.findViewById(R.id.ll_delete_agent));
        JobDriver.answerAlert("Do you want to delete this agent?", JobDriver.SHORT_WAIT_MS);
        for (int box : new int[] { R.id.id_edit_aadhaar_first_part, R.id.id_edit_aadhaar_second_part, R.id.id_edit_aadhaar_third_part })
            JobDriver.tap(list, box); // the user taps each box to type in it
        typeRetailerAadhaar(list);
        scanWithMantra(list, R.id.iv_scan_finger);
        JobDriver.tap(list, R.id.btn_done);
        JobDriver.answerAlert("Agent deleted successfully", JobDriver.SHORT_WAIT_MS);
        assertTrue(added.optBoolean("deleted"));
    }

    /**
     * The biometric flow with the retailer's Aadhaar on file: an agent's Aadhaar typed a digit short
     * is refused on the list screen, as it is without that file.
     */
    @Test
    public void shortAgentAadhaarRefusedWithRetailerAadhaarOnFile() {
        NewActivityManageAgents agents = openFromDrawer("biometric");
        BiometricDevices.plugMantra();

        tapFab(JobDriver.view(agents, R.id.fab_agent));
        JobDriver.type(agents, R.id.id_edit_aadhaar_first_part, "456"); // a digit missed
        JobDriver.type(agents, R.id.id_edit_aadhaar_second_part, "8901");
        JobDriver.type(agents, R.id.id_edit_aadhaar_third_part, "2341");
        scanWithMantra(agents, R.id.iv_scan_finger);
        JobDriver.tap(agents, R.id.btn_done);
        JobDriver.answerAlert("Please enter a valid 12-digit Aadhaar number", JobDriver.SHORT_WAIT_MS);
    }

    /** Adds Priya Sharma on her and the retailer's fingers (the biometric flow); returns what the stand-in recorded. */
    private static JSONObject addPriyaSharma(NewActivityManageAgents agents) {
        tapFab(JobDriver.view(agents, R.id.fab_agent));
        assertTrue(JobDriver.visible(agents, R.id.ll_aadhar_view));
        JobDriver.type(agents, R.id.id_edit_aadhaar_first_part, "4567"); // Priya Sharma's Aadhaar
        JobDriver.type(agents, R.id.id_edit_aadhaar_second_part, "8901");
        JobDriver.type(agents, R.id.id_edit_aadhaar_third_part, "2341");
        scanWithMantra(agents, R.id.iv_scan_finger);
        JobDriver.tap(agents, R.id.btn_done);

        AddAgentWithRetailerVerifActivity retailer = JobDriver.open(AddAgentWithRetailerVerifActivity.class, JobDriver.SHORT_WAIT_MS);
        typeRetailerAadhaar(retailer);
        scanWithMantra(retailer, R.id.iv_scan_finger_print);
        JobDriver.tap(retailer, R.id.btn_submit);
        JobDriver.answerAlert("Agent added successfully", JobDriver.SHORT_WAIT_MS);

        List<JSONObject> agentsAdded = JobDriver.records().submissions("agent");
        return agentsAdded.get(agentsAdded.size() - 1);
    }
}
