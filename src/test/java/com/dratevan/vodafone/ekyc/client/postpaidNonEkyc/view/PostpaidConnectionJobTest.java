package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.CafFormFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;

import devices.Camera;

import java.io.IOException;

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
 * Job: postpaid new connection with documents (tile 104, Consumer): the activation, customer type
 * and class lists loaded for the choices made, the mobile and SIM numbers validated, and the
 * documents step (POI/POA) opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PostpaidConnectionJobTest {

    static final String NEW_NUMBER = "9899000011";
    static final String NEW_SIM = "8991000000000001234";

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /** Animations end at once (progress animations would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // the handset's IMEI (the CAF's transaction id ends with it)
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setDeviceId("356938035643809");
    }

    /** Picks the entry with the text in the spinner (as a finger does in its drop-down) and lets the lists that follow load. */
    static void choose(PostpaidNonEkycActivity screen, int spinnerId, String entry) {
        Spinner spinner = (Spinner) JobDriver.view(screen, spinnerId);
        int position = -1;
        for (int i = 0; i < spinner.getCount(); i++)
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i))))
                position = i;
        assertTrue(entry + " offered in " + screen.getResources().getResourceEntryName(spinnerId), position >= 0);
        spinner.setSelection(position);
        JobDriver.waitForTasks();
    }

    /** Taps the picture, and the app's document camera (ActivityCamp) hands back a JPEG. */
    static void photograph(PostpaidNonEkycActivity screen, int imageId) {
        JobDriver.tap(screen, imageId);
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("BYTE_ARRAY", jpeg()));
        JobDriver.idle();
        assertNotNull("the picture shows", ((ImageView) JobDriver.view(screen, imageId)).getDrawable());
    }

    static byte[] jpeg() {
        try {
            return Camera.jpeg(Camera.WIDTH, Camera.HEIGHT);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String items(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++)
            items.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        return items.toString();
    }

    @Test
    public void consumerNumberAndSimValidatedDocumentsStepOpens() {
        JobDriver.records().putConfig("postpaidProductType", "[\"Red\"]");
        JobDriver.records().putConfig("postpaidEsimCircles", "");
        // the circle takes the live photo with the app's own camera (not the face SDK's liveness camera)
        JobDriver.records().putConfig("hvgOnOffCircles", "[]");
        HomeScreenActivityNew home = JobDriver.loginToHome();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(104, true);
        Dialog type = ShadowDialog.getLatestDialog();
        assertNotNull("the Enterprise / Consumer choice shows", type.findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(type.findViewById(R.id.id_rbutton_consumer));
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        choose(screen, R.id.sp_productType, "RED");
        choose(screen, R.id.sp_activationType_field, "Postpaid Individual");
        choose(screen, R.id.sp_customerType_field, "Consumer");
        choose(screen, R.id.sp_customerClass_field, "Individual");
        JobDriver.type(screen, R.id.et_userId, "CPOS01");
        JobDriver.type(screen, R.id.et_enter_phone_no, NEW_NUMBER);
        JobDriver.type(screen, R.id.et_enter_sim, NEW_SIM);
        JobDriver.tap(screen, R.id.btn_validate_sim_and_mobile_no);
        JobDriver.answerAlert("SIM and mobile number validated successfully", JobDriver.SHORT_WAIT_MS);

        assertEquals(NEW_SIM, JobDriver.records().submissions("postpaidCaf").get(0).optString("simNumber"));
        assertTrue("the documents step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof CafFormFragment);
        JobDriver.waitForTasks();
        Spinner poi = (Spinner) JobDriver.view(screen, R.id.sp_poi_document);
        Spinner poa = (Spinner) JobDriver.view(screen, R.id.sp_poa_document);
        // the shared spinner adapter sorts its entries; "Select" stays the choice
        assertEquals("PAN Card, Passport, Select, Voter ID", items(poi));
        assertEquals("Electricity Bill, Passport, Select, Voter ID", items(poa));
        assertEquals("Select", poi.getSelectedItem());

        // the documents: numbers, issue dates and both sides photographed with the app's document camera
        choose(screen, R.id.sp_poi_document, "Passport");
        JobDriver.type(screen, R.id.et_poi_number, "K1234567");
        JobDriver.type(screen, R.id.et_poi_date_of_issue, "01/01/2020");
        photograph(screen, R.id.iv_poi_front_image);
        photograph(screen, R.id.iv_poi_back_image);
        choose(screen, R.id.sp_poa_document, "Electricity Bill");
        JobDriver.type(screen, R.id.et_poa_number, "EB998877");
        JobDriver.type(screen, R.id.et_poa_date_of_issue, "01/02/2024");
        photograph(screen, R.id.iv_poa_front_image);
        photograph(screen, R.id.iv_poa_back_image);
        // the customer's live photo (eye-blink camera), confirmed
        JobDriver.tap(screen, R.id.iv_live_photo);
        Intent live = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent face = new Intent().putExtra("FaceImageValue", jpeg());
        Shadows.shadowOf(screen).receiveResult(live, Activity.RESULT_OK, face);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue("the CAF details step shows (toast: " + JobDriver.lastToast() + ")",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof ValidateSubmitCafFragment);
        JobDriver.waitForTasks();
        assertTrue("the tariff plan field shows", JobDriver.visible(screen, R.id.et_tariff_plan));

        // the tariff plan picked from the searchable plan list, its scheme and VAS lists loaded
        JobDriver.type(screen, R.id.et_tariff_plan, "RED");
        JobDriver.idle();
        ListView plans = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_honorific);
        JobDriver.layOut(plans);
        int at = -1;
        for (int i = 0; i < plans.getAdapter().getCount(); i++)
            if ("RED 499".equals(plans.getAdapter().getItem(i)))
                at = i;
        plans.performItemClick(plans.getChildAt(at), at, at);
        JobDriver.waitForTasks();
        assertEquals("RED 499", JobDriver.text(screen, R.id.et_tariff_plan));
        assertTrue("the plan's schemes are offered", items((Spinner) JobDriver.view(screen, R.id.sp_scheme)).contains("Standard"));
        assertEquals("the plan's parameters show", 2, ((LinearLayout) JobDriver.view(screen, R.id.ll_TariffPlan)).getChildCount());
    }
}
