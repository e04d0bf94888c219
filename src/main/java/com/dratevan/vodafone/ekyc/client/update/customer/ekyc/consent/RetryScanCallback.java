/*
 * On proceed, starts the owner's scan unless owner.threadRunning says one is running, so a
 * confirmation during a scan has no effect; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryScanCallback implements SyncCallback {
	final SimexRegistrationFragment owner;
	
	RetryScanCallback(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onProceed() {
		if (!owner.threadRunning) {
			owner.startScanning();
		}
	}

	@Override
	public void onCancel() {
	}

}
