/*
 * Click listener that closes the dialog it was given; it changes nothing else on the consent
 * fragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final RetailerConsentNonEkycFragment owner;
    final Dialog positiveDialog;

    DismissDialogListener(RetailerConsentNonEkycFragment owner, Dialog dialog) {
        this.owner = owner;
        this.positiveDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        positiveDialog.dismiss();
    }
}
