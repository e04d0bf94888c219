/*
 * Handles a tap on the capture button. Taps are ignored while no camera source exists; otherwise
 * the button is disabled, progress text is shown, and a JPEG is requested for
 * CapturedImageHandler.
 */
package com.dratevan.camera.app.faceapi;

import android.view.View;

/**
 * The capture button: takes the picture; CapturedImageHandler returns it to the caller.
 */
class CaptureClickListener implements View.OnClickListener {
	final CamCaptureProc activity;

	CaptureClickListener(CamCaptureProc a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.cameraSource == null) {
			return;
		}
		// Disabling first keeps a second tap from starting another capture; in this class the
		// button is re-enabled only when takePicture throws.
		activity.captureButton.setEnabled(false);
		activity.statusText.setText("Taking Photograph...");
		try {
			activity.cameraSource.takePicture(null, new CapturedImageHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
			activity.captureButton.setEnabled(true);
			activity.showToast("Unable to take the picture, please try again");
		}
	}
}
