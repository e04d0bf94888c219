/*
 * Drives the profile screen's photo flows end to end against a back end that runs for the whole
 * class. The agent half writes a stored photo into the agent's back-end record, opens the single
 * agent row, and checks that the row offers UPDATE. It then feeds a captured photo back through
 * the activity's shadow and checks the upload in the records. The retailer half repeats the
 * capture on the retailer tab, confirms a preview dialog and submits. It checks that the same
 * Base64 string lands in the back-end record and in secure preferences under "photo".
 */
package com.dratevan.vodafone.ekyc.client.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import devices.Camera;

/**
 * The user profile's agent photos: the retailer's agent (synced) is listed, its stored
 * photo fetched (fetchAgentPhoto), a new one captured and uploaded (addUpdatePhoto); then the
 * retailer's own photo captured, uploaded and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoJobTest {

    @BeforeClass
    public static void up() {
        // Started once before the test; the test reads and changes its records through
        // JobDriver.records().
        JobDriver.startBackEnd();
    }

    /** Stopped, so the next class starts one with the seeded records. */
    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void agentPhotoFetchedCapturedAndUploaded() throws Exception {
        // The stored photo is a 40x30 JPEG, Base64 with DEFAULT flags, which is the same flag set
        // used to decode the upload further down.
        final String stored = Base64.encodeToString(Camera.jpeg(40, 30), Base64.DEFAULT);
        // Written before login, so the agent's record already carries a photo when the profile
        // fetches it.
        JobDriver.records().user(JobDriver.AGENT).photo = stored;
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        UserProfile profile = JobDriver.launch(new Intent(home, UserProfile.class));
        JobDriver.tap(profile, R.id.btn_agent);
        RecyclerView agents = (RecyclerView) JobDriver.view(profile, R.id.rv_agentList);
        // The list needs a layout pass before findViewHolderForAdapterPosition can return a holder
        // for position 0.
        JobDriver.layOut(agents);
        assertEquals(1, agents.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = agents.findViewHolderForAdapterPosition(0);
        JobDriver.tap(row.itemView.findViewById(R.id.cv_agent_row));
        // Tapping the row starts the photo fetch; waiting lets it answer before the button text is
        // read.
        JobDriver.waitForTasks();
        // the stored photo is shown, to be updated
        assertEquals("UPDATE", ((Button) row.itemView.findViewById(R.id.btn_submit_image)).getText().toString());

        // the capture screen answers with the face photo
        JobDriver.tap(row.itemView.findViewById(R.id.iv_subscriber_photograph));
        // The tap on the photo view started an activity for result, and that same intent is needed
        // to deliver the answer to this request.
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The "FaceImageValue" extra carries raw JPEG bytes of Camera.WIDTH by Camera.HEIGHT,
        // standing for the capture screen's result.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("FaceImageValue", Camera.jpeg(Camera.WIDTH, Camera.HEIGHT)));
        // Runs the main looper so the result's handling finishes before submit is tapped.
        JobDriver.idle();
        JobDriver.tap(row.itemView.findViewById(R.id.btn_submit_image));
        JobDriver.waitForTasks();
        String uploaded = JobDriver.records().user(JobDriver.AGENT).photo;
        assertFalse("the new photo is stored", uploaded.equals(stored));
        // The record holds Base64, so it is decoded and the bitmap's width must equal
        // Camera.WIDTH, which ties the upload to the captured image and not to the 40-wide stored
        // one.
        assertEquals(Camera.WIDTH, BitmapFactory.decodeByteArray(Base64.decode(uploaded, Base64.DEFAULT), 0,
                Base64.decode(uploaded, Base64.DEFAULT).length).getWidth());

        // The success alert must be dismissed before the retailer tab can be tapped.
        assertEquals("Photo updated successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JobDriver.tapAlertOk();

        // the retailer's own photo: taken, uploaded, confirmed and kept on the handset
        JobDriver.tap(profile, R.id.btn_retailer);
        JobDriver.tap(profile, R.id.iv_subscriber_photograph);
        capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("FaceImageValue", Camera.jpeg(Camera.WIDTH, Camera.HEIGHT)));
        JobDriver.idle();
        // After this capture a dialog with btnOk is shown, and submit only follows once it is
        // confirmed.
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk)); // the face check's preview
        JobDriver.tap(profile, R.id.btn_submit_image);
        assertEquals("Photo updated successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        String own = JobDriver.records().user(JobDriver.RETAILER).photo;
        assertFalse(own.isEmpty());
        // The value on the handset must equal the back end's string exactly, not just be present.
        assertEquals(own, SecurePreferenceHelper.getSecureString(profile, "photo"));
    }
}
