/*
 * Restarts the fragment's scan when the user proceeds, unless one is already running; cancelling
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback implements SyncCallback {
    final PostpaidRetailerVerificationFragment fragment;

    RetryCallback(PostpaidRetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // The guard keeps startScan from being called a second time while scanning is true.
        if(!fragment.scanning)
        fragment.startScan();


    }

    @Override
    public void onCancel() {
    }
}
