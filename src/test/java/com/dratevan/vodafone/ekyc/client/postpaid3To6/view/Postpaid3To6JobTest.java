package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: postpaid with Aadhaar biometrics, from a lead (LMS, tile 112): the lead's Postpaid choice,
 * Consumer, and the activation screen (PostPaidMainActivity3To6) with its activation step.
 */
@RunWith(RobolectricTestRunner.class)
public class Postpaid3To6JobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    @Before
    public void device() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setDeviceId("356938035643809");
    }

    @Test
    public void leadOpensPostpaidActivation() throws Exception {
        // a lead for a RED postpaid connection, allocated first
        JobDriver.records().addRow("lmsLeads", new JSONObject().put("msisdn", JobDriver.RETAILER).put("leadNumber", "LD2001")
                .put("customerName", "Ritu Malhotra").put("customerMobileNumber", "9810000201").put("leadPriority", "High")
                .put("leadStatus", "Open").put("appointmentDate", "02-Mar-2025 10:00:00").put("allocationDate", "01-03-2025")
                .put("productType", "RED").put("address1", "House 2001").put("address2", "Pitampura").put("locality", "Pitampura")
                .put("city", "New Delhi").put("state", "Delhi").put("pincode", "110034").put("blockNo", ""));
        JobDriver.records().putConfig("postpaidProductType", "[\"Red\",\"Flexi\"]");
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.tapTile(home, 112); // LMS
        LmsLeadActivity leads = JobDriver.open(LmsLeadActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        ListView list = (ListView) JobDriver.view(leads, R.id.list_view);
        View row = list.getAdapter().getView(0, null, list);
        JobDriver.tap(row.findViewById(R.id.btn_proceed));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_postpaid));
        Dialog type = ShadowDialog.getLatestDialog();
        JobDriver.tap(type.findViewById(R.id.id_rbutton_consumer));
        PostPaidMainActivity3To6 screen = JobDriver.open(PostPaidMainActivity3To6.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertTrue("the activation step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof PostPaidActivationFragment);
    }
}
