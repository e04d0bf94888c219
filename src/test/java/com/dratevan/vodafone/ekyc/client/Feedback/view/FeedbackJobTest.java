/*
 * Drives three feedback paths through the app's screens under Robolectric, against a back end
 * started once for the class. A category picked on the Help screen opens the retailer feedback
 * screen, and its text is submitted. The mood screen and the free-text screen are then launched
 * directly by intent from the home activity. Each path is checked by its alert or toast and by the
 * newest record of its kind that the back end received. Dialogs are dismissed after each test, and
 * also between steps, so a later alert cannot be mistaken for an earlier one.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.HappyToHelpActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job: feedback. A category from the Help screen (categories synced from appconfig) with a text;
 * the mood rating (MyfeedbackCategory) and the free text (FeedbackActivity), which only the drawer
 * of AppCompactActivityBase opens (it has no subclass), started by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** Dialogs of finished screens stay "showing" under Robolectric; close them so later alerts are told apart. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            dialog.dismiss();
    }

    @Test
    public void categoryFeedbackRatingAndFreeText() {
        // The home activity returned here is also the context for the later intents.
        HomeScreenActivityNew home = JobDriver.loginToHome();
        shadowOf(home).clickMenuItem(R.id.action_help);
        HappyToHelpActivity help = JobDriver.open(HappyToHelpActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView categories = (ListView) JobDriver.view(help, R.id.lv_feedback_list);
        // Stays -1 if the label is absent; if it appeared twice, the last index would win.
        int simStock = -1;
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if ("SIM stock".equals(categories.getAdapter().getItem(i)))
                simStock = i;
        }
        // Requires both the category and exactly three synced categories; either alone fails.
        assertTrue("the synced categories listed", simStock >= 0 && categories.getAdapter().getCount() == 3);
        // No row view is passed, and the index serves as both position and id, which is enough for
        // the item listener to start the feedback screen.
        categories.performItemClick(null, simStock, simStock);

        Retailer_feedback_Activity feedback = JobDriver.open(Retailer_feedback_Activity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(feedback, R.id.edit_retailer_feedback, "Need 20 more SIMs this week");
        JobDriver.tap(feedback, R.id.button_retailer_feedback_submit);
        JobDriver.answerAlert("Thank You for your valuable feedback!!", JobDriver.SHORT_WAIT_MS);
        // The thank-you alert is already answered but would still count as showing, so it is
        // closed before the next screens raise their own alerts.
        closeDialogs();
        List<JSONObject> received = JobDriver.records().submissions("retailerFeedback");
        // Taking the last entry means submissions made earlier in the run against the same back
        // end do not affect the check.
        JSONObject sent = received.get(received.size() - 1);
        // The listed label "SIM stock" is expected to go up as the code "SIM".
        assertEquals("SIM", sent.optString("categoryCode"));
        assertEquals("Need 20 more SIMs this week", sent.optString("feedback"));

        MyfeedbackCategory moods = JobDriver.launch(new Intent(home, MyfeedbackCategory.class));
        // Tapping the happy face is expected to send rating "4", and the toast and the stored
        // record below must agree on that.
        JobDriver.tap(moods, R.id.iv_happy);
        JobDriver.waitForTasks();
        assertEquals("Thank you for rating us 4 of 5", JobDriver.lastToast());
        List<JSONObject> ratings = JobDriver.records().submissions("feedbackRating");
        assertEquals("4", ratings.get(ratings.size() - 1).optString("ratings"));

        FeedbackActivity freeText = JobDriver.launch(new Intent(home, FeedbackActivity.class));
        JobDriver.type(freeText, R.id.edit_feedback, "The app is quick");
        JobDriver.tap(freeText, R.id.button_submit);
        // The submission runs in the background, so pending tasks finish before the alert is
        // looked for.
        JobDriver.waitForTasks();
        JobDriver.answerAlert("Thank You for your valuable feedback!!", JobDriver.SHORT_WAIT_MS);
        received = JobDriver.records().submissions("retailerFeedback");
        assertEquals("The app is quick", received.get(received.size() - 1).optString("feedback"));
        // The free-text feedback is also expected to carry the retailer code under which the
        // category feedback went up.
        assertEquals("RET05001", received.get(received.size() - 1).optString("retailerCode"));
    }
}
