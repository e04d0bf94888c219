/*
 * Click handler for the pay button of the chiller layout, passing the entered MPIN text and
 * mpinFlag to the dialog's ResultListener.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

class PayClickListener implements View.OnClickListener {
	final MpinDialog dialog;

	PayClickListener(MpinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onResult(dialog.mpinField.getText().toString(),
				dialog.mpinFlag);
	}
}
