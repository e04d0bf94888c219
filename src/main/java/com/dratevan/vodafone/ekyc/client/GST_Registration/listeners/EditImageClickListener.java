/*
 * Lets the user retake the document photo from the preview dialog: a tap starts the fragment's
 * camera flow and then closes the dialog it was built for.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Dialog;
import android.view.View;

class EditImageClickListener implements View.OnClickListener {
	private final Dialog imagePreviewDialog;
	private final GstRegistrationFragment fragment;

	EditImageClickListener(GstRegistrationFragment gstRegistrationFragment, Dialog imagePreviewDialog) {
		this.fragment=gstRegistrationFragment;
		this.imagePreviewDialog=imagePreviewDialog;
	}

	@Override
	public void onClick(View v) {
		fragment.openCamera();
		imagePreviewDialog.dismiss();
	}
}
