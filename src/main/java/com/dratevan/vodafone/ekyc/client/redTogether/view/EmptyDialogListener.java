/*
 * Callback that does nothing on either button, so OK on the tariff warning leads to no further
 * step.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyDialogListener implements SyncCallback {
	
final RedTogSubmitTask task;
	
	EmptyDialogListener(RedTogSubmitTask task) {
		this.task = task;
	}

	@Override
	public void onProceed() {
		
	}

	@Override
	public void onCancel() {
		
	}
}
