/*
 * Playback listener that forces the player into fullscreen once playback starts and installs a
 * YoutubeFullscreenListener, which opens the video by intent; every other playback event is
 * ignored.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import com.google.android.youtube.player.YouTubePlayer;

class YoutubePlayerCallback implements YouTubePlayer.PlaybackEventListener {

    final RDServiceYoutubeActivity activity;
    final YouTubePlayer player;

    YoutubePlayerCallback(RDServiceYoutubeActivity activity, YouTubePlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onPlaying() {
        // Runs on each onPlaying, so every resume requests fullscreen and sets a new fullscreen
        // listener again.
        player.setFullscreen(true);
        player.setOnFullscreenListener(new YoutubeFullscreenListener(this));
    }

    @Override
    public void onPaused() {}

    @Override
    public void onStopped() {}

    @Override
    public void onBuffering(boolean b) {}

    @Override
    public void onSeekTo(int i) {}
}
