package com.dratevan.vodafone.ekyc.client.common.view;

/**
 * Only onPlaying() acts: it passes true to player and registers a new WhatNewYouTubeCallback bound to this
 * listener. The other methods are empty.
 */
class WhatNewYouTubeInitListener
        implements com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener {
    final WhatNewModuleActivity activity;
    final com.google.android.youtube.player.YouTubePlayer player;

    WhatNewYouTubeInitListener(WhatNewModuleActivity paramWhatNewModuleActivity, com.google.android.youtube.player.YouTubePlayer paramg) {
        activity = paramWhatNewModuleActivity;
        player = paramg;
    }

    @Override
    public void onPlaying() {
        player.setFullscreen(true);
        player.setOnFullscreenListener(new WhatNewYouTubeCallback(this));
    }

    @Override
    public void onSeekTo(int paramInt) {
    }

    @Override
    public void onBuffering(boolean paramBoolean) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStopped() {
    }
}
