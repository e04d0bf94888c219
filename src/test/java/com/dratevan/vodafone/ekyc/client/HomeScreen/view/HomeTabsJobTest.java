package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.myDashboard.MyDashboardActivity;
import com.dratevan.vodafone.ekyc.client.notification.view.NotificationFragment;
import com.dratevan.vodafone.ekyc.client.trainingVideo.view.TrainingListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The home screen's Reports, Notifications and Training tabs, and the banners' targets.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobTest {

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void tabsAndBannersOpenTheirTargets() {
        // a download that is no image decodes to nothing, as on a phone
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        JobDriver.forgetStartedActivities();

        ImageView banner = (ImageView) ((ViewGroup) JobDriver.view(home, R.id.vp_homescreen_banner)).getChildAt(0)
                .findViewById(R.id.img_pager_item);
        assertNotNull("the banner shows its downloaded image", ((BitmapDrawable) banner.getDrawable()).getBitmap());
        JobDriver.tapBanner(home, "webpage");
        Intent page = JobDriver.nextStartedActivity(JobDriver.SHORT_WAIT_MS);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://www.telecom-operator.example/offers"), page.getData());
        JobDriver.tapBanner(home, "deeplink_dashboard");
        // the dashboard banner opens the reports tab on My Dashboard, which asks for a session first
        assertTrue(shown(home) instanceof MenuFragment);
        JobDriver.expectStarted(MyDashboardActivity.class, JobDriver.SHORT_WAIT_MS);

        JobDriver.tap(home, R.id.ll_noti_base);
        assertTrue(shown(home) instanceof NotificationFragment);
        assertTrue(JobDriver.visible(home, R.id.tvNoData)); // none yet
        assertEquals("No notifications", JobDriver.text(home, R.id.tvNoData));
        // Back from the tab opens a fresh home screen in place of this one, not on top of it
        home.onBackPressed();
        assertTrue("the old home screen closes", home.isFinishing());
        home = JobDriver.open(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(home, R.id.ll_profile_base);
        assertTrue(shown(home) instanceof MenuFragment);
        JobDriver.tap(home, R.id.ll_training);
        JobDriver.waitForTasks();
        // the training videos the back end lists (fetchTrainingVideo)
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fl_home) instanceof TrainingListFragment);
    }

    static Fragment shown(HomeScreenActivityNew home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_home);
    }
}
