/*
 * Dismisses the dialog passed to its constructor when clicked, so each instance is tied to that
 * one dialog and not to one held by the activity.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

    final RechargeSummaryActivity activity;
    final Dialog dialog;

    CloseDialogClickListener(RechargeSummaryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
