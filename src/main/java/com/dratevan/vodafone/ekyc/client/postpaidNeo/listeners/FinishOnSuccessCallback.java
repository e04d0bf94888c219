/*
 * Sync callback that closes the activity hosting the owner form's parent fragment when the user
 * proceeds, but only if finishOnSuccess was true; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FinishOnSuccessCallback implements SyncCallback {

    final PostpaidCafForm owner;
    final boolean finishOnSuccess;

    FinishOnSuccessCallback(PostpaidCafForm owner, boolean finishOnSuccess) {
        this.owner = owner;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onProceed() {
        if (finishOnSuccess)
            owner.parentFragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
    }

}
