/*
 * Dialog callback for the SIM-entry handler: proceeding calls owner.openPoiPoaFragment only when
 * the dialog was created with confirmed set, and cancelling does nothing. Exceptions raised while
 * opening are logged rather than passed back to the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConfirmActionListener implements SyncCallback {

	final SimEntryHandler owner;
	final boolean confirmed;
	final String message;

	ConfirmActionListener(SimEntryHandler simEntryHandler, boolean confirmed,
			String message) {
		this.owner = simEntryHandler;
		this.confirmed = confirmed;
		this.message = message;
	}

	@Override
	public void onProceed() {
		try {
			if (confirmed) {
				owner.openPoiPoaFragment();	
			} else if (confirmed
					&& message.equals(owner.activity.getResources().getString(
							R.string.terms_and_conditions_popup)) ) {
			}
		}catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onCancel() {
		

	}

}
