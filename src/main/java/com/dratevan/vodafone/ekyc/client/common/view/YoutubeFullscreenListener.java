/*
 * Whenever the player reports a fullscreen change, in either direction, opens the activity's
 * youtubeVideoId through a YouTubeIntents intent that requests fullscreen and does not finish when
 * the video ends.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;

class YoutubeFullscreenListener implements YouTubePlayer.OnFullscreenListener {

    final YoutubePlayerCallback owner;

    YoutubeFullscreenListener(YoutubePlayerCallback callback) {
        owner = callback;
    }

    @Override
    public void onFullscreen(boolean b) {
        Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(owner.activity, owner.activity.youtubeVideoId, true, false);
        owner.activity.startActivity(intent);
    }
}
