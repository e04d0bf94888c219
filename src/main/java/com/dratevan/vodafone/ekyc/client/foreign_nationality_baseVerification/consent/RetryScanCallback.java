/*
 * When the user proceeds, restarts device polling on ForeignCustomerEkycFragment only if its
 * scanning flag shows that polling is not already running; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryScanCallback implements SyncCallback {
	
	final ForeignCustomerEkycFragment fragment;
	
	RetryScanCallback(ForeignCustomerEkycFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onProceed() {
		if (!fragment.scanning) fragment.startPolling();;
	}

	@Override
	public void onCancel() {
	}

}
