/*
 * Failure listener for a Play services task, created with the consent fragment, which receives the
 * task's exception.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.google.android.gms.tasks.OnFailureListener;

class FailureListener implements OnFailureListener {

    final RetailerConsentNonEkycFragment owner;

    FailureListener(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {

    }

}
