/*
 * Success listener for a Play services task that yields no value, created with the consent
 * fragment it belongs to.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.google.android.gms.tasks.OnSuccessListener;

class SuccessListener implements OnSuccessListener<Void> {

    final RetailerConsentNonEkycFragment owner;

    SuccessListener(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
    }

}
