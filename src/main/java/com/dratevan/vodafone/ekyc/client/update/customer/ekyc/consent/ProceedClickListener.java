/*
 * Click handler for a dialog's proceed button. It starts the background play-submission task for
 * SubscriberConsentFragment and dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Dialog;
import android.view.View;

class ProceedClickListener implements View.OnClickListener {
    final Dialog dialog;
    final SubscriberConsentFragment owner;

    ProceedClickListener(final SubscriberConsentFragment subscriberConsentFragment, final Dialog dialog) {
        owner = subscriberConsentFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // submitInProgress blocks double taps. It is set before execute and cleared by the task's
        // handleResponse, so clicks in between are ignored and the dialog stays open.
        if (!owner.submitInProgress) {
            owner.submitInProgress = true;
            final VodafonePlayTask baseVerificationTask = new VodafonePlayTask(owner, owner.getActivity(), true);
            baseVerificationTask.execute();
            dialog.dismiss();
        }
    }
}
