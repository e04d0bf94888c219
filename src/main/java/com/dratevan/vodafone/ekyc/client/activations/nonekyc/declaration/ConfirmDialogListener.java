/*
 * Passes 111 to launchCamera on the declaration fragment, then closes the dialog it was built
 * with.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {

    final SubscriberDeclarationFragment fragment;

    final Dialog dialog;

    ConfirmDialogListener(SubscriberDeclarationFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The camera is launched before the dismiss, so the dialog is still open while
        // launchCamera runs.
        this.fragment.launchCamera(111);
        this.dialog.dismiss();
    }
}
