/*
 * On click, asks the activity to move on to its next offer by calling processNextOffer(true).
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

class RefreshOffersClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;

    RefreshOffersClickListener(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.processNextOffer(true);
    }
}
