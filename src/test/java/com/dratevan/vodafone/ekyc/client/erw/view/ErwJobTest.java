/*
 * Logs in, opens the ERW screen from drawer entry 1, and checks the fetched target, the
 * achievement and the percentage derived from them.
 */
package com.dratevan.vodafone.ekyc.client.erw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: ERW (drawer option 1, live for the retailer): the target and achievement fetched, the percentage shown. */
@RunWith(RobolectricTestRunner.class)
public class ErwJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void targetAchievementAndPercentage() {
        JobDriver.drawer(JobDriver.loginToHome(), 1); // drawer: Har Recharge Pe Inaam
        final ERW_Activity erw = JobDriver.open(ERW_Activity.class, JobDriver.SHORT_WAIT_MS);
        // The target and achievement appear only once the fetching background tasks have finished.
        JobDriver.waitForTasks();
        assertEquals("40", JobDriver.text(erw, R.id.tv_target));
        assertEquals("30", JobDriver.text(erw, R.id.tv_achieved));
        // Achieved 30 of a 40 target gives 30 / 40 = 75%. The text is polled because the progress
        // counts up to that value rather than showing it at once.
        assertTrue("the progress runs up to 75%", JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                return JobDriver.text(erw, R.id.tv_percentage).equals("75%");
            }
        }, JobDriver.SHORT_WAIT_MS));
    }
}
