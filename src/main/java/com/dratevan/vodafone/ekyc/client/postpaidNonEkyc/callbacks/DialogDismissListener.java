/*
 * Closes the dialog it was built with when the clicked view is tapped, and leaves the form
 * untouched.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final CafFormFragment form;
	final Dialog dialog;

	DialogDismissListener(CafFormFragment form, Dialog dialog) {
		this.form = form;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}

}
