package com.dratevan.vodafone.ekyc.client.common.view;

/**
 * Only a() acts: it passes true to player and registers a new WhatNewVideoInitCallback bound to
 * this listener. The other methods are empty.
 */
class WhatNewVideoInitListener
        implements com.google.android.youtube.player.k {
    final WhatNewModuleActivity activity;
    final com.google.android.youtube.player.g player;

    WhatNewVideoInitListener(WhatNewModuleActivity paramWhatNewModuleActivity, com.google.android.youtube.player.g paramg) {
        activity = paramWhatNewModuleActivity;
        player = paramg;
    }

    @Override
    public void a() {
        player.a(true);
        player.a(new WhatNewVideoInitCallback(this));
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
