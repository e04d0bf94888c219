/*
 * Base activity for screens whose YouTube player may fail to initialize. Recoverable errors open
 * the library's error dialog with request code 1, and a result for that code re-initializes the
 * subclass's player view; other errors show an error_player toast.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.dratevan.vodafone.ekyc.client.R;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_player), new Object[]{errorReason.toString()}), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries on request code 1, whatever the result code is.
        if (requestCode == 1) getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    protected abstract com.google.android.youtube.player.YouTubePlayer.Provider getPlayerView();

}
