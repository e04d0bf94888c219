/*
 * Drives the help screen reached from the home toolbar, end to end, against a local back end that
 * is started once for the class and is then shared by every test. openHelp is the common entry
 * point: it logs in, clicks the help menu item and waits for the help activity to start. The first
 * test walks the whole screen: it dials a contact, opens the FAQ and changes the MPIN. The second
 * test checks the FAQ file path while other folders sit in the app's files directory. The back-end
 * MPIN record is shared state, so the @After hook restores it after each test.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;
import com.dratevan.vodafone.ekyc.client.my_activation.view.ChangeMPINActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job: Help (toolbar help icon): the hierarchy contacts from config (dialled), the FAQ download, Change MPIN. */
@RunWith(RobolectricTestRunner.class)
public class HappyToHelpJobTest {

    /**
     * Runs once before any test in the class. Every login in these tests goes to this back end and
     * reads its records.
     */
    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** The seeded MPIN back for the other tests. */
    @After
    public void seededMpin() {
        // The change-MPIN step rewrites this record on the back end. Because it runs after each
        // test, pass or fail, the next login in this class finds the seeded MPIN again.
        JobDriver.records().user(JobDriver.RETAILER).mpin = "1357";
    }

    /**
     * Clicking the item through the home activity's shadow is what starts the help screen. open
     * returns it only if it started within the short wait.
     */
    static HappyToHelpActivity openHelp() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf(home).clickMenuItem(R.id.action_help);
        return JobDriver.open(HappyToHelpActivity.class, JobDriver.SHORT_WAIT_MS);
    }

    @Test
    public void contactsFaqAndChangeMpin() throws Exception {
        HappyToHelpActivity help = openHelp();

        RecyclerView contacts = (RecyclerView) JobDriver.view(help, R.id.recycle_call);
        // A RecyclerView has no child views until it is laid out, so without this getChildAt(0)
        // below would return null.
        JobDriver.layOut(contacts);
        // The three contacts come from the synced config. The "by seqNo" message says the rows are
        // ordered by sequence number, which puts the distributor row at position 0.
        assertEquals(3, contacts.getAdapter().getItemCount());
        View first = contacts.getChildAt(0);
        assertEquals("by seqNo", "Distributor", ((TextView) first.findViewById(R.id.tv_designation)).getText().toString());
        // Tapping a contact row must start an ACTION_CALL intent whose data is a tel: URI holding
        // that contact's number.
        JobDriver.tap(first.findViewById(R.id.ll_happy_to_help));
        Intent call = JobDriver.nextStartedActivity(JobDriver.SHORT_WAIT_MS);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811100001", call.getDataString());

        // The FAQ tap has to download the file and write it to disk before the viewer starts. The
        // test then reads the path from the FILEPATH extra and checks the file's opening text.
        JobDriver.tap(help, R.id.rl_faq);
        Intent viewer = JobDriver.expectStarted(TextViewerActivity.class, JobDriver.SHORT_WAIT_MS);
        String faq = new String(Files.readAllBytes(new File(viewer.getStringExtra("FILEPATH")).toPath()), StandardCharsets.UTF_8);
        assertTrue(faq, faq.startsWith("Frequently asked questions"));

        // The change form takes the current MPIN and then the new one twice. The success alert
        // must be answered before the back-end record is checked and the home screen is expected.
        JobDriver.tap(help, R.id.rl_change_MPIN);
        ChangeMPINActivity mpin = JobDriver.open(ChangeMPINActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(mpin, R.id.et_current_mpin, "1357");
        JobDriver.type(mpin, R.id.et_new_mpin, "2580");
        JobDriver.type(mpin, R.id.et_reenter_mpin, "2580");
        JobDriver.tap(mpin, R.id.btn_search);
        JobDriver.answerAlert("MPIN changed successfully", JobDriver.SHORT_WAIT_MS);
        assertEquals("2580", JobDriver.records().user(JobDriver.RETAILER).mpin);
        JobDriver.expectStarted(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS);
    }

    @Test
    public void faqShownBesideOtherAppFolders() throws Exception {
        // The files directory is filled with these sibling folders before the FAQ is requested.
        HappyToHelpActivity help = openHelp();
        // the folders the app keeps photos, banners and terms in sit beside the downloaded FAQ
        for (String folder : new String[] { "Cam", "DownloadedImages", "RetailerTNC", "hv" })
            new File(help.getFilesDir(), folder).mkdirs();
        JobDriver.tap(help, R.id.rl_faq);
        Intent viewer = JobDriver.expectStarted(TextViewerActivity.class, JobDriver.SHORT_WAIT_MS);
        File shown = new File(viewer.getStringExtra("FILEPATH"));
        // The path handed to the viewer must name a regular file, not a directory, even when those
        // folders exist beside it.
        assertTrue(shown + " is no file", shown.isFile());
        assertTrue(new String(Files.readAllBytes(shown.toPath()), StandardCharsets.UTF_8).startsWith("Frequently asked questions"));
    }
}
