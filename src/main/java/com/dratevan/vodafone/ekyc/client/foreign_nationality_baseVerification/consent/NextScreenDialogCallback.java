/*
 * Dialog callback for the owner fragment that calls openSubscriberDeclaration when proceed is
 * pressed, but only when proceed is true; cancelling does nothing in either case.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NextScreenDialogCallback implements SyncCallback {
	final ForeignNationalityUpdateFragment owner;
	final boolean proceed;
	NextScreenDialogCallback(ForeignNationalityUpdateFragment ownerInput, boolean proceedInput) {
		owner = ownerInput;
		proceed = proceedInput;
	}
	@Override
	public void onProceed() {
		if(proceed) {

			owner.openSubscriberDeclaration();
		}

	}

	@Override
	public void onCancel() {

	}
}
