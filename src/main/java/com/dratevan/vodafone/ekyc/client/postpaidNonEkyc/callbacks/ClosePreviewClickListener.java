/*
 * Click handler that closes the image preview dialog it was built for by dismissing it.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.view.View;

class ClosePreviewClickListener implements View.OnClickListener {
	ClosePreviewClickListener(ImagePreviewDialog preview) {
		owner = preview;
	}

	final ImagePreviewDialog owner;

	@Override
	public void onClick(View view) {
			owner.dismiss();
	}
}
