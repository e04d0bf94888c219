/*
 * Close-button handler for ImagePreviewDialog2 that dismisses the preview without starting a
 * retake.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ImagePreviewDialog2 dialog;
	DismissClickListener(ImagePreviewDialog2 previewDialog)
	{ dialog = previewDialog; }

	@Override public void onClick(View view) {
		dialog.dismiss();
	}
}
