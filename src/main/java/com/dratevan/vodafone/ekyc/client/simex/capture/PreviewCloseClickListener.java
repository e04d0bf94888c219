/*
 * Dismisses the preview dialog when its close icon is tapped, without notifying the selection
 * listener.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener{

	final ImagePreviewDialog owner;

	PreviewCloseClickListener(ImagePreviewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.dismiss();
	}

}
