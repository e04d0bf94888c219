/*
 * A SyncCallback whose proceed and cancel handlers both do nothing, so MpesaFragment can supply a
 * callback that ignores either choice.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NoOpProgressCallback implements SyncCallback {
    final MpesaFragment owner;

    NoOpProgressCallback(MpesaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onProceed() {
        //not handled
    }

    @Override
    public void onCancel() {
        //not handled
    }
}
