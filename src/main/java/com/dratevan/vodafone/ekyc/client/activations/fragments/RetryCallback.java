/*
 * On proceed, starts a fresh capture on the owning consent fragment unless one is already active;
 * cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback implements SyncCallback {
	final RetailerConsentFragment owner;

	RetryCallback(final RetailerConsentFragment f) {
		owner = f;
	}

	@Override
	public void onProceed() {
		if (!owner.scanActive) {
			owner.startCapture();
		}
	}

	@Override
	public void onCancel() { 

	}
}
