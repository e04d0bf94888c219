/*
 * Click handler that dismisses the given ImagePreviewDialog, which wires it to the preview's close
 * icon.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.view.View;

class CloseClickListener implements View.OnClickListener 
{
	final ImagePreviewDialog dialog;

	CloseClickListener(ImagePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
