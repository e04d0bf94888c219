/*
 * Click handler that closes the given dialog and does nothing else; onClick never reads the
 * fragment reference it holds.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that only dismisses the dialog.
 */
class DismissDialogClickListener implements View.OnClickListener {

    final RetailerConsentFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(RetailerConsentFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
