/*
 * Click listener that closes the CamCaptureProc screen by calling finish, setting no result
 * itself.
 */
package com.dratevan.camera.app.faceapi;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final CamCaptureProc activity;

	CloseClickListener(CamCaptureProc a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
