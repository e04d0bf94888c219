/*
 * Closes the photo-check dialog shown by the preview fragment when its OK button is tapped,
 * keeping whatever captured photo the fragment has already stored.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final PreviewAndDeclarationFragment fragment;
	final Dialog dialog;

	DismissClickListener2(PreviewAndDeclarationFragment argumentFragment, Dialog argumentDialog) {
		fragment = argumentFragment;
		dialog = argumentDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
