package com.dratevan.vodafone.ekyc.client.common.view;

import android.support.design.widget.AppBarLayout;

/**
 * Alpha is |offset| / c(). For example, an offset of -120 with c() of 240 gives 0.5.
 */
class ActivityToolbarOffsetListener
        implements android.support.design.widget.f {
    final ActivityBase activity;

    ActivityToolbarOffsetListener(ActivityBase paramActivityBase) {
        activity = paramActivityBase;
    }

    @Override
    public void a(AppBarLayout paramAppBarLayout, int paramInt) {
        ActivityBase.activityTitleView.setAlpha(Math.abs((float) paramInt / paramAppBarLayout.c()));
    }
}
