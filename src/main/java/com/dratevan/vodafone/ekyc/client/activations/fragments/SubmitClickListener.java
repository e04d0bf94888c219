/*
 * Button handler for the dialog passed in; each click launches a new play submission task, with
 * progress shown, for the owning fragment and then closes that dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Runs the Vodafone Play request and dismisses the dialog.
 */
class SubmitClickListener implements View.OnClickListener {
    final SubscriberVerificationFragment owner;
    final Dialog dialog;

    SubmitClickListener(SubscriberVerificationFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new VodafonePlayTask(owner, owner.getActivity(), true).execute();
        dialog.dismiss();
    }
}
