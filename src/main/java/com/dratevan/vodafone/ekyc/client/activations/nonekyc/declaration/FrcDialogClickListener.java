package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the FRC balance alert: only closes the dialog, so the user can pick another plan.
 */
class FrcDialogClickListener implements View.OnClickListener {
    final NumberSelectionFragment fragment;
    final Dialog dialog;

    FrcDialogClickListener(NumberSelectionFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
