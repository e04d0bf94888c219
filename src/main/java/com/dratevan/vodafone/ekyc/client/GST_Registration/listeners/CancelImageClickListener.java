/*
 * Closes the image preview dialog when its cancel button is tapped; the fragment creates one
 * listener per dialog in showImagePreviewDialog and passes that dialog in.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Dialog;
import android.view.View;

class CancelImageClickListener implements View.OnClickListener {
	private final Dialog imagePreviewDialog;
	private final GstRegistrationFragment fragment;

	CancelImageClickListener(GstRegistrationFragment gstRegistrationFragment, Dialog imagePreviewDialog) {
		this.fragment = gstRegistrationFragment;
		this.imagePreviewDialog=imagePreviewDialog;
	}

	@Override
	public void onClick(View v) {
		imagePreviewDialog.dismiss();
	}
}
