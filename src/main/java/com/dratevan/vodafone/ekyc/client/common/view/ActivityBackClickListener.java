package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

/**
 * Forwards any click on the view to the activity's showProfilePicDialog.
 */
class ActivityBackClickListener
        implements View.OnClickListener {
    final ActivityBase activity;

    ActivityBackClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProfilePicDialog();
    }
}
