/*
 * Sends the preview dialog's position to its selection listener, then dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;

class PreviewEditClickListener implements View.OnClickListener{

	final ImagePreviewDialog owner;

	PreviewEditClickListener(ImagePreviewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// If the listener is unset or throws, the error is logged and dismiss is skipped.
		try {
			
			owner.selectionListener.onIndexSelected(owner.position);
			owner.dismiss();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}
	
}
