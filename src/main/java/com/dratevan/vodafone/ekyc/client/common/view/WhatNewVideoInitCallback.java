package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;

/**
 * Ignores the boolean and always starts the Intent that YouTubeIntents builds from the activity's videoId.
 */
class WhatNewVideoInitCallback
        implements com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener {
    final WhatNewVideoInitListener parent;

    WhatNewVideoInitCallback(WhatNewVideoInitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        Intent intent = com.google.android.youtube.player.YouTubeIntents.createPlayVideoIntentWithOptions(parent.activity, parent.activity.videoId, true, false);
        parent.activity.startActivity(intent);
    }
}
