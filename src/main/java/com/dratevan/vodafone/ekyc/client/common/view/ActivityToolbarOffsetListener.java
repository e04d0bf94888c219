package com.dratevan.vodafone.ekyc.client.common.view;

import android.support.design.widget.AppBarLayout;

/**
 * Alpha is |offset| / getTotalScrollRange(). For example, an offset of -120 with getTotalScrollRange() of 240 gives 0.5.
 */
class ActivityToolbarOffsetListener
        implements AppBarLayout.OnOffsetChangedListener {
    final ActivityBase activity;

    ActivityToolbarOffsetListener(ActivityBase paramActivityBase) {
        activity = paramActivityBase;
    }

    @Override
    public void onOffsetChanged(AppBarLayout paramAppBarLayout, int paramInt) {
        ActivityBase.activityTitleView.setAlpha(Math.abs((float) paramInt / paramAppBarLayout.getTotalScrollRange()));
    }
}
