/*
 * Starts HomeScreenActivityNew from the recharge summary screen on click with a plain intent. No
 * flags are set, and nothing here finishes the summary activity.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;

class GoHomeClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;

    GoHomeClickListener(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeScreenActivityNew.class);
        activity.startActivity(intent);
    }
}
