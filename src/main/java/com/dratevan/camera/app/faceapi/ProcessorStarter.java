/*
 * Runnable that stops the activity's camera preview when run.
 */
package com.dratevan.camera.app.faceapi;

class ProcessorStarter implements Runnable {
	final CamCaptureProc activity;

	ProcessorStarter(CamCaptureProc a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.cameraPreview.stop();
	}
}
