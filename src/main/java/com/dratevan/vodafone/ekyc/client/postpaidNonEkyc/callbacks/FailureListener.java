package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Play Services task failure listener whose onFailure ignores the exception; the stored fragment
 * is never read.
 */
class FailureListener implements OnFailureListener {

    final RetailerConsentFragment fragment;

    FailureListener(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
    }
}
