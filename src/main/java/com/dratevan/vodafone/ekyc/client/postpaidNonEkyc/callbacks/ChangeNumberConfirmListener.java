/*
 * Handles the OK button of the change-alternate-number dialog: if the fragment accepts the typed
 * number, it starts an UpdateAlternateNumberTask with that text and the dialog, which the task
 * closes on success.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class ChangeNumberConfirmListener implements View.OnClickListener{
    final SubscriberConsentFragment fragment;
    final Dialog dialog;
    ChangeNumberConfirmListener(SubscriberConsentFragment fragment, Dialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A rejected number leaves the dialog open, with the reason already shown as a toast.
        if(fragment.validateAlternateNumber()){
            UpdateAlternateNumberTask updateAlternateNumber = new UpdateAlternateNumberTask(fragment,(Activity) fragment.context, fragment.alternateNumberEdit.getText().toString(), dialog);
            updateAlternateNumber.execute();
        }
    }
}
