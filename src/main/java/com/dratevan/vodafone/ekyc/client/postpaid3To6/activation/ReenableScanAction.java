/*
 * Callback that restarts owner's repeating task on proceed unless it is already running.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ReenableScanAction implements SyncCallback {

	final RetailerVerificationFragment owner;

	ReenableScanAction(RetailerVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProceed() {
		if (!owner.isRepeatingTaskRunning) {
			owner.startRepeatingTask();
		}
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
