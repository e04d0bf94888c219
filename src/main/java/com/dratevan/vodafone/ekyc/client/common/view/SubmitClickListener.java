/*
 * Click handler for the submit button of the plain layout in chiller mode, handing the MPIN text
 * and mpinFlag to the listener.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final MpinDialog dialog;

	SubmitClickListener(MpinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onResult(dialog.mpinField.getText().toString(),
				dialog.mpinFlag);
	}
}
