/*
 * Click handler that dismisses its MpinDialog without calling the dialog's ResultListener.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MpinDialog dialog;

	CancelClickListener(MpinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
