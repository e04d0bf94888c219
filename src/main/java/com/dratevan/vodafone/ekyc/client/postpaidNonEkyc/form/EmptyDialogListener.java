/*
 * Dialog callback bound to an ActivationFormController that takes no action on either proceed or
 * cancel.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyDialogListener implements SyncCallback {

	final ActivationFormController owner;

	EmptyDialogListener(ActivationFormController owner) {
		this.owner = owner;
	}

	

	@Override
	public void onCancel() {

	}

	@Override
	public void onProceed() {
		
	}
}
