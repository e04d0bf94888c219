/*
 * On proceed, restarts the fingerprint scan unless the fragment's scanInProgress flag shows one is
 * already running; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback2 implements SyncCallback {
	final RetailerConsentFragment fragment;


	RetryCallback2(final RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

	 @Override
	 public void onProceed() {
	        if(!fragment.scanInProgress) fragment.startFingerprintScan();
    }

    @Override
    public void onCancel() {

    }
}
