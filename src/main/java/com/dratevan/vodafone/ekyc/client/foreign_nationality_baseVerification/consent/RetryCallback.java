/*
 * Starts a retry through ForeignConsentFragment.startRetry when the user proceeds, unless
 * fragment.retryPending shows one is already pending; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback implements SyncCallback {
	
	final ForeignConsentFragment fragment;
	 
	RetryCallback(ForeignConsentFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onProceed() {
		if (!fragment.retryPending) fragment.startRetry();
	}

	@Override
	public void onCancel() {
	}

}
