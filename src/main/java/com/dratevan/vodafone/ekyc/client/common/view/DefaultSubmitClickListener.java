/*
 * Click handler for the submit button of the plain MPIN layout, passing the typed text and the
 * dialog's mpinFlag to its listener.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

class DefaultSubmitClickListener implements View.OnClickListener {
	final MpinDialog dialog;

	DefaultSubmitClickListener(MpinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onResult(dialog.mpinField.getText().toString(),
				dialog.mpinFlag);
	}
}
