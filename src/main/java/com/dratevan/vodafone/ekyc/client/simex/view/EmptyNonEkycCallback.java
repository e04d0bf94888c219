/*
 * SyncCallback bound to a MainSimexNonEKYCActivity whose onProceed and onCancel both return
 * without doing anything, so either answer leaves the screen unchanged.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyNonEkycCallback implements SyncCallback {

    final MainSimexNonEKYCActivity activity;

    EmptyNonEkycCallback(final MainSimexNonEKYCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
