package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

/**
 * Closes the side menu when it is open, and opens it otherwise.
 */
class ToggleClickListener implements View.OnClickListener {

    final ActivityBase activity;

    ToggleClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.drawer.isMenuOpened()) {
            activity.drawer.openMenu();
        } else {
            activity.drawer.closeMenu();
        }
    }
}
