/*
 * SyncCallback bound to a MainSimexActivity whose onProceed and onCancel both return at once, so
 * either answer changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptySimexCallback implements SyncCallback {

    final MainSimexActivity activity;

    EmptySimexCallback(final MainSimexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
