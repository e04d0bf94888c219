package com.dratevan.vodafone.ekyc.client.simex.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenFragment;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.formdata.impl.FormDataImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the SIM exchange drafts (tile 109 -> Drafts): a request whose submit failed is kept in the
 * draft table and listed with its mobile number, status and connection type.
 */
@RunWith(RobolectricTestRunner.class)
public class SimexDraftListJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void failedRequestListedAsDraft() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // a SIM exchange whose submit failed, kept by the app's own draft store
        FormDataImpl failed = new FormDataImpl();
        failed.setOtpId("5001202612150001");
        failed.setPin("9812345670");
        failed.setAmount("Prepaid");
        ((ServiceClient) ServiceLocator.getInstance(home).getService("SER_SIMEX_ACTIVATION_FACDE")).storeFlow(failed);

        ((HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home)).onValueChanged(109, true);
        JobDriver.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        JobDriver.tap(menu.findViewById(R.id.fl_simex_draft));
        DraftListActivity drafts = JobDriver.open(DraftListActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView list = (ListView) JobDriver.view(drafts, R.id.lv_draft_list);
        JobDriver.layOut(list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9812345670", ((TextView) row.findViewById(R.id.tv_draft_mob_no)).getText().toString());
        assertEquals("FAILURE", ((TextView) row.findViewById(R.id.tv_reports_status)).getText().toString());
        assertEquals("Prepaid", ((TextView) row.findViewById(R.id.tv_connection_type_result)).getText().toString());
    }
}
