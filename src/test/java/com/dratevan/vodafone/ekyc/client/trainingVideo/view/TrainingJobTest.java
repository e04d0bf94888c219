package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;
import com.google.android.youtube.player.YouTubePlayerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: training videos (Training tab): the list from the back end, a picked video in the player.
 * Job: the training screen TrainingActivity (nothing in the code opens it; started by intent).
 */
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
        // the service reports its player back: the picked video plays, the list's videos cued behind it
        JobDriver.idle();
        YouTubePlayerStandIn player = ReflectionHelpers.getStaticField(VideoPlayerFragment.class, "player");
        assertEquals(last.getModuleYoutubeUrl(), player.videoId());
        assertTrue(player.isPlaying());
        assertEquals(videos.getAdapter().getCount(), player.playlist().size());
    }

    /**
     * TrainingActivity takes the extras TrainingVideoLoadTask gives the tab (DATA_JSON, MAP_OF_KEYS:
     * tile title to module code), with DATA_JSON in its older shape [{module: video}]: here the
     * videos the back end sent the tab, keyed by module.
     */
    @Test
    public void trainingScreenByIntent() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.tap(home, R.id.ll_training);
        JobDriver.waitForTasks();
        Bundle fetched = home.getFragmentManager().findFragmentById(R.id.fl_home).getArguments();
        JSONArray sent = new JSONArray(fetched.getString("DATA_JSON")).getJSONArray(0);
        JSONObject byModule = new JSONObject();
        for (int i = 0; i < sent.length(); i++)
            byModule.put(sent.getJSONObject(i).getString("module"), sent.getJSONObject(i));

        TrainingActivity training = JobDriver.launch(new Intent(home, TrainingActivity.class)
                .putExtra("DATA_JSON", new JSONArray().put(byModule).toString())
                .putExtra("MAP_OF_KEYS", fetched.getSerializable("MAP_OF_KEYS")));
        GridView videos = (GridView) JobDriver.view(training, R.id.layout_gridview);
        assertEquals(sent.length(), videos.getAdapter().getCount());
        TrainingVideoPojo picked = (TrainingVideoPojo) videos.getAdapter().getItem(0);
        videos.performItemClick(null, 0, 0);
        JobDriver.idle();
        assertEquals(picked.getTitle(), JobDriver.text(training, R.id.titleTxt));
        assertEquals(picked.getModuleDescription(), JobDriver.text(training, R.id.descrptnTxt));
        assertTrue(training.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof VideoPlayerFragment);
    }
}
