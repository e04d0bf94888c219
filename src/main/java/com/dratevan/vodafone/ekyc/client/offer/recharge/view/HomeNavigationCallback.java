/*
 * Adapts the SyncCallback contract to navigation. onProceed opens HomeScreenActivityNew from the
 * summary activity, and onCancel leaves the user on the current screen.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationCallback implements SyncCallback{

    final RechargeSummaryActivity activity;

    HomeNavigationCallback(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        Intent intent = new Intent(activity, HomeScreenActivityNew.class);
        activity.startActivity(intent);
    }

    /**
     * Cancelling takes no action, so the summary screen stays shown.
     */
    @Override
    public void onCancel() {

    }
}
