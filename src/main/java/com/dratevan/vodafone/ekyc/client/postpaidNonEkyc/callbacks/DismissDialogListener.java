/*
 * Closes the change-alternate-number dialog from its Cancel button, leaving the saved alternate
 * number and the fragment's state unchanged.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
    final SubscriberConsentFragment fragment;
    final  Dialog dialog;
    DismissDialogListener(SubscriberConsentFragment frag, Dialog d){
        fragment = frag;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
