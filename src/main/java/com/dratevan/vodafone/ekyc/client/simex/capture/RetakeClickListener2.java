/*
 * Handles the retake button of the photo-check dialog: it relaunches the eye-blink camera capture
 * for request code 111, then closes the dialog.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Dialog;
import android.view.View;

class RetakeClickListener2 implements View.OnClickListener {
	final PreviewAndDeclarationFragment fragment;
	final Dialog dialog;

	RetakeClickListener2(PreviewAndDeclarationFragment argumentFragment, Dialog argumentDialog) {
		fragment = argumentFragment;
		dialog = argumentDialog;
	}

	@Override
	public void onClick(View v) {
		fragment.onIndexSelected(111);
		dialog.dismiss();
	}
}
