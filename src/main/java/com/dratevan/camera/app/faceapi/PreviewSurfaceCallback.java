/*
 * Keeps the preview's surfaceReady flag in step with its surface: creation sets it and tries
 * startIfReady, destruction clears it, and size changes are ignored.
 */
package com.dratevan.camera.app.faceapi;

import android.view.SurfaceHolder;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final CameraSourcePreview preview;

	PreviewSurfaceCallback(CameraSourcePreview p) {
		preview = p;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surface) {
		// The flag is set first so that startIfReady sees the surface as ready.
		this.preview.surfaceReady = true;
		try {
			this.preview.startIfReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surface) {
		this.preview.surfaceReady = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// no-op
	}
}
