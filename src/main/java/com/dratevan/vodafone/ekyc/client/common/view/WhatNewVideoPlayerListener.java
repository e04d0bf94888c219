package com.dratevan.vodafone.ekyc.client.common.view;

/**
 * Only a() acts: it passes true to player and registers a new WhatNewVideoPlayerCallback bound to
 * this listener. The other methods are empty.
 */
class WhatNewVideoPlayerListener
        implements com.google.android.youtube.player.k {
    final WhatNewModuleActivity activity;
    final com.google.android.youtube.player.g player;

    WhatNewVideoPlayerListener(WhatNewModuleActivity paramWhatNewModuleActivity, com.google.android.youtube.player.g paramg) {
        activity = paramWhatNewModuleActivity;
        player = paramg;
    }

    @Override
    public void a() {
        player.a(true);
        player.a(new WhatNewVideoPlayerCallback(this));
    }

    @Override
    public void a(int paramInt) {
    }

    @Override
    public void a(boolean paramBoolean) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
