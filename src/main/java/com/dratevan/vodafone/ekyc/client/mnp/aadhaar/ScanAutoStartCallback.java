/*
 * SyncCallback whose proceed action starts a scan on the subscriber details fragment unless one is
 * already running. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Callback class to start scan automatically.
 *
 */
/* package */class ScanAutoStartCallback implements SyncCallback {

	final SubscriberDetailsFragment fragment;

	/* package */ScanAutoStartCallback(
			SubscriberDetailsFragment registrationFragment) {
		this.fragment = registrationFragment;
	}

	@Override
	public void onProceed() {
		// The scanning flag stops a second scan from being started on top of a running one.
		if (!fragment.scanning) {
			fragment.startScan();
		}
	}

	@Override
	public void onCancel() {

	}

}
