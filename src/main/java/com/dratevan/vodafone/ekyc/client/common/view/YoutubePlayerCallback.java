package com.dratevan.vodafone.ekyc.client.common.view;

import com.google.android.youtube.player.g;
import com.google.android.youtube.player.k;

class YoutubePlayerCallback implements k {

    final RDServiceYoutubeActivity activity;
    final g player;

    YoutubePlayerCallback(RDServiceYoutubeActivity activity, g player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void a() {
        player.a(true);
        player.a(new YoutubeFullscreenListener(this));
    }

    @Override
    public void b() {}

    @Override
    public void c() {}

    @Override
    public void a(boolean b) {}

    @Override
    public void a(int i) {}
}
