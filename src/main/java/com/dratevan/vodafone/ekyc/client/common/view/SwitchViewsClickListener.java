package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

/**
 * Swaps the retailer name label for the name field, and the pencil for the check button.
 */
class SwitchViewsClickListener implements View.OnClickListener {

    final ActivityBase activity;

    SwitchViewsClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityBase.retailerNameView.setVisibility(View.GONE);
        activity.editNameButton.setVisibility(View.GONE);
        activity.retailerNameEdit.setVisibility(View.VISIBLE);
        activity.confirmNameButton.setVisibility(View.VISIBLE);
        activity.retailerNameEdit.requestFocus();
    }
}
