package com.dratevan.vodafone.ekyc.client.common.view;

/**
 * Only onPlaying() acts: it passes true to player and registers a new WhatNewVideoInitCallback bound to
 * this listener. The other methods are empty.
 */
class WhatNewVideoInitListener
        implements com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener {
    final WhatNewModuleActivity activity;
    final com.google.android.youtube.player.YouTubePlayer player;

    WhatNewVideoInitListener(WhatNewModuleActivity activity, com.google.android.youtube.player.YouTubePlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onPlaying() {
        player.setFullscreen(true);
        player.setOnFullscreenListener(new WhatNewVideoInitCallback(this));
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStopped() {
    }
}
