package com.dratevan.vodafone.ekyc.client.common.view;

import android.support.design.widget.AppBarLayout;

/**
 * Alpha is |offset| / getTotalScrollRange(). For example, an offset of -120 with getTotalScrollRange() of 240 gives 0.5.
 */
class ActivityToolbarOffsetListener
        implements AppBarLayout.OnOffsetChangedListener {
    final ActivityBase activity;

    ActivityToolbarOffsetListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ActivityBase.activityTitleView.setAlpha(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()));
    }
}
