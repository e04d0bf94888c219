/*
 * Forwards a tap on the capture area to its fragment, which opens the camera with request code
 * 111.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

	final DocumentCaptureFragment2 owner;

	CaptureClickListener(DocumentCaptureFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		owner.launchCamera(111);
	}
}
