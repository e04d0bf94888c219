/*
 * Closes the activity's shared chillarDialog when clicked. The dialog is read from the activity at
 * click time.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;

    CancelDialogClickListener(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chillarDialog.dismiss();
    }
}
