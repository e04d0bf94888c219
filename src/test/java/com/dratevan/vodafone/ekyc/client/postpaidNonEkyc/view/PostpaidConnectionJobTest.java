package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.CafFormFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Animations end at once (progress animations would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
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

    @Test
    public void consumerNumberAndSimValidatedDocumentsStepOpens() {
        JobDriver.records().putConfig("postpaidProductType", "[\"Red\"]");
        JobDriver.records().putConfig("postpaidEsimCircles", "");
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
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        JobDriver.tap(screen, R.id.btn_validate_sim_and_mobile_no);
        JobDriver.answerAlert("SIM and mobile number validated successfully", JobDriver.SHORT_WAIT_MS);

        assertEquals(NEW_SIM, JobDriver.records().submissions("postpaidCaf").get(0).optString("simNumber"));
        assertTrue("the documents step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof CafFormFragment);
    }
}
