/*
 * Only when built with confirmed true does a click open the activity's Aadhaar dialog and then
 * dismiss this dialog. With false, the click does nothing and the dialog stays open.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogClickListener2 implements View.OnClickListener {

    final RechargeSummaryActivity activity;
    final Boolean confirmed;
    final Dialog dialog;

    ConfirmDialogClickListener2(RechargeSummaryActivity activity, Boolean confirmed, Dialog dialog) {
        this.activity = activity;
        this.confirmed = confirmed;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // confirmed is a Boolean that is unboxed here, so a null value throws NullPointerException
        // on click.
        if (confirmed) {
            activity.openAadhaarDialog();
            dialog.dismiss();
        }
    }
}
