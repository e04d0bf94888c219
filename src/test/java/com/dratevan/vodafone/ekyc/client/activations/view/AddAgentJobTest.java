/*
 * Drives an activation under Robolectric against the back end started once for the class. The
 * first activation adds an agent: scanned numbers, the retailer's row and device info, then the
 * agent's Aadhaar and finger, then the retailer's Aadhaar and finger. It then checks that the back
 * end recorded one agent submission and that the app's agent service lists the new agent. After a
 * drawer sync, a second activation finds her row and verifies it with her finger. The same locals
 * `a`, `scan`, `info` and `cap` are reused across both activations, and each device request must
 * be answered before the next step waits.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import devices.BarcodeScanner;
import devices.RdService;

@RunWith(RobolectricTestRunner.class)
/**
 * Job: add an agent during an activation. On the retailer verification step the retailer adds an
 * agent: the agent's Aadhaar and finger, then the retailer's Aadhaar and finger on the biometric
 * registration step; the stand-in authenticates both (agentRdService) and the app stores the new
 * agent with the other agents of the retailer; the new agent then verifies a later activation.
 */
public class AddAgentJobTest {
    @BeforeClass
    public static void backEnd() {
        // Set before the back end starts and before any activity launches, so spinners fire their
        // initial selection after layout as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }

    @Test
    public void agentAddedDuringActivation() throws Exception {
        HomeScreenActivityNew home = loginToHome();
        Context app = RuntimeEnvironment.getApplication();
        // The retailer's Aadhaar saved here is the one typed later as 2345, 6789 and 0124 on the
        // retailer's registration step.
        SecurePreferenceHelper.saveSecureString(app, "retailerAadharNo", "234567890124");
        // Together with plugMantra, this makes the Mantra answers below (info and capture) match
        // the chosen vendor.
        SecurePreferenceHelper.saveSecureString(app, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        MainActivationsActivity a = launch(new Intent(home, MainActivationsActivity.class));
        // Each scan waits for the barcode intent, answers it, and dismisses its success alert
        // before the SIM scan is requested.
        ShadowActivity.IntentForResult scan = BiometricDevices.awaitRequest(a, BarcodeScanner.ACTION);
        BiometricDevices.answer(a, scan, BarcodeScanner.scan(scan.intent, "9123456782"));
        answerAlert("Mobile Number Scan Successful", SHORT_WAIT_MS);
        scan = BiometricDevices.awaitRequest(a, BarcodeScanner.ACTION);
        BiometricDevices.answer(a, scan, BarcodeScanner.scan(scan.intent, "89914509001234567892"));
        answerAlert("SIM Number Scan Successful", SHORT_WAIT_MS);
        tap(a, R.id.btn_next);
        // Child 0 of the agent list is the retailer's own row; tapping it raises the FINGER_INFO
        // request answered just below.
        View retailer = ((LinearLayout) view(a, R.id.ll_agents_dynamically)).getChildAt(0);
        tap(retailer);
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(a, RdService.FINGER_INFO);
        BiometricDevices.answer(a, info, BiometricDevices.MANTRA.info());
        // The device alert is not always shown, so it is tapped only when present.
        if (alert() != null) tapAlertOk();
        tap(a, R.id.imgAgentIcon);
        if (alert() != null) tapAlertOk();
        View form = view(a, R.id.ll_parent);
        // The agent's Aadhaar 678901234560 is typed as three four-digit parts into the fields
        // found inside the ll_parent form.
        JobDriver.type(form.findViewById(R.id.id_edit_aadhaar_first_part), "6789");
        JobDriver.type(form.findViewById(R.id.id_edit_aadhaar_second_part), "0123");
        JobDriver.type(form.findViewById(R.id.id_edit_aadhaar_third_part), "4560");
        idle();
        tap(view(a, R.id.ll_aadhar_view).findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult cap = BiometricDevices.awaitRequest(a, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(a, cap, BiometricDevices.MANTRA.capture(cap.intent));
        // Submitting the agent's part leads to the retailer's step, which asks the scanner for
        // device info again before the retailer's Aadhaar is typed.
        tap(a, R.id.id_btn_submit);
        info = BiometricDevices.awaitRequest(a, RdService.FINGER_INFO);
        BiometricDevices.answer(a, info, BiometricDevices.MANTRA.info());
        if (alert() != null) tapAlertOk();
        type(a, R.id.id_edit_aadhaar_first_part, "2345");
        type(a, R.id.id_edit_aadhaar_second_part, "6789");
        type(a, R.id.id_edit_aadhaar_third_part, "0124");
        tap(a, R.id.iv_scan_finger_print);
        cap = BiometricDevices.awaitRequest(a, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(a, cap, BiometricDevices.MANTRA.capture(cap.intent));
        tap(a, R.id.btn_submit);
        assertEquals("Agent added successfully", awaitAlert(SHORT_WAIT_MS));

        // Exactly one agent submission is expected, because this is the only test in the class
        // using this back end.
        List<JSONObject> agents = records().submissions("agent");
        assertEquals(1, agents.size());
        assertEquals("Neha Verma", agents.get(0).getString("agentName"));
        boolean stored = false;
        // The service is looked up by its key string as it stands; the loop only sets the flag
        // when some listed agent has her name.
        EkycApi agentStore = (EkycApi) ServiceLocator.getInstance(a).getService("SER_MANAGE_AGENTS_FACDE");
        for (MnpDetails agent : agentStore.listMnpDetails()) {
            if ("Neha Verma".equals(agent.getAgentName()))
                stored = true;
        }
        assertTrue("the app stored the new agent", stored);

        // a later activation, after the drawer's Sync now: the new agent verifies it with its finger
        tapAlertOk();
        drawer(home, 6);
        // The longer sync wait lets the sync finish, so the new agent is in the list when the next
        // activation opens.
        waitForTasks(SYNC_WAIT_MS);
        a = launch(new Intent(home, MainActivationsActivity.class));
        scan = BiometricDevices.awaitRequest(a, BarcodeScanner.ACTION);
        // New numbers ending in 83 keep this activation apart from the first one's, which end in
        // 82.
        BiometricDevices.answer(a, scan, BarcodeScanner.scan(scan.intent, "9123456783"));
        answerAlert("Mobile Number Scan Successful", SHORT_WAIT_MS);
        scan = BiometricDevices.awaitRequest(a, BarcodeScanner.ACTION);
        BiometricDevices.answer(a, scan, BarcodeScanner.scan(scan.intent, "89914509001234567893"));
        answerAlert("SIM Number Scan Successful", SHORT_WAIT_MS);
        tap(a, R.id.btn_next);
        LinearLayout rows = (LinearLayout) view(a, R.id.ll_agents_dynamically);
        View neha = null;
        // The loop keeps the last row whose name text matches; with no match `neha` stays null,
        // and the assertion message includes screenState().
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Neha Verma".equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_view_retailer_name)).getText().toString()))
                neha = rows.getChildAt(i);
        }
        assertNotNull("the new agent's row" + screenState(), neha);
        tap(neha);
        info = BiometricDevices.awaitRequest(a, RdService.FINGER_INFO);
        BiometricDevices.answer(a, info, BiometricDevices.MANTRA.info());
        if (alert() != null) tapAlertOk();
        // Her finger is captured from the icon inside her own row and submitted with that row's
        // button, giving the same success alert as the retailer's verification.
        tap(neha.findViewById(R.id.iv_scan_finger_print));
        cap = BiometricDevices.awaitRequest(a, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(a, cap, BiometricDevices.MANTRA.capture(cap.intent));
        tap(neha.findViewById(R.id.id_btn_submit_dynamic_layout));
        answerAlert("Aadhaar authentication successful", SHORT_WAIT_MS);
    }
}
