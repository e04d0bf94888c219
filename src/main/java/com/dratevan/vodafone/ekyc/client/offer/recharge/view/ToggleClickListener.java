/*
 * Flips the activity's toggleHelper on each click, hiding it when isShown reports true and showing
 * it otherwise.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final OfferActivity activity;

    ToggleClickListener(OfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.toggleHelper.isShown()) {
            activity.toggleHelper.show();
        } else {
            activity.toggleHelper.hide();
        }
    }
}
