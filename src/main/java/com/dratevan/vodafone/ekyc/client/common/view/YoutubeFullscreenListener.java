package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;

import com.google.android.youtube.player.f;
import com.google.android.youtube.player.i;

class YoutubeFullscreenListener implements i {

    final YoutubePlayerCallback owner;

    YoutubeFullscreenListener(YoutubePlayerCallback callback) {
        owner = callback;
    }

    @Override
    public void a(boolean b) {
        Intent intent = f.a(owner.activity, owner.activity.youtubeVideoId, true, false);
        owner.activity.startActivity(intent);
    }
}
