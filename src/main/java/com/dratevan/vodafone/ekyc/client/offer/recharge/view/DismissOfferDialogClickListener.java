/*
 * Dismisses the activity's chillarDialog when clicked, the same action as
 * CancelDialogClickListener, reading the dialog from the activity at click time.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

class DismissOfferDialogClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;

    DismissOfferDialogClickListener(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chillarDialog.dismiss();
    }
}
