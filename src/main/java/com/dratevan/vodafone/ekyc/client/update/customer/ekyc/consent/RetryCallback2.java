/*
 * On proceed, calls form.startPolling only when form.scanInProgress is false, the same as the last
 * branch of ActivationCallback.onProceed. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryCallback2 implements SyncCallback {

	final RetailerConsentFragment form;
	
	RetryCallback2(RetailerConsentFragment targetForm) {
		this.form = targetForm;
	}

		@Override
		public void onProceed() {
			if(!form.scanInProgress){
				form.startPolling();
			}
		}

		@Override
		public void onCancel() {
		}
	}
