/*
 * Dialog callback that moves the owner on to openRetailerScreen when proceed is pressed, but only
 * when showNext is true; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class MsisdnDialogCallback implements SyncCallback {
	final VerifyMsisdnFragment owner;
	final Boolean showNext;
	MsisdnDialogCallback(VerifyMsisdnFragment ownerInput, Boolean showNextInput) {
		owner = ownerInput;
		showNext = showNextInput;
	}

	@Override
	public void onProceed() {
		// showNext is a Boolean that is unboxed here, so a null value throws NullPointerException.
		if(showNext) {
			owner.openRetailerScreen();
		}
	}

	@Override
	public void onCancel() {
	}
}
