/*
 * Reaches the change-MPIN screen through the home screen's help menu item and the help screen's
 * change-MPIN row. It then submits three MPIN sets that the screen refuses with a toast, and a
 * fourth that reaches the back end and is refused there. The count of mpinChange records taken
 * before any attempt, together with the retailer's stored MPIN afterwards, shows that nothing was
 * changed.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.HappyToHelpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change MPIN's rules: the screen's own checks send nothing; the back end refuses a wrong current MPIN. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMpinRulesTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    static ChangeMPINActivity openChangeMpin() {
        // clickMenuItem on the activity's shadow runs the option selection for action_help without
        // opening the menu.
        shadowOf(JobDriver.loginToHome()).clickMenuItem(R.id.action_help);
        JobDriver.tap(JobDriver.open(HappyToHelpActivity.class, JobDriver.SHORT_WAIT_MS), R.id.rl_change_MPIN);
        return JobDriver.open(ChangeMPINActivity.class, JobDriver.SHORT_WAIT_MS);
    }

    /**
     * Each call overwrites all three fields, taps submit and waits for background work, so
     * lastToast reads the message from this attempt.
     */
    static void enter(ChangeMPINActivity mpin, String current, String fresh, String again) {
        JobDriver.type(mpin, R.id.et_current_mpin, current);
        JobDriver.type(mpin, R.id.et_new_mpin, fresh);
        JobDriver.type(mpin, R.id.et_reenter_mpin, again);
        JobDriver.tap(mpin, R.id.btn_search);
        JobDriver.waitForTasks();
    }

    @Test
    public void localChecksThenWrongCurrentMpinRefused() {
        ChangeMPINActivity mpin = openChangeMpin();
        int changes = JobDriver.records().submissions("mpinChange").size();

        // The local checks, in turn: new and re-entered MPIN differ, current equals new, and a
        // current MPIN of only three digits.
        enter(mpin, "1357", "2580", "2581");
        assertEquals("new MPIN and re-entered MPIN should be same", JobDriver.lastToast());
        enter(mpin, "1357", "1357", "1357");
        assertEquals("current MPIN and new MPIN should not be same", JobDriver.lastToast());
        enter(mpin, "135", "2580", "2580");
        assertEquals("Please enter 4 digit current MPIN", JobDriver.lastToast());

        // Four digits, different from the stored 1357, with matching new entries, so this set
        // passes the screen's checks and goes to the back end.
        enter(mpin, "9999", "2580", "2580");
        assertEquals("Current MPIN is incorrect", JobDriver.lastToast());
        // The stored MPIN is still 1357.
        assertEquals("1357", JobDriver.records().user(JobDriver.RETAILER).mpin);
        // The mpinChange count is still the one taken before the first attempt.
        assertEquals(changes, JobDriver.records().submissions("mpinChange").size());
    }
}
