/*
 * Dialog button handler that cancels whichever dialog it is attached to, whatever button index is
 * passed.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final MultiSelectSpinner3To6 spinner;

	DialogCancelListener(MultiSelectSpinner3To6 spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
