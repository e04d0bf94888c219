package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dratevan.vodafone.ekyc.client.R;

public class YoutubeDialogActivity extends Activity implements com.google.android.youtube.player.j, com.google.android.youtube.player.l {


    /**
     * Static, so it outlives the activity. An intent without extras reuses the id from an earlier
     * launch, or null if there was none.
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
        // The layout must hold a YouTubePlayerFragment with id youtubeFragment, or the next line
        // throws.
        playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeFragment);
        playerFragment.a("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(com.google.android.youtube.player.h result) {

    }

    @Override
    public void a(String query) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }


    @Override
    public void a(com.google.android.youtube.player.o provider, com.google.android.youtube.player.g player, boolean wasRestored) {
        // A restored player skips this call; the listener below is attached every time.
        if (!wasRestored) {
            player.a(videoId);
        }
        player.a(this);
    }


    @Override
    public void a(com.google.android.youtube.player.o provider, com.google.android.youtube.player.c_2 errorReason) {
        if (errorReason.a()) {
            errorReason.a(this, 1).show();
        }
    }

}
