package com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation;

import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: non-eKYC (paper) prepaid activation, first part. From the home screen the paper activation
 * screen (tile 101 opens it after the location check): the numbers typed, the SIM checked by the
 * stand-in (digitalCheckSIMAvailability gives the CIF number), then the documents step with the
 * proof-of-address list the stand-in serves (getPoaPoi). The later steps (photos, declaration,
 * OTPs, selfie, MPIN, submit) are not covered yet.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperActivationJobTest {

    @BeforeClass
    public static void backEnd() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }


    @Test
    public void simCheckLeadsToDocuments() throws Exception {
        HomeScreenActivityNew home = loginToHome();
        MainPrepaidNonEkycActivity screen = launch(new Intent(home, MainPrepaidNonEkycActivity.class));
        type(screen, R.id.et_enter_phone, "9123456781");
        type(screen, R.id.et_enter_sim, "89914509001234567891");
        tap(screen, R.id.btn_next);
        waitForTasks();

        List<JSONObject> checks = records().submissions("paperSimCheck");
        assertEquals("89914509001234567891", checks.get(checks.size() - 1).getString("simNumber"));
        assertEquals(AddressFormFragment.class,
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container).getClass());
        Spinner poa = (Spinner) view(screen, R.id.sp_poa_document);
        assertEquals("Select + the 4 documents of the stand-in", 5, poa.getCount());
        assertEquals("Electricity Bill", poa.getItemAtPosition(4).toString());
    }
}
