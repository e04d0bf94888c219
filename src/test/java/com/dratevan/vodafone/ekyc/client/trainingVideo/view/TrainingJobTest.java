package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: training videos (Training tab): the list from the back end, a picked video in the player. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void videoListAndPlayer() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.tap(home, R.id.ll_training);
        JobDriver.waitForTasks();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fl_home) instanceof TrainingListFragment);
        GridView videos = (GridView) JobDriver.view(home, R.id.layout_gridview);
        assertTrue(videos.getAdapter().getCount() > 0);
        TrainingVideoPojo last = (TrainingVideoPojo) videos.getAdapter().getItem(videos.getAdapter().getCount() - 1);

        int position = videos.getAdapter().getCount() - 1;
        videos.performItemClick(null, position, position);
        JobDriver.idle();
        TrainingVideoFragment playing = (TrainingVideoFragment) home.getFragmentManager().findFragmentById(R.id.fl_home);
        assertEquals(last.getTitle(), playing.titleText.getText().toString());
        assertEquals(last.getModuleDescription(), playing.descriptionText.getText().toString());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof VideoPlayerFragment);
    }
}
