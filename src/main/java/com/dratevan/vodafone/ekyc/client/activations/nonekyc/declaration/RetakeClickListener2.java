/*
 * Retake button handler for ImagePreviewDialog2 that restarts capture through the host, then
 * closes the preview.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class RetakeClickListener2 implements View.OnClickListener {

	final ImagePreviewDialog2 dialog;
	RetakeClickListener2(ImagePreviewDialog2 previewDialog) { dialog = previewDialog;  }

	@Override public void onClick(View v) {
		// When hvgEnabled is set, docType's enabled flag becomes allowRetake before imageKey is
		// captured; otherwise the index goes to onIndexSelected.
		if (dialog.host.hvgEnabled)
		{
			dialog.host.docType.setEnabled(dialog.allowRetake);
			dialog.host.startDocumentCapture(dialog.imageKey);
		}
		else
		{
			dialog.host.onIndexSelected(dialog.index);
		}
		dialog.dismiss();
	}

}
