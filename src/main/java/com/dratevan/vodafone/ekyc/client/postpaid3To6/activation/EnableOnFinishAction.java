/*
 * Callback that, on proceed, advances the fragment to its next step when enableAfterScan is set,
 * and re-enables the validate button either way.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EnableOnFinishAction implements SyncCallback {

	final PostpaidVerificationFragment owner;
	final boolean enableAfterScan;

	EnableOnFinishAction(PostpaidVerificationFragment owner, boolean enableAfterScan) {
		this.owner = owner;
		this.enableAfterScan = enableAfterScan;
	}

	@Override
	public void onProceed() {
        try {
	        if (enableAfterScan) {
                owner.proceedToNextStep();
            }
            owner.validateButton.setEnabled(true);
        } catch (Exception e) {
            // The button is re-enabled even when proceedToNextStep throws, so the user is never
            // left without it.
            AppLogger.errorWithThrowable(e);
            owner.validateButton.setEnabled(true);
        }
	}

	@Override
	public void onCancel() {
		// do nothing
	}


}
