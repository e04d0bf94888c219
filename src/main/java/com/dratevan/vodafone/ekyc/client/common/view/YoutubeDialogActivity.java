/*
 * Plays one YouTube video in an activity with no title bar. onCreate reads the VideoId extra and
 * initializes the layout's player fragment with this activity as listener. On success the video is
 * cued and this activity becomes the state listener, and all player state callbacks are empty.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dratevan.vodafone.ekyc.client.R;

public class YoutubeDialogActivity extends Activity implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener, com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener {


    /**
     * Static, so a launch without extras keeps the id from an earlier launch in the same process,
     * or null if there was none.
     */
    private static String videoId;

    private YouTubePlayerFragment playerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youtube_dialog);
         if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            videoId = getIntent().getExtras().getString("VideoId");
        }
        // The layout must contain a YouTubePlayerFragment with id youtubeFragment, or the next
        // line fails.
        playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeFragment);
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason result) {

    }

    @Override
    public void onLoaded(String query) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {

    }


    @Override
    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
        // Set even when restored, so state callbacks always reach this activity.
        player.setPlayerStateChangeListener(this);
    }


    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult errorReason) {
        // Errors that are not recoverable are ignored without any message.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        }
    }

}
