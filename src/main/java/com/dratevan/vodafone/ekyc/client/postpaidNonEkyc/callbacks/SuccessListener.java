package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Play Services success listener for a Void task result; onSuccess does nothing and the stored
 * fragment is never read.
 */
class SuccessListener implements OnSuccessListener<Void> {

    final RetailerConsentFragment fragment;

    SuccessListener(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void aVoid) {
    }
}
