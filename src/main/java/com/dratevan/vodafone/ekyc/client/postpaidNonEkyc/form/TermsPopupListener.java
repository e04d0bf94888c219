/*
 * Dialog callback holding the SIM-entry handler, a confirmed flag and the message shown.
 * Proceeding compares the message with the terms-and-conditions string and takes no further action
 * either way, and cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class TermsPopupListener implements SyncCallback {

	final SimEntryHandler owner;
	final boolean confirmed;
	final String message;

	TermsPopupListener(SimEntryHandler simEntryHandler, boolean confirmed,
			String message) {
		this.owner = simEntryHandler;
		this.confirmed = confirmed;
		this.message = message;
	}

	@Override
	public void onProceed() {
		try {
			if (confirmed
					&& message.equals(owner.activity.getResources().getString(
							R.string.terms_and_conditions_popup)) ) {
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCancel() {
		

	}

}
