/*
 * Click listener that asks the fragment to start capture with request code 111, then dismisses the
 * dialog it was built with.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

	final Dialog dialog;
	final CafFormFragment activity;

	CancelDialogListener(final CafFormFragment activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.activity.requestCapture(111);
		this.dialog.dismiss();
	}
}
