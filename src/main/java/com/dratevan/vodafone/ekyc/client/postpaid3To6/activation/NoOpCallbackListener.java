/*
 * A SyncCallback for PostPaidSubmitCafFragment whose onProceed and onCancel both do nothing, so
 * answering a dialog that uses it leaves the screen unchanged.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NoOpCallbackListener implements SyncCallback {
    final PostPaidSubmitCafFragment owner;

    NoOpCallbackListener(PostPaidSubmitCafFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onCancel() {

    }
}
