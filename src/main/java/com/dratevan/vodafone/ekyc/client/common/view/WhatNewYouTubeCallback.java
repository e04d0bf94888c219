package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;

/**
 * Ignores the boolean and always starts the Intent that f.a builds from the activity's videoId.
 */
class WhatNewYouTubeCallback
        implements com.google.android.youtube.player.i {
    final WhatNewYouTubeInitListener parent;

    WhatNewYouTubeCallback(WhatNewYouTubeInitListener paramWhatNewToDoInitListener) {
        parent = paramWhatNewToDoInitListener;
    }

    @Override
    public void a(boolean paramBoolean) {
        Intent localIntent = com.google.android.youtube.player.f.a(parent.activity, parent.activity.videoId, true, false);
        parent.activity.startActivity(localIntent);
    }
}
