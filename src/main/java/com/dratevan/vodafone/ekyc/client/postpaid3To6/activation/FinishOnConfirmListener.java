/*
 * A dialog callback that finishes the owner's activity when the user proceeds, but only if it was
 * built with finishOnConfirm true; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FinishOnConfirmListener implements SyncCallback {
    final PostPaidSubmitCafFragment owner;
    final boolean finishOnConfirm;

    FinishOnConfirmListener(PostPaidSubmitCafFragment owner, boolean finishOnConfirm) {
        this.owner = owner;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onProceed() {
        if (finishOnConfirm) {
            // owner.getActivity() is read at proceed time, so the fragment must still be attached
            // when the dialog is confirmed.
            owner.getActivity().finish();
        }
    }

    @Override
    public void onCancel() {

    }
}
